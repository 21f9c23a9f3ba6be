package construction;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public final class TypeHelper {
   // The filter list is walked before reflective access; an entry may not be null.
   public static void checkAccessFilters(List<?> filters) {
      for (Object filter : filters) {
         // Throws NullPointerException at the first null entry; an empty list passes.
         Objects.requireNonNull(filter);
      }
   }

   public static Class<?> getRawType(Type type) {
      return com.google.gson.internal.$Gson$Types.getRawType(type);
   }
}
