/*
 * Contract of the file store. Records can be read by FileId, with a flag saying whether the caller
 * will write; they can also be listed, added under a main file, written and removed. Changes can
 * be bracketed by beginTransaction with commit or rollback.
 */
package com.telmerex.mobile.sdk.storage;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.storage2.StorageException;

import java.util.ArrayList;

/**
 * The file store that the LC-API file operations work on, handed in by the plugin host.
 */
public interface Environment2 {
    FileRecord getFileRecord(FileId fileId, boolean forWriting) throws StorageException, FileMissingException;

    ArrayList<FileId> listFiles() throws StorageException;

    boolean checkPrecondition(byte[] stored, byte[] expected);

    void removeFile(FileId fileId) throws StorageException;

    void addFile(FileId fileId, FileId mainFile, byte[] record) throws StorageException;

    void writeFile(FileId fileId, byte[] record) throws StorageException;

    void beginTransaction() throws StorageException;

    void commit() throws StorageException;

    void rollback() throws StorageException;

    void flush() throws StorageException;

    void reload();

    void close() throws StorageException;
}
