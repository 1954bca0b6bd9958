/*
 * Keeps a separate list of listeners for each kind of SDK event and passes each event to its
 * listeners on a shared cached thread pool. The add methods ignore nulls and duplicates and cap
 * each list by removing its head. setBaseListener puts one object into every list whose interface
 * it implements, and removeListener takes it out of all of them. Each notify method returns at
 * once when its list is empty, converts internal status, transport, addressing, key and hardware
 * values to API types once, then submits a task for each listener it serves, so the caller usually
 * does not wait. Reader-connect notifications instead block on each task in turn, and file and
 * sub-file read/write events first look the request up in the file store given to the constructor.
 */
package com.telmerex.mobile.sdk.event;

import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkBaseEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkPasswordEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkRegistrationEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkSynchronizeEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexNeonFileEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexNeonFileEventListenerV2;
import com.telmerex.mobile.sdk.api.listener.TelmerexReaderEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexReaderEventListenerV2;
import com.telmerex.mobile.sdk.api.types.LcMessageMode;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkError;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkFileAddressingMode;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonSubFile;
import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.api.types.RfInterfaceState;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.HardwareStatus;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.mapping.NeonFileMapper;
import com.telmerex.mobile.sdk.mapping.StatusFactory;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.SubFile;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance owns its executor: the constructor starts a new thread pool for every dispatcher
 * created.
 */
public class EventDispatcher
{
    /**
     * notifyReaderPasswordRequest reports through its return value whether this list holds any
     * entry.
     */
    private LinkedList<TelmerexMobileSdkPasswordEventListener> passwordListeners;
    /**
     * Shared by the registration start, registration finished and unregister notifications; each
     * of the three notifies every entry.
     */
    private LinkedList<TelmerexMobileSdkRegistrationEventListener> registrationListeners;
    /**
     * Listeners for SDK activation, deactivation and RF-interface changes; they are called
     * directly, with no version check.
     */
    private LinkedList<TelmerexMobileSdkEventListener> sdkListeners;
    /**
     * Told about both synchronize start and synchronize done.
     */
    private LinkedList<TelmerexMobileSdkSynchronizeEventListener> synchronizeListeners;
    /**
     * A pool from Executors.newCachedThreadPool creates a thread when no idle one is free and
     * reuses idle ones. Callbacks for different listeners, and for successive events, may
     * therefore run at the same time and in any order.
     */
    private ExecutorService executor;
    /**
     * Used only by the file and sub-file read/write notifications, through getFiles, to find the
     * stored FileRequest equal to the one reported.
     */
    private SdkInternalApi2 fileStore;
    /**
     * Typed as the base interface because V2 and older file listeners share one list; each notify
     * method picks the callback by instanceof when its task runs.
     */
    private LinkedList<TelmerexMobileSdkBaseEventListener> fileListeners;
    /**
     * Stores reader listeners of both interface versions in one list, as fileListeners does for
     * file listeners.
     */
    private LinkedList<TelmerexMobileSdkBaseEventListener> readerListeners;

