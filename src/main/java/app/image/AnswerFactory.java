package app.image;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import app.checkin.model.GuestInfoModel;
import app.ui.RoundRectBorderDrawable;
import booking.models.InfoQuestionDataModel;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard;

import data.ByteArrayFetcher;

import gif.GifDrawable;

import text.Messages;

import types.TypeConstructor;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import lifecycle.ActivityCallback;
import lifecycle.Lifecycle;
import lifecycle.LifecycleListener;
import lifecycle.LifecycleNode;

import load.Encoder;
import load.Options;
import load.ResourceEncoder;

import policies.DefaultPolicy;
import policy.Policy;
import policy.PolicyFactory;

import resource.Resource;

import transcode.ResourceTranscoder;

import util.ByteBufferUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode-selected helper that encodes image data and creates drawables and field models.
 */
public class AnswerFactory implements Encoder, ResourceEncoder, ResourceTranscoder, Lifecycle, ActivityCallback, LifecycleNode, PolicyFactory {
    /**
     * Selects behaviour: encodeToFile treats 2 as ByteBuffer input and every other value as a GIF
     * resource; createDrawable handles 11 and 12 specially.
     */
    public final int mode;

    /**
     * Any int is accepted; unknown modes fall through to the default branches.
     */
    public AnswerFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void start(LifecycleListener listener) {
        // The listener is started at once and no reference to it is kept.
        listener.onStart();
    }

    @Override
    public void onActivity(Activity activity) {
    }

    @Override
    public Policy getPolicy(String s) {
        // Every name maps to the same shared policy instance.
        return DefaultPolicy.INSTANCE;
    }

