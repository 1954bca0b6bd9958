package app.ble;

import ib.r_2;
import ib.s_2;

import ya.d_2;

public class CurveParameters extends KeyBase implements CrtPrivateKey {

    public BigNumber curveParam1;
    public BigNumber curveParam2;
    public BigNumber curveParam3;
    public BigNumber curveParam4;
    public BigNumber curveParam5;

    public CurveParameters(short keySize) {
        super(true, keySize);
        this.curveParam1 = new BigNumber();
        this.curveParam2 = new BigNumber();
        this.curveParam3 = new BigNumber();
        this.curveParam4 = new BigNumber();
        this.curveParam5 = new BigNumber();
        this.keyType = 6;
    }

    public CurveParameters(s_2 keyParameters) {
        // The base part is built from the b and c fields of the argument, and setKeyParameters
        // then copies f through j into the five components.
        super(new r_2(true, keyParameters.b, keyParameters.c));
        this.curveParam1 = new BigNumber();
        this.curveParam2 = new BigNumber();
        this.curveParam3 = new BigNumber();
        this.curveParam4 = new BigNumber();
        this.curveParam5 = new BigNumber();
        this.keyType = 6;
        this.setKeyParameters(keyParameters);
    }

    @Override
    public void setKeyParameters(d_2 parameters) {
        // The argument is cast to s_2, so passing any other d_2 implementation fails with
        // ClassCastException before any component changes.
        this.curveParam1.setValue(((s_2) parameters).f);
        this.curveParam2.setValue(((s_2) parameters).g);
        this.curveParam3.setValue(((s_2) parameters).h);
        this.curveParam4.setValue(((s_2) parameters).i);
        this.curveParam5.setValue(((s_2) parameters).j);
    }

    @Override
    public void clearParams() {
        super.clearParams();
        this.curveParam1.clear();
        this.curveParam2.clear();
        this.curveParam3.clear();
        this.curveParam4.clear();
        this.curveParam5.clear();
    }

    @Override
    public short readParam1(byte[] buffer, short offset) {
        // Each readParamN copies one component into buffer at offset and returns the short that
        // BigNumber.getBytes gives back; the number in the name matches the field number, and the
        // same pairing holds for writeParamN.
        return this.curveParam1.getBytes(buffer, offset);
    }

    @Override
    public short readParam2(byte[] buffer, short offset) {
        return this.curveParam2.getBytes(buffer, offset);
    }

    @Override
    public short readParam3(byte[] buffer, short offset) {
        return this.curveParam3.getBytes(buffer, offset);
    }

    @Override
    public short readParam4(byte[] buffer, short offset) {
        return this.curveParam4.getBytes(buffer, offset);
    }

    @Override
    public short readParam5(byte[] buffer, short offset) {
        return this.curveParam5.getBytes(buffer, offset);
    }

    @Override
    public void writeParam1(byte[] buffer, short offset, short length) throws ApduException2 {
        this.curveParam1.setBytes(buffer, offset, length);
    }

    @Override
    public void writeParam2(byte[] buffer, short offset, short length) throws ApduException2 {
        this.curveParam2.setBytes(buffer, offset, length);
    }

    @Override
    public void writeParam3(byte[] buffer, short offset, short length) throws ApduException2 {
        this.curveParam3.setBytes(buffer, offset, length);
    }

    @Override
    public void writeParam4(byte[] buffer, short offset, short length) throws ApduException2 {
        this.curveParam4.setBytes(buffer, offset, length);
    }

    @Override
    public void writeParam5(byte[] buffer, short offset, short length) throws ApduException2 {
        this.curveParam5.setBytes(buffer, offset, length);
    }

    @Override
    public boolean hasAllParams() {
        return this.curveParam1.isInitialized() && this.curveParam2.isInitialized() && this.curveParam3.isInitialized() && this.curveParam4.isInitialized() && this.curveParam5.isInitialized();
    }

    @Override
    public d_2 toDomainParams() {
        // Building parameters from a partly loaded key is refused: ApduException2.throwIt is
        // called with reason 2 when any component is still unset.
        if(!this.hasAllParams()) {
            ApduException2.throwIt((short) 2);
        }

        // The first constructor argument is derived rather than stored: it is curveParam1 times
        // curveParam2, so 11 and 13 give 143. The five components follow in field order, and the
        // second and third arguments are null.
        return new s_2(this.curveParam1.getValue().multiply(this.curveParam2.getValue()), null, null, this.curveParam1.getValue(), this.curveParam2.getValue(), this.curveParam3.getValue(), this.curveParam4.getValue(), this.curveParam5.getValue());
    }
}
