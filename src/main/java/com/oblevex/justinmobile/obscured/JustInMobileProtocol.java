package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.ArrayList;

/**
 * JustIN Mobile Protocol layer.<br/> Identifies and processes the OPEN, CLOSE,
 * READ TAG and WRITE TAG commands received from the lock, tracking the
 * READY / CONNECTED state of the session.
 */
public class JustInMobileProtocol
{

    // Logger instance
    private Logger logger = LoggerFactory.getLogger(JustInMobileProtocol.class);

    // JustIN Mobile Commands tags
    private static final byte OPEN_COMMAND = 0x0;
    @Deprecated
    private static final byte CLOSE_COMMAND = 0x1;
    private static final byte READ_TAG_COMMAND = 0x2;
    private static final byte WRITE_TAG_COMMAND = 0x3;

    // Processing Status value codes
    private static final byte RESULT_SUCCESS = 0x00;
    private static final byte RESULT_GENERIC_ERROR = 0x01;
    private static final byte RESULT_NOT_FOUND = 0x02;

    // Challenge array value length
    private static final int CHALLENGE_LENGTH = 8;

    // Protocol states
    public enum ProtocolState implements Session2
    {
        READY, CONNECTED
    }

    // Protocol events
    public enum ProtocolEvent implements NamedState
    {
        onOpen, onClose
    }

    // Protocol result definitions
    public enum ProtocolResult
    {
        SUCCESS(RESULT_SUCCESS), GENERIC_ERROR(RESULT_GENERIC_ERROR), NOT_FOUND(RESULT_NOT_FOUND);

        // The code of the result
        private byte code;

        ProtocolResult(byte code)
        {
            this.code = code;
        }

        public byte getCode()
        {
            return code;
        }
    }

    // State machine implementation
    private StateMachine<StateListener> stateMachine;

    // Current selected Key
    private MobileKey mobileKey;

    // Communication transport
    private LinkParams transport;

    // Key provider instance
    private KeyProvider keyProvider;

    // Key provided R/W flag
    private boolean readWriteEnabled;

    // State machine context
    private StateListener stateListener;

    /**
     * Default constructor
     *
     * @param transport   The communication channel
     * @param keyProvider The key provider
     */
    public JustInMobileProtocol(LinkParams transport, KeyProvider keyProvider)
    {
        logger.debug("Initializing JustIN Mobile Protocol layer");
        this.transport = transport;
        this.keyProvider = keyProvider;
        initStateMachine();
        logger.debug("JustIN Mobile Protocol layer initialized");
    }

    /**
     * Initializes the protocol state machine
     */
    private void initStateMachine()
    {
        // Build the state machine
        stateMachine = StateBuilder
                .from(ProtocolState.READY)
                .transitions(new Transition[]{
                        StateBuilder
                                .on(ProtocolEvent.onOpen)
                                .to(ProtocolState.CONNECTED)
                                .transitions(StateBuilder.on(ProtocolEvent.onClose)
                                        .to(ProtocolState.READY)
                                        .transitions(new Transition[0])
                                )
                })
                .build(new StateMachineConfig()
                );

        // Register the state context
        stateListener = new StateListener();
        stateMachine.attach(stateListener);

        // For any transport other than LocalTransport the session starts already CONNECTED with
        // the provider's default key and R/W enabled, so no OPEN is expected.
        if (!(transport instanceof LocalTransport))
        {
            // Apply the OPEN event right away
            stateMachine.apply(ProtocolEvent.onOpen, stateListener);

            // Retrieve the associated key struct
            try
            {
                mobileKey = keyProvider.getMobileKey();
                readWriteEnabled = true;
            }
            catch (Exception e)
            {
                logger.debug("Failed retrieving Key: " + e.getLocalizedMessage());
                // On failure readWriteEnabled stays false and the machine is still CONNECTED;
                // later tag commands then throw because no key is set.
                mobileKey = null;
            }
        }
    }

