package construction;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

// Kind 0: the default map for String-keyed Map declarations.
public final class MapCreator implements ObjectConstructor<Object> {
   private final int kind;

   public MapCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      // Every kind gets a LinkedTreeMap, which keeps insertion order.
      return new LinkedTreeMap<>();
   }
}
