/*
 * Implements the backend client by sending each request as a named JSON operation through a newly
 * built ApiClient. The answer is turned into an SdkStatus and passed to the matching notify or
 * finish method of the core set by setCallback. The same object also serves SyncController as file
 * store, message store, operation processor, sync callback and error reporter. A sync therefore
 * reads files and pending LC messages from the core, runs the backend's operations through the
 * plugin, and reports back. Configuration fields are read anew for every request, so setter
 * changes apply to the next one.
 */
package com.telmerex.mobile.sdk.backendimpl;

import android.util.Log;

import com.telmerex.mobile.sdk.backend.BackendClient;
import com.telmerex.mobile.sdk.backend.BackendException;
import com.telmerex.mobile.sdk.callback.SyncCallback;
import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.DeviceAttribute;
import com.telmerex.mobile.sdk.device.DeviceInfo;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusError;
import com.telmerex.mobile.sdk.failure.SdkStatusException;
import com.telmerex.mobile.sdk.listener.ResultCallback;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.model.FileInfo;
import com.telmerex.mobile.sdk.network.ApiClient;
import com.telmerex.mobile.sdk.network.JsonUtils;
import com.telmerex.mobile.sdk.network.Result2;
import com.telmerex.mobile.sdk.protocol.FileHeader;
import com.telmerex.mobile.sdk.registration.RegistrationConfirmation;
import com.telmerex.mobile.sdk.report.ErrorReporter;
import com.telmerex.mobile.sdk.store.FileStore;
import com.telmerex.mobile.sdk.store.MessageStore;
import com.telmerex.mobile.sdk.store.OperationProcessor;
import com.telmerex.mobile.sdk.sync.SyncController;
import com.telmerex.mobile.sdk.syncerror.SyncException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.cert.Certificate;
import java.util.List;

/**
 * The backend client over ApiClient (JSON envelopes, Basic auth with client id and host uid) and
 * SyncController. Each answer is handed to the core as a status; a sync reads the core's files
 * and LC messages and hands the backend's files and operations back to it.
 */
public class BackendClientImpl implements BackendClient, FileStore, MessageStore, OperationProcessor, SyncCallback, ErrorReporter {
    /**
     * Receives every answer. It is null until setCallback is called, and initialize fails while it
     * is still null.
     */
    private SdkInternalApi2 sdk;
    private String backendUrl;
    private String hostUid;
    private String clientId;
    /**
     * Pinning starts enabled with no certificates; setCertificatePinning replaces both values, and
     * the next ApiClient built by client() uses them.
     */
    private boolean pinning = true;
    private Certificate[] certificates = new Certificate[0];

    /**
     * Continuation for one request. It receives the status and the result object; register's
     * answer checks that object for null. An SdkException thrown here is logged through report and
     * does not reach the caller of send.
     */
    private interface Answer {
        void done(SdkStatus status, JSONObject result) throws SdkException;
    }

    @Override
    public void setCallback(SdkInternalApi2 callback) {
        this.sdk = callback;
    }

