/*
 * Holds an APDU response or an error message on top of BaseResult. clear resets both of them and
 * the inherited data to null.
 */
package com.oblevex.justinmobile.obscured;

public final class ResultHolder extends BaseResult {
    public ApduResponse result;
    public String errorMessage;

    @Override
    public void clear() {
        this.errorMessage = null;
        super.data = null;
        this.result = null;
    }
}