    /**
     * Returns the GIF's raw bytes, reusing the backing array only when it covers the whole buffer.
     */
    @Override
    public Resource<byte[]> decodeToBytes(Resource<GifDrawable> input,
                                     Options options) {
        // A read-only view has its own position and limit, so reading it never moves the decoder's
        // buffer.
        ByteBuffer buffer = input.get().state.frameLoader.decoder.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = ByteBufferUtil.BUFFER_REF;
        ByteBufferUtil.BackingArray backingArray;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            backingArray = new ByteBufferUtil.BackingArray(array, arrayOffset, limit);
        } else {
            backingArray = null;
        }
        byte[] bytes;
        // The array is handed out directly only when it starts at offset 0 and the limit spans all
        // of it; a 100-byte array with limit 80 is copied instead.
        if (backingArray != null && backingArray.offset == 0 && backingArray.limit == backingArray.data.length) {
            bytes = buffer.array();
        } else {
            ByteBuffer copySource = buffer.asReadOnlyBuffer();
            // The copy holds limit() bytes read from index 0, whatever the source position was.
            // The Buffer cast binds position() to the Buffer method across Java versions.
            bytes = new byte[copySource.limit()];
            ((Buffer) copySource).position(0);
            copySource.get(bytes);
        }
        return new ByteArrayFetcher(bytes);
    }

    @Override
    public boolean encodeToFile(Object data, File file, Options options) {
        // A data object of the wrong type throws ClassCastException here; only IOException is
        // caught.
        switch (mode) {
            case 2:
                ByteBuffer byteBuffer = (ByteBuffer) data;
                try {
                    ByteBufferUtil.toFile(byteBuffer, file);
                    return true;
                } catch (IOException e) {
                    // A failed write returns false; the exception is logged only when debug
                    // logging is enabled for this tag.
                    if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                    return false;
                }
            default:
                GifDrawable drawable = ((Resource<GifDrawable>) data).get();
                boolean success = false;
                try {
                    // A read-only view lets the data be written without moving the decoder's own
                    // buffer position.
                    ByteBuffer buffer = drawable.state.frameLoader.decoder.getData().asReadOnlyBuffer();
                    ByteBufferUtil.toFile(buffer, file);
                    success = true;
                } catch (IOException e) {
                    if (Log.isLoggable("GifEncoder", Log.WARN)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                }
                return success;
        }
    }

    @Override
    public void onRemoved(LifecycleListener infoQuestionDataModel) {
    }

    /**
     * Both states use identical drawables, so only the 400 ms fade marks a state change. Alpha 45
     * of 255 leaves the whole list about 18% opaque.
     */
    public StateListDrawable createButtonDrawable(int backgroundColor, int strokeColor) {
        int[] enabledStates = new int[]{android.R.attr.state_enabled};
        int[] disabledStates = new int[]{-android.R.attr.state_enabled};
        // The cast narrows the remote config corner radius from long to int.
        RoundRectBorderDrawable enabledButtonDrawable = new RoundRectBorderDrawable(backgroundColor, strokeColor, (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
        RoundRectBorderDrawable disabledDisabledButtonDrawable = new RoundRectBorderDrawable(backgroundColor, strokeColor, (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
        StateListDrawable disable = new StateListDrawable();
        disable.setEnterFadeDuration(400);
        disable.setAlpha(45);
        // StateListDrawable uses the first matching entry, so the enabled state is tested before
        // the disabled one.
        disable.addState(enabledStates, enabledButtonDrawable);
        disable.addState(disabledStates, disabledDisabledButtonDrawable);
        return disable;
    }

    /**
     * Null arguments use indexes 3 and 4, so the message names parameter "a" or "b" of
     * assertEqualTypeConstructors.
     */
    public boolean isEqualType(TypeConstructor a, TypeConstructor b) {
        if (a == null) {
            throwNullArgument(3);
            // Never reached, since throwNullArgument always throws; it lets the compiler see that
            // the branch ends.
            throw null;
        }

        if (b == null) {
            throwNullArgument(4);
            throw null;
        }

        return a.equals(b);
    }

    public InfoQuestionDataModel createHeader(final String title) {
        // A null title throws before any model is built.
        Intrinsics.checkNotNullParameter(title, "title");
        // The title fills the same argument slot that carries the field value in createItem.
        return new InfoQuestionDataModel(null, null, "HEADER", title, null, null, null, false, false, false, null, null, null,null, null, null, 65267);
    }

    public InfoQuestionDataModel createItem(GuestInfoModel.FieldModel field, final LinkedHashMap<String, String> errorItems) {
        final String mTitleName = field.getTextHint();

        // Only Boolean.TRUE marks a field mandatory; its label then ends with " *", so "Name"
        // becomes "Name *".
        final String mandatory = Intrinsics.areEqual(field.getMandatory(), Boolean.TRUE) ? Messages.concat(mTitleName, " *") : mTitleName;
        final String name = field.getName();
        final String rawType = field.getType();
        // A missing type becomes an empty string, never null.
        final String type = rawType == null ? "" : rawType;
        final String value = field.getText();
        final Boolean editable = field.getEditable();
        // The defaults differ: a null editable flag means editable, while a null mandatory flag
        // means optional.
        final boolean isEditable = editable == null || editable.booleanValue();
        final Boolean mandatoryFlag = field.getMandatory();
        final boolean isMandatory = mandatoryFlag != null && mandatoryFlag.booleanValue();
        final InputTypeKeyboard inputType = field.getInputType();
        final String useDataList = field.getUseDataList();

        final Boolean canCopy = field.getCanCopy();
        // canCopy is passed through unchanged and may be null.
        return new InfoQuestionDataModel(null, name, type, value, mandatory, null, null, false, isEditable, isMandatory, inputType, null, useDataList, null, canCopy, errorItems, 10465);
    }

    /**
     * Always throws IllegalArgumentException. The index picks the parameter name and the method
     * name: 5 gives "subtype" of assertSubtype, and unlisted indexes fall back to "a" of
     * assertEqualTypes.
     */
    public static void throwNullArgument(int idx) {
        Object[] args = new Object[3];
        switch (idx) {
            case 1:
            case 4:
                args[0] = "b";
                break;
            case 2:
            case 7:
                args[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                args[0] = "subtype";
                break;
            case 6:
            case 11:
                args[0] = "supertype";
                break;
            case 8:
                args[0] = "type";
                break;
            case 9:
                args[0] = "typeProjection";
                break;
            default:
                args[0] = "a";
        }

        args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (idx) {
            case 3:
            case 4:
                args[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                args[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                args[2] = "capture";
                break;
            case 10:
            case 11:
                args[2] = "noCorrespondingSupertype";
                break;
            default:
                args[2] = "assertEqualTypes";
        }

        // The three format slots match the three array entries filled above.
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Colors and radius are read from remote config on every call, and an unparseable color
     * throws. Mode 11 pairs the "primary" color with white; mode 12 uses the overlay colors.
     */
    public StateListDrawable createDrawable() {
        switch (mode) {
            case 11:
                int[] enabledStates = {android.R.attr.state_enabled};
                int[] disabledStates = {-android.R.attr.state_enabled};
                RoundRectBorderDrawable enabledButtonDrawable = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary"), Color.parseColor("#FFFFFF"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
                RoundRectBorderDrawable disabledDisabledButtonDrawable = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary"), Color.parseColor("#FFFFFF"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
                StateListDrawable disabled = new StateListDrawable();
                disabled.setEnterFadeDuration(400);
                disabled.setAlpha(45);
                disabled.addState(enabledStates, enabledButtonDrawable);
                disabled.addState(disabledStates, disabledDisabledButtonDrawable);
                return disabled;
            case 12:
                int[] enabledStates0 = {android.R.attr.state_enabled};
                int[] disabledStates0 = {-android.R.attr.state_enabled};
                RoundRectBorderDrawable enabledButtonDrawable0 = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButtonBorder"), RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButton"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
                RoundRectBorderDrawable disabledDisabledButtonDrawable0 = new RoundRectBorderDrawable(RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButtonBorder"), RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "overlayButton"), (int) RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("buttonCornerRadius"), 0, 8);
                StateListDrawable disabled0 = new StateListDrawable();
                disabled0.setEnterFadeDuration(400);
                disabled0.setAlpha(45);
                disabled0.addState(enabledStates0, enabledButtonDrawable0);
                disabled0.addState(disabledStates0, disabledDisabledButtonDrawable0);
                return disabled0;
            default:
                int backgroundColor = RemoteConfigColors.getRemoteColor(Firebase.INSTANCE, "primary");
                // Both colors come from the "primary" key, so fill and stroke are the same color.
                return createButtonDrawable(backgroundColor, Color.parseColor(RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("primary")));
        }
    }
}
