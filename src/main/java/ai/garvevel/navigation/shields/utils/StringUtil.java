/*
 * Trims road-number text to what a shield shows by cutting at the first space or before the first
 * digit. Both methods return the input itself when there is nothing to cut, and a null input
 * throws.
 */
package ai.garvevel.navigation.shields.utils;

/**
 * Trims road numbers to the part drawn on a shield.
 */
public class StringUtil {

  /**
   * "95 Express" gives "95": everything from the first space on is dropped.
   */
  public static String removeLettersAfterSpace(String text) {
    int space = text.indexOf(' ');
    return space < 0 ? text : text.substring(0, space);
  }

  /**
   * "US-101" gives "101": everything before the first digit is dropped; text without digits stays.
   */
  public static String removeLettersBeforeDigits(String text) {
    for (int i = 0; i < text.length(); i++) {
      if (Character.isDigit(text.charAt(i))) {
        return text.substring(i);
      }
    }
    return text;
  }
}
