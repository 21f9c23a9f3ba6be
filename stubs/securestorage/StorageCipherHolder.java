// Stand-in for flutter_secure_storage's plugin state: the storage cipher, built by its factory
// from the Cipher that biometric authentication unlocked.
package securestorage;

import android.content.Context;

import javax.crypto.Cipher;

public class StorageCipherHolder {
    public interface Factory {
        Object getCurrentStorageCipher(Context context, Cipher cipher) throws Exception;
    }

    public Object storageCipher;
    public Context context;
    public Factory storageCipherFactory;

    public StorageCipherHolder(Context context, Factory storageCipherFactory) {
        this.context = context;
        this.storageCipherFactory = storageCipherFactory;
    }
}
