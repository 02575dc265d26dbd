/*
 * Formats a double for query text with fixed US symbols, e.g. 13.40500 as "13.405" and 2.0 as "2".
 */
package a.a.a.a.c;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes a coordinate as query text: a point as decimal separator, up to 6 decimals with trailing
 * zeros dropped, the same in every locale.
 */
public final class a_2 {

  private a_2() {
  }

  public static String a(double value) {
    DecimalFormat format = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
    return format.format(value);
  }
}
