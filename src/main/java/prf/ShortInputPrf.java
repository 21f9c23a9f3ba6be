package prf;

import com.google.crypto.tink.subtle.PrfAesCmac;

import crypto.PseudoRandomFunction;

import java.security.GeneralSecurityException;

// AES-CMAC for inputs of up to 64 bytes.
public final class ShortInputPrf implements PseudoRandomFunction {
   private final PrfAesCmac cmac;

   public ShortInputPrf(byte[] key) throws GeneralSecurityException {
      this.cmac = new PrfAesCmac(key);
   }

   @Override
   public byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException {
      return cmac.compute(input, outputLength);
   }
}
