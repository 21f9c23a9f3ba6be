/*
 * construct() returns a new, empty container on every call, picked by the kind fixed at
 * construction: 22 to 25 give maps (linked, sorted, concurrent hash, concurrent sorted) and 26 to
 * 28 give a list, a linked set and a sorted set.
 */
package holders;

import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

// The default collection or map for a declared interface type, chosen by kind.
public final class CollectionCreator implements ObjectConstructor<Object> {
   private final int kind;

   public CollectionCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      switch (kind) {
      case 22: return new LinkedHashMap<>();
      case 23: return new TreeMap<>();
      case 24: return new ConcurrentHashMap<>();
      case 25: return new ConcurrentSkipListMap<>();
      case 26: return new ArrayList<>();
      case 27: return new LinkedHashSet<>();
      case 28: return new TreeSet<>();
      // Every kind outside 22 to 28 lands here, so an unknown kind yields an ArrayDeque rather
      // than an error.
      default: return new ArrayDeque<>();
      }
   }
}
