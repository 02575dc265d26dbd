// Plain stand-in for the map SDK's event identifiers: a user id made once per process and kept.
package ai.garvevel.maps.event;

import java.util.UUID;

/** Identifies the user in the user agent. */
public final class EventUtils {

  private static final String USER_ID = UUID.randomUUID().toString();

  private EventUtils() {
  }

  public static String getUserId() {
    return USER_ID;
  }
}
