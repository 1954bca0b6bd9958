/*
 * Drives a sync loop with the backend. Each request carries local file infos, pending messages
 * from the message store, and the results of operations the backend sent. Each response decides
 * whether to send again, retry later or finish. start resets state and sends the first request.
 * onResult receives every reply: it saves the received files, runs received operations through the
 * OperationProcessor, and switches on the response's operation. Retries are posted to a
 * main-thread Handler, and every outcome ends at the SyncCallback with a status and whether
 * messages were sent.
 */
package com.telmerex.mobile.sdk.sync;

import android.os.Handler;
import android.os.Looper;

import com.telmerex.mobile.sdk.store.FileStore;
import com.telmerex.mobile.sdk.store.MessageStore;
import com.telmerex.mobile.sdk.store.OperationProcessor;
import com.telmerex.mobile.sdk.callback.SyncCallback;
import com.telmerex.mobile.sdk.model.BackendErrorCode;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.model.FileInfo;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatus.StatusCode;
import com.telmerex.mobile.sdk.failure.SdkStatusError;
import com.telmerex.mobile.sdk.report.ErrorReporter;
import com.telmerex.mobile.sdk.listener.ResultCallback;
import com.telmerex.mobile.sdk.network.ApiClient;
import com.telmerex.mobile.sdk.network.JsonUtils;
import com.telmerex.mobile.sdk.network.Result2;
import com.telmerex.mobile.sdk.operation.SyncOperation;
import com.telmerex.mobile.sdk.syncerror.SyncException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncController implements ResultCallback {

	/**
	 * Delay in ms before each retry, indexed by retryCount. With maxRetries at 3, only 500, 1000
	 * and 2000 are ever reached.
	 */
	private static final long[] RETRY_DELAYS = new long[] { 500, 1000, 2000, 4000, 8000, 10000, 10000, 10000, };

	private ErrorReporter mReporter;
	private ApiClient apiClient;
	private SyncCallback mSink;
	private OperationProcessor mOperationProcessor;
	private FileStore mFileStore;
	private MessageStore mMessageStore;

	private Handler mHandler;

	private int maxRetries = 3;
	private int retryCount = 0;
	private String instanceId;
	private boolean forceSync;
	/**
	 * Set when a request carried messages. takePendingFlag reports the flag and clears it.
	 */
	private boolean lcMessagesPending = false;

	public SyncController(
	  ErrorReporter reporter,
	  ApiClient apiClient,
	  SyncCallback sink,
	  OperationProcessor operationProcessor,
	  FileStore fileStore,
	  MessageStore messageStore) {
		mReporter = reporter;
		this.apiClient = apiClient;
		mSink = sink;
		mOperationProcessor = operationProcessor;
		mFileStore = fileStore;
		mMessageStore = messageStore;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static void startSync(SyncController controller, JSONArray seOperations) throws SyncException {
		controller.sendSync(seOperations);
	}

	private void setPending(boolean pending) {
		lcMessagesPending = pending;
	}

	private void scheduleRetry() throws SyncException {
		// Trace: NOPs at retryCount 0, 1 and 2 post retries after 500, 1000 and 2000 ms, because
		// onResult increments after this call. The fourth NOP finishes with a default status. The
		// increment then leaves retryCount at 1 until start, or a SYNCHRONIZE_META or
		// MORE_AVAILABLE reply, resets it.
		if (retryCount >= maxRetries) {
			retryCount = 0;
			mSink.onSyncFinished(new SdkStatus(), takePendingFlag());
		} else {
			mSink.onSyncRetry(new SdkStatus(), takePendingFlag());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// A retry sends no operation results, and forceSync was already cleared by
						// onResult.
						startSync(SyncController.this, null);
					} catch (SyncException e) {
						// A failure while building the retry request ends the sync here, since
						// send is never reached and no reply will come.
						mSink.onSyncFinished(e.getStatus(), false);
					}
				}
			}, RETRY_DELAYS[retryCount]);
		}
	}

	private void sendSync(JSONArray seOperations) throws SyncException {
		List<FileInfo> localFiles = loadLocalFiles();
		JSONArray messages = fetchLcMessages();
		// The flag is only ever set here. It stays set until a finish or a retry takes it.
		if (messages.length() > 0) {
			setPending(true);
		}
		JSONObject content = buildSyncRequest(instanceId, forceSync, localFiles, seOperations, messages);
		// Passing this as the callback routes the reply back to onResult.
		apiClient.send("synchronize", content, this);
	}

	private JSONArray fetchLcMessages() throws SyncException {
		try {
			return mMessageStore.getMessages();
		} catch (SdkStatusError sdkStatusError) {
			throw JsonUtils.toSyncException(sdkStatusError);
		}
	}

	public JSONArray processOperations(JSONArray operations) throws SyncException {
		try {
			return mOperationProcessor.process(operations);
		} catch (SdkStatusError error) {
			throw JsonUtils.toSyncException(error);
		}
	}

	/**
	 * Null or empty file infos and messages leave their keys out. org.json also drops the
	 * seOperations key when the results are null, as on the first request and on retries.
	 */
	public JSONObject buildSyncRequest(String mobileAppInstanceId, boolean forceSync, List<FileInfo> fileInfos, JSONArray seOperationResults, JSONArray lcMessageUpdates) {
		JSONObject reqContent = new JSONObject();

		try {
			JSONObject syncContent = new JSONObject();

			JSONArray jsonFileInfos = new JSONArray();
			if (fileInfos != null && fileInfos.size() > 0) {
				for (FileInfo fi : fileInfos) {
					jsonFileInfos.put(FileInfo.toJson(fi));
				}
				syncContent.put("fileInfos", jsonFileInfos);
			}

			syncContent.put("forceSync", forceSync);

			reqContent.put("syncContent", syncContent);
			reqContent.put("mobileAppInstanceId", mobileAppInstanceId);
			reqContent.put("seOperations", seOperationResults);

			if (lcMessageUpdates != null && lcMessageUpdates.length() > 0) {
				reqContent.put("lcMessages", lcMessageUpdates);
			}
		} catch (FileIdException | JSONException e) {
		}

		return reqContent;
	}

	@Override
	public void onResult(Result2<JSONObject> result) {
		// Cleared first so that follow-up requests and retries in this run are never forced.
		forceSync = false;

		try {
			JSONObject inner = JsonUtils.unwrapResult(result);

			JSONArray seOperations;
			List<FileEntry> fileEntries = new ArrayList<>();
			SyncOperation operation;

			boolean hasSeOperations = false;

			try {
				// valueOf throws IllegalArgumentException for a name outside SyncOperation, which
				// is mapped to UNKNOWN_OPERATION. A missing operation field is a JSONException and
				// becomes INVALID_RESPONSE.
				operation = SyncOperation.valueOf(inner.getString("operation"));

				seOperations = inner.optJSONArray("seOperations");

				hasSeOperations = seOperations != null && seOperations.length() > 0;

				JSONArray fileArray = inner.optJSONArray("files");
				if (fileArray != null) {
					fileEntries = parseFileEntries(fileArray);
				}
			} catch (IllegalArgumentException e) {
				throw new SyncException(
				  new SdkStatus(StatusCode.BACKEND_ERROR,
				    new SdkReason(BackendErrorCode.UNKNOWN_OPERATION.getCode(), "unknown operation in response")
				  )
				);
			} catch (JSONException e) {
				throw new SyncException(
				  new SdkStatus(StatusCode.BACKEND_ERROR,
				    new SdkReason(BackendErrorCode.INVALID_RESPONSE.getCode(), "invalid sync content")
				  )
				);
			}

			// Files are saved before the switch, so every operation, DONE included, stores the
			// files that came with it.
			applyFileEntries(fileEntries);

			JSONArray operationResults = null;
			if (hasSeOperations)
				operationResults = processOperations(seOperations);

			switch (operation) {
				case SYNCHRONIZE_META:
				case MORE_AVAILABLE:
					// More data is expected, so the retry count starts over and the operation
					// results go back in the next request.
					retryCount = 0;
					sendSync(operationResults);
					break;
				case NOP:
					scheduleRetry();
					retryCount++;
					break;
				case DONE:
					mSink.onSyncFinished(new SdkStatus(), takePendingFlag());
					break;
				default:
					SdkStatus status = new SdkStatus(StatusCode.BACKEND_ERROR, new SdkReason(BackendErrorCode.UNKNOWN_OPERATION.getCode(), "Unknown operation"));
					mSink.onSyncFinished(status, takePendingFlag());
			}
		} catch (SyncException syncException) {
			// Only CORE_ERROR failures are reported. Every failure ends the sync with pending set
			// to false.
			if (syncException.getStatus().getStatus() == StatusCode.CORE_ERROR) {
				mReporter.report(instanceId, syncException);
			}
			mSink.onSyncFinished(syncException.getStatus(), false);
		}
	}

	public void start(String mobileInstanceId, boolean force) throws SyncException {
		this.instanceId = mobileInstanceId;
		forceSync = force;
		// Resetting gives each new run the full retry schedule.
		retryCount = 0;
		sendSync(null);
	}

	public void applyFileEntries(List<FileEntry> fileEntries) {
		for (FileEntry e : fileEntries) {
			try {
				// A failed save skips only that entry and the rest are still saved. Failures other
				// than CORE_ERROR are dropped.
				mFileStore.save(e);
			} catch (SdkStatusError e1) {
				if (e1.getStatus().getStatus() == StatusCode.CORE_ERROR) {
					mReporter.report(instanceId, e1);
				}
			}
		}
	}

	public boolean takePendingFlag() {
		boolean pending = lcMessagesPending;
		lcMessagesPending = false;
		return pending;
	}

	public List<FileInfo> loadLocalFiles() {
		List<FileInfo> fileInfos = null;
		try {
			fileInfos = mFileStore.getFileInfos();
		} catch (SdkStatusError e) {
			// A store failure sends an empty list, which buildSyncRequest treats as having no
			// fileInfos.
			fileInfos = new ArrayList<>();
		}
		return fileInfos;
	}

	public List<FileEntry> parseFileEntries(JSONArray fileArray) throws SyncException {
		List<FileEntry> fileEntries = new ArrayList<>();
		try {
			for (int i = 0; i < fileArray.length(); i++) {
				// Any malformed element aborts the whole list, so no file from this response is
				// saved.
				JSONObject elem = fileArray.getJSONObject(i);
				FileEntry fileEntry = FileEntry.fromJson(elem);
				fileEntries.add(fileEntry);
			}
		} catch (FileIdException | JSONException e) {
			throw JsonUtils.toSyncException(e);
		}
		return fileEntries;
	}

}
