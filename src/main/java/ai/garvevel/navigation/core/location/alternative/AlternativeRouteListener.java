/*
 * NavigationEventDispatcher calls this with the first route of a reroute response that
 * NavigationService fetched.
 */
package ai.garvevel.navigation.core.location.alternative;

import ai.garvevel.kits.directions.models.DirectionsRoute;

/**
 * Hears the route fetched after the user went off route, from where the user now is.
 */
public interface AlternativeRouteListener {
    void onAlternativeRoute(DirectionsRoute directionsRoute);
}
