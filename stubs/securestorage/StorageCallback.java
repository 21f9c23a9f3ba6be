// Stand-in for flutter_secure_storage's authentication callback.
package securestorage;

public interface StorageCallback {
    void onSuccess(Object value);

    void onError(Exception error);
}
