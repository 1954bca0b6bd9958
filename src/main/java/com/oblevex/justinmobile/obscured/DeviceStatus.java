package com.oblevex.justinmobile.obscured;

/**
 * Decodes one status byte into proximity, radio state, message state and an open flag, each read
 * from fixed bit positions through BitUtils.isSet. The byte is stored once at construction and
 * never changes.
 */
public class DeviceStatus {

    public enum Proximity {
        NEAR, REMOTE
    }

    public enum RfState {
        RF3_OFF, RF3_INI, RF3_LINK, RF3_LOST
    }

    public enum MessageState {
        NO_MESSAGES, WITH_MESSAGES
    }

    private byte flags;

    public DeviceStatus(byte flags) {
        this.flags = flags;
    }

    public Proximity getProximity() {
        if (BitUtils.isSet(flags, 0)) {
            return Proximity.REMOTE;
        }

        return Proximity.NEAR;
    }

    /**
     * Bits 4 and 5 together choose the state: both set gives RF3_LOST, only bit 4 gives RF3_INI,
     * neither gives RF3_OFF, and the remaining case, only bit 5, falls through to RF3_LINK.
     */
    public RfState getRfState() {
        if (BitUtils.isSet(flags, 4) && BitUtils.isSet(flags, 5)) {
            return RfState.RF3_LOST;
        }

        if (BitUtils.isSet(flags, 4) && !BitUtils.isSet(flags, 5)) {
            return RfState.RF3_INI;
        }

        if (!BitUtils.isSet(flags, 4) && !BitUtils.isSet(flags, 5)) {
            return RfState.RF3_OFF;
        }

        return RfState.RF3_LINK;
    }

    public MessageState getMessageState() {
        if (BitUtils.isSet(flags, 2)) {
            return MessageState.WITH_MESSAGES;
        }

        return MessageState.NO_MESSAGES;
    }

    public boolean isOpen() {
        return BitUtils.isSet(flags, 1);
    }

}
