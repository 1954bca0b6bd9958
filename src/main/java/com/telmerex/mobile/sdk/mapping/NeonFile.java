/*
 * Holds one neon file's state, identity, display data, active RF interfaces and metadata, all
 * filled in through setters, mainly by NeonFileMapper. Identity is the project id, file id and
 * file definition name, and equals and hashCode agree on those three. The metadata map backs the
 * typed lookups, which check the stored value's type and return an empty string, 0 or unknownValue
 * instead of failing when a name is absent or has another type.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValue;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValueType;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileState;
import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.core2.ErrorFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class NeonFile implements TelmerexNeonFile {
    
    private String fileDefinitionName;

    private long lcProjectId;
    /**
     * Null means no file id is known, which hasFileId reports and getFileId turns into an empty
     * array.
     */
    private byte[] fileId = null;

    private String displayName;
    private TelmerexNeonFileState fileState;
    private boolean containsVcp;
    private boolean lcProjectDefault;
    private boolean mobileAppDefault;
    private List<RfInterface> activeRfInterfaces;
    private String description;
    private String iconData;
    private long legacyId;
    private boolean activated;
    /**
     * Holds the metadata about a neon file.
     */
    private Map<String, TelmerexNeonFileMetaValue> metaData;
    
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description) 
    {
        this.description = description;
    }
    
    public String getIconData() 
    {
        return iconData;
    }
    
    public void setIconData(String iconData) 
    {
        this.iconData = iconData;
    }
    
    public boolean isMobileAppDefault() 
    {
        return mobileAppDefault;
    }

    public void setMobileAppDefault(boolean mobileAppDefault) 
    {
        this.mobileAppDefault = mobileAppDefault;
    }

    public boolean isActivated()
    {
      return activated;
    }
    
    /**
     * Compares the file id by content with Arrays.equals and the definition name null-safely. Two
     * files whose ids are both null are equal when project id and name also match.
     */
    @Override
    public boolean equals(Object o) {
        if(o == this) 
        {
            return true;
        }
        if(!(o instanceof NeonFile)) 
        {
            return false;
        }
        NeonFile ref = (NeonFile) o;
        if (lcProjectId != ref.lcProjectId) 
        {
          return false;
        }
        if (!Arrays.equals(this.fileId,ref.fileId)) 
        {
            return false;
        }
        if(this.fileDefinitionName != null) 
        {
            return this.fileDefinitionName.equals(ref.fileDefinitionName);
        }
        return this.fileDefinitionName==ref.fileDefinitionName;
    }

    /**
     * Mixes the same three fields that equals compares. For example, project id 1 with null id and
     * null name gives 1 * 53 = 53, then 53 * (53 + 0) = 2809, then 2809 + 0 = 2809.
     */
    @Override
    public int hashCode() {
        int hash = (int)(lcProjectId ^ (lcProjectId >>> 32)) * 53;
        hash = 53 * (hash + Arrays.hashCode(fileId));
        hash = hash + ((fileDefinitionName != null) ? fileDefinitionName.hashCode() : 0);
        return hash;
    }
    
    @Override
    public List<RfInterface> getActiveRfInterfaces()
    {
        return activeRfInterfaces;
    }
    
    @Override
    public String getDisplayName() {
        return displayName;
    }
        
    /**
     * Returns an empty string instead of null so callers need no null check, and
     * hasFileDefinitionName tells the two cases apart.
     */
    @Override
    public String getFileDefinitionName() {
        if (!hasFileDefinitionName()) 
        {
            return "";
        }
        return fileDefinitionName;
    }

    /**
     * Returns a copy, so callers cannot change the stored id through the result.
     */
    @Override
    public byte[] getFileId() {
      if (!hasFileId()) 
      {
        return new byte[0];
      }
      return fileId.clone();
    }
    
    @Override
    public TelmerexNeonFileState getFileState() {
        return fileState;
    }
    
    @Override
    public long getLcProjectId() 
    {
      return lcProjectId;
    }

    /**
     * Returns the stored map itself, which holds only the custom metadata set by the mapper.
     */
    @Override
    public Map<String, TelmerexNeonFileMetaValue>  getMetaData()
    {
      return metaData;
    }


    /**
     * Returns the value only when the entry is typed base64Value; an absent or differently typed
     * entry gives an empty string.
     */
    @Override
    public String getMetaDataBase64BinaryValue(String name)
    {
      TelmerexNeonFileMetaValueType metaType = getMetaDataType(name);
      if (metaType !=TelmerexNeonFileMetaValueType.base64Value)  
      {
        return "";
      }
      else
      {
        return metaData.get(name).getBase64binaryValue();
      }
    }

    /**
     * Gives 0 both for an absent entry and for one of another type, so 0 alone does not prove the
     * entry exists.
     */
    @Override
    public long getMetaDataLongValue(String name)
    {
      TelmerexNeonFileMetaValueType metaType = getMetaDataType(name);
      if (metaType !=TelmerexNeonFileMetaValueType.longValue)  
      {
        return 0;
      }
      else
      {
        return metaData.get(name).getLongValue();
      }
    }

    @Override
    public String getMetaDataStringValue(String name)
    {
      TelmerexNeonFileMetaValueType metaType = getMetaDataType(name);
      if (metaType !=TelmerexNeonFileMetaValueType.stringValue)  
      {
        return "";
      }
      else
      {
        return metaData.get(name).getStringValue();
      }
    }

    /**
     * Absent names map to unknownValue; the typed getters above rely on this to decide their
     * fallback.
     */
    @Override
    public TelmerexNeonFileMetaValueType getMetaDataType(String name)
    {
      if (!hasMetaDataValue(name))
      {
        return TelmerexNeonFileMetaValueType.unknownValue;
      }
      else
      {
        return metaData.get(name).getType();
      }
    }

    @Override
    public boolean hasFileDefinitionName() {
        return this.fileDefinitionName != null;
    }

    @Override
    public boolean hasFileId() {
        if (fileId == null)
        {
          return false;
        }
        else
        {
          return true;
        }
    }

    /**
     * Requires setMetaData to have been called with a map, because every metadata lookup goes
     * through here.
     */
    @Override
    public boolean hasMetaDataValue(String name) 
    {
        return metaData.containsKey(name);
    }

    @Override
    public boolean containsVcp() {
        return containsVcp;
    }

    @Override
    public boolean isLcProjectDefault() {
        return lcProjectDefault;
    }

    /**
     * Stores the caller's array reference directly, while getFileId hands out copies.
     */
    public void setFileId(byte[] fileId) {
        this.fileId = fileId;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Prefers the display name. Without one, it uses the file id shown in hex, or else the
     * definition name, and the state is always appended.
     */
    @Override
    public String toString()
    {
        String name = getDisplayName();
        if (name!=null && !name.isEmpty())
        {
            StringBuilder builder = new StringBuilder();
            builder.append("ACME neon file with display name ");
            builder.append(name);
            builder.append(", state ");
            builder.append(fileState);
            return builder.toString();
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            builder.append("ACME neon file with ");
            if (hasFileId())
            {
                builder.append("file id: ");
                builder.append(ErrorFactory.toHex(getFileId()));
            }
            else if (hasFileDefinitionName())
            {
                builder.append("file def. name: ");
                builder.append(getFileDefinitionName());
            }
            builder.append(", state ");
            builder.append(fileState);
            return builder.toString();
        }
    }

    public void setFileDefinitionName(String fileDefinitionName)
    {
        this.fileDefinitionName = fileDefinitionName;
    }
    
    public void setLegacyId(long legacyId)
    {
      this.legacyId = legacyId;
    }
    
    public void setLcProjectDefault(boolean lcProjectDefault)
    {
        this.lcProjectDefault = lcProjectDefault;
    }
    
    public void setActivated(boolean activated)
    {
      this.activated = activated;
    }

    public void setLcProjectId(long lcProjectId)
    {
        this.lcProjectId = lcProjectId;
    }

    public void setFileState(TelmerexNeonFileState fileState) {
        this.fileState = fileState;
    }
    
    public void setContainsVcp(boolean containsVcp) {
        this.containsVcp = containsVcp;
    }

    public void setActiveRfInterfaces(List<RfInterface> rfInterfaces) {
        this.activeRfInterfaces = rfInterfaces;
    }

    public void setMetaData(Map<String, TelmerexNeonFileMetaValue> metaValues)
    {
      this.metaData = metaValues;
    }
}
