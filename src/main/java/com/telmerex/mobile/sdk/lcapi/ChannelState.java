/*
 * Keeps the state of one SDK channel, fixed to one transport at construction: status flags, a
 * lifecycle state tied to a state machine, six payload queues and a buffer that collects response
 * segments. Callers construct it, then call attachQueues before any queue, buffer or ready-state
 * call, because the state machine, queues and buffer are null until then. Producers enqueue
 * payloads into the plain, encrypted or service queue of the channel's own transport, and
 * consumers poll them in FIFO order, getting an empty array once a queue is drained. Equality
 * depends only on the transport, which lets SessionState2 find an existing channel per transport
 * through indexOf.
 */
package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.lcservice.LcEnums.LC_State;
import com.telmerex.mobile.sdk.lcservice.LcEnums.OperationType;
import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.SdkErrorCode;
import com.telmerex.mobile.sdk.statemachine.StateMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.UUID;

/**
 * Class holding the channel state for the SDK.
 */

public class ChannelState {
    private UUID uuid;
    /**
     * Fixed at construction; it alone decides which three of the six queues this channel uses, and
     * it is the only field that equals and hashCode look at.
     */
    private PluginInterfaceSource transport; /* PI interface */
    private FileId keyId;
    /**
     * Set by setRequestPending and read-and-cleared by consumeRequestPending, so each mark is
     * reported to one caller only.
     */
    private boolean requestPending;

    private boolean keepAlive;
    private boolean stopped;
    /**
     * Unlike the other flags, this one is reset to false by attachQueues rather than by the
     * constructor.
     */
    private boolean pending;
    private byte[] statusBytes;
    private int retryCount;
    private long lastTimestamp;
    private AddressingMode readerType;
    private LC_State state;

    /**
     * Stays null until attachQueues; setState with the ready state calls reset on it, so reset()
     * or setState(ready) before attachQueues throws a NullPointerException.
     */
    private StateMachine stateMachine = null;

    /**
     * These hold references to queues created and owned by SessionState2, so clearing or polling
     * them here changes the shared queue objects.
     */
    private Queue<byte[]> blePlainQueue = null;
    private Queue<byte[]> bleEncryptedQueue = null;
    private Queue<byte[]> bleServiceQueue = null;

    private Queue<byte[]> hcePlainQueue = null;
    private Queue<byte[]> hceEncryptedQueue = null;
    private Queue<byte[]> hceServiceQueue = null;

    private OperationType operationType;

    /**
     * Collects response segments through appendResponse; it is created in attachQueues and kept at
     * no more than 5120 bytes.
     */
    private ByteArrayOutputStream responseBuffer;

    /**
     * Constructor assigning the transport type.
     *
     * @param transport PluginInterfaceSource (BLE, ...)
     */
    public ChannelState(PluginInterfaceSource transport) {
        this.transport = transport;
        lastTimestamp = 0;
        uuid = new UUID(0, 0);
        keyId = null;
        requestPending = false;
        keepAlive = false;
        stopped = false;
        retryCount = 0;
        statusBytes = null;
        readerType = AddressingMode.Unknown;
        // The state is assigned directly rather than through setState, because no state machine
        // exists yet to reset.
        state = LC_State.eLC_State_ready;
    }

    /**
     * SessionState2.findOrAddChannel calls this once for each new channel, passing the objects at
     * the slot index equal to the current channel count, so the first channel gets slot 0.
     */
    public void attachQueues(StateMachine stateMachine,
                             Queue<byte[]> blePlainQueue,
                             Queue<byte[]> bleEncryptedQueue,
                             Queue<byte[]> serviceQueue,
                             Queue<byte[]> hcePlainQueue,
                             Queue<byte[]> hceEncryptedQueue,
                             Queue<byte[]> hceServiceQueue) {
        // attach all pointers to predefined objects
        this.stateMachine = stateMachine;

        // A new buffer is created on each call, so attaching again drops any response bytes
        // already collected.
        this.responseBuffer = new ByteArrayOutputStream(200);
        this.pending = false;
        this.blePlainQueue = blePlainQueue;
        this.bleEncryptedQueue = bleEncryptedQueue;
        this.bleServiceQueue = serviceQueue;

        this.hcePlainQueue = hcePlainQueue;
        this.hceEncryptedQueue = hceEncryptedQueue;
        this.hceServiceQueue = hceServiceQueue;
    }

