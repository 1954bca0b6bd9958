/*
 * Holds the curve of an elliptic-curve domain key as three KeyComponent values, a prime and
 * coefficients A and B, which can be filled from a parameter object or byte buffers, exported into
 * buffers, and cleared. The key counts as initialized only when all three components report isSet.
 * getParameters needs that state and otherwise reports status 2. generateKeyPair builds its result
 * from the stored curve when it is complete, and otherwise falls back to a built-in domain chosen
 * by the key's bit size.
 */
package app.ble;

import ib.c_2;
import ib.d_2;
import ib.e_2;
import ib.h_2;

import java.math.BigInteger;
import java.security.SecureRandom;

import ya.g_2;

public class EcKeyImpl extends DomainKeyBase implements EcKey {
    /**
     * Copied from the parameter object's flag in loadParameters and passed back unchanged by
     * getParameters.
     */
    public boolean compressed;
    public KeyComponent prime = new KeyComponent();
    public KeyComponent coefficientA = new KeyComponent();
    public KeyComponent coefficientB = new KeyComponent();

    /**
     * The variant is 8 when params.a is true and 7 otherwise. The bit size is the bit length of
     * the value that loadParameters then stores as the prime.
     */
    public EcKeyImpl(d_2 params) {
        this(params.a ? (byte) 8 : (byte) 7, (short) params.b.c.bitLength());
        loadParameters(params);
    }

    @Override
    public void loadParameters(ya.d_2 params) {
        // The cast throws ClassCastException for any other ya.d_2 subtype.
        d_2 domain = (d_2) params;
        this.compressed = domain.a;
        this.prime.setValue(domain.b.c);
        this.coefficientA.setValue(domain.b.b);
        this.coefficientB.setValue(domain.b.a);
    }

    /**
     * Records size and variant only and fills no component.
     */
    public EcKeyImpl(byte id, short size) {
        this.bits = size;
        this.variant = id;
    }

    /**
     * Only sizes 512, 768 and 1024 select a domain. Any other size reports status 1 through
     * ApduException2.throwIt, and the following assignments just give the locals a value for
     * Java's definite-assignment rule.
     */
    public static g_2 generateDomain(short size, SecureRandom random) {
        BigInteger ceChange0;
        BigInteger a1;
        BigInteger b1;
        BigInteger n;
        int coordinateSize;
        if (size != 512) {
            if (size != 768) {
                if (size != 1024) {
                    ApduException2.throwIt((short) 1);
                    coordinateSize = 0;
                    ceChange0 = null;
                    a1 = null;
                    b1 = null;
                    n = null;
                } else {
                    coordinateSize = 92;
                    ceChange0 = new BigInteger("",16);
                    a1 = new BigInteger("",16);
                    b1 = new BigInteger("",16);
                    n = new BigInteger("",16);
                }
            } else {
                coordinateSize = 263;
                ceChange0 = new BigInteger("",16);
                a1 = new BigInteger("",16);
                b1 = new BigInteger("",16);
                n = new BigInteger("",16);
            }
        } else {
            coordinateSize = 123;
            ceChange0 = new BigInteger("",16);
            a1 = new BigInteger("",16);
            b1 = new BigInteger("",16);
            n = new BigInteger("",16);
        }
        e_2 domainParams = new e_2(ceChange0, a1, b1, new h_2(n.toByteArray(), coordinateSize));
        return new c_2(random, domainParams);
    }

    @Override
    public short exportCoefficientA(byte[] buffer, short offset) {
        return this.coefficientA.writeTo(buffer, offset);
    }

    @Override
    public short exportCoefficientB(byte[] buffer, short offset) {
        return this.coefficientB.writeTo(buffer, offset);
    }

    @Override
    public short exportPrime(byte[] buffer, short offset) {
        return this.prime.writeTo(buffer, offset);
    }

    @Override
    public void clearKey() {
        this.prime.clear();
        this.coefficientA.clear();
        this.coefficientB.clear();
    }

    @Override
    public void setCoefficientB(byte[] buffer, short offset, short length) throws ApduException2 {
        this.coefficientB.setFrom(buffer, offset, length);
    }

    @Override
    public ya.d_2 getParameters() {
        if (!isInitialized()) {
            ApduException2.throwIt((short) 2);
        }
        // Rebuilt from the stored flag and the current component values, so later setter calls
        // show up in the next result.
        return new d_2(this.compressed, new e_2(this.prime.getValue(), this.coefficientA.getValue(), this.coefficientB.getValue()));
    }

    @Override
    public void setPrime(byte[] buffer, short offset, short length) throws ApduException2 {
        this.prime.setFrom(buffer, offset, length);
    }

    @Override
    public g_2 generateKeyPair(SecureRandom rnd) {
        // With a complete stored curve the generator uses it. Otherwise the domain comes from
        // generateDomain with this.bits, so an unset key of an unsupported size reports status 1.
        if (isInitialized()) {
            c_2 keyGen = new c_2(rnd, new e_2(this.prime.getValue(), this.coefficientA.getValue(), this.coefficientB.getValue()));
            return keyGen;
        }
        g_2 domain = generateDomain(this.bits, rnd);
        return domain;
    }

    @Override
    public void setCoefficientA(byte[] buffer, short offset, short length) throws ApduException2 {
        this.coefficientA.setFrom(buffer, offset, length);
    }

    @Override
    public boolean isInitialized() {
        return this.prime.isSet() && this.coefficientA.isSet() && this.coefficientB.isSet();
    }
}
