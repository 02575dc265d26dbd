/*
 * Rebuilds the current step's line from its polyline and places a copy of the location at the
 * step's distance traveled along it. The copy's bearing is set from a point a short way further
 * along. Whenever the progress, the step or its line is missing, the incoming location or bearing
 * is returned unchanged, so callers always get a usable location.
 */
package ai.garvevel.navigation.core.snap;

import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.StepProgress;

import android.location.Location;

/**
 * The default snap engine: moves the location to the user's point on the current step and turns
 * its bearing to the step's direction there.
 */
public class SnapToRoute extends Snap {
    /** How far ahead along the step the direction is taken, in meters. */
    private static final double BEARING_LOOK_AHEAD = 1;

    @Override
    public Location getSnappedLocation(Location location, NavProgress navProgress) {
        if (navProgress == null || navProgress.currentLegProgress == null
                || navProgress.currentLegProgress.currentStepProgress == null) {
            return location;
        }
        StepProgress stepProgress = navProgress.currentLegProgress.currentStepProgress;
        LineString line = stepLine(navProgress, stepProgress.currentStep);
        if (line == null) {
            return location;
        }
        Point point = TurfMeasurement.along(line, stepProgress.distanceTraveled, TurfConstants.UNIT_METERS);
        // A copy, so the caller's location keeps its raw position while fields such as time and
        // accuracy carry over.
        Location snapped = new Location(location);
        snapped.setLongitude(point.longitude());
        snapped.setLatitude(point.latitude());
        snapped.setBearing(snapLocationBearing(navProgress, stepProgress.distanceTraveled,
                stepProgress.distanceRemaining, location.getBearing()));
        return snapped;
    }

    /**
     * The step's direction at stepOffset meters along the current step. With lastStepOffset
     * (meters left to the step's end) at 0, or a step without a line, the given bearing is kept.
     */
    public float snapLocationBearing(NavProgress navProgress, double stepOffset, double lastStepOffset, float bearing) {
        if (lastStepOffset <= 0 || navProgress.currentLegProgress == null
                || navProgress.currentLegProgress.currentStepProgress == null) {
            return bearing;
        }
        LineString line = stepLine(navProgress, navProgress.currentLegProgress.currentStepProgress.currentStep);
        if (line == null) {
            return bearing;
        }
        Point from = TurfMeasurement.along(line, stepOffset, TurfConstants.UNIT_METERS);
        // Looks ahead at most BEARING_LOOK_AHEAD meters but never past the step's end: with 0.4 m
        // left the look-ahead is 0.4 m, and with 10 m left it is 1 m.
        Point to = TurfMeasurement.along(line, stepOffset + Math.min(BEARING_LOOK_AHEAD, lastStepOffset), TurfConstants.UNIT_METERS);
        // Two equal points give no direction, so the given bearing is kept.
        if (from.equals(to)) {
            return bearing;
        }
        // Turf bearings run from -180 to 180; adding 360 and taking the remainder maps them into 0
        // to 360 for Location, so -90 becomes 270.
        return (float) ((TurfMeasurement.bearing(from, to) + 360) % 360);
    }

    private static LineString stepLine(NavProgress navProgress, LegStep step) {
        // Zero-length steps get no line, so along would have no distance to measure.
        if (step == null || step.geometry() == null || step.distance() <= 0) {
            return null;
        }
        LineString line = LineString.fromPolyline(step.geometry(), navProgress.route.precision());
        return line.coordinates().size() < 2 ? null : line;
    }
}
