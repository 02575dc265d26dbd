/*
 * Receives, through NavigationEventDispatcher, every processed location judged off route, not only
 * the first one.
 */
package ai.garvevel.navigation.core.location;

import android.location.Location;

/**
 * Hears the locations that the off-route engine judged to be off the route.
 */
public interface OffRouteLocationListener {
    void onOffRouteLocation(Location location);
}
