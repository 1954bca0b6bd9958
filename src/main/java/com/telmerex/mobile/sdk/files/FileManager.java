/*
 * Keeps an in-memory list of FileRequest objects that mirrors the core's stored files. load
 * replaces the list with the stored one, and each change to a file is written back at once through
 * sdk.storeFile. The list is guarded by the manager's monitor. Getters return new lists that share
 * the same FileRequest objects, so a caller changes a file in place only through the methods here,
 * which also store it. Lookups scan in list order and throw FILE_NOT_FOUND when nothing matches.
 * Core SdkExceptions become FileExceptions with the same status.
 */
package com.telmerex.mobile.sdk.files;

import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.DefaultScope;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.message.DeployStatus;
import com.telmerex.mobile.sdk.message.FileDefinitionId;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.ParamRef;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.model.FileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's mobile key files: loaded from and stored through the core's secure storage,
 * updated from the backend's sync, activated, deactivated and made default.
 */
public class FileManager {
    private final SdkInternalApi2 sdk;
    /**
     * Kept in load order; handleFileUpdate appends new files at the end and drops removed ones,
     * and clear empties the list without touching storage.
     */
    private final List<FileRequest> files = new ArrayList<>();

    public FileManager(SdkInternalApi2 sdk) {
        this.sdk = sdk;
    }

    /**
     * Keeps the core's status, so callers see the original error code rather than a new one.
     */
    private static FileException fail(SdkException e) {
        return new FileException(e.getStatus());
    }

    /**
     * Persists one file's current fields; the list is not changed here, since the caller has
     * already changed the object.
     */
    private void store(FileRequest file) throws FileException {
        try {
            sdk.storeFile(file);
        } catch (SdkException e) {
            throw fail(e);
        }
    }

    public synchronized void load() throws FileException {
        try {
            // Cleared first, so when getStoredFiles fails the list stays empty instead of holding
            // stale files.
            files.clear();
            files.addAll(sdk.getStoredFiles());
        } catch (SdkException e) {
            throw fail(e);
        }
    }

    public synchronized void clear() {
        files.clear();
    }

    public synchronized List<FileRequest> getFiles() throws FileException {
        // A new list on each call: adding or removing on it does not reach the manager, but the
        // FileRequest elements are the managed objects.
        return new ArrayList<>(files);
    }

    public synchronized List<FileRequest> getAllFiles() throws FileException {
        // Same result as getFiles; no filter is applied.
        return getFiles();
    }

    public synchronized List<FileInfo> getFileInfos() throws FileException {
        List<FileInfo> infos = new ArrayList<>();
        try {
            for (FileRequest file : files) {
                // Files without a file id are left out, so the result can be shorter than
                // getFiles.
                if (file.getFileId() != null) {
                    // Converts the message FileId to the failure package's FileId; one
                    // FileIdException aborts the whole list and is reported as FILE_INVALID.
                    infos.add(new FileInfo(new com.telmerex.mobile.sdk.failure.FileId(file.getFileId().getProjectId(),
                            file.getFileId().getFileId()), file.getDeployStatus()));
                }
            }
        } catch (FileIdException e) {
            throw new FileException(ErrorFactory.create(ErrorCode.FILE_INVALID, "Invalid file id", e));
        }
        return infos;
    }

    private FileException notFound(Object id) {
        return new FileException(ErrorFactory.create(ErrorCode.FILE_NOT_FOUND, "File not found: " + id));
    }

    public synchronized FileRequest getFileById(FileId fileId) throws FileException {
        for (FileRequest file : files) {
            // fileId must not be null, because equals is called on it; the first match in list
            // order is returned.
            if (fileId.equals(file.getFileId())) {
                return file;
            }
        }
        throw notFound(fileId);
    }

    public synchronized FileRequest getFileByDefinitionId(FileDefinitionId definitionId) throws FileException {
        for (FileRequest file : files) {
            // Same rule as the id lookup: definitionId must not be null, and the first file with
            // an equal definition wins.
            if (definitionId.equals(file.getDefinitionId())) {
                return file;
            }
        }
        throw notFound(definitionId);
    }

    public synchronized FileRequest getFileByPluginId(com.telmerex.mobile.sdk.failure.FileId fileId) throws FileException {
        for (FileRequest file : files) {
            // The two FileId types differ, so project id and id bytes are compared field by field;
            // files without an id are skipped.
            if (file.getFileId() != null && file.getFileId().getProjectId() == fileId.getProjectId()
                    && Arrays.equals(file.getFileId().getFileId(), fileId.getFileId())) {
                return file;
            }
        }
        throw notFound(fileId);
    }

    /** A file the plugin no longer knows goes back to deploying, so the next sync deploys it again. */
    public synchronized void invalidateFile(FileRequest file) throws FileException {
        // The new status is stored at once; the activation and default flags stay as they were.
        file.setDeployStatus(DeployStatus.deploy_in_progress);
        store(file);
    }

    public synchronized void activateFile(FileRequest file) throws FileException {
        // Only a deployed file may be activated; any other status throws WRONG_FILE_STATE and
        // nothing is stored.
        if (file.getDeployStatus() != DeployStatus.deployed) {
            throw new FileException(ErrorFactory.create(ErrorCode.WRONG_FILE_STATE, "File not deployed: " + file.getDeployStatus()));
        }
        file.setActivated(true);
        store(file);
    }

