/*
 * Identifies a sub file by its project id and an optional file id, filled in by NeonFileMapper. A
 * file id is reported only when one has been set, and getFileId hands out a copy.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.types.TelmerexNeonSubFile;
import com.telmerex.mobile.sdk.core2.ErrorFactory;

public final class NeonSubFile implements TelmerexNeonSubFile {

    private byte[] fileId = null;
    private long projectId;

    @Override
    public byte[] getFileId() {
      if (!hasFileId()) 
      {
        return new byte[0];
      }
      // A copy keeps callers from changing the stored id; setFileId stores the given reference
      // directly.
      return fileId.clone();
    }

    @Override
    public long getLcProjectId() {
        return projectId;
    }

    public boolean hasFileId() {
        if (fileId == null) {
          return false;
        }
        else {
          return true;
        }
    }
    
    public void setProjectId(long projectId)
    {
        this.projectId = projectId; 
    }
   
    public void setFileId(byte[] fileId)
    {
        this.fileId = fileId; 
    }    
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ACME neon sub file with project id: ");
        builder.append(projectId);
        // The hex file id is appended only when one is set; the project id is always shown.
        if (hasFileId())
        {
            builder.append(" file id: ");
            builder.append(ErrorFactory.toHex(getFileId()));
        }
        return builder.toString();
    }
}
