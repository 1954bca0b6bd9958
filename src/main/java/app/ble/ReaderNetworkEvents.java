/*
 * Adapts a reader identifier and an event bus to the AppletHandler interface, turning reader
 * session outcomes into NetworkConnectionEvents tagged with that identifier. handleStatus maps a
 * status word to a connection-info type, while getResult and getResponse build opened and closed
 * events. onResponse simply delegates to the event's own process method. The bus is exposed
 * through getSession for callers that post the events.
 */
package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent;
import com.assaabloy.seos.access.apdu.StatusWord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReaderNetworkEvents implements AppletHandler {
   private final String readerId;
   private final EventBus connectionInfo;
   private final Logger logger;

   @Override
   public NetworkConnectionEvent handleStatus(StatusWord statusWord) {
      Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decode("", (char)145, (char)5));
      NetworkConnectionEvent.Companion companion = NetworkConnectionEvent.Companion;
      String appletId = this.getAppletId();
      // fromStatusWord picks the info type for this status word, and the following check rejects a
      // null type before it reaches the event factory.
      ReaderConnectionInfoType type = ReaderConnectionInfoType.fromStatusWord(statusWord);
      Intrinsics.checkNotNullExpressionValue(type, StringDecoder2.decode("", 'f', '#', '\0'));

      return companion.connectionInfo$mobilekeys_android_sdk_release(appletId, type);
   }

   @Override
   public void onResponse(ApduResponse event) {
      Intrinsics.checkNotNullParameter(event, StringDecoder2.decode("", (char)85, (char)3));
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
   public Logger getLogger() {
      return this.logger;
   }

   public ReaderNetworkEvents(String readerId, EventBus connectionInfo) {
      super();
      this.readerId = readerId;
      this.connectionInfo = connectionInfo;
      // If the factory returned null, throwNpe raises a NullPointerException, so the final logger
      // field is never null after construction.
      Logger createdLogger = LoggerFactory.getLogger(ReaderNetworkEvents.class);
      if (createdLogger == null) {
         Intrinsics.throwNpe();
      }

      this.logger = createdLogger;
   }
}
