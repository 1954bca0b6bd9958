/*
 * Builds Android button backgrounds and guest-form rows, reading all colors and the corner radius
 * from Firebase Remote Config on every call, with no caching. createDrawable picks colors by mode
 * and, outside modes 11 and 12, hands off to createButtonDrawable. Each drawable path puts two
 * identically built RoundRectBorderDrawables under the enabled and not-enabled states, with a 400
 * ms fade and alpha 45. createHeader and createItem turn a title or a GuestInfoModel.FieldModel
 * into InfoQuestionDataModel rows, filling defaults for null fields.
 */
package app.image;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;

import app.checkin.model.GuestInfoModel;
import app.ui.RoundRectBorderDrawable;
import booking.models.InfoQuestionDataModel;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode-selected helper that creates button drawables and form field models.
 */
public class AnswerFactory {
    /**
     * Selects behaviour: createDrawable handles 11 and 12 specially.
     */
    public final int mode;

    /**
     * The mode is stored without validation; only 11 and 12 change createDrawable's output.
     */
    public AnswerFactory(int mode) {
        this.mode = mode;
    }

    /**
     * Both state drawables get the same two colors, so the enabled and disabled looks differ only
     * if RoundRectBorderDrawable reacts to state itself. The radius is read as a long and narrowed
     * to int, which wraps values outside int range.
     */
    public StateListDrawable createButtonDrawable(int backgroundColor, int strokeColor) {
        int[] enabledStates = new int[]{android.R.attr.state_enabled};
        int[] disabledStates = new int[]{-android.R.attr.state_enabled};
        RoundRectBorderDrawable enabledButtonDrawable = new RoundRectBorderDrawable(backgroundColor, strokeColor, (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
        RoundRectBorderDrawable disabledDisabledButtonDrawable = new RoundRectBorderDrawable(backgroundColor, strokeColor, (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
        StateListDrawable disable = new StateListDrawable();
        disable.setEnterFadeDuration(400);
        // Alpha 45 out of 255 is set on the container, so whichever state is showing draws at that
        // alpha.
        disable.setAlpha(45);
        // StateListDrawable uses the first state set that matches, and the negated attribute in
        // the second set matches only when the view is not enabled.
        disable.addState(enabledStates, enabledButtonDrawable);
        disable.addState(disabledStates, disabledDisabledButtonDrawable);
        return disable;
    }

    /**
     * Throws if title is null; the row gets id "-1", type "HEADER", the title in the fourth slot
     * and a TEXT keyboard.
     */
    public InfoQuestionDataModel createHeader(final String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        return new InfoQuestionDataModel("-1", null, "HEADER", title, null, null, null, true, false, false, InputTypeKeyboard.TEXT, null, null, null, false, null);
    }

    /**
     * field is not null-checked, so a null field fails at the first getter.
     */
    public InfoQuestionDataModel createItem(GuestInfoModel.FieldModel field, final LinkedHashMap<String, String> errorItems) {
        final String mTitleName = field.getTextHint();

        // A hint "Passport" with mandatory TRUE becomes "Passport *"; FALSE or null keeps
        // "Passport", and a null hint with TRUE gives "null *" through string concatenation.
        final String mandatory = Intrinsics.areEqual(field.getMandatory(), Boolean.TRUE) ? mTitleName + " *" : mTitleName;
        final String name = field.getName();
        final String rawType = field.getType();
        // A null type becomes the empty string.
        final String type = rawType == null ? "" : rawType;
        final String value = field.getText();
        final Boolean editable = field.getEditable();
        // A null editable flag counts as editable.
        final boolean isEditable = editable == null || editable.booleanValue();
        final Boolean mandatoryFlag = field.getMandatory();
        // A null mandatory flag counts as not mandatory.
        final boolean isMandatory = mandatoryFlag != null && mandatoryFlag.booleanValue();
        final InputTypeKeyboard inputType = field.getInputType();
        final String useDataList = field.getUseDataList();

        final Boolean canCopy = field.getCanCopy();
        // A null input type falls back to TEXT; canCopy and errorItems are passed as given,
        // possibly null.
        return new InfoQuestionDataModel("-1", name, type, value, mandatory, null, null, true, isEditable, isMandatory, inputType == null ? InputTypeKeyboard.TEXT : inputType, null, useDataList, null, canCopy, errorItems);
    }

    public StateListDrawable createDrawable() {
        switch (mode) {
            // Mode 11 uses the remote "primary" color first and opaque white second.
            case 11:
                int[] enabledStates = {android.R.attr.state_enabled};
                int[] disabledStates = {-android.R.attr.state_enabled};
                RoundRectBorderDrawable enabledButtonDrawable = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary"), Color.parseColor("#FFFFFF"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
                RoundRectBorderDrawable disabledDisabledButtonDrawable = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary"), Color.parseColor("#FFFFFF"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
                StateListDrawable disabled = new StateListDrawable();
                disabled.setEnterFadeDuration(400);
                disabled.setAlpha(45);
                disabled.addState(enabledStates, enabledButtonDrawable);
                disabled.addState(disabledStates, disabledDisabledButtonDrawable);
                return disabled;
            // Mode 12 uses "overlayButtonBorder" first and "overlayButton" second.
            case 12:
                int[] enabledStates0 = {android.R.attr.state_enabled};
                int[] disabledStates0 = {-android.R.attr.state_enabled};
                RoundRectBorderDrawable enabledButtonDrawable0 = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButtonBorder"), RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButton"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
                RoundRectBorderDrawable disabledDisabledButtonDrawable0 = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButtonBorder"), RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButton"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 2);
                StateListDrawable disabled0 = new StateListDrawable();
                disabled0.setEnterFadeDuration(400);
                disabled0.setAlpha(45);
                disabled0.addState(enabledStates0, enabledButtonDrawable0);
                disabled0.addState(disabledStates0, disabledDisabledButtonDrawable0);
                return disabled0;
            default:
                // Both colors come from the same "primary" key, so they are equal; an unparseable
                // value makes Color.parseColor throw IllegalArgumentException.
                int backgroundColor = RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary");
                return createButtonDrawable(backgroundColor, Color.parseColor(RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("primary")));
        }
    }
}
