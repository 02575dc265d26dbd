/*
 * Subclasses decide when to look for a faster route and judge a found route against the current
 * progress.
 */
package ai.garvevel.navigation.core.fasterroute;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

/**
 * Faster-route engine: decides when to look for a faster route and whether one is faster.
 */
public abstract class FasterRoute {
    public abstract boolean shouldCheckFasterRoute(Location location, NavProgress navProgress);

    /**
     * Compares a candidate route with what remains of the current navigation.
     */
    public abstract boolean isFasterRoute(DirectionsRoute directionsRoute, NavProgress navProgress);
}
