/*
 * Callback given the location at which the user was judged off route.
 */
package ai.garvevel.navigation.core.offroute;

import android.location.Location;

/**
 * Hears when the user goes off route.
 */
public interface OffRouteListener {
    void userOffRoute(Location location);
}
