/*
 * describeConstructor delegates to Gson's internal constructorToString. troubleshootingHint
 * returns a newline-prefixed hint line for an InaccessibleObjectException and an empty string for
 * any other exception.
 */
package reflection;

import java.lang.reflect.Constructor;

public final class ReflectionHelper {
   // "pkg.Cls(ParamType, ...)"
   public static String describeConstructor(Constructor<?> constructor) {
      return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor);
   }

   public static String troubleshootingHint(Exception e) {
      return e instanceof java.lang.reflect.InaccessibleObjectException
              ? "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible" : "";
   }
}