    @Override
    public void initialize() throws BackendException {
        if (sdk == null) {
            throw new BackendException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "No callback set"));
        }
    }

    @Override
    public String getBackendUrl() {
        return backendUrl;
    }

    @Override
    public void setBackendUrl(String backendUrl) {
        this.backendUrl = backendUrl;
    }

    @Override
    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void setCertificatePinning(boolean enabled, Certificate[] certificates) {
        this.pinning = enabled;
        this.certificates = certificates;
    }

    /**
     * Builds a new ApiClient from the current URL, client id, host uid and pinning settings on
     * every call. A missing URL fails with NOT_STARTED, and a SyncException from the constructor
     * keeps its status.
     */
    private ApiClient client() throws BackendException {
        if (backendUrl == null) {
            throw new BackendException(ErrorFactory.create(ErrorCode.NOT_STARTED, "No backend URL"));
        }
        try {
            return new ApiClient(backendUrl, clientId, hostUid, pinning, certificates);
        } catch (SyncException e) {
            throw new BackendException(e.getStatus());
        }
    }

    private void send(String operation, JSONObject request, final Answer answer) throws BackendException {
        client().send(operation, request, new ResultCallback() {
            @Override
            public void onResult(Result2<JSONObject> result) {
                // A success becomes a default SdkStatus; a failure's error is converted by
                // JsonUtils.toSyncException, and that exception's status is used.
                SdkStatus status = result.isSuccess() ? new SdkStatus() : JsonUtils.toSyncException(result.getError()).getStatus();
                try {
                    answer.done(status, result.getValue());
                } catch (SdkException e) {
                    // The answer runs inside the result callback, so its exceptions cannot reach
                    // the code that called send; they are only logged under the host uid.
                    report(hostUid, e);
                }
            }
        });
    }

    /**
     * Turns a request-building failure into WRONG_PARAMETER whose description ends with the
     * cause's message, e.g. "Invalid request: <cause message>".
     */
    private static BackendException invalid(Exception e) {
        return new BackendException(ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Invalid request", e));
    }

    @Override
    public void register(long projectId, String appId, CertStatus pushType, String userName, InterfaceFlags interfaces,
                         RegistrationConfirmation confirmation) throws BackendException {
        try {
            // A null push type is sent as CertStatus.UNKNOWN. The interface flags go through
            // InterfaceFlags.toJson, and the confirmation object is put in as given.
            JSONObject request = new JSONObject().put("projectId", projectId).put("mobileAppId", appId)
                    .put("pushType", pushType == null ? CertStatus.UNKNOWN : pushType).put("userName", userName)
                    .put("interfaces", InterfaceFlags.toJson(interfaces)).put("confirmation", confirmation);
            send("register", request, new Answer() {
                @Override
                public void done(SdkStatus status, JSONObject result) {
                    // The core gets the backend's "registration" string, or null when there is no
                    // result object or the result has no such field.
                    sdk.onRegistrationRequestDone(status, result == null ? null : result.optString("registration", null));
                }
            });
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    @Override
    public void confirmRegistration(String token) throws BackendException {
        try {
            send("confirmRegistration", new JSONObject().put("token", token), new Answer() {
                @Override
                public void done(SdkStatus status, JSONObject result) throws SdkException {
                    // Only a successful answer passes the data record on to finishRegistration. A
                    // failed one ends the registration with its status through
                    // notifyRegistrationFinished.
                    if (status.isOk()) {
                        sdk.finishRegistration(status, result.optString("dataRecord", null));
                    } else {
                        sdk.notifyRegistrationFinished(status);
                    }
                }
            });
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    @Override
    public void unregister() throws BackendException {
        send("unregister", new JSONObject(), new Answer() {
            @Override
            public void done(SdkStatus status, JSONObject result) {
                sdk.notifyUnsubscribeFinished(status);
            }
        });
    }

    @Override
    public void synchronize(boolean force) throws BackendException {
        try {
            // Creates a new SyncController on every call, with this object in every role, and
            // starts it with the host uid and the force flag. A SyncException raised during setup
            // becomes a BackendException with the same status.
            new SyncController(this, client(), this, this, this, this).start(hostUid, force);
        } catch (SyncException e) {
            throw new BackendException(e.getStatus());
        }
    }

    @Override
    public void addFile(FileHeader file) throws BackendException {
        addFile(file, null);
    }

    @Override
    public void addFile(FileHeader file, List<DeviceAttribute> attributes) throws BackendException {
        try {
            // The file's project id and number are sent as "projectId" and "definition". Each
            // attribute becomes a {key, value} object in "params", in list order, so two
            // attributes give a two-element array.
            JSONObject request = new JSONObject().put("projectId", file.getProjectId()).put("definition", file.getNumber());
            if (attributes != null) {
                JSONArray params = new JSONArray();
                for (DeviceAttribute attribute : attributes) {
                    params.put(new JSONObject().put("key", attribute.getKey()).put("value", attribute.getValue()));
                }
                request.put("params", params);
            }
            send("addFile", request, new Answer() {
                @Override
                public void done(SdkStatus status, JSONObject result) {
                    sdk.notifyAddFileDone(status);
                }
            });
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    @Override
    public void removeFile(FileId fileId) throws BackendException {
        try {
            // FileId.toJson serialises the file id under "fileName"; any exception while the
            // request is built becomes WRONG_PARAMETER.
            send("removeFile", new JSONObject().put("fileName", FileId.toJson(fileId)), new Answer() {
                @Override
                public void done(SdkStatus status, JSONObject result) {
                    sdk.notifyRemoveFileDone(status);
                }
            });
        } catch (Exception e) {
            throw invalid(e);
        }
    }

    @Override
    public void sendDeviceInfo(DeviceInfo info) throws BackendException {
        try {
            // Device info fields are copied one by one into the request; the answer only yields a
            // status for notifyDeviceInfoSent.
            JSONObject request = new JSONObject().put("vendor", info.getPhoneVendor()).put("model", info.getPhoneModel())
                    .put("osVersion", info.getPhoneOsVersion()).put("sdkVersion", info.getSdkVersion())
                    .put("pushType", info.getPushType()).put("pushToken", info.getPushToken());
            send("deviceInfo", request, new Answer() {
                @Override
                public void done(SdkStatus status, JSONObject result) {
                    sdk.notifyDeviceInfoSent(status);
                }
            });
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    // The sync's view of the core

    @Override
    public void save(FileEntry entry) throws SdkStatusError {
        // Every file entry the sync stores goes to the core's handleFileUpdate. A core
        // SdkException is rethrown as SdkStatusError with the same status and the original
        // exception as its cause.
        try {
            sdk.handleFileUpdate(entry);
        } catch (SdkException e) {
            throw new SdkStatusError(e.getStatus(), e);
        }
    }

    @Override
    public List<FileInfo> getFileInfos() throws SdkStatusError {
        try {
            return sdk.getFileInfos();
        } catch (SdkException e) {
            throw new SdkStatusError(e.getStatus(), e);
        }
    }

    @Override
    public JSONArray getMessages() throws SdkStatusError {
        // Hands the sync the core's pending LC messages; onSyncFinished removes them later, and
        // only when they were sent and the sync succeeded.
        try {
            return sdk.fetchPendingLcMessages();
        } catch (SdkException e) {
            throw new SdkStatusError(e.getStatus(), e);
        }
    }

    /** Each operation goes to the plugin as an LC-API request; its response is the result. */
    @Override
    public JSONArray process(JSONArray operations) throws SdkStatusError {
        // Results keep the order of the operations, one response object per operation, so three
        // operations give results at indexes 0 to 2.
        JSONArray results = new JSONArray();
        try {
            for (int i = 0; i < operations.length(); i++) {
                // Each operation is sent to the plugin as JSON text, and the reply must parse as a
                // JSON object. The first failure ends the loop, and the results collected so far
                // are lost because the method throws instead of returning them.
                results.put(new JSONObject(sdk.sendPluginCommand(operations.getJSONObject(i).toString())));
            }
        } catch (SdkException e) {
            throw new SdkStatusError(e.getStatus(), e);
        } catch (JSONException e) {
            // A malformed operation or reply is reported as GENERAL_ERROR with the parser's
            // message appended.
            throw new SdkStatusError(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Invalid operation", e), e);
        }
        return results;
    }

    @Override
    public void onSyncFinished(SdkStatus status, boolean lcMessagesSent) {
        try {
            // Pending LC messages are removed only when they went with this sync and it succeeded;
            // after a failed sync they stay pending.
            if (lcMessagesSent && status.isOk()) {
                sdk.removePendingLcMessages(status);
            }
        } catch (SdkException e) {
            report(hostUid, e);
        }
        // This runs even when removing the messages failed, so the core always learns that the
        // sync has ended.
        sdk.notifySynchronizeFinished(status);
    }

    @Override
    public void onSyncRetry(SdkStatus status, boolean lcMessagesSent) {
    }

    @Override
    public void report(String instanceId, SdkStatusException error) {
        // Logs a warning with the instance id and the status; nothing is rethrown.
        Log.w("TelmerexBackend", "Sync of " + instanceId + " failed: " + error.getStatus(), error);
    }
}
