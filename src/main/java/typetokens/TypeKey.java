package typetokens;

import construction.TypeHelper;

import java.lang.reflect.Type;

// A declared type together with its raw class.
public final class TypeKey {
   public final Type type;
   public final Class<?> rawType;

   public TypeKey(Type type) {
      this.type = type;
      this.rawType = TypeHelper.getRawType(type);
   }
}
