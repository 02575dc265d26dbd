/*
 * A single-method callback, so it can be given as a lambda.
 */
package ai.garvevel.navigation.core.fasterroute;

import ai.garvevel.kits.directions.models.DirectionsRoute;

/**
 * Hears a route that was found to be faster than the rest of the current one.
 */
public interface FasterRouteListener {
    void fasterRouteFound(DirectionsRoute directionsRoute);
}
