package construction;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// The map built for String-keyed Map declarations; keeps insertion order.
public class StringKeyTreeMap<K, V> extends AbstractMap<K, V> {
   private final Map<K, V> entries = new LinkedHashMap<>();

   @Override
   public V put(K key, V value) {
      return entries.put(key, value);
   }

   @Override
   public Set<Map.Entry<K, V>> entrySet() {
      return entries.entrySet();
   }
}
