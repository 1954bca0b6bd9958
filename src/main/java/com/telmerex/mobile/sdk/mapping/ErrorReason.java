/*
 * Holds a typed error reason (type, numeric code and optional description) that is set once in the
 * constructor. How the code is read depends on the type: only SDK_ERROR codes are decoded as
 * SdkError values, while other types keep the raw number.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkErrorReason;

public class ErrorReason implements TelmerexMobileSdkErrorReason {
    private Type type;
    private int code;
    private String description;

    public ErrorReason(Type type,int code,String description) {
        this.type = type;
        this.code = code;
        this.description = description;
    }

    @Override
    public int getErrorCode() 
    {
      return code;
    }

    @Override
    public String getErrorDescription() 
    {
      return description;
    }

    @Override
    public Type getReasonType() 
    {
      return type;
    }
        
    @Override
    public SdkError getSdkErrorCode()
    {
      // A backend or HTTP code has no SdkError meaning, so GENERAL_ERROR is returned for any type
      // other than SDK_ERROR.
      if (type==Type.SDK_ERROR)
      {
        return SdkError.fromInt(this.code);
      }
      else
      {
        return SdkError.GENERAL_ERROR;
      }
    }

    @Override
	public String toString()
    {
        String desc = description;
        if (desc == null)
        {
          desc = "None";
        }
        
        String errorCodeAsString;
        // For example, type HTTP_ERROR with code 404 and a null description gives "Type:
        // HTTP_ERROR Error: 404 Description: None", whereas an SDK_ERROR reason shows the enum
        // name.
        if ( type==Type.SDK_ERROR )
        {
          errorCodeAsString = getSdkErrorCode().toString();
        }
        else
        {
          errorCodeAsString = Integer.toString(code);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Type: ").append(type);
        builder.append(" Error: ").append(errorCodeAsString);
        builder.append(" Description: ").append(desc);
        return builder.toString();
    }
}
