package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.domain.SeosTag;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;

import org.bouncycastle.asn1.ASN1Sequence;

public class ProtocolInfo {
  public static final SeosTag PROTOCOL_TAG = new SeosTag(0xFF01);
  public static final ProtocolInfo EMPTY = new ProtocolInfo(1, null, -1);
  private final int version;
  private final String id;
  private final int value;

  public static ProtocolInfo parse(byte[] encapsulatedProtocol) {
    try {
      ASN1Sequence protSeqTemp = (ASN1Sequence) new ASN1InputStream(encapsulatedProtocol).readObject();

      Enumeration<?> fields = protSeqTemp.getObjects();

      BigInteger tmpBigInt = ((org.bouncycastle.asn1.ASN1Integer) fields.nextElement()).getValue();
      int version = tmpBigInt.intValue();
      // Only version 1 is supported
      if (version != 1) {
        throw new ApiException(InternalErrorCode.INTERNAL_ERROR,
            StringDecoder2.decode("", '\u00ae',
                '\0') + version);
      }

      org.bouncycastle.asn1.ASN1Integer idNumberObject = (org.bouncycastle.asn1.ASN1Integer) fields.nextElement();
      if (idNumberObject == null) {
        throw new NullPointerException();
      }
      String id = String.valueOf(idNumberObject.getPositiveValue());

      org.bouncycastle.asn1.ASN1Integer valueNumberObject = (org.bouncycastle.asn1.ASN1Integer) fields.nextElement();
      if (valueNumberObject == null) {
        throw new NullPointerException();
      }
      int value = valueNumberObject.getPositiveValue().intValue();

      return new ProtocolInfo(version, id, value);
    } catch (IOException e) {
      throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e,
          StringDecoder2.decode("", '\u00fb', '\u0004'));
    }
  }

  public ProtocolInfo(int version, String id, int requestedValue) {
    this.version = version;
    this.id = id;
    this.value = requestedValue;
  }

  public String getId() {
    return id;
  }

  public boolean isPresent() {
    return this != EMPTY;
  }

  public int getVersion() {
    return version;
  }

  public int getValue() {
    return value;
  }
}
