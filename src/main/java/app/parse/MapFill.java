/*
 * Stores four int values, boxed to Integer, under their string keys in the given HashMap; a
 * repeated key keeps the later value.
 */
package app.parse;

import java.util.HashMap;

public final class MapFill {

  /**
   * Puts four key/value entries into {@code map}.
   */
  public static void putFourEntries(int v1, HashMap map,
                                    String k1, int v2, String k2,
                                    int v3, String k3, int v4, String k4) {
    map.put(k1, v1);
    map.put(k2, v2);
    map.put(k3, v3);
    map.put(k4, v4);
  }
}
