/*
 * Throttles location refreshes to at most one per 30 seconds, approving a null fix, one without
 * accuracy, or one less accurate than 30 meters.
 */
package ai.garvevel.navigation.ui.utils;

import android.location.Location;

public class GpsUtils {

  private static long lastUpdateTime = 0;

  /**
   * 判断是否需要更新位置
   */
  public static boolean shouldRefreshLocation(Location navigationFix) {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastUpdateTime < 30 * 1000) {
      return false;
    }

    if (navigationFix == null || !navigationFix.hasAccuracy()) {
      lastUpdateTime = System.currentTimeMillis();
      return true;
    }

    // An accurate fix leaves the timestamp unchanged, so later calls keep checking.
    boolean needUpdate = navigationFix.getAccuracy() > 30;
    if (needUpdate) {
      lastUpdateTime = System.currentTimeMillis();
    }
    return needUpdate;
  }

}
