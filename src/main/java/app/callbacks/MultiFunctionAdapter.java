/*
 * Packs many small single-method callbacks into one class, where a kind tag fixed at construction
 * decides inside each interface method which library call to make. apply() handles kinds 0 to 6
 * for database and statement calls and sends any other kind to Crashlytics report conversion.
 * extract() routes kinds 8 to 10 and every other kind to FirebaseCommonRegistrar helpers, and
 * then() routes 13, 14 and the rest to FirebaseRemoteConfig helpers. attemptNfc() ignores the
 * kind. The static instances are created once when the class loads and can be shared, since their
 * only state is the final kind.
 */
package app.callbacks;

import android.content.Context;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class MultiFunctionAdapter implements k.a_2, AttemptNfcPredicate, LibraryVersionComponent.VersionExtractor, Transformer, SuccessContinuation {
    public static final MultiFunctionAdapter reportSender;
    public static final MultiFunctionAdapter versionReader;
    public static final MultiFunctionAdapter nullCaster;
    public static final MultiFunctionAdapter commonNameExtractor;
    public static final MultiFunctionAdapter defaultTaskMapper;
    public static final MultiFunctionAdapter commonIdExtractor;
    public static final MultiFunctionAdapter commonIdentityExtractor;
    public static final MultiFunctionAdapter containerTaskMapper;
    public static final MultiFunctionAdapter responseTaskMapper;
    public static final MultiFunctionAdapter identityMapper;
    public static final MultiFunctionAdapter defaultMapper;
    /**
     * Each method branches on this, and a kind it has no case for falls to its default branch. For
     * example, kind 11 converts a Crashlytics report in apply, calls FirebaseCommonRegistrar.a in
     * extract and calls FirebaseRemoteConfig.a in then.
     */
    public final int kind;

    public MultiFunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object target) {
        Object result = null;
        switch (this.kind) {
            case 0:
                // the database argument is ignored
                result = null;
                break;
            case 1:
                // Cases 1 to 4 cast the target to androidx.sqlite.db.a_2, so a target of any other
                // type throws ClassCastException.
                result = ((androidx.sqlite.db.a_2)target).X();
                break;
            case 2:
                result = ((androidx.sqlite.db.a_2)target).A();
                break;
            case 3:
                result = ((androidx.sqlite.db.a_2)target).getPath();
                break;
            case 4:
                result = ((androidx.sqlite.db.a_2)target).a0();
                break;
            case 5:
                // Cases 5 and 6 expect a w0.e_2 statement instead of a database.
                result = ((w0.e_2) target).f0();
                break;
            case 6:
                result = ((w0.e_2) target).E();
                break;
            default:
                // Reached by kind 7 and by every kind above 6, so reportSender lands here.
                result = DataTransportCrashlyticsReportSender.a((CrashlyticsReport)target);
                break;
        }
        return result;
    }

    @Override
    public boolean attemptNfc() {
        // Gives the same answer for every kind, taken straight from the NfcConfiguration builder's
        // static a().
        return NfcConfiguration.Builder.a();
    }

    @Override
    public String extract(Object target) {
        String result = null;
        switch (this.kind) {
            case 8:
                // Every branch casts the target to Context, so passing anything else throws
                // ClassCastException.
                result = FirebaseCommonRegistrar.b((Context) target);
                break;
            case 9:
                result = FirebaseCommonRegistrar.c((Context) target);
                break;
            case 10:
                result = FirebaseCommonRegistrar.d((Context) target);
                break;
            default:
                // Kinds 11 to 15 and any other kind outside 8 to 10 land here, so calling extract
                // on such an instance still yields FirebaseCommonRegistrar.a.
                result = FirebaseCommonRegistrar.a((Context) target);
                break;
        }
        return result;
    }

    @Override
    public Task then(Object target) {
        Task result = null;
        switch (this.kind) {
            case 13:
                // Kind 13 expects a ConfigContainer, while 14 and the default expect a
                // FetchResponse; a target of the other type throws ClassCastException.
                result = FirebaseRemoteConfig.e((ConfigContainer)target);
                break;
            case 14:
                result = FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse)target);
                break;
            default:
                result = FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse)target);
                break;
        }
        return result;
    }

    static {
        // No shared instance is made for kinds 1 to 3, 5 or 6; those exist only through the public
        // constructor.
        nullCaster = new MultiFunctionAdapter(0);
        versionReader = new MultiFunctionAdapter(4);
        reportSender = new MultiFunctionAdapter(7);
        commonIdExtractor = new MultiFunctionAdapter(8);
        commonNameExtractor = new MultiFunctionAdapter(9);
        commonIdentityExtractor = new MultiFunctionAdapter(10);
        defaultMapper = new MultiFunctionAdapter(11);
        defaultTaskMapper = new MultiFunctionAdapter(12);
        containerTaskMapper = new MultiFunctionAdapter(13);
        responseTaskMapper = new MultiFunctionAdapter(14);
        identityMapper = new MultiFunctionAdapter(15);
    }
}
