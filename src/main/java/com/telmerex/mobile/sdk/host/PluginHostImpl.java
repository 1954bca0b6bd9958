/*
 * Implements SdkController and RfConfig in one object. Controller calls are forwarded to an
 * InterfaceController, and LC-API JSON requests to a RequestDispatcher; both are built over the
 * same SessionState2 and one inner FileStore. FileStore maps the Environment2 storage calls onto
 * DatabaseManager operations, so a transaction begun through the store is a database transaction.
 * initialize must run before any storage call, because it opens the database and creates the table
 * when missing. Plugin ServiceExceptions become CoreSdkException with PLUGIN_ERROR, and database
 * failures become StorageException with GENERAL_ERROR.
 */
package com.telmerex.mobile.sdk.host;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telmerex.mobile.sdk.core.SdkController;
import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.database.DatabaseException;
import com.telmerex.mobile.sdk.database.DatabaseManager;
import com.telmerex.mobile.sdk.database.HotelUseCase;
import com.telmerex.mobile.sdk.exception.CoreSdkException;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.lcapi.InterfaceController;
import com.telmerex.mobile.sdk.lcapi.RequestDispatcher;
import com.telmerex.mobile.sdk.lcapi.ServiceException;
import com.telmerex.mobile.sdk.lcapi.SessionState2;
import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.PluginSettings;
import com.telmerex.mobile.sdk.radio.RfConfig;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage.FileMissingException;
import com.telmerex.mobile.sdk.storage.FileRecord;
import com.telmerex.mobile.sdk.storage.StorageAdapter;
import com.telmerex.mobile.sdk.storage2.StorageException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The reader plugin: the LC-API session, its file store (the SQLite table XUVNB of
 * DatabaseManager) and the radio settings, behind the SdkController that PluginBridgeImpl calls.
 * The radios themselves are devices: preparing and applying an interface records its state.
 */
public class PluginHostImpl implements SdkController, RfConfig {
    /**
     * The file name passed with version 1 to DatabaseManager.open in initialize.
     */
    private static final String DATABASE = "telmerex_files.db";

    private final Context context;
    private final DatabaseManager database;
    private final SessionState2 session = new SessionState2();
    private final InterfaceController controller;
    private final RequestDispatcher dispatcher;

    /**
     * Null until setBleRole succeeds with peripheral or central.
     */
    private String bleRole;
    /**
     * The value held before any setRssi; setRssi replaces it only with values from -128 to 0.
     */
    private int rssi = -70;
    /**
     * Null until setPowerLevel succeeds with one of its four accepted words.
     */
    private String powerLevel;
    /**
     * Interfaces accepted by prepare; apply adds to the active set only what is here. Both sets
     * are emptied only by reset.
     */
    private final Set<PluginInterfaceSource> prepared = EnumSet.noneOf(PluginInterfaceSource.class);
    private final Set<PluginInterfaceSource> active = EnumSet.noneOf(PluginInterfaceSource.class);

    public PluginHostImpl(Context context, StorageAdapter storage) {
        this.context = context;
        // The manager is created here but opened only in initialize, so storage calls made before
        // initialize find no open database.
        this.database = new DatabaseManager(context, new Object());
        // One FileStore is shared by the controller and the dispatcher, so both see the same
        // database; the controller also receives this host and the shared session.
        FileStore files = new FileStore();
        this.controller = new InterfaceController(files, this, session);
        this.dispatcher = new RequestDispatcher(files, session);
    }

    private static CoreSdkException toCoreException(ServiceException e) {
        // Example: a ServiceException with code C and a null detail becomes PLUGIN_ERROR with
        // reason (C, "null"), because String.valueOf turns null into that text; the original
        // exception is kept as the cause.
        return new CoreSdkException(new SdkStatus(SdkStatus.StatusCode.PLUGIN_ERROR,
                new SdkReason(e.getStatus().getCode(), String.valueOf(e.getDetail()))), e);
    }

