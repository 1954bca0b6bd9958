/*
 * Turns a backend FileRequest into a NeonFile and a SubFile into a NeonSubFile. toNeonFile maps
 * the request state, converts each parameter into a NeonFileMetaValue, and sorts the parameters
 * into system and custom maps by their kind. Known system names fill the display name, icon,
 * description, VCP flag and RF interfaces. The custom map becomes the file's metadata, and the
 * request's flags are copied over at the end.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.exception.TelmerexMobileSdkException;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValue;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValueType;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileState;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonSubFile;
import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.MetaValue;
import com.telmerex.mobile.sdk.message.ParamName;
import com.telmerex.mobile.sdk.message.ParamRef;
import com.telmerex.mobile.sdk.message.SubFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic mapper to map the file.
 */
@SuppressWarnings("deprecation")
public class NeonFileMapper
{

  public static TelmerexNeonFile toNeonFile(FileRequest fileRequest)
  throws TelmerexMobileSdkException
  {
    NeonFile file = new NeonFile();

    // A state not listed here leaves fileState null.
    switch (fileRequest.getState())
    {
      case available:
        file.setFileState(TelmerexNeonFileState.AVAILABLE);
        break;
      case deploy_in_progress:
        file.setFileState(TelmerexNeonFileState.DEPLOY_IN_PROGRESS);
        break;
      case deployed:
        file.setFileState(TelmerexNeonFileState.DEPLOYED);
        break;
      case remove_in_progress:
        file.setFileState(TelmerexNeonFileState.REMOVE_IN_PROGRESS);
        break;
      case removed:
        file.setFileState(TelmerexNeonFileState.REMOVED);
        break;
      case request_add:
        file.setFileState(TelmerexNeonFileState.REQUEST_ADD);
        break;
      case request_remove:
        file.setFileState(TelmerexNeonFileState.REQUEST_REMOVE);
        break;
      case rejected:
        file.setFileState(TelmerexNeonFileState.REJECTED);
        break;

      default : break;
    }
    // This value is replaced further down by the displayName system parameter, or by an empty
    // string when that parameter is absent.
    file.setDisplayName(fileRequest.getDisplayName());


    Map<String, NeonFileMetaValue> systemMetaValues = new HashMap<String, NeonFileMetaValue>();
    Map<String, TelmerexNeonFileMetaValue> metaValues = new HashMap<String, TelmerexNeonFileMetaValue>();

    // Every parameter gets a value object. A parameter with an unknown value type still gets an
    // entry, typed unknownValue with empty defaults. A repeated name overwrites the earlier value,
    // and a parameter that is neither system nor custom is dropped.
    for (ParamRef ref : fileRequest.getParams())
    {
      MetaValue metaValue = ref.getValue();
      NeonFileMetaValue value = new NeonFileMetaValue();
      switch (metaValue.getValueType())
      {
        case base64Value:
          value.setStringValue(metaValue.getBase64Value(),TelmerexNeonFileMetaValueType.base64Value);
          break; 
        case longValue:
          value.setLongValue(metaValue.getLongValue().longValue(),TelmerexNeonFileMetaValueType.longValue);
          break; 
        case stringValue:
          value.setStringValue(metaValue.getStringValue(),TelmerexNeonFileMetaValueType.stringValue);
          break; 
        default : break;
      }
      // A parameter without a name cannot be stored under a key, so it is skipped.
      if (ref.isSystem())
      {
        ParamName name = ref.getParamName();
        if (name==null)
        {
          continue;
        }
        String strName = name.getName();
        systemMetaValues.put(strName, value);
      }
      else if (ref.isCustom())
      {
        String name = ref.getCustomName();
        if (name==null)
        {
          continue;
        }
        metaValues.put(name, value);
      }
    }
    // The file reference is applied after the project, so its project id wins when both are
    // present.
    if (fileRequest.getLcProject() != null)
    {
      file.setFileDefinitionName(fileRequest.getLcProject().getFileDefinitionName());
      file.setLcProjectId(fileRequest.getLcProject().getLcProjectId());
    }
    if (fileRequest.getFileReference() != null)
    {
      file.setFileId(fileRequest.getFileReference().getFileId());
      file.setLcProjectId(fileRequest.getFileReference().getProjectId());
    }

    // Take the system meta data
    if (systemMetaValues.containsKey("displayName"))
    {
      // If the parameter was not typed stringValue, getStringValue returns the empty default.
      file.setDisplayName(systemMetaValues.get("displayName").getStringValue());
    }
    else
    {
      file.setDisplayName("");
    }
    
    if (systemMetaValues.containsKey("icon"))
    {
      file.setIconData(systemMetaValues.get("icon").getBase64binaryValue());
    }
    else
    {
      file.setIconData("");
    }

    if (systemMetaValues.containsKey("description"))
    {
      file.setDescription(systemMetaValues.get("description").getStringValue());
    }
    else
    {
      file.setDescription("");
    }

    // Any long above 0 counts as true; a missing or non-long entry gives false, since non-long
    // values hold 0.
    if (systemMetaValues.containsKey("vcp"))
    {
      if (systemMetaValues.get("vcp").getLongValue() > 0)
      {
          file.setContainsVcp(true);
      } else
      {
          file.setContainsVcp(false);
      }
    }
    else
    {
      file.setContainsVcp(false);
    }

    // The capacity is 2 because at most BLE and HCE can be added, in that order, and an empty list
    // means neither flag was above 0.
    List<RfInterface> interfaces = new ArrayList<RfInterface>(2);
    if (systemMetaValues.containsKey("rfInterfaceBleEnabled"))
    {
      if (systemMetaValues.get("rfInterfaceBleEnabled").getLongValue() > 0)
      {
        interfaces.add(RfInterface.BLE);
      }
    }
    if (systemMetaValues.containsKey("rfInterfaceHceEnabled"))
    {
      if (systemMetaValues.get("rfInterfaceHceEnabled").getLongValue() > 0)
      {
        interfaces.add(RfInterface.NFC_HCE);
      }
    }
    file.setActiveRfInterfaces(interfaces);

    // Take the custom meta data
    file.setMetaData(metaValues);
    
    // Take over the new fields.
    file.setActivated(fileRequest.isActivated());
    // These flags are copied as they stand and do not depend on the parameters.
    file.setLcProjectDefault(fileRequest.isLcProjectDefault());
    file.setMobileAppDefault(fileRequest.isMobileAppDefault());

    return file;
  }

  /**
   * Without a file reference the result has no file id and project id 0.
   */
  public static TelmerexNeonSubFile toNeonSubFile(SubFile subFile) throws TelmerexMobileSdkException
  {
    NeonSubFile onvoSubFile = new NeonSubFile();

    if (subFile.getFile() != null)
    {
      onvoSubFile.setFileId(subFile.getFile().getFileId());
      onvoSubFile.setProjectId(subFile.getFile().getProjectId());
    }
    return onvoSubFile;
  }
}