    /**
     * Only the service queues are emptied; plain and encrypted payloads stay queued, whereas
     * reset() empties all six queues.
     */
    public void clearQueues() {
        // only to clear service queues
        this.bleServiceQueue.clear();
        this.hceServiceQueue.clear();
    }

    public void resetBuffer() {
        responseBuffer.reset();
    }

    /**
     * Returns the oldest service payload for this channel's transport, or an empty array when that
     * queue is empty.
     */
    public byte[] pollOutgoing() {
        byte[] out;
        Queue<byte[]> queue = selectServiceQueue(this.getTransport());
        if (queue.isEmpty()) {
            out = new byte[0];
        } else {
            out = queue.remove();
        }
        return out;
    }

    public byte[] getResponseBytes() {
        // toByteArray returns a copy, so later appends or resets do not change an array that was
        // already returned.
        return this.responseBuffer.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelState state = (ChannelState) o;

        // Only the transport is compared, so a newly built ChannelState for BLE equals any stored
        // BLE channel; SessionState2 depends on this to avoid adding a second channel for the same
        // transport.
        return transport == state.transport;
    }

    /**
     * Gets the state machine.
     *
     * @return state machine
     */
    public StateMachine getStateMachine() {
        return stateMachine;
    }

    /**
     * Gets the transport.
     *
     * @return transport
     */
    public PluginInterfaceSource getTransport() {
        return transport;
    }

