package app.ble;

import db.c_2;

import java.security.SecureRandom;

import app.callbacks.j_2;

import ya.a_2;
import ya.b_2;
import ya.g_2;

public final class KeyPairEngine {

    public ReceiveEndpoint receiveEndpoint;
    public SendEndpoint sendEndpoint;
    public byte version;
    public short keyLength;
    public b_2 cipher;
    public SecureRandom random;
    public g_2 keyParams;

    /**
     * The endpoints and the key length are filled in before the cipher and its parameters are
     * made. The generated pair's first half always goes to the send side and the second to the
     * receive side.
     */
    public final void initialize() throws ApduException2 {
        this.configureKeySizes();
        this.createCipherInstance();
        a_2 keyPair = this.cipher.d();
        ((EngineSetup)this.sendEndpoint).setParameters(keyPair.a);
        ((EngineSetup)this.receiveEndpoint).setParameters(keyPair.b);
    }

    /**
     * Missing endpoints are built right away from the version, so an unknown version throws code 3
     * here.
     */
    public KeyPairEngine(byte version, short keyLength) throws ApduException2 {
        this.random = new SecureRandom();
        this.version = version;
        this.keyLength = keyLength;
        this.configureKeySizes();
    }

    public KeyPairEngine(SendEndpoint sendEndpoint, ReceiveEndpoint receiveEndpoint) throws ApduException2 {
        this.random = new SecureRandom();
        // At least one endpoint must be given, and any given endpoint must also be an EngineSetup,
        // because initialize casts both endpoints to that type.
        if (sendEndpoint == null && receiveEndpoint == null) {
            ApduException2.throwIt((short)1);
        }

        if (sendEndpoint != null && !(sendEndpoint instanceof EngineSetup)) {
            ApduException2.throwIt((short)1);
        }

        this.sendEndpoint = sendEndpoint;
        if (sendEndpoint != null) {
            this.mapVersion(sendEndpoint.getType());
        }

        if (receiveEndpoint != null && !(receiveEndpoint instanceof EngineSetup)) {
            ApduException2.throwIt((short)1);
        }

        // When both endpoints are given, the receive endpoint's type is mapped last, so it decides
        // the version.
        this.receiveEndpoint = receiveEndpoint;
        if (receiveEndpoint != null) {
            this.mapVersion(receiveEndpoint.getType());
        }

    }

    private void configureKeySizes() {
        byte sendEngineMode = 0;
        byte receiveEnginemode = 0;
        switch(this.version) {
        case 1:
            sendEngineMode = 4;
            receiveEnginemode = 5;
            break;
        case 2:
            sendEngineMode = 4;
            receiveEnginemode = 6;
            break;
        case 3:
            sendEngineMode = 7;
            receiveEnginemode = 8;
            break;
        case 4:
            sendEngineMode = 9;
            receiveEnginemode = 10;
            break;
        case 5:
            sendEngineMode = 11;
            receiveEnginemode = 12;
            break;
        // Code 3 means the version is not 1 to 5.
        default:
            ApduException2.throwIt((short)3);
        }

        // A key length of 0 means it is taken from the supplied send endpoint.
        if (this.sendEndpoint != null && this.keyLength == 0) {
            this.keyLength = this.sendEndpoint.getSize();
        }

        if (this.sendEndpoint == null) {
            this.sendEndpoint = (SendEndpoint) EndpointFactory.buildKey(sendEngineMode, this.keyLength, false);
        }

        if (this.receiveEndpoint == null) {
            this.receiveEndpoint = (ReceiveEndpoint) EndpointFactory.buildKey(receiveEnginemode, this.keyLength, false);
        }

    }

    private void createCipherInstance() {
        // Parameters supplied by the send endpoint take priority. Fresh ones are generated only
        // when it gives none.
        if (this.sendEndpoint != null) {
            this.keyParams = ((KeyBase) this.sendEndpoint).createKeyParameters(this.random);
        }

        switch(this.version) {
        case 1:
        case 2:
            if (this.keyParams == null) {
                this.keyParams = RsaParams.create(this.keyLength, this.random);
            }

            this.cipher = new c_2();
            break;
        case 3:
            // Version 3 accepts only 512 to 1024 bits in steps of 64, e.g. 576 or 1024, but not
            // 600.
            if (this.keyLength < 512 || this.keyLength > 1024 || this.keyLength % 64 != 0) {
                ApduException2.throwIt((short)1);
            }

            if (this.keyParams == null) {
                this.keyParams = DsaParams.create(this.keyLength, this.random);
            }

            this.cipher = new db.a_2();
            break;
        case 4:
        case 5:
            if (this.keyParams == null) {
                this.keyParams = EcParams.create(this.version, this.keyLength, this.random);
            }

            this.cipher = new j_2(9);
            break;
        default:
            ApduException2.throwIt((short)3);
        }

        this.cipher.g(this.keyParams);
    }

    /**
     * Endpoint types outside 4–12 leave the version unchanged.
     */
    private void mapVersion(byte endpointMode) {
        switch(endpointMode) {
        case 4:
        case 5:
            this.version = 1;
            break;
        case 6:
            this.version = 2;
            break;
        case 7:
        case 8:
            this.version = 3;
            break;
        case 9:
        case 10:
            this.version = 4;
            break;
        case 11:
        case 12:
            this.version = 5;
        }

    }

    public ReceiveEndpoint getReceiveEndpoint() {
        return this.receiveEndpoint;
    }

    public SendEndpoint getSendEndpoint() {
        return this.sendEndpoint;
    }
}