    /**
     * Selects the key matching the challenge of the OPEN command
     *
     * @param command The open command containing the challenge
     * @return SUCCESS when a valid key was retrieved, NOT_FOUND otherwise
     */
    private ProtocolResult processOpen(byte[] command)
    {
        // Extract the challenge value
        byte[] challenge = new byte[CHALLENGE_LENGTH];
        // The OPEN command was already checked to be exactly 9 bytes, so bytes 1 to 8 are always
        // present and the copy cannot run past the end.
        System.arraycopy(command, 1, challenge, 0, CHALLENGE_LENGTH);
        // Create the Key Ids array
        byte[] ecdsa = CryptoHelper.hash(challenge);
        // The lookup id is the 8 challenge bytes plus the first and last byte of their hash, 10
        // bytes in all, before encoding to a string.
        byte[] ids = new byte[CHALLENGE_LENGTH + 2];
        System.arraycopy(challenge, 0, ids, 0, challenge.length);
        ids[CHALLENGE_LENGTH] = ecdsa[0];
        ids[CHALLENGE_LENGTH + 1] = ecdsa[ecdsa.length - 1];
        String kId = ByteStringEncoder.encode(ids);
        // Retrieve the key
        try
        {
            Pair<MobileKey, Boolean> keyResult = keyProvider.getRwKeyPair(kId);
            // A pair with either half null counts as no key; the previously selected key is
            // dropped and NOT_FOUND is returned.
            if (keyResult.first == null || keyResult.second == null)
            {
                logger.verbose("Failed processing OPEN Command: Invalid key retrieved");
                mobileKey = null;
                return ProtocolResult.NOT_FOUND;
            }
            mobileKey = keyResult.first;
            readWriteEnabled = keyResult.second;
            return ProtocolResult.SUCCESS;
        }
        catch (Exception e)
        {
            logger.debug("Failed processing OPEN Command: " + e.getLocalizedMessage());
            // Any failure from the provider drops the selected key, so later READ, WRITE and CLOSE
            // commands throw instead of using a stale key.
            mobileKey = null;
            return ProtocolResult.NOT_FOUND;
        }
    }

    /**
     * Provides the byte array for simple status results
     *
     * @param status The protocol result
     * @return The byte representation of the status
     */
    private byte[] statusBytes(ProtocolResult status)
    {
        return new byte[]{status.getCode()};
    }

    /**
     * Validates correctness of OPEN command format
     * Command structure: [type(1 byte)][challenge(8 bytes)]
     *
     * @param command The command to check
     * @return SUCCESS upon valid format or GENERIC_ERROR on invalid format
     */
    private ProtocolResult validateOpen(byte[] command)
    {
        if (command == null)
        {
            // Ensure command not null
            logger.debug("Invalid OPEN is null");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command.length != CHALLENGE_LENGTH + 1)
        {
            // Ensure proper transfer format
            logger.debug("Invalid OPEN size");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command[0] != OPEN_COMMAND)
        {
            // Ensure proper command type tag
            logger.debug("Invalid OPEN Command value");
            return ProtocolResult.GENERIC_ERROR;
        }
        // Transfer format is valid
        return ProtocolResult.SUCCESS;
    }

    /**
     * Validates correctness of READ TAG command
     * Command structure: [type(1 byte)][tag id(1 byte)]
     *
     * @param command The command to check
     * @return SUCCESS upon valid format or GENERIC_ERROR on invalid format
     */
    private ProtocolResult validateReadTag(byte[] command)
    {
        if (command == null)
        {
            // Ensure command not null
            logger.debug("Invalid READ TAG is null");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command.length != 2)
        {
            // Ensure proper transfer format
            logger.debug("Invalid READ TAG size");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command[0] != READ_TAG_COMMAND)
        {
            // Ensure proper command type tag
            logger.debug("Invalid READ TAG Command value");
            return ProtocolResult.GENERIC_ERROR;
        }
        // Transfer format is valid
        return ProtocolResult.SUCCESS;
    }

