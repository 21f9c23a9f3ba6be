/*
 * A Gson object constructor for EnumSet and EnumMap fields. construct reads the first type
 * argument of the declared type. When that argument is an enum class, it returns an empty EnumSet
 * for kind 0, or an empty EnumMap of that class for any other kind.
 */
package construction;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

// Kind 0 builds an empty EnumSet, kind 1 an empty EnumMap, of the enum in the first type argument.
public final class EnumCreator implements ObjectConstructor<Object> {
   private final Type type;
   private final int kind;

   public EnumCreator(Type type, int kind) {
      this.type = type;
      this.kind = kind;
   }

   @Override
   @SuppressWarnings({"unchecked", "rawtypes"})
   public Object construct() {
      Type element = type instanceof ParameterizedType ? ((ParameterizedType)type).getActualTypeArguments()[0] : null;
      // A raw type, or an argument that is not an enum such as String in EnumSet<String>, ends in
      // a JsonIOException naming the whole type.
      if (!(element instanceof Class) || !((Class)element).isEnum()) {
         throw new JsonIOException((kind == 0 ? "Invalid EnumSet type: " : "Invalid EnumMap type: ") + type);
      }
      return kind == 0 ? EnumSet.noneOf((Class)element) : new EnumMap((Class)element);
   }
}
