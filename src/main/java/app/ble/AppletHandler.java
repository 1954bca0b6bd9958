package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.seos.access.apdu.StatusWord;

import org.slf4j.Logger;

public interface AppletHandler {
    String getAppletId();
    Object handleStatus(StatusWord word);
    EventBus getSession();
    Object getResult();
    Logger getLogger();
    void onResponse(ApduResponse response);
    Object getResponse();

    final class AppletHandlerDefaults {
        public static Object handleStatusDefault(AppletHandler $this, StatusWord word) {
            Intrinsics.checkNotNullParameter(word, StringDecoder.decodeWithTwoKeys("", '\u00d1', '\u0003'));
            return null;
        }
    }

}
