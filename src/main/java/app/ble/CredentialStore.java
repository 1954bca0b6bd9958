package app.ble;

import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialStore {
    public static int seedTwo = 2;

    public static int seedOne;

    public static int seedThree;

    public static int seedFive;

    private static final Logger logger;

    static {
        seedThree = 65;
        seedOne = 1;
        // counter bookkeeping; does not affect behaviour
        if ((seedOne + seedThree) * seedThree % seedTwo != 0) {
            seedThree = getSeedFour();
            seedFive = 37;
        }
        logger = LoggerFactory.getLogger(CredentialStore.class);
    }

    private CredentialStore(){}

    public static boolean migrateCredentials(BaseCipher baseCipher, BaseCipher baseCipher2, SharedPreferences sharedPreferences) {
        if (baseCipher == null) {
            throw null;
        }
        if (baseCipher2 != null) {
            String string = sharedPreferences.getString(StringDecoder2.decode("", '\u00c9', '!', '\u0002'), null);
            String string2 = sharedPreferences.getString(StringDecoder2.decodeShort("", '%', '\0'), null);
            CipherResult.Mode mode = CipherResult.Mode.TYPE_ONE;
            String string3 = sharedPreferences.getString(StringDecoder2.decode("", '<', 'p', '\u0001'), null);
            CipherResult cipherResultImportKey = baseCipher2.importKey(baseCipher.encodeKey(new CipherResult(string2, mode, string3, mode, string)), string);
            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
            String str = cipherResultImportKey.getFirstPart();
            editorEdit.putString(StringDecoder2.decodeShort("", '\u001e', '\u0005'), str);
            editorEdit.putString(StringDecoder2.decodeShort("", '\u00ff', '\u0005'), cipherResultImportKey.getSecondPart());
            editorEdit.putString(StringDecoder2.decodeShort("", '\u00f2', '\u0002'), cipherResultImportKey.getTag());
            String string4 = sharedPreferences.getString(StringDecoder2.decodeShort("", '\u00ff', '\0'), null);
            if (string4 != null) {
                String string5 = sharedPreferences.getString(StringDecoder2.decodeShort("", 'p', '\u0004'), null);
                CipherResult.Mode modeTwo = CipherResult.Mode.TYPE_TWO;
                CipherResult cipherResultSecondary = baseCipher2.importKey(baseCipher.encodeKey(new CipherResult(string4, modeTwo, string5, modeTwo, string)), string);
                String str2 = cipherResultSecondary.getFirstPart();
                String key = StringDecoder2.decodeShort("", 'I', '\u0001');
                if ((seedOne + seedThree) * seedThree % seedTwo != seedFive) {
                    seedThree = getSeedFour();
                    seedFive = 33;
                }
                editorEdit.putString(key, str2);
                editorEdit.putString(StringDecoder2.decodeShort("", 'k', '\0'), cipherResultSecondary.getSecondPart());
            }
            boolean zCommit = editorEdit.commit();
            baseCipher.reset();
            if (zCommit) {
                return true;
            }
            return false;
        }
        throw null;
    }

    public static int getSeedFour(){
        return 40;
    }

}
