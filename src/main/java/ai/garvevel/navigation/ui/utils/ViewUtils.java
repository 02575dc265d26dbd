/*
 * Resolves each navigation view colour from its own colour resource through ContextCompat, so
 * callers get resolved ARGB ints rather than resource ids. A setter applies such a colour to a
 * view.
 */
package ai.garvevel.navigation.ui.utils;

import ai.garvevel.navigation.ui.R;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Colours of the navigation views, read from the navigation_* colour resources.
 */
public class ViewUtils {

  public static int getBackgroundColor(Context context) {
    return ContextCompat.getColor(context, R.color.navigation_list_background);
  }

  public static int getPrimaryTextColor(Context context) {
    return ContextCompat.getColor(context, R.color.navigation_primary_text);
  }

  public static int getSecondaryTextColor(Context context) {
    return ContextCompat.getColor(context, R.color.navigation_secondary_text);
  }

  public static int getManeuverPrimaryColor(Context context) {
    return ContextCompat.getColor(context, R.color.navigation_maneuver_primary);
  }

  public static int getManeuverSecondaryColor(Context context) {
    return ContextCompat.getColor(context, R.color.navigation_maneuver_secondary);
  }

  /**
   * View.setBackgroundColor replaces whatever background drawable the view had with a plain
   * colour.
   */
  public static void setBackgroundColor(View view, int color) {
    view.setBackgroundColor(color);
  }
}
