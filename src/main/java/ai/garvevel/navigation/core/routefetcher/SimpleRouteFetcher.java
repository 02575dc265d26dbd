/*
 * Builds a reroute request from the user's location to the end points of the current and later
 * legs, and queues it asynchronously, so the answer arrives through the Retrofit callback. The
 * last of those end points becomes the destination and the rest become way points.
 */
package ai.garvevel.navigation.core.routefetcher;

import ai.garvevel.kits.directions.models.DirectionsResponse;
import ai.garvevel.kits.directions.models.RouteLeg;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Fetches, through the navigation API, a route from a location to the rest of the route being
 * navigated: its remaining way points and destination (the ends of the current and later legs).
 */
public class SimpleRouteFetcher {
    private final String baseUrl;
    private final String mode;

    /**
     * @param baseUrl of the navigation API
     * @param mode    travel mode of the fetched routes, such as "car"
     */
    public SimpleRouteFetcher(String baseUrl, String mode) {
        this.baseUrl = baseUrl;
        this.mode = mode;
    }

    public void findRouteFromRouteProgress(String accessKey, Location location, NavProgress navProgress,
                                           Callback<DirectionsResponse> callback) {
        List<Point> wayPoints = new ArrayList<>();
        List<RouteLeg> legs = navProgress.route.legs();
        for (int i = navProgress.currentLegIndex; i < legs.size(); i++) {
            RouteLeg leg = legs.get(i);
            // A leg's end is taken as the maneuver location of its last step. For example, on leg
            // 1 of a three-leg route the ends of legs 1 and 2 are collected.
            wayPoints.add(leg.steps().get(leg.steps().size() - 1).maneuver().location());
        }
        // The final leg end becomes the destination; with two ends collected, one remains as a way
        // point.
        Point destination = wayPoints.remove(wayPoints.size() - 1);
        NBNavigationService.builder()
                .baseUrl(baseUrl)
                .key(accessKey)
                .mode(mode)
                .origin(Point.fromLngLat(location.getLongitude(), location.getLatitude()))
                .destination(destination)
                .wayPoints(wayPoints.isEmpty() ? null : wayPoints)
                .alternatives(false)
                .alternativeCount(0)
                .departureTime(0)
                .steps(true)
                .debug(false)
                .build()
                .enqueueCall(callback);
    }
}
