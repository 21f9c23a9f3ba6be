/*
 * Wraps a single PrfAesCmac built from the key; the constructor throws GeneralSecurityException if
 * PrfAesCmac rejects that key. b forwards to compute, so both interface methods return identical
 * bytes for the same input and output length.
 */
package prf;

import com.google.android.gms.internal.firebase_auth_api.D5;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.subtle.PrfAesCmac;

import java.security.GeneralSecurityException;

// AES-CMAC for inputs longer than 64 bytes, under both PRF names.
public final class LongInputPrf implements D5, Prf {
   private final PrfAesCmac cmac;

   public LongInputPrf(byte[] key) throws GeneralSecurityException {
      this.cmac = new PrfAesCmac(key);
   }

   @Override
   public byte[] b(byte[] input, int outputLength) throws GeneralSecurityException {
      return compute(input, outputLength);
   }

   @Override
   public byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException {
      return cmac.compute(input, outputLength);
   }
}
