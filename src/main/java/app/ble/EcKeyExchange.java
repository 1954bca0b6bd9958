/*
 * Holds elliptic-curve domain parameters for a key exchange in field-by-field buffers and turns
 * them back into a HotelUseCase for key generation. Either constructor resolves a curve and loads
 * it through loadDomainParams, and the setters then let each value be replaced. newKeyGenerator
 * uses the stored values once isComplete holds, otherwise it reloads the table curve for curveType
 * and fieldSize. setPrivateValue is what sets ready, which isComplete and getPrivateValue both
 * check.
 */
package app.ble;

import ib.BookingContract;
import ib.BookingUseCase;
import ib.HotelUseCase;

import java.math.BigInteger;
import java.security.SecureRandom;

import mb.DomainParams;

import ua.QuariDexViewModel;

import xa.ChatViewModel;

import ya.AsymmetricKeyGen;

public abstract class EcKeyExchange
    extends KeyExchangeBase
    implements KeyExchange
{

    public ValueBuffer xBuffer = new ValueBuffer();

    public ValueBuffer yBuffer = new ValueBuffer();

    public ValueBuffer pointBuffer = new ValueBuffer();

    public ValueBuffer scalarBuffer = new ValueBuffer();

    public ValueBuffer nonceBuffer = new ValueBuffer();

    public short paramA;

    public short paramB;

    public short paramC;

    public short privateValue;

    public boolean ready;

    public EcKeyExchange(BookingContract keyParameters) {
        boolean isXdh = keyParameters.a;
        DomainParams domainParameters = keyParameters.b.a;
        boolean named = domainParameters instanceof DomainParams.CustomParams;
        // Two flags give four codes: isXdh with named gives 10, isXdh alone 12, named alone 9,
        // neither 11. named is true only for CustomParams. The code then decides which size family
        // createCurveParameters accepts.
        curveType = isXdh ? (named ? (byte)10 : (byte)12) : (named ? (byte)9 : (byte)11);
        fieldSize = (short)domainParameters.j();
        loadDomainParams(keyParameters.b);
    }

    public static HotelUseCase createCurveParameters(byte curveType, short fieldSize) {
        String curveName = "";
        // The secp sizes accept only curve types 12 and 11, the sect sizes only 10 and 9, and any
        // other size goes to throwIt with reason 1. Example: type 11 with size 256 yields
        // secp256r1, while type 11 with size 113 is refused.
        switch (fieldSize) {
        case 112:
        case 128:
        case 160:
        case 192:
        case 256:
            if (curveType != 12 & curveType != 11) {
                ApduException2.throwIt((short)1);
            }
            curveName = "secp" + fieldSize + "r1";
            break;

        case 113:
        case 131:
        case 163:
        case 193:
            if (curveType != 10 & curveType != 9) {
                ApduException2.throwIt((short)1);
            }
            curveName = "sect" + fieldSize + "r1";
            break;
        default:
            ApduException2.throwIt((short)1);
        }
        ChatViewModel ecDomainParameters = QuariDexViewModel.d(curveName);
        // Copies five parts of the looked-up curve into a new HotelUseCase, the form that
        // loadDomainParams and BookingUseCase take.
        HotelUseCase keyParameters = new HotelUseCase(ecDomainParameters.b, ecDomainParameters.a(), ecDomainParameters.d, ecDomainParameters.e, ecDomainParameters.f);
        return keyParameters;
    }

    public static AsymmetricKeyGen createKeyPairGenerator(byte cipher, short fieldSize, SecureRandom rnd) {
        // Cipher 5 selects curve type 11 and so only the secp sizes; every other cipher selects 9
        // and so only the sect sizes.
        byte curveType = (short)cipher == (short)5 ? (byte)11 : (byte)9;
        HotelUseCase keyParameters = createCurveParameters(curveType, fieldSize);
        AsymmetricKeyGen keyPairGenerator = new  BookingUseCase(keyParameters, rnd);
        return keyPairGenerator;
    }

    public final void loadDomainParams(HotelUseCase keyParameters) {
        xBuffer.setBigInteger(keyParameters.a.b.s());
        yBuffer.setBigInteger(keyParameters.a.c.s());
        pointBuffer.setBytes(keyParameters.b.g(false));
        scalarBuffer.setBigInteger(keyParameters.c);
        // Going through setPrivateValue instead of assigning the field also sets ready, which
        // isComplete needs.
        setPrivateValue(keyParameters.d.shortValue());
        DomainParams domainParameters = keyParameters.a;
        // Only one of the two stores is filled: NamedParams fills nonceBuffer, while any other
        // DomainParams is cast to CustomParams and fills paramA to paramC. buildDomainParams later
        // picks the subtype by whether nonceBuffer is set.
        if (domainParameters instanceof DomainParams.NamedParams) {
            DomainParams.NamedParams namedParameters = (DomainParams.NamedParams)domainParameters;
            nonceBuffer.setBigInteger(namedParameters.i);
        } else {
            DomainParams.CustomParams customParamaters = (DomainParams.CustomParams)domainParameters;
            setCurveParams( (short)customParamaters.k, (short)customParamaters.l, (short)customParamaters.m);
        }
    }

    public HotelUseCase buildDomainParams() {
        // Goes to throwIt with reason 2 unless every value that isComplete checks is present.
        if (!isComplete()) {
            ApduException2.throwIt((short)2);
        }
        DomainParams domainParameters = nonceBuffer.isSet() ? new DomainParams.NamedParams( nonceBuffer.getBigInteger(), xBuffer.getBigInteger(), yBuffer.getBigInteger(), null, null) : new DomainParams.CustomParams(fieldSize, paramA, paramB, paramC, xBuffer.getBigInteger(), yBuffer.getBigInteger(), scalarBuffer.getBigInteger(), BigInteger.valueOf(privateValue));
        return new HotelUseCase(domainParameters, domainParameters.f( pointBuffer.getBytes((byte)1)), scalarBuffer.getBigInteger(), BigInteger.valueOf(privateValue), null);
    }

    public EcKeyExchange(byte curveType, short fieldSize) {
        // Both fields are set before createCurveParameters runs, so the fallback in
        // newKeyGenerator later reuses the same pair.
        this.fieldSize = fieldSize;
        this.curveType = curveType;
        HotelUseCase keyParameters = EcKeyExchange.createCurveParameters(curveType, fieldSize);
        loadDomainParams(keyParameters);
    }

    @Override
    public short computeSharedSecret(byte[] target, short targetOffset)
        throws ApduException2
    {
        return pointBuffer.getValue(target, targetOffset);
    }

    @Override
    public void setCurveParams(short paramA, short paramB, short paramC)
        throws ApduException2
    {
        this.paramA = paramA;
        this.paramB = paramB;
        this.paramC = paramC;
    }

    @Override
    public void setScalar(byte[] value, short offset, short length)
        throws ApduException2
    {
        scalarBuffer.setValue(value, offset, length);
    }

    @Override
    public void setX(byte[] xbuff, short offset, short length)
        throws ApduException2
    {
        xBuffer.setValue(xbuff, offset, length);
    }

    @Override
    public short getX(byte[] target, short targetOffset)
        throws ApduException2
    {
        return xBuffer.getValue(target, targetOffset);
    }

    @Override
    public void setPoint(byte[] point, short offset, short length)
        throws ApduException2
    {
        pointBuffer.setValue(point, offset, length);
    }

    @Override
    public void clearAll() {
        xBuffer.clear();
        yBuffer.clear();
        pointBuffer.clear();
        scalarBuffer.clear();
        nonceBuffer.clear();
        privateValue = 0;
        paramA = 0;
        paramB = 0;
        paramC = 0;
    }

    @Override
    public short getScalar(byte[] target, short targetOffset)
        throws ApduException2
    {
        return scalarBuffer.getValue(target, targetOffset);
    }

    @Override
    public short getNonce(byte[] target, short targetOffset)
        throws ApduException2
    {
        return nonceBuffer.getValue(target, targetOffset);
    }

    @Override
    public void setCurveId(short curveId)
        throws ApduException2
    {
        // A curve id alone is kept in paramA with the other two zeroed, overwriting any values
        // from setCurveParams.
        setCurveParams((short)curveId, (short)0, (short)0);
    }

    @Override
    public short getY(byte[] target, short targetOffset)
        throws ApduException2
    {
        return yBuffer.getValue(target, targetOffset);
    }

    @Override
    public void setPrivateValue(short privateValue) {
        this.privateValue = (short)privateValue;
        ready = (boolean)true;
    }

    @Override
    public void setY(byte[] value, short offset, short length)
        throws ApduException2
    {
        yBuffer.setValue(value, offset, length);
    }

    @Override
    public void setNonce(byte[] value, short offset, short length)
        throws ApduException2
    {
        nonceBuffer.setValue(value, offset, length);
    }

    public boolean isComplete() {
        // Besides the four buffers and ready, either a set nonce or a nonzero privateValue is
        // needed; privateValue 0 with no nonce counts as incomplete.
        return xBuffer.isSet() && yBuffer.isSet() && pointBuffer.isSet() && scalarBuffer.isSet() && ready && (nonceBuffer.isSet() || privateValue != 0);
    }

    @Override
    public AsymmetricKeyGen newKeyGenerator(SecureRandom rnd) {
        HotelUseCase keyParameters;
        // With every value present the stored parameters win; otherwise setter values are ignored
        // and the table curve for curveType and fieldSize is loaded afresh, which is refused for a
        // pairing createCurveParameters rejects.
        if (isComplete()) {
            keyParameters = this.buildDomainParams();
            return new  BookingUseCase(keyParameters, rnd);
        }
        keyParameters = EcKeyExchange.createCurveParameters(curveType, fieldSize);
        return new  BookingUseCase(keyParameters, rnd);
    }

    @Override
    public short getPrivateValue()
        throws ApduException2
    {
        // Uses reason 2, the same code buildDomainParams uses for missing values.
        if (!ready) {
            ApduException2.throwIt((short)2);
        }
        return (short)privateValue;
    }

}
