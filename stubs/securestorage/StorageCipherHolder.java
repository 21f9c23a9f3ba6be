// Stand-in for flutter_secure_storage's plugin state: the storage cipher, built by its factory
// from the Cipher that biometric authentication unlocked.
package securestorage;

import android.content.Context;

import javax.crypto.Cipher;

public class StorageCipherHolder {
    public interface Factory {
        Object createCipher(Context context, Cipher cipher) throws Exception;
    }

    public Object storageCipher;
    public Context source;
    public Factory cipherFactory;

    public StorageCipherHolder(Context source, Factory cipherFactory) {
        this.source = source;
        this.cipherFactory = cipherFactory;
    }
}
