package app.ble;

import c7.i_2;

import com.assaabloy.seos.access.apdu.StatusWord;

import kc.b_2;

public interface AppletHandler {
    String getAppletId();
    Object handleStatus(StatusWord word);
    EventBus getSession();
    Object getResult();
    b_2 getLogger();
    void onResponse(ApduResponse response);
    Object getResponse();

    final class AppletHandlerDefaults {
        public static Object handleStatusDefault(AppletHandler $this, StatusWord word) {
            i_2.f(word, StringDecoder.decodeWithTwoKeys("", '\u00d1', '\u0003'));
            return null;
        }
    }

}
