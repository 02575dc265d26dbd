/*
 * Base for off-route engines, which decide from a location and its progress whether the user has
 * left the route.
 */
package ai.garvevel.navigation.core.offroute;

import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

/**
 * Off-route engine: judges each location against the route.
 */
public abstract class OffRoute {
    public abstract boolean isUserOffRoute(Location location, NavProgress navProgress);
}