    private static StorageException toStorageException(Exception e) {
        // Every storage failure gets the same GENERAL_ERROR code, with the original exception
        // attached.
        return new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "File store error", e));
    }

    // SdkController

    @Override
    public void initialize() throws CoreSdkException {
        try {
            // The session is initialized before the database is opened, and a failure in either is
            // reported as GENERAL_ERROR with the cause attached.
            session.initialize();
            database.open(DATABASE, 1, "XUVNB", HotelUseCase.AccessMode.LC_WRITE_FILES);
            // The table is created only when missing, so calling initialize again does not touch
            // existing rows.
            if (!database.tableExists("XUVNB")) {
                database.createTable("XUVNB");
            }
        } catch (Exception e) {
            throw new CoreSdkException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Plugin init failed", e), e);
        }
    }

    @Override
    public void setFileFlags(FileId fileId, boolean encrypted, boolean bleEnabled, boolean hceEnabled) throws CoreSdkException {
        try {
            // Forwards the three flags in the same order: encrypted, BLE, HCE.
            controller.createFile(fileId, encrypted, bleEnabled, hceEnabled);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public void applyConfig(Map<String, String> config) throws CoreSdkException {
        try {
            controller.setConfig(config);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public void writeData(byte[] data, long requestId, PluginInterfaceSource source) throws CoreSdkException {
        try {
            // The request id goes through unchanged, so the controller can match the data to its
            // request.
            controller.sendDataWithId(data, requestId, source);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public void writeSecureData(byte[] data, FileKeyType keyType, PluginInterfaceSource source) throws CoreSdkException {
        try {
            // Unlike writeData, the data goes with a key type and no request id.
            controller.sendData(data, keyType, source);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public boolean isAccessAllowed(long requestId, AddressingMode addressingMode, PluginInterfaceSource source) throws CoreSdkException {
        try {
            // The answer is whatever the controller's isActive returns for this request id,
            // addressing mode and interface.
            return controller.isActive(requestId, addressingMode, source);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public boolean isInterfaceEnabled(PluginInterfaceSource source) {
        // No exception path: the controller's answer is returned directly.
        return controller.supportsInterface(source);
    }

    @Override
    public Map<String, String> loadSettings(String settingsFile) throws CoreSdkException {
        try {
            return controller.getConfig(settingsFile);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    /**
     * Starting does nothing; all set-up happens in initialize.
     */
    @Override
    public void start() {
    }

    @Override
    public boolean isSessionValid(long requestId, AddressingMode addressingMode, PluginInterfaceSource source) throws CoreSdkException {
        try {
            // Calls controller.activate and returns its result, so this query can change the
            // controller's state.
            return controller.activate(requestId, addressingMode, source);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public ArrayList<FileId> listFiles() throws CoreSdkException {
        try {
            // Files come from the controller; FileStore.listFiles gives only main file ids from
            // the database.
            return controller.listFiles();
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public boolean isFileAccessible(long projectId, AddressingMode mode, PluginInterfaceSource source) throws CoreSdkException {
        try {
            // Calls controller.deactivate with the project id and returns its result, so this
            // query also changes state.
            return controller.deactivate(projectId, mode, source);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    @Override
    public PluginSettings getPluginSettings(FileId fileId) throws CoreSdkException {
        try {
            // The settings come from the controller's file info for this id.
            return controller.getFileInfo(fileId);
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    /** Runs an LC-API request (JSON) and gives its JSON response. */
    @Override
    public String resolveAlias(String alias) throws CoreSdkException {
        try {
            // Any exception, whether from malformed JSON or thrown by dispatch, is reported as
            // WRONG_PARAMETER; error responses that dispatch returns pass through as text.
            return dispatcher.dispatch(new JSONObject(alias)).toString();
        } catch (Exception e) {
            throw new CoreSdkException(ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Invalid LC-API request", e), e);
        }
    }

    @Override
    public void stop() throws CoreSdkException {
        try {
            // Only the controller is reset here; the database stays open.
            controller.reset();
        } catch (ServiceException e) {
            throw toCoreException(e);
        }
    }

    /** The plugin's files: table XUVNB of the database. */
    private final class FileStore implements Environment2 {
        @Override
        public FileRecord getFileRecord(FileId fileId, boolean forWriting) throws StorageException, FileMissingException {
            // forWriting does not change which record is loaded.
            FileRecord record;
            try {
                record = database.loadRecord(fileId);
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
            // A missing row becomes FileMissingException, kept apart from database errors, so
            // callers can tell an unknown file from a failed read.
            if (record == null) {
                throw new FileMissingException("File not found: " + fileId);
            }
            // The main flag is recomputed on every load by comparing the requested id with the
            // record's file id, not read from storage.
            record.setMainFile(fileId.equals(record.getFileId()));
            return record;
        }

        @Override
        public ArrayList<FileId> listFiles() throws StorageException {
            try {
                ArrayList<FileId> files = new ArrayList<>();
                // Only main file ids are listed, and each must parse with FileId.fromFileName; one
                // bad name fails the whole list.
                for (String name : database.listMainFileIds()) {
                    files.add(FileId.fromFileName(name));
                }
                return files;
            } catch (DatabaseException | FileIdException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public boolean checkPrecondition(byte[] stored, byte[] expected) {
            // A byte-for-byte comparison: two nulls count as equal, a single null does not.
            return Arrays.equals(stored, expected);
        }

        @Override
        public void removeFile(FileId fileId) throws StorageException {
            try {
                // The file is only marked here; flush deletes the marked rows.
                database.markDeleted(fileId);
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public void addFile(FileId fileId, FileId mainFile, byte[] record) throws StorageException {
            try {
                // The argument order differs from addFile: the record comes before the main file
                // id.
                database.saveRecord(fileId, record, mainFile);
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public void writeFile(FileId fileId, byte[] record) throws StorageException {
            try {
                // Replaces the whole stored record; WriteHandler passes the full patched array.
                database.updateRecord(fileId, record);
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public void beginTransaction() throws StorageException {
            try {
                database.beginTransaction();
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public void commit() throws StorageException {
            try {
                database.commitTransaction();
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        @Override
        public void rollback() throws StorageException {
            try {
                // Ends the transaction without commitTransaction. IllegalStateException is caught
                // alongside DatabaseException, so both reach the caller as StorageException.
                database.endTransaction();
            } catch (DatabaseException | IllegalStateException e) {
                throw toStorageException(e);
            }
        }

        /** Removes the files marked as deleted. */
        @Override
        public void flush() throws StorageException {
            try {
                // DeployHandler and WriteHandler call flush after commit, so marked rows are
                // deleted outside their transaction.
                database.deleteMarked();
            } catch (DatabaseException e) {
                throw toStorageException(e);
            }
        }

        /** Reads go to the database each time; nothing is cached to reload. */
        @Override
        public void reload() {
        }

        /**
         * Closing the store leaves the database open.
         */
        @Override
        public void close() {
        }
    }

    // RfConfig

    @Override
    public String getBleRole() {
        return bleRole;
    }

    @Override
    public boolean setBleRole(String bleRole) {
        // An exact, case-sensitive match: any other value, null included, returns false and keeps
        // the old role.
        if (!"peripheral".equals(bleRole) && !"central".equals(bleRole)) {
            return false;
        }
        this.bleRole = bleRole;
        return true;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean setRssi(int rssi) {
        // Accepts -128 through 0 inclusive; for example -90 is kept, while 5 or -200 return false
        // and leave the value unchanged.
        if (rssi > 0 || rssi < -128) {
            return false;
        }
        this.rssi = rssi;
        return true;
    }

    @Override
    public String getPowerLevel() {
        return powerLevel;
    }

    @Override
    public boolean setPowerLevel(String powerLevel) {
        // Only high, medium, low and ultralow are accepted, case-sensitive; null is refused,
        // because contains(null) is false here.
        if (!Arrays.asList("high", "medium", "low", "ultralow").contains(powerLevel)) {
            return false;
        }
        this.powerLevel = powerLevel;
        return true;
    }

    @Override
    public boolean supportsInterface(PluginInterfaceSource rfInterface) {
        // BLE needs the system's Bluetooth LE feature; every other interface is checked against
        // host card emulation.
        PackageManager pm = context.getPackageManager();
        return rfInterface == PluginInterfaceSource.BLE
                ? pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                : pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    @Override
    public boolean isPrepared(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) {
        // The answer comes from the prepared set alone.
        return prepared.contains(rfInterface);
    }

    @Override
    public boolean prepare(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) {
        // An interface the device lacks is never added, so a later apply for it returns false as
        // well.
        if (!supportsInterface(rfInterface)) {
            return false;
        }
        prepared.add(rfInterface);
        return true;
    }

    @Override
    public boolean apply(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) {
        // prepare must come first: apply on an unprepared interface returns false and activates
        // nothing.
        if (!prepared.contains(rfInterface)) {
            return false;
        }
        active.add(rfInterface);
        return true;
    }

    @Override
    public boolean isActivated(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) {
        // True once apply has succeeded for the interface since the last reset.
        return active.contains(rfInterface);
    }

    @Override
    public boolean isActive(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) {
        // Reads the same set as isActivated, so both always give the same answer.
        return active.contains(rfInterface);
    }

    @Override
    public void reset() {
        // Clears both sets, so every interface must be prepared and applied again.
        prepared.clear();
        active.clear();
    }
}