    /**
     * Validates correctness of WRITE TAG command
     * Command structure: [type(1 byte)][tag id(1 byte)][payload bytes (variable length)]
     *
     * @param command The command to check
     * @return SUCCESS upon valid format or GENERIC_ERROR on invalid format
     */
    private ProtocolResult validateWriteTag(byte[] command)
    {
        if (command == null)
        {
            // Ensure command not null
            logger.debug("Invalid WRITE TAG is null");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command.length < 2)
        {
            // Ensure proper transfer format
            logger.debug("Invalid WRITE TAG size");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command[0] != WRITE_TAG_COMMAND)
        {
            // Ensure proper command type tag
            logger.debug("Invalid WRITE TAG Command value");
            return ProtocolResult.GENERIC_ERROR;
        }
        // Transfer format is valid
        return ProtocolResult.SUCCESS;
    }

    /**
     * Validates correctness of CLOSE command format
     * Command structure: [type(1 byte)][status(1 byte)]
     *
     * @param command The command to check
     * @return SUCCESS upon valid format or GENERIC_ERROR on invalid format
     */
    private ProtocolResult validateClose(byte[] command)
    {
        if (command == null)
        {
            // Ensure command not null
            logger.debug("Invalid CLOSE is null");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command.length != 2)
        {
            // Ensure proper transfer format
            logger.debug("Invalid CLOSE size");
            return ProtocolResult.GENERIC_ERROR;
        }
        if (command[0] != CLOSE_COMMAND)
        {
            // Ensure proper command type tag
            logger.debug("Invalid CLOSE Command value");
            return ProtocolResult.GENERIC_ERROR;
        }
        // Transfer format is valid
        return ProtocolResult.SUCCESS;
    }

