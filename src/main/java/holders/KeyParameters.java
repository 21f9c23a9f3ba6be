package holders;

// Key size and variant of an AES-SIV key.
public final class KeyParameters {
   /**
    * An Integer rather than an int, so the key size may be null.
    */
   public final Integer keySize;
   public final KeyVariant variant;

   public KeyParameters(Integer keySize, KeyVariant variant) {
      this.keySize = keySize;
      this.variant = variant;
   }
}
