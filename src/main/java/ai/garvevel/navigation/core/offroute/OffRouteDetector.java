/*
 * Decodes the current step and the next one in the same leg, and reports off route only when the
 * location is beyond the threshold from every one of them that has a line. On the leg's last step
 * only that step is checked. Steps with fewer than two points are skipped, so if neither step has
 * a line the user counts as off route.
 */
package ai.garvevel.navigation.core.offroute;

import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.geojson.Feature;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMisc;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

import java.util.List;

/**
 * The default off-route engine: the user is off route while farther than
 * {@link #OFF_ROUTE_THRESHOLD} meters from both the current step and the one after it.
 */
public class OffRouteDetector extends OffRoute {
    static final double OFF_ROUTE_THRESHOLD = 50;

    @Override
    public boolean isUserOffRoute(Location location, NavProgress navProgress) {
        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        List<LegStep> steps = navProgress.currentLegProgress.routeLeg.steps();
        for (int i = navProgress.currentStepIndex; i < steps.size() && i <= navProgress.currentStepIndex + 1; i++) {
            List<Point> points = LineString.fromPolyline(steps.get(i).geometry(), navProgress.route.precision()).coordinates();
            if (points.size() < 2) {
                continue;
            }
            Feature nearest = TurfMisc.nearestPointOnLine(point, points);
            // "dist" is in kilometers.
            if (nearest.getNumberProperty("dist").doubleValue() * 1000 <= OFF_ROUTE_THRESHOLD) {
                return false;
            }
        }
        return true;
    }
}