    /**
     * pFileStore is stored unchecked. A null store only shows when a file lookup runs; the
     * resulting exception is caught there and nothing is sent.
     */
    public EventDispatcher(SdkInternalApi2 pFileStore) {
        fileStore = pFileStore;
        fileListeners = new LinkedList<TelmerexMobileSdkBaseEventListener>();
        readerListeners = new LinkedList<TelmerexMobileSdkBaseEventListener>();
        registrationListeners = new LinkedList<TelmerexMobileSdkRegistrationEventListener>();
        sdkListeners = new LinkedList<TelmerexMobileSdkEventListener>();
        synchronizeListeners = new LinkedList<TelmerexMobileSdkSynchronizeEventListener>();
        passwordListeners = new LinkedList<TelmerexMobileSdkPasswordEventListener>();
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Null and already-present listeners are ignored, so a listener is stored at most once and a
     * single removeFileListener clears it. contains compares with equals.
     */
    public void addFileListener(TelmerexMobileSdkBaseEventListener pFileListener) {
        if (pFileListener == null) return;
        if (fileListeners.contains(pFileListener)) return;
        // drop the oldest listener once the list is full
        if (fileListeners.size() > 50)  {
            // remove() with no argument takes the head, which is the earliest-added entry. With 51
            // entries, size() > 50 holds, so the head goes and the new listener is appended,
            // leaving 51. With 50 entries nothing is removed and the list grows to 51.
            fileListeners.remove();
        }
        fileListeners.add(pFileListener);
    }

    /**
     * The contains check only skips absent listeners. remove(Object) drops the first equal entry,
     * and because adds reject duplicates there is at most one.
     */
    public void removeFileListener(TelmerexMobileSdkBaseEventListener pFileListener) {
        if (pFileListener == null) return;
        if (!fileListeners.contains(pFileListener)) return;
        fileListeners.remove(pFileListener);
    }

    /**
     * Same rules as addFileListener: nulls and duplicates are ignored, and above 50 entries the
     * head is dropped before appending, so the list holds at most 51.
     */
    public void addReaderListener(TelmerexMobileSdkBaseEventListener pReaderListener) {
        if (pReaderListener == null) return;
        if (readerListeners.contains(pReaderListener)) return;
        if (readerListeners.size() > 50)  {
            readerListeners.remove();
        }
        readerListeners.add(pReaderListener);
    }

    /**
     * Removes from the reader list only; removeListener clears every list.
     */
    public void removeReaderListener(TelmerexMobileSdkBaseEventListener pReaderListener) {
        if (pReaderListener == null) return;
        if (!readerListeners.contains(pReaderListener)) return;
        readerListeners.remove(pReaderListener);
    }

    /**
     * Builds one status before the loop, OK when pSdkStatus.isOk() and UNREGISTER_FAILED
     * otherwise, and hands that same instance to every registration listener. pSdkStatus is read
     * outside the try, so a null argument throws NullPointerException to the caller, but only when
     * listeners exist.
     */
    public void notifyBackendUnregisterDone(final SdkStatus pSdkStatus) {
        if (registrationListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.UNREGISTER_FAILED,pSdkStatus);
        // The try covers only submission. An exception thrown by a callback stays inside the
        // discarded Future, so it neither reaches this catch nor stops the other listeners.
        try {
            for (final TelmerexMobileSdkRegistrationEventListener fileListener: registrationListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fileListener.backendUnregisterDoneEvent(capturedStatus);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as the unregister notification, but it sends SYNCHRONIZE_FAILED for a status
     * that is not ok, and it goes to synchronize listeners.
     */
    public void notifyBackendSynchronizeDone(final SdkStatus pSdkStatus) {
        if (synchronizeListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.SYNCHRONIZE_FAILED,pSdkStatus);
        try {
            for (final TelmerexMobileSdkSynchronizeEventListener fileListener: synchronizeListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fileListener.backendSynchronizeDoneEvent(capturedStatus);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes from the registration list only.
     */
    public void removeRegistrationListener(TelmerexMobileSdkRegistrationEventListener pRegistrationListener) {
        if (pRegistrationListener == null) return;
        if (!registrationListeners.contains(pRegistrationListener)) return;
        registrationListeners.remove(pRegistrationListener);
    }

    /**
     * A failure maps to REGISTRATION_FAILED, the same code notifyBackendRegistrationStart uses, so
     * listeners tell the two phases apart only by which callback fires.
     */
    public void notifyBackendRegistrationFinished(SdkStatus pSdkStatus) {
        if (registrationListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.REGISTRATION_FAILED,pSdkStatus);
        try {
            for (final TelmerexMobileSdkRegistrationEventListener fileListener: registrationListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fileListener.backendRegistrationFinishedDoneEvent(capturedStatus);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Registration listeners receive start, finished and unregister events, under the same null,
     * duplicate and cap-at-51 rules as the other add methods.
     */
    public void addRegistrationListener(TelmerexMobileSdkRegistrationEventListener pRegistrationListener) {
        if (pRegistrationListener == null) return;
        if (registrationListeners.contains(pRegistrationListener)) return;
        if (registrationListeners.size() > 50)  {
            registrationListeners.remove();
        }
        registrationListeners.add(pRegistrationListener);
    }

    /**
     * Removes only from sdkListeners.
     */
    public void removeSdkListener(TelmerexMobileSdkEventListener pSdkListener) {
        if (pSdkListener == null) return;
        if (!sdkListeners.contains(pSdkListener)) return;
        sdkListeners.remove(pSdkListener);
    }

    /**
     * Start phase of registration: listeners get backendRegistrationStartDoneEvent with OK or
     * REGISTRATION_FAILED.
     */
    public void notifyBackendRegistrationStart(SdkStatus pSdkStatus) {
        if (registrationListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.REGISTRATION_FAILED,pSdkStatus);
        try {
            for (final TelmerexMobileSdkRegistrationEventListener fileListener: registrationListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        fileListener.backendRegistrationStartDoneEvent(capturedStatus);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void removeSynchronizeListener(TelmerexMobileSdkSynchronizeEventListener pSynchronizeListener) {
        if (pSynchronizeListener == null) return;
        if (!synchronizeListeners.contains(pSynchronizeListener)) return;
        synchronizeListeners.remove(pSynchronizeListener);
    }

    /**
     * Adds an activation and RF listener under the shared null, duplicate and size rules.
     */
    public void addSdkListener(TelmerexMobileSdkEventListener pSdkListener) {
        if (pSdkListener == null) return;
        if (sdkListeners.contains(pSdkListener)) return;
        if (sdkListeners.size() > 50)  {
            sdkListeners.remove();
        }
        sdkListeners.add(pSdkListener);
    }

    public void removePasswordListener(TelmerexMobileSdkPasswordEventListener pPasswordListener) {
        if (pPasswordListener == null) return;
        if (!passwordListeners.contains(pPasswordListener)) return;
        passwordListeners.remove(pPasswordListener);
    }

    /**
     * Removes the object from all six lists, whatever interfaces it implements, so it undoes both
     * setBaseListener and the single add methods. A null argument changes nothing: the add methods
     * never store null, so every contains check is false.
     */
    public void removeListener(TelmerexMobileSdkBaseEventListener pEventListener) {
        if (fileListeners.contains(pEventListener)) fileListeners.remove(pEventListener);
        if (readerListeners.contains(pEventListener)) readerListeners.remove(pEventListener);
        // contains and remove take Object, so the base-typed argument can be looked up in lists of
        // narrower element types without a cast.
        if (registrationListeners.contains(pEventListener)) registrationListeners.remove(pEventListener);
        if (sdkListeners.contains(pEventListener)) sdkListeners.remove(pEventListener);
        if (synchronizeListeners.contains(pEventListener)) synchronizeListeners.remove(pEventListener);
        if (passwordListeners.contains(pEventListener)) passwordListeners.remove(pEventListener);
    }

    /**
     * Adds the listener to the list of every event kind it implements, under the rules of the
     * single add methods.
     */
    public void setBaseListener(TelmerexMobileSdkBaseEventListener pEventListener) {
        // The file and reader lists are chosen by the older interfaces
        // TelmerexNeonFileEventListener and TelmerexReaderEventListener, while addFileListener and
        // addReaderListener called directly accept any base listener.
        if (pEventListener instanceof TelmerexNeonFileEventListener) addFileListener(pEventListener);
        if (pEventListener instanceof TelmerexReaderEventListener) addReaderListener(pEventListener);
        // A listener that implements several interfaces lands in several lists, each with its own
        // cap and duplicate check.
        if (pEventListener instanceof TelmerexMobileSdkRegistrationEventListener) addRegistrationListener((TelmerexMobileSdkRegistrationEventListener) pEventListener);
        if (pEventListener instanceof TelmerexMobileSdkEventListener) addSdkListener((TelmerexMobileSdkEventListener) pEventListener);
        if (pEventListener instanceof TelmerexMobileSdkSynchronizeEventListener) addSynchronizeListener((TelmerexMobileSdkSynchronizeEventListener) pEventListener);
        if (pEventListener instanceof TelmerexMobileSdkPasswordEventListener) addPasswordListener((TelmerexMobileSdkPasswordEventListener) pEventListener);
    }

    /**
     * Listeners implementing TelmerexNeonFileEventListenerV2 get the V2 callback; any other file
     * listener is cast to TelmerexNeonFileEventListener inside the task, where a failing cast only
     * ends that task.
     */
    public void notifyRequestRemoveFileDone(SdkStatus pSdkStatus) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        // A failure maps to REQUEST_REMOVE_FILE_FAILED; one status instance is shared by all
        // tasks.
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.REQUEST_REMOVE_FILE_FAILED,pSdkStatus);
        try {
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (fileListener instanceof TelmerexNeonFileEventListenerV2) {
                            ((TelmerexNeonFileEventListenerV2) fileListener).backendRequestRemoveFileDoneEvent(capturedStatus);
                        } else {
                            ((TelmerexNeonFileEventListener) fileListener).backendRequestRemoveFileDoneEvent(capturedStatus);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Synchronize listeners get both the start and the done events; the same add rules apply as
     * for the other lists.
     */
    public void addSynchronizeListener(TelmerexMobileSdkSynchronizeEventListener pSynchronizeListener) {
        if (pSynchronizeListener == null) return;
        if (synchronizeListeners.contains(pSynchronizeListener)) return;
        if (synchronizeListeners.size() > 50)  {
            synchronizeListeners.remove();
        }
        synchronizeListeners.add(pSynchronizeListener);
    }

    /**
     * Once more than 50 password listeners are held, the head is dropped before appending.
     */
    public void addPasswordListener(TelmerexMobileSdkPasswordEventListener pPasswordListener) {
        if (pPasswordListener == null) return;
        if (passwordListeners.contains(pPasswordListener)) return;
        if (passwordListeners.size() > 50)  {
            passwordListeners.remove();
        }
        passwordListeners.add(pPasswordListener);
    }

    /**
     * Sends the stored FileRequest, not the argument. indexOf finds the first store entry equal to
     * pFileRequest, and that entry is mapped, so listeners see the store's instance. If no entry
     * matches, nothing is sent.
     */
    public void notifyReaderWriteFile(FileRequest pFileRequest, TransportType pTransportType, long pStart, long pEnd) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        try {
            // getFiles runs inside the try, so an exception from the store or the mapper ends the
            // call without notifying anyone.
            List<FileRequest> fileRequests = fileStore.getFiles();
            int index = fileRequests.indexOf(pFileRequest);
            if (index==-1) {
                return;
            }
            // Mapped once before the loop, so all listeners share the same TelmerexNeonFile and
            // RfInterface values.
            final TelmerexNeonFile capturedFile = NeonFileMapper.toNeonFile(fileRequests.get(index));
            // A transport type other than BLE or HCE maps to null here, and listeners receive a
            // null RfInterface.
            final RfInterface capturedRfInterface = toRfInterface(pTransportType);
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // V2 listeners are checked first. Any other entry is cast to the older
                        // interface inside the task, so a listener that implements neither fails
                        // only its own task.
                        if (fileListener instanceof TelmerexNeonFileEventListenerV2) {
                            ((TelmerexNeonFileEventListenerV2) fileListener).readerWriteFileEvent(capturedFile,capturedRfInterface);
                        } else {
                            ((TelmerexNeonFileEventListener) fileListener).readerWriteFileEvent(capturedFile, capturedRfInterface);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The FileRequest is mapped once before the loop, so every listener receives the same
     * TelmerexNeonFile instance.
     */
    public void notifyBackendFileChanged(FileRequest fileRequest) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        // Unlike the reader file events, this maps the argument as given, with no file-store
        // lookup, so a file absent from the store is still reported.
        try {
            final TelmerexNeonFile capturedFile = NeonFileMapper.toNeonFile(fileRequest);
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (fileListener instanceof TelmerexNeonFileEventListenerV2) {
                            ((TelmerexNeonFileEventListenerV2) fileListener).backendFileChangedEvent(capturedFile);
                        } else {
                            ((TelmerexNeonFileEventListener) fileListener).backendFileChangedEvent(capturedFile);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * A failure maps to REQUEST_ADD_FILE_FAILED; the callback is chosen per listener as in the
     * remove-file notification.
     */
    public void notifyRequestAddFileDone(SdkStatus pSdkStatus) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkStatus capturedStatus = StatusFactory.create(pSdkStatus.isOk() == true ? TelmerexMobileSdkError.OK : TelmerexMobileSdkError.REQUEST_ADD_FILE_FAILED,pSdkStatus);
        try {
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (fileListener instanceof TelmerexNeonFileEventListenerV2) {
                            ((TelmerexNeonFileEventListenerV2) fileListener).backendRequestAddFileDoneEvent(capturedStatus);
                        } else {
                            ((TelmerexNeonFileEventListener) fileListener).backendRequestAddFileDoneEvent(capturedStatus);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only file listeners implementing TelmerexNeonFileEventListenerV2 get the sub-file event.
     * A listener that only implements the older interface is skipped, and later listeners are
     * still told.
     */
    public void notifyReaderWriteSubFile(SubFile pSubFile, FileRequest pFileRequest, TransportType pTransportType, long pStart, long pEnd) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        try {
            // Three checks in order: the request must be in the store, its mapped file must be
            // non-null and the mapped sub-file must be non-null. Failing any of them returns
            // before any task is submitted.
            List<FileRequest> fileRequests = fileStore.getFiles();
            int index = fileRequests.indexOf(pFileRequest);
            if (index==-1) {
                return;
            }
            final TelmerexNeonFile capturedFile = NeonFileMapper.toNeonFile(fileRequests.get(index));
            if (capturedFile==null) {
                return;
            }
            final TelmerexNeonSubFile capturedSubFile = NeonFileMapper.toNeonSubFile(pSubFile);
            if (capturedSubFile == null) {
                return;
            }
            // Resolved after the checks, so a failed lookup returns before the transport switch
            // runs.
            final RfInterface capturedRfInterface = toRfInterface(pTransportType);
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                if (!(fileListener instanceof TelmerexNeonFileEventListenerV2)) continue;
                // The cast runs on the calling thread and cannot fail, because the check just
                // before it skips every other type.
                final TelmerexNeonFileEventListenerV2 listener = (TelmerexNeonFileEventListenerV2) fileListener;
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        listener.readerWriteSubFileEvent(capturedSubFile, capturedFile,capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same lookup and dispatch as notifyReaderWriteFile, but it calls readerReadFileEvent.
     */
    public void notifyReaderReadFile(FileRequest pFileRequest, TransportType pTransportType, long pStart, long pEnd) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        try {
            List<FileRequest> fileRequests = fileStore.getFiles();
            int index = fileRequests.indexOf(pFileRequest);
            if (index==-1) {
                return;
            }
            final TelmerexNeonFile capturedFile = NeonFileMapper.toNeonFile(fileRequests.get(index));
            final RfInterface capturedRfInterface = toRfInterface(pTransportType);
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (fileListener instanceof TelmerexNeonFileEventListenerV2) {
                            ((TelmerexNeonFileEventListenerV2) fileListener).readerReadFileEvent(capturedFile,capturedRfInterface);
                        } else {
                            ((TelmerexNeonFileEventListener) fileListener).readerReadFileEvent(capturedFile, capturedRfInterface);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports a connect in project-id addressing, passing pSegmentId as the id argument. Unlike
     * most notifications it blocks the caller until each reader listener has returned, one at a
     * time in list order.
     */
    public void notifyReaderConnectProjectId(final long pReaderId, final int pSegmentId, TransportType pTransportType) {
        if (readerListeners.isEmpty()==true) {
            return;
        }
        // Evaluated before the try, so a null pTransportType throws NullPointerException from the
        // switch to the caller.
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        // get() rethrows a callback failure as ExecutionException, which is caught outside the
        // loop. A listener that throws therefore stops delivery to the listeners after it, and an
        // interrupt while waiting ends the loop the same way.
        try {
            for (final TelmerexMobileSdkBaseEventListener readerListener: readerListeners) {
                // waits until each listener has handled the connect event
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (readerListener instanceof TelmerexReaderEventListenerV2) {
                            ((TelmerexReaderEventListenerV2) readerListener).readerConnectEvent(pReaderId, TelmerexMobileSdkFileAddressingMode.LC_PROJECT_ID, pSegmentId, capturedRfInterface);
                        } else {
                            ((TelmerexReaderEventListener) readerListener).readerConnectEvent(pReaderId, TelmerexMobileSdkFileAddressingMode.LC_PROJECT_ID, pSegmentId, capturedRfInterface);
                        }
                        return null;
                    }
                }).get();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same rule as notifyReaderWriteSubFile: a non-V2 file listener is skipped and later
     * listeners are still told. Returns without notifying when the request is
     * no longer in the file store or when either mapper returns null.
     */
    public void notifyReaderReadSubFile(SubFile pSubFile, FileRequest pFileRequest, TransportType pTransportType, long pStart, long pEnd) {
        if (fileListeners.isEmpty()==true) {
            return;
        }
        try {
            List<FileRequest> fileRequests = fileStore.getFiles();
            int index = fileRequests.indexOf(pFileRequest);
            if (index==-1) {
                return;
            }
            final TelmerexNeonFile capturedFile = NeonFileMapper.toNeonFile(fileRequests.get(index));
            if (capturedFile==null) {
                return;
            }
            final TelmerexNeonSubFile capturedSubFile = NeonFileMapper.toNeonSubFile(pSubFile);
            if (capturedSubFile == null) {
                return;
            }
            final RfInterface capturedRfInterface = toRfInterface(pTransportType);
            for (final TelmerexMobileSdkBaseEventListener fileListener: fileListeners) {
                if (!(fileListener instanceof TelmerexNeonFileEventListenerV2)) continue;
                final TelmerexNeonFileEventListenerV2 listener = (TelmerexNeonFileEventListenerV2) fileListener;
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        listener.readerReadSubFileEvent(capturedSubFile, capturedFile,capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The addressing mode and RF interface are converted before the try. A null for either throws
     * NullPointerException to the caller, while an unmapped addressing mode becomes
     * LC_MOBILE_APP_ID.
     */
    public void notifySdkDeactivated(final long pSdkId, AddressingMode pAddressingMode, TransportType pTransportType) {
        if (sdkListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkFileAddressingMode capturedAddressingMode = toFileAddressingMode(pAddressingMode);
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        try {
            for (final TelmerexMobileSdkEventListener sdkListener: sdkListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // pSdkId is passed through unchanged; it is final so that the anonymous
                        // task can capture it.
                        sdkListener.sdkDeactivatedEvent(pSdkId, capturedAddressingMode, capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * All tasks receive the same pLcMessage array reference; nothing here copies it.
     */
    public void notifyReaderLcMessage(final byte[] pLcMessage, KeyEncryptionMode pKeyEncryptionMode, TransportType pTransportType) {
        if (readerListeners.isEmpty()==true) {
            return;
        }
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        // A key mode other than PLAIN or ENCRYPTED_MACED_FILE_KEYS maps to null, and listeners
        // receive that null.
        final LcMessageMode capturedLcMessageMode = toLcMessageMode(pKeyEncryptionMode);
        try {
            for (final TelmerexMobileSdkBaseEventListener readerListener: readerListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (readerListener instanceof TelmerexReaderEventListenerV2) {
                            ((TelmerexReaderEventListenerV2) readerListener).readerLcMessageEvent(pLcMessage, capturedLcMessageMode, capturedRfInterface);
                        } else {
                            ((TelmerexReaderEventListener) readerListener).readerLcMessageEvent(pLcMessage, capturedLcMessageMode, capturedRfInterface);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Polling variant with no payload: the same conversions and per-version callback choice as
     * notifyReaderLcMessage, without waiting.
     */
    public void notifyReaderLcMessagePolling(KeyEncryptionMode pKeyEncryptionMode, TransportType pTransportType) {
        if (readerListeners.isEmpty()==true) {
            return;
        }
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        final LcMessageMode capturedLcMessageMode = toLcMessageMode(pKeyEncryptionMode);
        try {
            for (final TelmerexMobileSdkBaseEventListener readerListener: readerListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (readerListener instanceof TelmerexReaderEventListenerV2) {
                            ((TelmerexReaderEventListenerV2) readerListener).readerLcMessagePollingEvent(capturedLcMessageMode, capturedRfInterface);
                        } else {
                            ((TelmerexReaderEventListener) readerListener).readerLcMessagePollingEvent(capturedLcMessageMode, capturedRfInterface);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same blocking delivery as notifyReaderConnectProjectId, but with LC_MOBILE_APP_ID addressing
     * and pAppId as the id argument.
     */
    public void notifyReaderConnectMobileAppId(final long pReaderId, final int pAppId, TransportType pTransportType) {
        if (readerListeners.isEmpty()==true) {
            return;
        }
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        try {
            for (final TelmerexMobileSdkBaseEventListener readerListener: readerListeners) {
                // waits until each listener has handled the connect event
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (readerListener instanceof TelmerexReaderEventListenerV2) {
                            ((TelmerexReaderEventListenerV2) readerListener).readerConnectEvent(pReaderId, TelmerexMobileSdkFileAddressingMode.LC_MOBILE_APP_ID, pAppId, capturedRfInterface);
                        } else {
                            ((TelmerexReaderEventListener) readerListener).readerConnectEvent(pReaderId, TelmerexMobileSdkFileAddressingMode.LC_MOBILE_APP_ID, pAppId, capturedRfInterface);
                        }
                        return null;
                    }
                }).get();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only reader listeners implementing TelmerexReaderEventListenerV2 are told; any other reader
     * listener is skipped.
     */
    public void notifyReaderAddedLcMessage(final int pId, TransportType pTransportType) {
        if (readerListeners.isEmpty()==true) {
            return;
        }
        // Converted before any listener is checked, so a null transport type throws even when no
        // listener is V2.
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        try {
            for (final TelmerexMobileSdkBaseEventListener readerListener: readerListeners) {
                if (!(readerListener instanceof TelmerexReaderEventListenerV2)) continue;
                final TelmerexReaderEventListenerV2 listener = (TelmerexReaderEventListenerV2) readerListener;
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        listener.readerAddedLcMessageEvent(pId, capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirror of notifySdkDeactivated that calls sdkActivatedEvent; the conversion rules and
     * failure handling are the same.
     */
    public void notifySdkActivated(final long pSdkId, AddressingMode pAddressingMode, TransportType pTransportType) {
        if (sdkListeners.isEmpty()==true) {
            return;
        }
        final TelmerexMobileSdkFileAddressingMode capturedAddressingMode = toFileAddressingMode(pAddressingMode);
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        try {
            for (final TelmerexMobileSdkEventListener sdkListener: sdkListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        sdkListener.sdkActivatedEvent(pSdkId, capturedAddressingMode, capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both conversions happen before the try. An unmapped hardware status becomes UNKNOWN, while
     * an unmapped transport type becomes null.
     */
    public void notifySdkRfInterfaceChange(TransportType pTransportType, HardwareStatus pHardwareStatus) {
        if (sdkListeners.isEmpty()==true) {
            return;
        }
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        final RfInterfaceState capturedRfInterfaceState = toRfInterfaceState(pHardwareStatus);
        try {
            for (final TelmerexMobileSdkEventListener sdkListener: sdkListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        sdkListener.sdkRfInterfaceChangeEvent(capturedRfInterface, capturedRfInterfaceState);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Carries no data, so there is nothing to convert; each synchronize listener's start callback
     * is submitted to the pool.
     */
    public void notifySynchronizeStart() {
        if (synchronizeListeners.isEmpty()==true) {
            return;
        }
        try {
            for (final TelmerexMobileSdkSynchronizeEventListener listener: synchronizeListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        listener.backendSynchronizeStartEvent();
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false only when no password listener is registered and true otherwise, even if a
     * submission failed, since the return follows the catch. The result tells the caller that a
     * listener exists, not that any listener has answered; the tasks may not have run yet.
     */
    public boolean notifyReaderPasswordRequest(final byte[] pData, TransportType pTransportType) {
        if (passwordListeners.isEmpty()==true) {
            return false;
        }
        final RfInterface capturedRfInterface = toRfInterface(pTransportType);
        try {
            for (final TelmerexMobileSdkPasswordEventListener passwordListener: passwordListeners) {
                executor.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        passwordListener.readerPasswordRequestEvent(pData, capturedRfInterface);
                        return null;
                    }
                });
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Maps the two handled key modes one to one; any other value falls through the switch and
     * yields null. A null argument throws NullPointerException from the enum switch.
     */
    private LcMessageMode toLcMessageMode(KeyEncryptionMode pKeyEncryptionMode) {
        switch (pKeyEncryptionMode) {
            case PLAIN:
                return LcMessageMode.PLAIN;
            case ENCRYPTED_MACED_FILE_KEYS:
                return LcMessageMode.ENCRYPTED_MACED_FILE_KEYS;
        }
        return null;
    }

    /**
     * ProjectIdMode becomes LC_PROJECT_ID, while MobileAppIdMode and every other value become
     * LC_MOBILE_APP_ID, so a non-null argument never yields null.
     */
    private TelmerexMobileSdkFileAddressingMode toFileAddressingMode(AddressingMode pAddressingMode) {
        switch (pAddressingMode) {
            case ProjectIdMode:
                return TelmerexMobileSdkFileAddressingMode.LC_PROJECT_ID;
            case MobileAppIdMode:
                return TelmerexMobileSdkFileAddressingMode.LC_MOBILE_APP_ID;
        }
        return TelmerexMobileSdkFileAddressingMode.LC_MOBILE_APP_ID;
    }

    /**
     * BLE maps to BLE and HCE to NFC_HCE. Other transport types yield null, which callers forward
     * to listeners unchanged.
     */
    private RfInterface toRfInterface(TransportType pTransportType) {
        switch (pTransportType) {
            case BLE:
                return RfInterface.BLE;
            case HCE:
                return RfInterface.NFC_HCE;
        }
        return null;
    }

    /**
     * The five handled hardware states map by name; any other value gives UNKNOWN rather than
     * null.
     */
    private RfInterfaceState toRfInterfaceState(HardwareStatus pHardwareStatus) {
        switch (pHardwareStatus) {
            case NOT_HW_ENABLED:
                return RfInterfaceState.NOT_HARDWARE_ENABLED;
            case HW_ENABLED:
                return RfInterfaceState.HARDWARE_ENABLED;
            case NOT_SUPPORTED:
                return RfInterfaceState.NOT_SUPPORTED;
            case ACTIVATED:
                return RfInterfaceState.ACTIVATED;
            case DEACTIVATED:
                return RfInterfaceState.DEACTIVATED;
        }
        return RfInterfaceState.UNKNOWN;
    }

    public void reset() {

    }
}
