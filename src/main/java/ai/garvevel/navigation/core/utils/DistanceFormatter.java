/*
 * Uses the US locale so the decimal separator is always a point. 999.6 m gives "1000 m", because
 * only values under 1000 take the metre branch.
 */
package ai.garvevel.navigation.core.utils;

import android.text.SpannableString;

import java.util.Locale;

/**
 * Formats a distance in metres as short text: whole metres below 1 km ("150 m"), otherwise
 * kilometres with one decimal ("1.2 km").
 */
public class DistanceFormatter {

  public SpannableString formatDistance(double meters) {
    if (meters < 1000) {
      return new SpannableString(Math.round(meters) + " m");
    }
    return new SpannableString(String.format(Locale.US, "%.1f km", meters / 1000));
  }
}