    /**
     * Processes a received command according to the current protocol state
     *
     * @param command   The command received from the lock
     * @param inSession The flag indicating if there is an open session
     * @return The response to send back
     */
    public byte[] processCommand(byte[] command, boolean inSession) throws ProtocolException
    {
        byte[] responseCommand;
        ProtocolResult status;
        HexLogger.appendHexAndLog(command,
                new StringBuilder("JustIN Mobile Protocol layer, identifying command for packet: "), logger);
        // Identify which command was received
        CommandType type = identifyCommand(command);
        // Process per the current state
        try{
            // Commands are dispatched on the listener's current state; identifyCommand has already
            // thrown for null, empty or unknown type tags before this point.
            switch ((ProtocolState)stateListener.getState())
            {
                case READY:
                    if (type == CommandType.Open)
                    {
                        logger.debug("JustIN Mobile Protocol layer, treating OPEN command: "
                                + ByteUtils2.toHex(command));
                        // Validate the transfer
                        status = validateOpen(command);
                        if (status == ProtocolResult.SUCCESS)
                        {
                            // Open the connection
                            status = processOpen(command);
                            responseCommand = errorResponse(status);
                        }
                        else
                        {
                            // Respond with the validation error
                            responseCommand = encodeResponse(new Pair<>(status, new byte[0]));
                        }
                        logger.debug("JustIN Mobile Protocol layer, responding to OPEN command: "
                                + ByteUtils2.toHex(responseCommand));
                        // Update state to CONNECTED only when a key was selected
                        if (status == ProtocolResult.SUCCESS)
                        {
                            stateMachine.fire(ProtocolEvent.onOpen, stateListener);
                        }
                    }
                    else
                    {
                        status = ProtocolResult.GENERIC_ERROR;
                        responseCommand = errorResponse(status);
                        logger.debug("JustIN Mobile Protocol layer, received something aside from OPEN when READY");
                    }
                    break;
                case CONNECTED:
                    switch (type)
                    {
                        case Open:
                            // A second OPEN while CONNECTED is rejected without changing state or
                            // the selected key.
                            status = ProtocolResult.GENERIC_ERROR;
                            responseCommand = errorResponse(status);
                            break;
                        case Close:
                            logger.debug("JustIN Mobile Protocol layer, treating CLOSE command: "
                                    + ByteUtils2.toHex(command));
                            // Validate the transfer
                            status = validateClose(command);
                            if (status == ProtocolResult.SUCCESS)
                            {
                                // Close the connection
                                status = closeCommand(command);
                                responseCommand = statusResponse(status);
                            }
                            else
                            {
                                // Close session upon invalid CLOSE
                                responseCommand = statusResponse(status);
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to CLOSE command: "
                                    + ByteUtils2.toHex(responseCommand));
                            // Force close state
                            stateMachine.fire(ProtocolEvent.onClose, stateListener);
                            break;
                        case ReadTag:
                            logger.debug("JustIN Mobile Protocol layer, treating READ TAG command: "
                                    + ByteUtils2.toHex(command));
                            // Validate the transfer procedure
                            status = validateReadTag(command);
                            if (status == ProtocolResult.SUCCESS)
                            {
                                // Process the READ TAG command
                                Pair<ProtocolResult, byte[]> result = readTagCommand(command, inSession);
                                // Success answers with the status byte followed by the tag value;
                                // any failure answers with the status byte alone.
                                responseCommand = encodeResponse(result);
                            }
                            else
                            {
                                responseCommand = encodeResponse(new Pair<>(status, new byte[0]));
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to READ TAG command: "
                                    + ByteUtils2.toHex(responseCommand));
                            break;
                        case WriteTag:
                            logger.debug("JustIN Mobile Protocol layer, treating WRITE TAG command: "
                                    + ByteUtils2.toHex(command));
                            // Validate the transfer procedure
                            status = validateWriteTag(command);
                            if (status == ProtocolResult.SUCCESS)
                            {
                                // Process the WRITE TAG command
                                status = writeTagCommand(command, inSession);
                                // WRITE TAG always answers with a single status byte and never
                                // echoes data.
                                responseCommand = statusBytes(status);
                            }
                            else
                            {
                                responseCommand = statusBytes(status);
                            }
                            logger.debug("JustIN Mobile Protocol layer, responding to WRITE TAG command: "
                                    + ByteUtils2.toHex(responseCommand));
                            break;
                        default:
                            throw new ProtocolException("Unrecognized JustIN Mobile Protocol Stack status");
                    }
                    break;
                default:
                    throw new ProtocolException("Unrecognized JustIN Mobile Protocol Stack status");
            }
        }
        catch (StateTransitionException e)
        {
            logger.verbose("Invalid event, logic violation: " + e.getLocalizedMessage());
            throw new ProtocolException(e.getLocalizedMessage());
        }

        return responseCommand;
    }

    /**
     * Provides the byte array for simple status results
     *
     * @param status The protocol result
     * @return The byte representation of the status
     */
    private byte[] errorResponse(ProtocolResult status)
    {
        return new byte[]{status.getCode()};
    }

    /**
     * Retrieves the Key Number from the selected Key
     *
     * @return The Key Number retrieved from the Key
     */
    private byte[] readKn()
    {
        // Open the kN file
        FileId file = new FileId(FileId.KEY_ID);
        // Both a missing key and a key without the KEY_ID tag throw, so callers never receive a
        // null key number.
        if (mobileKey != null
                && mobileKey.getKeyTag(file) != null)
        {
            return mobileKey.getKeyTag(file).getValue();
        }
        else
        {
            throw new ProtocolException("Key wasn't initialized");
        }
    }

