/*
 * Holds one typed metadata value: a string, a long or a base64 string, tagged with its type. Each
 * setter first resets all three slots to "" or 0 and then fills only the slot that matches the
 * given type, so the slots that do not match always hold defaults. A type that does not fit the
 * setter turns the value into unknownValue. For example, setLongValue(5, stringValue) leaves type
 * unknownValue and longValue 0.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValue;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileMetaValueType;

public final class NeonFileMetaValue implements TelmerexNeonFileMetaValue 
{
   
    private String stringValue;
    private Long longValue;
    private String base64Value;

    private TelmerexNeonFileMetaValueType type;
    
    public NeonFileMetaValue() 
    {
        type = TelmerexNeonFileMetaValueType.unknownValue;
        stringValue = "";
        longValue = 0L;
        base64Value = "";
    }
    
    @Override
    public String getBase64binaryValue() 
    {
        return base64Value;
    }
    
    public void setLongValue(long value, TelmerexNeonFileMetaValueType metaType)
    {
        type = metaType;
        stringValue = "";
        longValue = 0L;
        base64Value = "";
        if (type == TelmerexNeonFileMetaValueType.longValue)
        {
          this.longValue = value;
        }
        else
        {
          // Only longValue is valid for this setter; any other type is downgraded so getType never
          // claims a type whose slot is empty.
          type = TelmerexNeonFileMetaValueType.unknownValue;
        }
    }

    @Override
    public Long getLongValue()
    {
        return longValue;
    }

    @Override
    public String getStringValue() 
    {
        return stringValue;
    }

    public void setStringValue(String value, TelmerexNeonFileMetaValueType metaType)
    {
        type = metaType;
        stringValue = "";
        longValue = 0L;
        base64Value = "";
        // base64 content is kept in its own slot, so getStringValue stays empty for a base64
        // value.
        if (type == TelmerexNeonFileMetaValueType.stringValue)
        {
            stringValue = value;
        }
        else if (type == TelmerexNeonFileMetaValueType.base64Value)
        {
            base64Value = value;
        }
        else
        {
          type = TelmerexNeonFileMetaValueType.unknownValue;
        }
    }
    
    @Override
    public TelmerexNeonFileMetaValueType getType() 
    {
        return this.type;
    }
}
