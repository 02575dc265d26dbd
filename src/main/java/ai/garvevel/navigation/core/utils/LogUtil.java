/*
 * Static error and warning log calls that pass the tag and message straight to Android's Log.
 */
package ai.garvevel.navigation.core.utils;

import android.util.Log;

/**
 * The SDK's log: hands messages on to Android's Log under the given tag.
 */
public final class LogUtil {

  private LogUtil() {
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }
}