    /**
     * Updates the key with audit info
     *
     * @param response The audit data
     */
    private void updateAudit(byte[] response)
    {
        // Validate the response
        if (mobileKey == null)
        {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        else if (response == null || response.length < 1)
        {
            throw new ProtocolException("Invalid audit and opResult size");
        }
        try
        {
            FileRecord tag = mobileKey.getKeyTag(new FileId(FileId.PUBLIC_ID));
            ApduResponse rsp = new ApduResponse(response);
            tag.setValue(rsp.toBytes());
            mobileKey.updateKeyTag(tag);
        }
        catch (Exception e)
        {
            logger.verbose("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
        }
    }

    /**
     * Identifies which command was received
     *
     * @param command The command to check
     * @return OPEN / CLOSE / READ TAG or WRITE TAG
     * @throws ProtocolException If the command is empty or its type tag is invalid
     */
    private CommandType identifyCommand(byte[] command) throws ProtocolException
    {
        // Empty or null input throws rather than returning an error byte, so no response is
        // produced for it.
        if (command == null || command.length < 1)
        {
            throw new ProtocolException("Invalid JustIN Mobile Protocol Command size");
        }
        switch (command[0])
        {
            case OPEN_COMMAND:
                HexLogger.appendHexAndLog(command,
                        new StringBuilder("JustIN Mobile Protocol layer, identified command OPEN for packet: "), logger);
                return CommandType.Open;
            case CLOSE_COMMAND:
                HexLogger.appendHexAndLog(command,
                        new StringBuilder("JustIN Mobile Protocol layer, identified command CLOSE for packet: "), logger);
                return CommandType.Close;
            case READ_TAG_COMMAND:
                HexLogger.appendHexAndLog(command,
                        new StringBuilder("JustIN Mobile Protocol layer, identified command READ TAG for packet: "), logger);
                return CommandType.ReadTag;
            case WRITE_TAG_COMMAND:
                HexLogger.appendHexAndLog(command,
                        new StringBuilder("JustIN Mobile Protocol layer, identified command WRITE TAG for packet: "), logger);
                return CommandType.WriteTag;
            default:
                throw new ProtocolException("Invalid JustIN Mobile Protocol Command Tag");
        }
    }

    /**
     * Retrieves the key number from the selected key
     *
     * @return The Key Number to be used in key selection
     * @throws ProtocolException If there is an error retrieving the key number
     */
    public byte[] getKn() throws ProtocolException
    {
        if (mobileKey == null)
        {
            throw new ProtocolException("No key selected, cannot provide kN");
        }
        return readKn();
    }

    /**
     * Processes read operations on the given tag
     *
     * @param command   The command received form the lock
     * @param inSession The flag indicating if there is an open session
     * @return The requested data, or error codes on failure
     */
    private Pair<ProtocolResult, byte[]> readTagCommand(byte[] command, boolean inSession)
    {
        if (mobileKey == null)
        {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }
        // Create file Id
        byte[] fileCode = new byte[]{command[1]};
        FileId fileId = new FileId(fileCode);
        // Process command
        return readTagData(fileId, inSession);
    }

    /**
     * Provides the byte array for composed result data
     *
     * @param result The protocol result data
     * @return The byte representation of the status
     */
    private byte[] encodeResponse(Pair<ProtocolResult, byte[]> result)
    {
        byte[] tResult = new byte[1];

        tResult[0] = result.first.getCode();
        // Provide result
        if (result.first == ProtocolResult.SUCCESS)
        {
            // Only a SUCCESS result reads result.second; error pairs carry null data, which would
            // fail here if the check were removed.
            byte[] data = new byte[1 + result.second.length];
            System.arraycopy(tResult, 0, data, 0, 1);
            System.arraycopy(result.second, 0, data, 1, result.second.length);
            return data;
        }
        return tResult;
    }

    /**
     * Process write operations on the given tag
     *
     * @param command   The command received from the lock
     * @param inSession The flag indicating if there is an open session
     * @return The requested operation result code
     */
    private ProtocolResult writeTagCommand(byte[] command, boolean inSession)
    {
        if (mobileKey == null)
        {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }
        // Create file Id
        byte[] fileCode = new byte[]{command[1]};
        FileId fileId = new FileId(fileCode);
        // Extract payload
        byte[] payload = new byte[command.length - 2];
        System.arraycopy(command, 2, payload, 0, command.length - 2);
        // Process command
        ProtocolResult result = writeTagData(fileId, payload, inSession);
        return result;
    }

    /**
     * Processes close operations
     *
     * @param command The command received from the lock
     */
    private ProtocolResult closeCommand(byte[] command)
    {
        if (mobileKey == null)
        {
            throw new ProtocolException("No key is present");
        }
        // validateClose guarantees 2 bytes, so the status byte is always stored as the operation
        // result.
        if (command.length > 1)
        {
            updateOpResult(command[1]);
        }
        return ProtocolResult.SUCCESS;
    }

    /**
     * Provides the byte array for simple status results
     *
     * @param status The protocol result
     * @return The byte representation of the status
     */
    private byte[] statusResponse(ProtocolResult status)
    {
        return new byte[]{status.getCode()};
    }

    /**
     * Retrieves data from the requested file
     *
     * @param fileId    The requested file Id
     * @param inSession The flag indicating if there is an open session
     * @return The data extracted from the tag
     */
    private Pair<ProtocolResult, byte[]> readTagData(FileId fileId, boolean inSession)
    {
        // Initialize
        if (mobileKey == null)
        {
            throw new ProtocolException("Key wasn't initialized");
        }
        logger.debug("JustIN Mobile Protocol layer (getTagData)");
        // Retrieve the key tag
        FileRecord tag = mobileKey.getKeyTag(fileId);
        if (tag == null)
        {
            logger.debug("JustIN Mobile Protocol layer (getTagData): Tag doesn't exist in key");
            // A missing tag and a non-readable tag both answer NOT_FOUND, so the lock cannot tell
            // them apart.
            return new Pair<>(ProtocolResult.NOT_FOUND, null);
        }
        // Check for reading permissions
        if (!tag.getPermissions().contains(FileRecord.Permission.READABLE))
        {
            logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): Tag not readable");
            return new Pair<>(ProtocolResult.NOT_FOUND, null);
        }
        // Check for access without security
        if (!inSession
                && !tag.getPermissions().contains(FileRecord.Permission.READ_WITHOUT_SECURITY))
        {
            logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): READ_WITHOUT_SECURITY flag missing while not in a session");
            return new Pair<>(ProtocolResult.GENERIC_ERROR, null);
        }
        // Retrieve the tag data
        logger.debug("JustIN Mobile Protocol layer (getTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): Sending "
                + tag.getValueHex());
        return new Pair<>(ProtocolResult.SUCCESS, tag.getValue());
    }

