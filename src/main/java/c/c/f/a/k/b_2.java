/*
 * Caches compiled regex Patterns by their source string in an access-ordered LinkedHashMap with a
 * fixed capacity. Lookup and insert each take the map's lock, but compiling happens outside it, so
 * two threads may compile the same pattern and the later put wins.
 */
package c.c.f.a.k;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class b_2 {

    public a_2<String, Pattern> a;

    public b_2(int size) {
        a = new a_2<>(size);
    }

    public Pattern a(String pattern) {
        a_2<String, Pattern> cache = a;
        Pattern result;
        // The map is access-ordered, so even get reorders entries and must hold the lock.
        synchronized (cache) {
            result = cache.a.get(pattern);
        }
        if (result == null) {
            result = Pattern.compile(pattern);
            cache = a;
            synchronized (cache) {
                cache.a.put(pattern, result);
            }
        }
        return result;
    }

    public static class a_2<K, V> {
        public LinkedHashMap<K, V> a;
        public int b;

        public a_2(int capacity) {
            this.b = capacity;
            // Access-ordered map that drops its eldest entry once it holds more than b entries
            this.a = new LinkedHashMap<K, V>(c.a.b.a.a_2.m(capacity, 4, 3, 1), 0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // With a capacity of 100, adding a 101st distinct pattern evicts the one least
                    // recently read or written.
                    return size() > a_2.this.b;
                }
            };
        }
    }
}
