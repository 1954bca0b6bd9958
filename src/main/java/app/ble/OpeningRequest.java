package app.ble;


import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.Reader;

public final class OpeningRequest {

    private final Credential credential;

    private final OpeningTriggerAction triggerAction;

    private final Reader reader;

    public OpeningRequest(Credential credential, OpeningTriggerAction openingTriggerAction, Reader reader) {
        Intrinsics.checkNotNullParameter(credential, StringDecoder2.decode("", '\u00b0', ')', '\u0001'));
        Intrinsics.checkNotNullParameter(openingTriggerAction, StringDecoder2.decode("", '\u00d7', '\u0015', '\u0000'));
        Intrinsics.checkNotNullParameter(reader, StringDecoder2.decode("", '\u00ce', 'X', '\u0002'));
        this.credential = credential;
        this.triggerAction = openingTriggerAction;
        this.reader = reader;
    }

    // Copy where each set mask bit keeps the value of the given instance
    public static OpeningRequest copy$default(OpeningRequest openingRequest, Credential credential, OpeningTriggerAction openingTriggerAction, Reader reader, int i9, Object obj) {
        if ((i9 & 1) != 0) {
            credential = openingRequest.credential;
        }
        if ((i9 & 2) != 0) {
            openingTriggerAction = openingRequest.triggerAction;
        }
        if ((i9 & 4) != 0) {
            reader = openingRequest.reader;
        }
        return openingRequest.copy(credential, openingTriggerAction, reader);
    }

    public final Credential getCredential() {
        return this.credential;
    }

    public final OpeningTriggerAction getTriggerAction() {
        return this.triggerAction;
    }

    public final Reader getReader() {
        return this.reader;
    }

    public final Credential component1() {
        return this.credential;
    }

    public final OpeningTriggerAction component2() {
        return this.triggerAction;
    }

    public final Reader component3() {
        return this.reader;
    }

    public final OpeningRequest copy(Credential credential, OpeningTriggerAction openingTriggerAction, Reader reader) {
        Intrinsics.checkNotNullParameter(credential, StringDecoder2.decode("", '\'', '\u00a4', '\u0003'));
        Intrinsics.checkNotNullParameter(openingTriggerAction, StringDecoder2.decode("", '\u009c', '\u00b3', '\u0003'));
        Intrinsics.checkNotNullParameter(reader, StringDecoder2.decode("", '\"', '&', '\u0002'));
        return new OpeningRequest(credential, openingTriggerAction, reader);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OpeningRequest) {
                OpeningRequest openingRequest = (OpeningRequest) other;
                if (Intrinsics.areEqual(this.credential, openingRequest.credential) && Intrinsics.areEqual(this.triggerAction, openingRequest.triggerAction) && Intrinsics.areEqual(this.reader, openingRequest.reader)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Credential credential = this.credential;
        int iHashCode = (credential != null ? credential.hashCode() : 0) * 31;
        OpeningTriggerAction openingTriggerAction = this.triggerAction;
        int iHashCode2 = (iHashCode + (openingTriggerAction != null ? openingTriggerAction.hashCode() : 0)) * 31;
        Reader reader = this.reader;
        return iHashCode2 + (reader != null ? reader.hashCode() : 0);
    }

    public String toString() {
        StringBuilder stringBuilderAppend = new StringBuilder(StringDecoder2.decodeShort("", '\u00ce', '\u0000')).append(this.credential).append(StringDecoder2.decodeShort("", 'V', '\u0004')).append(this.triggerAction).append(StringDecoder2.decode("", '_', 'Ê', '\u0003')).append(this.reader).append(StringDecoder2.decodeShort("", '\u0089', '\u0001'));
        return stringBuilderAppend.toString();
    }
}