    /**
     * Updates new data in the requested file
     *
     * @param fileId    The tag file Id
     * @param data      The data to write into the file
     * @param inSession The flag indicating if there is an open session
     * @return Operation status
     */
    private ProtocolResult writeTagData(FileId fileId, byte[] data, boolean inSession)
    {
        // Initialize
        if (mobileKey == null)
        {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        logger.debug("JustIN Mobile Protocol layer (writeTagData)");
        // Retrieve the key tag
        FileRecord tag = mobileKey.getKeyTag(fileId);
        if (tag == null)
        {
            logger.debug("JustIN Mobile Protocol layer (writeTagData): Invalid tagNum code");
            // Invalid tag Id
            return ProtocolResult.NOT_FOUND;
        }
        // A tag marked enabled is refused for writing regardless of its permissions.
        if (tag.isEnabled())
        {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): Forbidden");
            return ProtocolResult.GENERIC_ERROR;
        }
        // Check for writing permissions
        if (!tag.getPermissions().contains(FileRecord.Permission.WRITABLE))
        {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): Tag not writable");
            // Non writable tag
            return ProtocolResult.NOT_FOUND;
        }
        // Check for access without security
        if (!inSession
                && !tag.getPermissions().contains(FileRecord.Permission.WRITE_WITHOUT_SECURITY))
        {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): WRITE_WITHOUT_SECURITY flag missing while not in a session");
            // No security access flag for non writable tags
            return ProtocolResult.GENERIC_ERROR;
        }
        // Writes to the Public ID file always update the audit
        if (tag.getId().equals(new FileId(FileId.PUBLIC_ID)))
        {
            updateAudit(data);
            return ProtocolResult.SUCCESS;
        }
        // Check for proper R/W enabling on key
        if (!readWriteEnabled
                && !fileId.equals(new FileId(FileId.LEGACY_ID)))
        {
            logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): R/W operation not enabled");
            // R/W configuration not enabled for the key
            return ProtocolResult.NOT_FOUND;
        }
        logger.debug("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils2.toHex(tag.getId().bytes) + "): Got "
                + ByteUtils2.toHex(data));
        if (tag.getId().equals(new FileId(FileId.LEGACY_ID)))
        { // special management for the audit
            updateLegacyAudit(data);
        }
        else if (tag.getId().equals(new FileId(FileId.PUBLIC_ID)))
        { // special management for the audit
            updateAudit(data);
        }
        else
        {
            // Persist the new value
            tag.setValue(data);
            mobileKey.updateKeyTag(tag);
        }
        return ProtocolResult.SUCCESS;
    }

    /**
     * Updates the key with the operation result
     *
     * @param response The operation result byte
     */
    private void updateOpResult(byte response)
    {
        // Validate the response
        if (mobileKey == null)
        {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        try
        {
            FileRecord tag = mobileKey.getKeyTag(new FileId(FileId.PUBLIC_ID));
            byte[] value = tag.getValue();
            // Add the opResult byte
            if (value != null
                    && value.length != 0)
            {
                value[0] = response;
                tag.setValue(value);
            }
            else
            {
                tag.setValue(new byte[]{response});
            }
            mobileKey.updateKeyTag(tag);
            logger.debug("JustIN Mobile Protocol layer, updateOpResult set as " + response);
        }
        catch (Exception e)
        {
            logger.verbose("JustIN Mobile Protocol layer,updateOpResult: " + e.getLocalizedMessage());
        }
    }

    /**
     * Updates the key with full legacy audit info
     *
     * @param response The legacy audit data
     */
    private void updateLegacyAudit(byte[] response)
    {
        // Validate the response
        if (mobileKey == null)
        {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        // The legacy audit must be exactly 29 bytes: 13 for the web card entry and 16 for the lock
        // entry.
        if (response == null
                || response.length != 29)
        {
            throw new ProtocolException("Invalid legacy audit size");
        }

        try
        {
            FileRecord tag = mobileKey.getKeyTag(new FileId(FileId.PUBLIC_ID));
            // Compose the actual data
            byte[] previousValue = tag.getValue();
            // Create the webcard audit chunk
            byte[] webCardChunk = new byte[13];
            System.arraycopy(response, 0, webCardChunk, 0, 13);
            AuditEntry webCardAudit = new AuditEntry(2L, webCardChunk);
            // Create the lock audit chunk
            byte[] lockChunk = new byte[16];
            System.arraycopy(response, 13, lockChunk, 0, 16);
            AuditEntry lockAudit = new AuditEntry(1L, lockChunk);
            // Entries are sorted in a list
            ArrayList<AuditEntry> entries = new ArrayList<>();
            entries.add(webCardAudit);
            entries.add(lockAudit);
            // Add the opResult byte
            Byte opResult = previousValue.length > 0 ? previousValue[0] : 0;
            // The new PUBLIC_ID value is the operation result byte followed by the BER-TLV
            // encoding of both entries, web card first.
            tag.setValue(new ApduResponse(
                    ByteUtils2.prepend(
                            opResult,
                            new BerTlvCodec().encodeAll(entries))
            ).toBytes());
            mobileKey.updateKeyTag(tag);
        }
        catch (Exception e)
        {
            logger.verbose("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
        }
    }

    /**
     * Command indicator enumeration
     */
    public enum CommandType
    {
        Open, Close, ReadTag, WriteTag
    }

    // State machine context
    public class StateListener extends EventContext
    {
        private StateListener()
        {
        }
    }


}
