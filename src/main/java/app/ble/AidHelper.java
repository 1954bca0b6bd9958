/*
 * Decides which application ids the phone accepts from a reader, and builds the reply to a SELECT
 * for an accepted id.
 */
package app.ble;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;

import java.util.Arrays;

/** The application ids the phone answers to a reader, and its answer to their SELECT. */
public final class AidHelper {
    private AidHelper() {
    }

    /**
     * Matches only an id equal in length and in every byte to the one supplied by SeosConstants.
     */
    public static boolean isSupported(byte[] aid) {
        return Arrays.equals(aid, SeosConstants.getSeosAppletAid());
    }

    /** The FCI of the selected application (tag 6F holding its DF name, tag 84), then 9000. */
    public static ApduResult selectAidResult(byte[] aid) {
        // The reply is six bytes longer than the id: two for the 6F header, two for the 84 header
        // and two for the status word. A 9-byte id gives 15 bytes: 6F 0B 84 09, then the id, then
        // 90 00.
        byte[] answer = new byte[aid.length + 6];
        answer[0] = 0x6F;
        answer[1] = (byte) (aid.length + 2);
        answer[2] = (byte) 0x84;
        answer[3] = (byte) aid.length;
        System.arraycopy(aid, 0, answer, 4, aid.length);
        // The last byte keeps its default zero, so the reply ends in 90 00. The lengths are
        // written as single bytes, which suits ids of up to 125 bytes.
        answer[answer.length - 2] = (byte) 0x90;
        return new ApduResult(answer);
    }
}
