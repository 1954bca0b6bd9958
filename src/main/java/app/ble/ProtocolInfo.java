package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.domain.SeosTag;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.e_2;

import ra.f_2;

public class ProtocolInfo {
  public static final SeosTag PROTOCOL_TAG = new SeosTag(0xFF01);
  public static final ProtocolInfo EMPTY = new ProtocolInfo(1, null, -1);
  private final int version;
  private final String id;
  private final int value;

  public static ProtocolInfo parse(byte[] encapsulatedProtocol) {
    try {
      f_2 protSeqTemp = (f_2) new e_2(encapsulatedProtocol).readObject();

      Enumeration<?> fields = protSeqTemp.e();

      BigInteger tmpBigInt = ((org.bouncycastle.asn1.f_2) fields.nextElement()).c();
      int version = tmpBigInt.intValue();
      // Only version 1 is supported
      if (version != 1) {
        throw new ApiException(InternalErrorCode.INTERNAL_ERROR,
            StringDecoder2.decode("", '\u00ae',
                '\0') + version);
      }

      org.bouncycastle.asn1.f_2 idNumberObject = (org.bouncycastle.asn1.f_2) fields.nextElement();
      if (idNumberObject == null) {
        throw new NullPointerException();
      }
      String id = String.valueOf(new BigInteger(1, idNumberObject.a));

      org.bouncycastle.asn1.f_2 valueNumberObject = (org.bouncycastle.asn1.f_2) fields.nextElement();
      if (valueNumberObject == null) {
        throw new NullPointerException();
      }
      int value = new BigInteger(1, valueNumberObject.a).intValue();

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
