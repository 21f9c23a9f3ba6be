package holders;

// The output-prefix variant of a key.
public enum KeyVariant {
   /**
    * Declaration order fixes each constant's ordinal and its compareTo order.
    */
   TINK, CRUNCHY, NO_PREFIX
}
