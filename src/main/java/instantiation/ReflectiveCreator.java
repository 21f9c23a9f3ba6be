/*
 * Creates objects by reflection in one of two ways fixed at construction: kind 8 has Gson's
 * UnsafeAllocator allocate the stored Class, and any other kind invokes the stored Constructor
 * with no arguments. Each path rethrows its failure as a JsonIOException.
 */
package instantiation;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import reflection.ReflectionHelper;

// Kind 7 calls the no-argument constructor; kind 8 allocates the class without one.
public final class ReflectiveCreator implements ObjectConstructor<Object> {
   private final Object target;
   private final int kind;

   public ReflectiveCreator(Constructor<?> constructor, int kind) {
      this.target = constructor;
      this.kind = kind;
   }

   /**
    * Pair this overload with kind 8, because every other kind casts target to Constructor, and
    * that cast throws ClassCastException for a Class.
    */
   public ReflectiveCreator(Class<?> type, int kind) {
      this.target = type;
      this.kind = kind;
   }

   @Override
   public Object construct() {
      if (kind == 8) {
         try {
            return UnsafeAllocator.INSTANCE.newInstance((Class<?>)target);
         } catch (Exception e) {
            throw new JsonIOException("Unable to create instance of " + target + "; no constructor could be bypassed", e);
         }
      }
      Constructor<?> constructor = (Constructor<?>)target;
      try {
         return constructor.newInstance();
      } catch (ReflectiveOperationException e) {
         // An InvocationTargetException is unwrapped, so the reported cause is what the
         // constructor body itself threw.
         throw new JsonIOException("Failed to invoke constructor '" + ReflectionHelper.describeConstructor(constructor) + "' with no args",
                 e instanceof InvocationTargetException ? e.getCause() : e);
      }
   }
}
