/*
 * Static helpers joining a list of strings into one value. The one-argument form delegates to the
 * two-argument form, so there is a single joining path and the default separator is only used
 * there.
 */
package ai.garvevel.navigation.core.utils;

import java.util.List;

/**
 * Joins list values into one query value.
 */
public final class StringConvertUtils {

  /** Separator of {@link #convertStringList(List)}. */
  private static final String DEFAULT_SEPARATOR = "|";

  private StringConvertUtils() {
  }

  /** Joins with "|", e.g. ["toll","ferry"] gives "toll|ferry". */
  public static String convertStringList(List<String> list) {
    return convertStringList(list, DEFAULT_SEPARATOR);
  }

  /** Joins with the separator between items; an empty list gives "". */
  public static String convertStringList(List<String> list, String separator) {
    return String.join(separator, list);
  }
}
