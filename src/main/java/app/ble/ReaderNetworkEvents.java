package app.ble;

import c7.i_2;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent;
import com.assaabloy.seos.access.apdu.StatusWord;

import kc.b_2;
import kc.c_2;

public final class ReaderNetworkEvents implements ReaderEvents {
   private final String readerId;
   private final EventBus connectionInfo;
   private final b_2 logger;

   @Override
   public NetworkConnectionEvent handleStatus(StatusWord statusWord) {
      i_2.f(statusWord, StringDecoder2.decode("", (char)145, (char)5));
      NetworkConnectionEvent.Companion companion = NetworkConnectionEvent.Companion;
      String appletId = this.getAppletId();
      ReaderConnectionInfoType type = ReaderConnectionInfoType.fromStatusWord(statusWord);
      i_2.b(type, StringDecoder2.decode("", 'f', '#', '\0'));

      return companion.connectionInfo$mobilekeys_android_sdk_release(appletId, type);
   }

   @Override
   public void onResponse(ApduResponse event) {
      i_2.f(event, StringDecoder2.decode("", (char)85, (char)3));
      event.process();
   }

   @Override
   public String getAppletId() {
      return this.readerId;
   }

   @Override
   public EventBus getSession() {
      return this.connectionInfo;
   }

   @Override
   public NetworkConnectionEvent getResponse() {
      return NetworkConnectionEvent.Companion.connectionClosed$mobilekeys_android_sdk_release(this.getAppletId());
   }

   @Override
   public NetworkConnectionEvent getResult() {
      return NetworkConnectionEvent.Companion.connectionOpened$mobilekeys_android_sdk_release(this.getAppletId());
   }

   @Override
   public b_2 getLogger() {
      return this.logger;
   }

   public ReaderNetworkEvents(String readerId, EventBus connectionInfo) {
      super();
      this.readerId = readerId;
      this.connectionInfo = connectionInfo;
      b_2 createdLogger = c_2.b(ReaderNetworkEvents.class);
      if (createdLogger == null) {
         i_2.n();
      }

      this.logger = createdLogger;
   }
}
