/*
 * Holds a phone number as four optional string parts, set through the constructors or setters,
 * with value equality and hashing over all four parts and a short text form built from two of
 * them.
 */
package com.oblevex.justinmobile.obscured;

/**
 * Phone number split into country code, subscriber number, area code and extension.
 */
public class PhoneNumber 
{
	private String countryCode;
	private String subscriberNumber;
	private String areaCode;
	private String extension;

	public PhoneNumber() { }

	public String getExtension()
	{
		return this.extension;
	}

	public String getAreaCode()
	{
		return this.areaCode;
	}

	public String getSubscriberNumber()
	{
		return this.subscriberNumber;
	}

	public String getCountryCode()
	{
		return this.countryCode;
	}

	/**
	 * Two numbers are equal only when all four parts match, with null matching only null; the
	 * exact-class check keeps an instance of a subclass from ever equaling a PhoneNumber.
	 */
	public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if ((o == null) || (PhoneNumber.class != o.getClass()))
        {
            return false;
        }

        PhoneNumber that = (PhoneNumber)o;

        if (this.countryCode != null ? !this.countryCode.equals(that.countryCode) : that.countryCode != null)
        {
            return false;
        }

        if (this.subscriberNumber != null ? !this.subscriberNumber.equals(that.subscriberNumber) : that.subscriberNumber != null)
        {
            return false;
        }
        
        if (this.areaCode != null ? !this.areaCode.equals(that.areaCode) : that.areaCode != null)
        {
            return false;
        }
        
        if (this.extension != null ? !this.extension.equals(that.extension) : that.extension != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Combines the parts in the same order as equals, multiplying by 31 at each step and counting
     * null as 0, so numbers that are equal always share a hash.
     */
    public int hashCode()
    {
        int result = this.countryCode != null ? this.countryCode.hashCode() : 0;
        result = 31 * result + (this.subscriberNumber != null ? this.subscriberNumber.hashCode() : 0);
        result = 31 * result + (this.areaCode != null ? this.areaCode.hashCode() : 0);
        result = 31 * result + (this.extension != null ? this.extension.hashCode() : 0);
        return result;
    }

    /**
     * Area code and extension are left out; with country code "44" and subscriber "2071234567"
     * this yields "+442071234567", and with a null country code only the subscriber string is
     * returned.
     */
    public String toString()
    {
        return countryCode ==null?subscriberNumber:"+"+ countryCode +subscriberNumber;
    }

    /**
     * Country code, area code and extension stay null, so toString gives the subscriber number
     * alone.
     */
    public PhoneNumber(String subscriber)
    {
    	this(null,subscriber,null,null);
    }

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setAreaCode(String areaCode)
	{
		this.areaCode = areaCode;
	}

	public void setSubscriberNumber(String subscriberNumber)
	{
		this.subscriberNumber = subscriberNumber;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public PhoneNumber(String countryCode, String subscriberNumber, String areaCode, String extension)
    {
        this.countryCode = countryCode;
        this.subscriberNumber = subscriberNumber;
        this.areaCode = areaCode;
        this.extension = extension;
    }
}
