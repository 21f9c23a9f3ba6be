package app.flags;

/** Where a consent value came from; code is its character in the consent string. */
public enum ConsentStatus {
    UNSET('0'), MANIFEST('1'), API('2'), TCF('3'), INITIALIZATION('4');

    /**
     * One character per status, '0' to '4' in declaration order.
     */
    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
