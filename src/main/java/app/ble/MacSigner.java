package app.ble;

import agreement.EcdhAgreement;

import crypto.Agreement;

import digests.Sha1Digest;

import params.EcPrivateKeyParams;
import params.EcPublicKeyParams;

import util.BigIntegerBytes;

/**
 * Set the key before calling computeTag, since computeTag reads key and agreement.
 */
public class MacSigner extends MacBase {
    private Sha1Digest digest;
    private Agreement agreement;
    private KeyParameters key;
    private byte algorithm;
    private boolean rawOutput = false;

    public MacSigner(byte algId) {
        this.algorithm = algId;
        switch (algId) {                        
            case 1:
                agreement = new EcdhAgreement(0);
                break;
            
            case 2:
                agreement = new EcdhAgreement(1);
                break;
                
            case 3:
                rawOutput = true;
                agreement = new EcdhAgreement(0);
                break;
                
            // An unknown ID fails with status word 3, and agreement stays null.
            default:
                ApduException.throwStatusWord((short) 3);
        }
        digest = new Sha1Digest();
    }

    /*! \return The algorithm ID. */
    @Override
    public byte getAlgorithmId(){
        return algorithm;
    }
    
    /*! Agrees a 32-byte secret with the point in \p intermediateData and writes it to \p tag, hashed to 20 bytes unless raw output is selected.
     * \return Length of the data written to \a tag. */
    @Override
    public short computeTag(byte[] intermediateData, short offset, short length, byte[] tag, short tagOffset) throws ApduException {
        byte[] tmp = new byte[length];
        ArrayOps.copyBytes(intermediateData, offset, tmp, (short) 0, length);
        byte[] result;
        // The peer point is decoded on the curve of our own private key, so both sides must use
        // the same domain parameters.
        EcPublicKeyParams publicKey = new EcPublicKeyParams(((EcPrivateKeyParams) key.getParameters()).parameters.curve.decodePoint(tmp),
                ((EcPrivateKeyParams) key.getParameters()).parameters);
        // The agreed value is written as exactly 32 unsigned bytes.
        result = BigIntegerBytes.toUnsignedBytes(32, ((EcdhAgreement)agreement).calculateAgreement(publicKey));
        
        // Unless raw output is on (ID 3), the 32 bytes are replaced by their 20-byte SHA-1 hash.
        // The tag buffer must hold 32 or 20 bytes from tagOffset.
        if (!rawOutput) {
            byte[] t = new byte[20];
            digest.update(result, 0, result.length);
            digest.doFinal(t, 0);
            result = t;
        }
        
        ArrayOps.copyBytes(result, (short) 0, tag, tagOffset, (short) result.length);
        return (short) result.length;
    }

    /*! Initialises the key agreement with \p key.
     * \param[in] key The key to use.
     * \throw ApduException on error. */
    @Override
    public void setKey(ReceiveEndpoint key) throws ApduException {
        if (key == null)
            ApduException.throwStatusWord((short) 2);
        
        // The instanceof check comes before the casts, so a wrong type gives status word 1 instead
        // of a ClassCastException.
        if (!(key instanceof KeyParameters))
            ApduException.throwStatusWord((short) 1);
        
        ((EcdhAgreement)agreement).init(((KeyParameters)key).getParameters());
        this.key = (KeyParameters)key;
    }
}
