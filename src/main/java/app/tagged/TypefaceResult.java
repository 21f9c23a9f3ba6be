package app.tagged;

import android.graphics.Typeface;

// The outcome of a font fetch: result 0 means success and carries the typeface.
public final class TypefaceResult {
   /**
    * Meaningful only when result is 0; any other result is a failure.
    */
   public final Typeface typeface;
   public final int result;

   public TypefaceResult(Typeface typeface, int result) {
      this.typeface = typeface;
      this.result = result;
   }
}
