/*
 * Drives key unlocking through the /v3/keys endpoints. The public methods wrap each call in an
 * invoker and hand it to Request.enqueue, and the invoker later runs the matching *Direct method.
 * Each *Direct method calls NetworkHelper's shared instance under the UNLOCK transaction type and
 * reads the reply as a String. The nested classes are Gson models: UnlockPostJsonWrapper, Payload
 * and Data form the unlock body, UnlockResponse holds the returned unlock_id, and StatusResponse
 * with OpenPayload and Status describe a status reply.
 */
package com.dortanex.sdk.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.Transaction;

public class DortanexKeyV2 {

    private static final String TAG = "com.dortanex.sdk.domain.DortanexKeyV2";

  /**
   * Queues TwoArgInvoker kind 7, which has no case in that invoker and falls to its default
   * branch, running getUnlockStatusDirect with keyid and unlockid in that order.
   */
  public static Request<StatusResponse> getUnlockStatus(String keyid, String unlockid){
    return Request.enqueue(new TwoArgInvoker(keyid,unlockid,7));
  }

    /**
     * Kind 6 selects postUnlockStatusDirect, and the body sent is always a fresh UnlockStatusPost,
     * so the caller cannot choose the state or reason.
     */
    public static Request<StatusResponse> postUnlockStatus(String keyid, String unlockid){
        return Request.enqueue(new TwoArgInvoker(keyid,unlockid,6));
    }

    public static Request<UnlockResponse> unlock(String keyid, String deviceid){
        // Unix time in whole seconds as a decimal string: integer division drops the milliseconds,
        // so 1234567 ms gives "1234".
        String timestamp = "" + System.currentTimeMillis() / 1000;
        // Places the ids under payload.data.deviceId and payload.data.keyid, next to
        // payload.timestamp. Data's constructor takes the device id first, so swapping the
        // arguments would send each id under the other's name.
        Payload pyload = new Payload(timestamp,new Data(deviceid,keyid));
        UnlockPostJsonWrapper unlock = new UnlockPostJsonWrapper(pyload,"");
        // This argument pair resolves to the RequestInvoker constructor that takes an
        // UnlockPostJsonWrapper, which sets kind 0 so that invoke runs unlockDirect.
        return Request.enqueue(new RequestInvoker(keyid,unlock));
    }

    /**
     * Fixed body for postUnlockStatusDirect. Gson writes state as the ordinal of Status.rejected,
     * which is 2 with the enum's current order.
     */
    public static class UnlockStatusPost {
        @SerializedName("state")
        public int state = Status.rejected.ordinal();
        @SerializedName("reason")
        public String reason = "Phone timeout";

    }
    public static class OpenPayload{
        @SerializedName("result")
        public String result;
        @SerializedName("error")
        public String error;

        public String getResult() {
            return result;
        }

        public String getError() {
            return error;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setError(String error) {
            this.error = error;
        }
    }

    /**
     * Gson model for a status reply. The status value is matched by constant name, and a value
     * that matches no Status constant leaves the field null.
     */
    public static class StatusResponse{
        @SerializedName("openpayload")
         public OpenPayload openpayload;
        @SerializedName("status")
        public Status status;

        public OpenPayload getOpenpayload() {
            return openpayload;
        }

        public void setOpenpayload(OpenPayload openpayload) {
            this.openpayload = openpayload;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    public static class UnlockPostJsonWrapper{
        @SerializedName("payload")
        public Payload payload;
        @SerializedName("signature")
        public String signature;

        public UnlockPostJsonWrapper(Payload payload,String signature) {
            this.payload = payload;
            this.signature = signature;
        }

        public Payload getPayload() {
            return payload;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }
    }

    /**
     * Filled from the unlock reply; unlock_id stays null when the reply lacks that key.
     */
    public static class UnlockResponse {
        // Unlock ID value
        @SerializedName("unlock_id")
        public String unlock_id;

        public void setUnlock_id(String unlock_id) {
            this.unlock_id = unlock_id;
        }

        public String getUnlock_id() {
            return unlock_id;
        }
    }

    public static class Data{
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("keyid")
        public String keyid;

        public Data(String deviceId, String keyid) {
            this.deviceId = deviceId;
            this.keyid = keyid;
        }

        public String getDeviceId() {

            return deviceId;
        }

        public String getKeyid() {
            return keyid;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }
    }

    public static class Payload{

        @SerializedName("data")
        public Data data;
        @SerializedName("timestamp")
        public String  timestamp;

        public Payload(String timestamp, Data data) {
            this.timestamp = timestamp;
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
    /**
     * Both status calls share the path /v3/keys/{keyId}/unlocks/{unlockId}; this one issues a GET.
     */
    public static StatusResponse getUnlockStatusDirect(final String keyId, final String unlockId) {
        String response;
        String url = String.format("/v3/keys/%s/unlocks/%s", keyId, unlockId);

        response = NetworkHelper.getInstance().withTransaction(Transaction.Type.UNLOCK).get(url, String.class);

        // Gson.fromJson returns null for a null string, so a null body from get yields a null
        // StatusResponse.
        return new Gson().fromJson(response, StatusResponse.class);
    }



    /**
     * POSTs UnlockStatusPost to the same path that getUnlockStatusDirect reads. The reply String
     * is discarded and the method returns null, so the Request returned by postUnlockStatus
     * carries no status.
     */
    public static StatusResponse postUnlockStatusDirect(final String keyId, final String unlockId) {
        String url = String.format("/v3/keys/%s/unlocks/%s", keyId, unlockId);
        NetworkHelper.getInstance().withTransaction(Transaction.Type.UNLOCK).post(url, new UnlockStatusPost(), String.class);

        return null;
    }
    /**
     * POSTs the wrapper to /v3/keys/{keyId}/unlock, a path with no unlock id, and parses the reply
     * into UnlockResponse.
     */
    public static UnlockResponse unlockDirect(final String keyId, final UnlockPostJsonWrapper unlockPostJsonWrapper) {
        String url = String.format("/v3/keys/%s/unlock", keyId);
        String response = NetworkHelper.getInstance().withTransaction(Transaction.Type.UNLOCK).post(url, unlockPostJsonWrapper, String.class);
        return new Gson().fromJson(response, UnlockResponse.class);

    }

    /**
     * UnlockStatusPost sends ordinal(), so the constant order is part of what goes over the wire:
     * created is 0, success 1 and rejected 2. Inserting or reordering constants changes the number
     * sent. Incoming status strings are matched against these lowercase names.
     */
    public enum Status{
        created,
        success,
        rejected,
        error,
        expired,
        pending,
        unknown
    }


}
