/*
 * Splits a phone number into a country code and a subscriber number by matching it against a list
 * of entries. Spaces, parentheses and hyphens are removed first. A leading plus sign starts a scan
 * for the first entry whose code follows it, and that entry also supplies the area code and
 * extension.
 */
package com.oblevex.justinmobile.obscured;

import java.util.List;

public class PhoneNumberParser {

    /**
     * For "+44 (20) 1234-5678" the cleaned text is "+442012345678", and an entry with code 44
     * gives subscriber number "2012345678". The first prefix match wins.
     */
    public static PhoneNumber parsePhoneNumber(String phoneNumber, List<CountryCodes.CountryCodeEntry> countries) {

        PhoneNumber result = new PhoneNumber();
        phoneNumber = phoneNumber.replace(" ", "")
                .replace("(", "")
                .replace(")", "")
                .replace("-", "");

        int i = 0;
        boolean matchFound = false;
        if (phoneNumber.startsWith("+"))
        {
            try
            {
                while (i < countries.size() && !matchFound)
                {
                    CountryCodes.CountryCodeEntry current = countries.get(i);
                    if (phoneNumber.startsWith("+" + current.countryCode))
                    {
                        String subscriberNumber = phoneNumber.substring(current.countryCode.length() + 1, phoneNumber.length());
                        result.setCountryCode(current.countryCode);
                        result.setSubscriberNumber(subscriberNumber);
                        //Fill also the areacode and extension with the CC values
                        result.setAreaCode(current.areaCode);
                        result.setExtension(current.extension);
                        matchFound = true;
                    }
                    i++;
                }
            }catch (Exception ex){
                //Errors leave the result as filled so far
            }
        }else{
            //Subscriber number is the whole text
            result.setSubscriberNumber(phoneNumber);
        }
        // If the number has a plus sign but no entry matches, the PhoneNumber is returned with
        // none of its setters called.
        return result;
    }
}
