/*
 * Keeps the location time of the last check as its only state; navProgress is read only by
 * isFasterRoute.
 */
package ai.garvevel.navigation.core.fasterroute;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

/**
 * The default faster-route engine: looks once every {@link #CHECK_INTERVAL_MILLIS} of location
 * time, counting from the first location, and takes a route that is at least 10% quicker than
 * the duration that remains.
 */
public class FasterRouteDetector extends FasterRoute {
    static final long CHECK_INTERVAL_MILLIS = 120_000;
    static final double MIN_SAVING = 0.1;

    /**
     * -1 means no location has been seen yet.
     */
    private long lastCheckTime = -1;

    @Override
    public boolean shouldCheckFasterRoute(Location location, NavProgress navProgress) {
        // The first location, or one older than the last check, resets the baseline and never
        // triggers a check.
        if (lastCheckTime < 0 || location.getTime() < lastCheckTime) {
            lastCheckTime = location.getTime();
            return false;
        }
        // With a baseline of 10,000 ms, a location at 100,000 returns false; one at 130,000
        // returns true and becomes the new baseline.
        if (location.getTime() - lastCheckTime < CHECK_INTERVAL_MILLIS) {
            return false;
        }
        lastCheckTime = location.getTime();
        return true;
    }

    @Override
    public boolean isFasterRoute(DirectionsRoute directionsRoute, NavProgress navProgress) {
        // A remaining duration of 1000 gives a limit of 900, so a route of 900 or less counts as
        // faster.
        return directionsRoute.duration() <= navProgress.durationRemaining * (1 - MIN_SAVING);
    }
}
