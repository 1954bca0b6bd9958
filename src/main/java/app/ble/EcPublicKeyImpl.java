/*
 * Adds to the shared public-key base one KeyComponent holding the public point's coordinates,
 * which can be loaded from a parameter object, set from or written to a byte buffer, and cleared
 * along with the base state. getParameters requires both the base's isComplete check and set
 * coordinates, otherwise it reports status 2.
 */
package app.ble;

import ib.l_2;

import ya.d_2;

public class EcPublicKeyImpl extends PublicKeyBase implements EcPublicKeyApi {
    public KeyComponent coordinates = new KeyComponent();

    @Override
    public void loadParameters(d_2 params) {
        l_2 pubDomain = (l_2) params;
        this.coordinates.setValue(pubDomain.c);
    }

    public EcPublicKeyImpl(byte id, short size) {
        super(id, size);
    }

    /**
     * The base constructor runs first, then loadParameters copies params.c into coordinates.
     */
    public EcPublicKeyImpl(l_2 params) {
        super(params);
        loadParameters(params);
    }

    @Override
    public void setCoordinates(byte[] buffer, short offset, short length) throws ApduException2 {
        this.coordinates.setFrom(buffer, offset, length);
    }

    @Override
    public void clearKey() {
        super.clearKey();
        this.coordinates.clear();
    }

    @Override
    public d_2 getParameters() {
        if (!isInitialized()) {
            ApduException2.throwIt((short) 2);
        }
        return new l_2(this.coordinates.getValue(), buildDomainParams());
    }

    @Override
    public short exportCoordinates(byte[] buffer, short offset) throws ApduException2 {
        return this.coordinates.writeTo(buffer, offset);
    }

    @Override
    public boolean isInitialized() {
        return isComplete() && this.coordinates.isSet();
    }
}