    /**
     * Gets the UUID.
     *
     * @return UUID
     */
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Derived only from the transport, which keeps it consistent with equals.
        return 31 * transport.hashCode();
    }

    /**
     * Returns whether a request has been marked pending and clears the flag.
     *
     * @return has a request been marked pending since the last call
     */
    public boolean consumeRequestPending() {
        boolean p = this.requestPending;
        this.requestPending = false;
        return p;
    }

    /**
     * Is channel keep alive.
     *
     * @return keep alive
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPending() {
        return pending;
    }

    public LC_State getState() {
        return state;
    }

    public FileId getKeyId() {
        return keyId;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public AddressingMode getReaderType() {
        return readerType;
    }

    public boolean isBusy() {
        // Only eLC_State_file_selected and eLC_State_ready count as idle; every other state, for
        // example one set during an operation, makes the channel busy, and markChannelsReady in
        // SessionState2 resets only busy channels.
        return this.state != LC_State.eLC_State_file_selected && this.state != LC_State.eLC_State_ready;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Appends the payload to the tag 1 return buffer.
     *
     * @param payload payload for the current segment
     * @throws QueueException if writing fails or the buffer exceeds 5120 bytes
     */
    public void appendResponse(byte[] payload) throws QueueException {
        try {
            this.responseBuffer.write(payload);
        } catch (IOException e) {
            this.responseBuffer.reset();
            String msg = "Error when writing to Tag 1 buffer, " + e.toString();
            QueueException qe = new QueueException(SdkErrorCode.GENERAL_ERROR, msg);
            throw qe;
        }
        // The size is checked after the write, so a segment that crosses the limit is rejected
        // together with everything collected before it: 5000 stored bytes plus a 200-byte payload
        // gives 5200, which is above 5120, so the buffer is reset and an exception is thrown. A
        // total of exactly 5120 bytes is accepted.
        if (this.responseBuffer.size() > 5120) {
            this.responseBuffer.reset();
            throw new QueueException(SdkErrorCode.GENERAL_ERROR, "Lc Service Tag 1 buffer full");
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void reset() {
        // set the state to ready and clear all queues and the buffer
        updateState(LC_State.eLC_State_ready);

        blePlainQueue.clear();
        bleEncryptedQueue.clear();
        bleServiceQueue.clear();

        hcePlainQueue.clear();
        hceEncryptedQueue.clear();
        hceServiceQueue.clear();

        responseBuffer.reset();
    }

    public void setState(LC_State state) {
        // Only a change to the ready state resets the state machine; moving to any other state
        // keeps its progress.
        if (state == LC_State.eLC_State_ready) {
            // returning to ready resets the state machine
            stateMachine.reset();
        }
        this.state = state;
    }

    public void updateState(LC_State newState) {
        this.setState(newState);
    }

    /**
     * Pulls the next payload.
     *
     * @param keyType Type of key
     * @return next payload
     */
    public byte[] pollPayload(FileKeyType keyType) {
        byte[] out;
        // The queue is chosen from both the transport and the key type; the oldest payload is
        // removed, or an empty array is returned when the queue is empty.
        Queue<byte[]> queue = selectQueue(getTransport(), keyType);
        if (queue.isEmpty()) {
            out = new byte[0];
        } else {
            out = queue.remove();
        }
        return out;
    }

    /**
     * Adds payload to queue.
     *
     * @param keyType Type of key
     * @param payload type of payload to be enqueued
     * @throws QueueException if the queue already holds 5000 entries
     */
    public void enqueuePayload(FileKeyType keyType, byte[] payload) throws QueueException {
        Queue<byte[]> queue = selectQueue(getTransport(), keyType);
        if (queue != null) {
            // A queue can hold at most 5000 entries: with 4999 stored, the payload is added, and
            // with 5000 stored, the call throws LC_MESSAGE_QUEUE_FULL.
            if (queue.size() < 5000) {
                queue.add(payload);
            } else {
                throw new QueueException(SdkErrorCode.LC_MESSAGE_QUEUE_FULL,
                        "Queue full..current queue size: " + queue.size());
            }
        }
    }

    /**
     * Works like enqueuePayload but on the service queue and throws LC_SERVICE0_QUEUE_FULL once
     * 5000 entries are queued; if no queue matches, the payload is dropped without an error.
     */
    public void enqueueServicePayload(byte[] payload) throws QueueException {
        Queue<byte[]> queue = selectServiceQueue(getTransport());
        if (queue != null) {
            if (queue.size() < 5000) {
                queue.add(payload);
            } else {
                throw new QueueException(SdkErrorCode.LC_SERVICE0_QUEUE_FULL,
                        "Queue full..current queue size: " + queue.size());
            }
        }
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
    }

    public void setKeyId(FileId keyId) {
        this.keyId = keyId;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatusBytes(byte b1, byte b2, byte b3, byte b4) {
        // A new four-byte array is allocated on each call, and the arguments are stored in order
        // at indexes 0 to 3.
        this.statusBytes = new byte[4];
        this.statusBytes[0] = b1;
        this.statusBytes[1] = b2;
        this.statusBytes[2] = b3;
        this.statusBytes[3] = b4;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setReaderType(AddressingMode readerType) {
        this.readerType = readerType;
    }

    private Queue<byte[]> selectQueue(PluginInterfaceSource source, FileKeyType keyType) {
        // The result stays null for any transport other than BLE or HCE, or for a key type other
        // than PLAIN or ENCRYPTED_MACED_FILE_KEYS; enqueuePayload then skips the payload.
        Queue<byte[]> queue = null;

        if (source == PluginInterfaceSource.BLE) {
            if (keyType == FileKeyType.PLAIN) {
                queue = blePlainQueue;
            } else if (keyType == FileKeyType.ENCRYPTED_MACED_FILE_KEYS) {
                queue = bleEncryptedQueue;
            }
        } else if (source == PluginInterfaceSource.HCE) {
            if (keyType == FileKeyType.PLAIN) {
                queue = hcePlainQueue;
            } else if (keyType == FileKeyType.ENCRYPTED_MACED_FILE_KEYS) {
                queue = hceEncryptedQueue;
            }
        }

        return queue;
    }

    private Queue<byte[]> selectServiceQueue(PluginInterfaceSource source) {
        Queue<byte[]> queue = null;

        if (source == PluginInterfaceSource.BLE) {
            queue = bleServiceQueue;
        } else if (source == PluginInterfaceSource.HCE) {
            queue = hceServiceQueue;
        }

        return queue;
    }
}
