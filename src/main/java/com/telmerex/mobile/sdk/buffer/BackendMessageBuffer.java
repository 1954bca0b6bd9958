package com.telmerex.mobile.sdk.buffer;

import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.LcMessage;
import com.telmerex.mobile.sdk.message.DestinationType;
import com.telmerex.mobile.sdk.message.SourceType;
import com.telmerex.mobile.sdk.core2.SdkException;

import org.json.JSONArray;

/**
 * Wraps a SdkInternalApi2 as a bounded message queue for the backend. All access to count and storage
 * runs under lock, so counts stay in step with the stored messages.
 */
public class BackendMessageBuffer {
	private SdkInternalApi2 storage;
	private int count;
	private int removedCount;
	private final Object lock;
	private final static int MAX_MESSAGE_LENGTH = 50000;

	public BackendMessageBuffer(SdkInternalApi2 storage) {
		this.storage = storage;
		count = 0;
		removedCount = 0;
		lock = new Object();
	}

	/**
	 * Method, which allows updating the message count.
	 *
	 * @throws BackendBufferException thrown in case of any error during counting the messages.
	 */
	public void refreshCount() throws BackendBufferException {
		// Replaces the cached count with the stored count, dropping any drift from earlier enqueue
		// or drain calls.
		synchronized (lock) {
			try {
				count = storage.getLcMessageCounter();
			} catch (SdkException e) {
				throw new BackendBufferException(e.getError());
			}
		}
	}

	/**
	 * Sets the storage file cap to 819200 bytes (800 * 1024). The buffer itself never checks
	 * bytes, only the message count.
	 */
	public void setBufferLimit() throws BackendBufferException {
		synchronized (lock) {
			try {
				storage.setMaxFileSize(819200);
			} catch (SdkException e) {
				throw new BackendBufferException(e.getError());
			}
		}
	}

	/**
	 * @return buffer of all messages, which are required by the backend
	 * @throws BackendBufferException thrown on any occurring error during message processing
	 */
	public JSONArray readMessages() throws BackendBufferException {
		// Returns every stored message. A later drainMessages call deletes only those marked as
		// read.
		synchronized (lock) {
			try {
				return storage.fetchStoredLcMessages();
			} catch (SdkException e) {
				throw new BackendBufferException(e.getError());
			}
		}
	}

	public void drainMessages() throws BackendBufferException {
		synchronized (lock) {
			try {
				// Subtracts the number storage reports as removed. If that exceeds count, count
				// goes negative until refreshCount is called.
				removedCount = storage.removeStoredLcMessages();
				count = count - removedCount;
			} catch (SdkException e) {
				throw new BackendBufferException(e.getError());
			}
		}
	}

	public int getCount() {
		synchronized (lock) {
			return count;
		}
	}

	/**
	 * Method, which allows puts a message into the backend message buffer.
	 *
	 * @param sourceType type of the source pushing this message.
	 * @param destType type of the destination.
	 * @param fileId file identifier.
	 * @param mobileAppInstanceId an identifier for mobile instance.
	 * @param mobileAppId an identifier for mobile app instance.
	 * @param transportType type of transport.
	 * @param payload payload of the message.
	 * @throws BackendBufferException throws when buffer is full or there is any occurring error during message queuing.
	 */
	public void enqueue(SourceType sourceType, DestinationType destType, FileId fileId,
						long mobileAppInstanceId, String mobileAppId, TransportType transportType, byte[] payload)
			throws BackendBufferException {
		synchronized (lock) {
			try {
				// The lock is reentrant, so calling getCount while holding it does not deadlock.
				// Enqueue is refused once 50000 messages are counted.
				if (getCount() >= MAX_MESSAGE_LENGTH) {
					SdkStatus error = ErrorFactory.create(ErrorCode.LC_MESSAGE_TO_BACKEND_QUEUE_FULL,
							"LC Message Buffer for Backend is full");
					throw new BackendBufferException(error);
				}

				// The first two constructor arguments are fixed at 1 for every queued message.
				LcMessage message = new LcMessage(1,
						1,
						sourceType,
						destType,
						fileId,
						mobileAppInstanceId,
						mobileAppId,
						transportType,
						payload);

				storage.storeLcMessage(message);
				// The count goes up only after addMessage succeeds, so a failed write leaves it
				// unchanged.
				count++;
			} catch (SdkException e) {
				throw new BackendBufferException(e.getError());
			}
		}
	}
}
