package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.lcservice.LcEnums.LC_State;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.PluginSettings;
import com.telmerex.mobile.sdk.statemachine.StateMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Session state for the SDK API.
 */
public class SessionState2 {
    private byte[] keyMaterial;
    public long sequence;

    private HashMap<FileId, PluginSettings> readers;
    private ArrayList<ChannelState> channels;

    private UUID sessionId;
    private ArrayList<Queue<byte[]>> blePlainQueues;
    private ArrayList<Queue<byte[]>> bleEncryptedQueues;

    private ArrayList<Queue<byte[]>> bleServiceQueues;

    private ArrayList<Queue<byte[]>> hcePlainQueues;
    private ArrayList<Queue<byte[]>> hceEncryptedQueues;

    private ArrayList<Queue<byte[]>> hceServiceQueues;

    private ArrayList<StateMachine> stateMachines;
    private byte[] token;

    /**
     * Creates a new SessionState2 object.
     */
    public SessionState2() {
        // An empty array rather than null lets getKeyMaterial clone without a null check.
        keyMaterial = new byte[0];
        readers = new HashMap<>();

        // Capacity 2 matches the two channels whose state machines and queues initialize creates.
        channels = new ArrayList<>(2);

        stateMachines = new ArrayList<>(2);
        blePlainQueues = new ArrayList<>(2);
        bleEncryptedQueues = new ArrayList<>(2);
        bleServiceQueues = new ArrayList<>(2);

        hcePlainQueues = new ArrayList<>(2);
        hceEncryptedQueues = new ArrayList<>(2);
        hceServiceQueues = new ArrayList<>(2);
    }

    /**
     * Initializes the object.
     *
     * @throws Exception in case of errors.
     */
    public void initialize() throws Exception {
        // create for every channel a state machine and its queues
        for (int i = 0; i < 2; ++i) {
            this.stateMachines.add(new StateMachine());
            this.blePlainQueues.add(new ConcurrentLinkedQueue<>());
            this.bleEncryptedQueues.add(new ConcurrentLinkedQueue<>());
            this.bleServiceQueues.add(new ConcurrentLinkedQueue<>());

            this.hcePlainQueues.add(new ConcurrentLinkedQueue<>());
            this.hceEncryptedQueues.add(new ConcurrentLinkedQueue<>());
            this.hceServiceQueues.add(new ConcurrentLinkedQueue<>());
        }
        // The session id starts as the all-zero UUID and the sequence counter restarts at zero.
        this.sessionId = new UUID(0, 0);
        sequence = 0;
    }

    /**
     * Gets the key material.
     *
     * @return key material
     */
    public byte[] getKeyMaterial() {
        // A copy is returned so callers cannot change the stored key material.
        return keyMaterial.clone();
    }

    /**
     * Returns the first registered reader that has BLE enabled.
     *
     * @return PluginSettings object that is enabled for BLE
     */
    public PluginSettings findActiveReader() {
        PluginSettings pluginSettings = null;
        // HashMap order is not defined, so with several BLE readers which one is returned is not
        // fixed; null when none match.
        for (PluginSettings settings : readers.values()) {
            if (settings.isBleEnabled()) {
                pluginSettings = settings;
                break;
            }
        }
        return pluginSettings;
    }

    /**
     * Only busy channels bound to this key are set back to ready, which also resets their state
     * machines.
     */
    public void markChannelsReady(FileId keyId) {
        for (ChannelState channelState : channels) {
            if (channelState.isBusy() && keyId.equals(channelState.getKeyId())) {
                channelState.updateState(LC_State.eLC_State_ready);
            }
        }
    }

    /**
     * Sets the key material.
     *
     * @param keyMaterial key material
     */
    public void setKeyMaterial(byte[] keyMaterial) {
        // The array is copied; a null argument throws NullPointerException.
        this.keyMaterial = keyMaterial.clone();
    }

    private int findOrAddChannel(PluginInterfaceSource type) {
        // ChannelState equality compares only the transport, so this temporary object finds an
        // existing channel of the same type.
        ChannelState state = new ChannelState(type);
        int idx;
        int size = channels.size();
        idx = channels.indexOf(state);
        // The size check comes after the lookup but ignores its result; with more than two
        // channels it returns -1 even if the type exists.
        if (size > 2) {
            return -1;
        }
        if (idx == -1) {
            // A new channel takes the state machine and queues at index size; after the first two
            // channels the lists have no slot for a third.
            state.attachQueues(stateMachines.get(size),
                    blePlainQueues.get(size),
                    bleEncryptedQueues.get(size),
                    bleServiceQueues.get(size),
                    hcePlainQueues.get(size),
                    hceEncryptedQueues.get(size),
                    hceServiceQueues.get(size));
            channels.add(size, state);
            idx = size;
        }
        return idx;
    }

    /**
     * Setter for token.
     *
     * @param token byte buffer containing the token
     */
    public void setToken(byte[] token) {
        // A null token leaves any stored token in place.
        if (token == null) {
            return;
        }
        this.token = token.clone();
    }

    /**
     * Getter for token.
     *
     * @return byte buffer with the token
     */
    public byte[] getToken() {
        byte[] token;
        // An empty array is returned when no token was set; otherwise a copy.
        token = this.token == null ? new byte[0] : this.token.clone();
        return token;
    }

    /**
     * Clears the reader list.
     */
    public void clearReaders() {
        readers.clear();
    }

    public ChannelState getChannel(PluginInterfaceSource type) {
        // Calling this may register a new channel for the transport as a side effect.
        int idx = findOrAddChannel(type);
        if (idx == -1) {
            return null;
        }
        return channels.get(idx);
    }

    /**
     * Registers the reader in the state, with HCE enabled.
     *
     * @param fileId      the FileID for which the plugin was initialized
     * @param initialized indicate whether this is the initialized reader
     * @param divEnabled  DIV enabled yes/no
     * @param bleEnabled  BLE enabled yes/no
     */
    public void registerReader(FileId fileId, boolean initialized,
                               boolean divEnabled, boolean bleEnabled) {
        // The last argument registers every reader with HCE enabled; registering a file ID again
        // replaces its settings.
        PluginSettings pluginSettings = new PluginSettings(fileId, initialized,
                divEnabled, bleEnabled, true);
        readers.put(fileId, pluginSettings);
    }

    /**
     * Unregisters a reader from the state.
     *
     * @param fileId FileID of the reader to be removed
     */
    public void unregisterReader(FileId fileId) {
        if (readers.containsKey(fileId)) {
            readers.remove(fileId);
        }
    }

    /**
     * Finds the first HCE enabled reader whose file ID has the given project id.
     *
     * @param aid project id to look for
     * @return PluginSettings of the found reader
     */
    public PluginSettings findReaderBySessionId(long aid) {
        PluginSettings pluginSettings = null;
        for (PluginSettings settings : readers.values()) {
            // Matches on project id, not on a session id, and only among HCE enabled readers.
            if (settings.isHceEnabled() && settings.getFileId().getProjectId() == aid) {
                pluginSettings = settings;
                break;
            }
        }
        return pluginSettings;
    }

    /**
     * Returns the file settings for the given file ID.
     *
     * @param fileId FileID of the reader
     * @return PluginSettings of the file ID
     */
    public PluginSettings getReader(FileId fileId) {
        if (readers.containsKey(fileId)) {
            return readers.get(fileId);
        } else {
            return null;
        }
    }
}