    public synchronized void deactivateFile(FileRequest file, boolean enable) throws FileException {
        // Sets activation to the given value without checking the deploy status, so true is
        // accepted here in any state, unlike activateFile.
        file.setActivated(enable);
        store(file);
    }

    /** A file that was activated starts inactive and without default again. */
    public synchronized void resetFileStates(FileRequest file) throws FileException {
        file.setActivated(false);
        file.setLcProjectDefault(false);
        file.setMobileAppDefault(false);
        store(file);
    }

    /** One default file per scope: making a file default clears the others of that scope. */
    public synchronized void setDefaultMode(FileRequest file, DefaultScope scope, boolean enable) throws FileException {
        // With enable true, the scope's other defaults are cleared before this one is set. Each
        // changed file is stored on its own, so a failure midway leaves the earlier changes
        // stored. With enable false, only this file changes.
        for (FileRequest other : files) {
            // other != file compares identity, so the same object passed in is never cleared by
            // the loop.
            if (enable && other != file && isDefaultMode(other, scope)) {
                setDefault(other, scope, false);
                store(other);
            }
        }
        setDefault(file, scope, enable);
        store(file);
    }

    private static void setDefault(FileRequest file, DefaultScope scope, boolean enable) {
        // Any scope other than PROJECT_DEFAULT selects the mobile app flag.
        if (scope == DefaultScope.PROJECT_DEFAULT) {
            file.setLcProjectDefault(enable);
        } else {
            file.setMobileAppDefault(enable);
        }
    }

    public synchronized boolean isDefaultMode(FileRequest file, DefaultScope scope) throws FileException {
        // Mirrors setDefault: any scope except PROJECT_DEFAULT reads the mobile app flag.
        return scope == DefaultScope.PROJECT_DEFAULT ? file.isLcProjectDefault() : file.isMobileAppDefault();
    }

    /**
     * A file from the backend replaces the device's file of the same id or definition: its state,
     * display name and parameters (with the interfaces it is readable over); a removed file is
     * dropped. The core stores it and tells the file listeners.
     */
    public void handleFileUpdate(FileEntry entry) throws FileException {
        try {
            // Rebuilt as the message FileId that FileRequest stores and compares.
            FileId id = new FileId(entry.getFileId().getProjectId(), entry.getFileId().getFileId());
            // Missing content counts as empty: no definition, display name and params kept, and
            // all three flags false.
            JSONObject content = entry.getContent() != null ? entry.getContent() : new JSONObject();
            // The definition id takes the file's own project id.
            FileDefinitionId definition = content.has("definition")
                    ? new FileDefinitionId(id.getProjectId(), content.getString("definition")) : null;
            FileRequest file;
            // Only the search and the list change hold the lock; storage and listeners are called
            // outside it.
            synchronized (this) {
                file = null;
                for (FileRequest known : files) {
                    // There is no break, so when several files match, the last one in the list is
                    // taken. Matching by definition finds a file whose id has changed.
                    if (id.equals(known.getFileId()) || (definition != null && definition.equals(known.getDefinitionId()))) {
                        file = known;
                    }
                }
                if (file == null) {
                    file = new FileRequest(id, definition);
                    files.add(file);
                }
                // Set even on a file found by definition, so later lookups by id find it.
                file.setFileId(id);
                file.setDeployStatus(entry.getStatus());
                file.setDisplayName(content.optString("displayName", file.getDisplayName()));
                // Params are replaced only when the array is present: an absent array keeps the
                // old ones, while an empty array clears them.
                JSONArray params = content.optJSONArray("params");
                if (params != null) {
                    List<ParamRef> refs = new ArrayList<>();
                    for (int i = 0; i < params.length(); i++) {
                        // getJSONObject throws on an entry that is not an object. By then a new
                        // file is already in the list with its new id, status and name, but it has
                        // not been stored.
                        refs.add(ParamRef.fromJson(params.getJSONObject(i)));
                    }
                    file.setParams(refs);
                }
                // Absent flags become false, so every update sets all three.
                file.setFileFlags(content.optBoolean("keyFile"), content.optBoolean("rfInterfaceBleEnabled"),
                        content.optBoolean("rfInterfaceHceEnabled"));
                // A removed file leaves the list but keeps its updated fields, so removeStoredFile
                // and the listeners get its final state.
                if (entry.getStatus() == DeployStatus.removed) {
                    files.remove(file);
                }
            }
            if (entry.getStatus() == DeployStatus.removed) {
                sdk.removeStoredFile(file);
            } else {
                sdk.storeFile(file);
            }
            // Listeners are told about stored and removed files alike, after storage has
            // succeeded.
            sdk.notifyFileChanged(file);
        } catch (SdkException e) {
            throw fail(e);
        } catch (JSONException e) {
            // JSON errors in the backend entry are reported as FILE_CONVERSION_ERROR, apart from
            // core errors, which keep their status.
            throw new FileException(ErrorFactory.create(ErrorCode.FILE_CONVERSION_ERROR, "Invalid file from backend", e));
        }
    }
}
