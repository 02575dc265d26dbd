package ai.garvevel.navigation.core.navigator;

import ai.garvevel.kits.directions.models.DirectionsRoute;

import android.location.Location;

/**
 * Progress along a route made from one location: where on the route the user is (leg, step and
 * point indices), distances in meters and the duration left in seconds.
 */
public class NavProgress {
    public final DirectionsRoute route;
    public final int currentLegIndex;
    public final int currentStepIndex;
    /** Index of the route geometry's point that starts the segment the user is on. */
    public final int currentRoutePointIndex;
    /** Index of the step geometry's point that starts the segment the user is on. */
    public final int currentStepPointIndex;
    public final Location lastLocation;
    public final double distanceTraveled;
    public final double distanceRemaining;
    public final double durationRemaining;
    public final LegProgress currentLegProgress;

    NavProgress(DirectionsRoute route, int currentLegIndex, int currentStepIndex, int currentRoutePointIndex,
                int currentStepPointIndex, Location lastLocation, double distanceTraveled,
                double distanceRemaining, double durationRemaining, LegProgress currentLegProgress) {
        this.route = route;
        this.currentLegIndex = currentLegIndex;
        this.currentStepIndex = currentStepIndex;
        this.currentRoutePointIndex = currentRoutePointIndex;
        this.currentStepPointIndex = currentStepPointIndex;
        this.lastLocation = lastLocation;
        this.distanceTraveled = distanceTraveled;
        this.distanceRemaining = distanceRemaining;
        this.durationRemaining = durationRemaining;
        this.currentLegProgress = currentLegProgress;
    }
}
