package app.ble;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.UiModeManager;
import android.app.job.JobScheduler;
import android.app.usage.NetworkStatsManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import kotlin.reflect.KClass;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.TypeCastException;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReaderControllerImpl implements ReaderConnectionController {
    private final Context context;
    private final NfcParameters nfcParameters;
    private final NetworkReaderController networkReaderController;
    private final Lazy mainHandler;
    private final ScanConfiguration scanConfiguration;
    private final Logger logClass;

    public ReaderControllerImpl(Context context,
                                ScanConfiguration scanConfiguration,
                                NfcParameters nfcParameters,
                                NetworkReaderController networkReaderController) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", '\u0087', '\u0002'));
        Intrinsics.checkNotNullParameter(scanConfiguration, StringDecoder.decode("", 'W', '\u0003'));
        Intrinsics.checkNotNullParameter(nfcParameters, StringDecoder.decodeWithSeed("", '\u0017', '^', '\u0002'));
        Intrinsics.checkNotNullParameter(networkReaderController, StringDecoder.decode("", 'f', '\u0005'));

        this.scanConfiguration = scanConfiguration;
        this.nfcParameters = nfcParameters;
        this.networkReaderController = networkReaderController;

        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, StringDecoder.decode("", '!', '\u0003'));
        this.context = applicationContext;
        mainHandler = LazyKt.lazy(HandlerFactory.instance);

        Logger logger = LoggerFactory.getLogger(ReaderControllerImpl.class);
        if (null != logger) {
            logClass = logger;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final NetworkReaderController getNetworkReaderController() {
        return networkReaderController;
    }

    @Override
    public int countReaders() {
        return scanConfiguration.getRootOpeningTrigger().listReaders().size();
    }

    @Override
    public void disableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, false);
    }

    @Override
    public void disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.Companion.setEnabled(false);
    }

    @Override
    public void enableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, true);
    }

    @Override
    public void enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.Companion.setEnabled(true);
    }

    @Override
    public NetworkParameters getNetworkParameters() {
        return networkReaderController.networkConfiguration();
    }

    @Override
    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    @Override
    public boolean isScanning() {
        return AndroidComponentUtil.isServiceRunning(context, BleScanService.class);
    }

    @Override
    public List<Reader> listReaders() {
        return scanConfiguration.getRootOpeningTrigger().listReaders();
    }

    @Override
    public void openNetworkReader(String s) {
        Intrinsics.checkNotNullParameter(s, StringDecoder.decodeWithSeed("", '\u00c1', '\u008d', '\u0001'));
        networkReaderController.openNetworkReader(Uri.parse(s));
    }

    @Override
    public void openReader(Reader reader, OpeningType openingType) {
        Intrinsics.checkNotNullParameter(reader, StringDecoder.decodeWithSeed("", '\u00cc', '\u008e', '\u0001'));
        Intrinsics.checkNotNullParameter(openingType, StringDecoder.decode("", '\u00a9', '\u0001'));
        scanConfiguration.getRootOpeningTrigger().openReader(reader, openingType);
    }

    // Looks up the ActivityManager system service and checks whether this process runs in the foreground.
    private final boolean isAppForeground() {
        Function1<String, Object> serviceLookup = new SystemServiceLookup(context.getApplicationContext());

        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ActivityManager.class);
        // Maps the requested service class to its system service name
        String str;
        if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(PowerManager.class))) {
            str = StringDecoder.decode("", '/', '\u0001');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(WindowManager.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 144, (char) 149, '\u0001');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(LayoutInflater.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 197, (char) 102, '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(ActivityManager.class))) {
            str = StringDecoder.decode("", '\u00d9', '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(AlarmManager.class))) {
            str = StringDecoder.decodeWithSeed("", '\u00c5', '\u009a', '\u0003');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(NotificationManager.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 8, (char) 35, '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(KeyguardManager.class))) {
            str = StringDecoder.decode("", (char) 115, '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(LocationManager.class))) {
            str = StringDecoder.decode("", '\u00ca', '\u0003');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(SearchManager.class))) {
            str = StringDecoder.decode("", '\u00b9', '\0');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(Vibrator.class))) {
            str = StringDecoder.decode("", '\u00b9', '\0');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(ConnectivityManager.class))) {
            str = StringDecoder.decode("", (char) 23, '\u0005');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(WifiManager.class))) {
            str = StringDecoder.decode("", (char) 123, '\0');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(AudioManager.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 174, (char) 68, '\u0003');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(MediaRouter.class))) {
            str = StringDecoder.decodeWithSeed("", 'k', '(', '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(TelephonyManager.class))) {
            str = StringDecoder.decode("", (char) 121, '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(InputMethodManager.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 246, (char) 91, '\u0001');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(UiModeManager.class))) {
            str = StringDecoder.decode("", (char) 126, '\u0005');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(DownloadManager.class))) {
            str = StringDecoder.decode("", (char) 184, '\u0002');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(BluetoothManager.class))) {
            str = StringDecoder.decodeWithSeed("", (char) 19, (char) 89, '\u0003');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(BatteryManager.class))) {
            str = StringDecoder.decodeWithSeed("", 'R', '\u00d9', '\0');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(JobScheduler.class))) {
            str = StringDecoder.decode("", '\u00fb', '\u0004');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(SubscriptionManager.class))) {
            str = StringDecoder.decode("", '\b', '\u0003');
        } else if (Intrinsics.areEqual(orCreateKotlinClass, Reflection.getOrCreateKotlinClass(NetworkStatsManager.class))) {
            str = StringDecoder.decode("", (char) 50, '\0');
        } else {
            String simpleName = Reflection.getOrCreateKotlinClass(ActivityManager.class).getSimpleName();
            if (null == simpleName) {
                Intrinsics.throwNpe();
                throw null;
            }

            throw new ServiceNotFoundException(simpleName);
        }
        // The service names are hidden strings that the facade hands back empty: the service is looked up by its class.
        Object invoke = context.getSystemService(ActivityManager.class);

        if (invoke != null) {
            Object obj = null;
            boolean z = true;

            Iterable<RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) invoke).getRunningAppProcesses();
            if (null != runningAppProcesses) {
                Iterable<RunningAppProcessInfo> iterable = runningAppProcesses;
                Iterator it = iterable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    if (((RunningAppProcessInfo) next).pid == android.os.Process.myPid()) {
                        obj = next;
                        break;
                    }
                }
                RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) obj;
                if (null == runningAppProcessInfo) {
                    return false;
                }

                if (runningAppProcessInfo.importance > 100) {
                    z = false;
                }

                return z;
            }
            return false;
        }
        throw new TypeCastException(StringDecoder.decode("", '\u00df', '\u0004'));
    }

    public static final void scheduleScan(ReaderControllerImpl state, int retry) {
        state.scanWhenForeground(retry);
    }

    // Starts scanning when the app is in the foreground, otherwise retries later while retries remain.
    private final void scanWhenForeground(int retry) {
        if (isAppForeground()) {
            BleScanService.startScanning(context);
        } else if (retry > 0) {
            getHandler().postDelayed(new ScanRetryTask(this, retry), 200);
        }
    }

    private final Handler getHandler() {
        return (Handler) mainHandler.getValue();
    }

    @Override
    public void startForegroundScanning(Notification notification) {
        if (notification != null) {
            BleScanService.startForegroundScanning(context, notification);
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("", '\u00f4', '\u0005'));
        }
    }

    @Override
    public void startScanning() {
        if (!scanConfiguration.allowBackgroundScanning()) {
            throw new ServiceNotInForegroundException(StringDecoder.decode("", '\u00cb', '\u0003'));
        }

        getHandler().removeCallbacksAndMessages(null);
        scanWhenForeground(3);
    }

    @Override
    public void stopScanning() {
        getHandler().removeCallbacksAndMessages(null);
        BleScanService.stopScanning(context);
    }
}
