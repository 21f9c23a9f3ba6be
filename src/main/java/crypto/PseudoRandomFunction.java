package crypto;

// compute(input, outputLength), as Tink's Prf.
public interface PseudoRandomFunction extends com.google.crypto.tink.prf.Prf {
}
