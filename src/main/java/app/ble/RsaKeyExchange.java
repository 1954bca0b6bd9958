/*
 * Holds an RSA key as a modulus and an exponent component and moves it to and from the key objects
 * of the ib package. The constructor that takes an r_2 copies its values through sendData;
 * getKeyParameters builds an r_2 back once both components are set; createKeyParameters and
 * createKeyGenerator build a q_2 from a random source and the key size.
 */
package app.ble;

import ib.q_2;
import ib.r_2;

import java.math.BigInteger;
import java.security.SecureRandom;

import ya.d_2;
import ya.g_2;

public class RsaKeyExchange extends KeyBase implements KeyAgreementOps, KeyGeneratorOps {

    public KeyComponent modulus = new KeyComponent();

    public KeyComponent exponent = new KeyComponent();

    public boolean isPrivate;

    public RsaKeyExchange(r_2 key) {
        // The key size is the bit length of the key's b field, and the a field gives isPrivate,
        // which in turn picks keyType.
        this(key.a, (short) key.b.bitLength());
        sendData(key);
    }

    public RsaKeyExchange(boolean isPrivate, short keySize) {
        this.isPrivate = isPrivate;
        this.keySize = keySize;
        // keyType is 5 for a private key and 4 for a public one.
        keyType = isPrivate ? (byte) 5 : (byte) 4;
    }

    public static g_2 createKeyGenerator(short keySize, SecureRandom rng) {
        // The q_2 constructor always receives the fixed value 0x10001, the random source, the key
        // size and 80.
        return new q_2(new BigInteger("10001", 16), rng, keySize, 80);
    }

    @Override
    public d_2 getKeyParameters() {
        if (!isReady()) {
            ApduException2.throwError((short) 2);
        }

        return new r_2(isPrivate, exponent.getValue(),
                modulus.getValue());
    }

    @Override
    public void sendData(d_2 pk) {
        r_2 pub = (r_2) pk;

        // The b field is stored as the exponent and the c field as the modulus; getKeyParameters
        // hands them back to the r_2 constructor in the order isPrivate, exponent, modulus.
        exponent.setValue(pub.b);
        modulus.setValue(pub.c);
    }

    @Override
    public g_2 createKeyParameters(SecureRandom rng) {
        // A private key, or a public key whose modulus is not yet set, falls back to
        // createKeyGenerator; otherwise the stored modulus takes the place of the fixed 0x10001
        // value.
        if (isPrivate || !modulus.isInitialized()) {
            return createKeyGenerator(keySize, rng);
        }

        return new q_2(modulus.getValue(),
                rng, keySize, 80);
    }

    /**
     * Reset key.
     */
    @Override
    public void reset() {
        modulus.clear();
        exponent.clear();
    }

    /**
     * Whether both key components are set.
     */
    @Override
    public boolean isReady() {
        return modulus.isInitialized() && exponent.isInitialized();
    }

    @Override
    public void setModulus(byte[] buffer, short offset, short length) throws ApduException2 {
        modulus.setBytes(buffer, offset, length);
    }

    @Override
    public short readModulus(byte[] buffer, short offset) {
        return modulus.getBytes(buffer, offset);
    }

    @Override
    public void setExponent(byte[] buffer, short offset, short length) throws ApduException2 {
        exponent.setBytes(buffer, offset, length);
    }

    @Override
    public short readExponent(byte[] buffer, short offset) {
        return exponent.getBytes(buffer, offset);
    }
}
