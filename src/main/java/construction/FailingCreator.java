package construction;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

// A creator for a type that cannot be built: construct() throws with the explanation.
public final class FailingCreator implements ObjectConstructor<Object> {
   private final String message;
   private final int kind;

   public FailingCreator(String message, int kind) {
      this.message = message;
      this.kind = kind;
   }

   @Override
   public Object construct() {
      // Always throws; kind is stored but changes neither the message nor the exception.
      throw new JsonIOException(message);
   }
}
