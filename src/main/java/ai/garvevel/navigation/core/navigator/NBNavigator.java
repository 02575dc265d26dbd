/*
 * Keeps a position in the route as leg and step indices. For each location it snaps the point to
 * the current step's line, moves forward through steps and legs while the snapped point sits at a
 * step's end, then sums step, leg and route distances and durations into a new NavProgress.
 * updateRoute resets the position and the geometry cache. Both getStatus and updateRoute are
 * synchronized, so a route change never lands midway through a location. The last progress sits in
 * a volatile field so getPrev can be read from other threads without locking.
 */
package ai.garvevel.navigation.core.navigator;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.RouteLeg;
import ai.garvevel.kits.geojson.Feature;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.kits.turf.TurfMisc;

import android.location.Location;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns locations into progress along a route. The user's position is the nearest point on the
 * current step; the step (and at a leg's end, the leg) moves on once that point is within
 * {@link #STEP_END_TOLERANCE} meters of the step's end. Steps never move back.
 */
public class NBNavigator {
    static final double STEP_END_TOLERANCE = 3;

    /**
     * Decoded step geometries keyed by object identity, so each step's polyline is decoded once
     * per route; the cache is cleared whenever a new route is set.
     */
    private final Map<LegStep, List<Point>> stepPoints = new IdentityHashMap<>();
    private DirectionsRoute route;
    private int legIndex;
    private int stepIndex;
    private volatile NavProgress prev;

    /**
     * Starts over on the given route, at its first step.
     */
    public synchronized void updateRoute(DirectionsRoute route) {
        this.route = route;
        legIndex = 0;
        stepIndex = 0;
        prev = null;
        stepPoints.clear();
    }

    /**
     * The progress made from the last location, or null before the first one.
     */
    public NavProgress getPrev() {
        return prev;
    }

    /**
     * Progress for the location, or null while there is no route.
     */
    public synchronized NavProgress getStatus(Location location) {
        if (route == null || route.legs() == null || route.legs().isEmpty()) {
            return null;
        }
        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        double[] snap = snapToStep(point, currentStep());
        boolean moved = false;
        // A zero-length step (an arrival) entered with this location is left with the next one, so
        // its progress, and the milestones on it, go out once.
        while (currentStep().distance() - snap[0] <= STEP_END_TOLERANCE
                && !(moved && currentStep().distance() <= 0) && advance()) {
            moved = true;
            snap = snapToStep(point, currentStep());
        }
        prev = buildProgress(location, snap[0], (int) snap[1]);
        return prev;
    }

    private LegStep currentStep() {
        return route.legs().get(legIndex).steps().get(stepIndex);
    }

    private boolean advance() {
        // Moves to the next step within the leg; only after the leg's last step does the leg
        // change, restarting at step 0. It returns false on the last step of the last leg, so the
        // position stays put there.
        if (stepIndex < route.legs().get(legIndex).steps().size() - 1) {
            stepIndex++;
            return true;
        }
        if (legIndex < route.legs().size() - 1) {
            legIndex++;
            stepIndex = 0;
            return true;
        }
        return false;
    }

    private List<Point> points(LegStep step) {
        List<Point> points = stepPoints.get(step);
        if (points == null) {
            points = LineString.fromPolyline(step.geometry(), route.precision()).coordinates();
            stepPoints.put(step, points);
        }
        return points;
    }

    /**
     * Distance in meters along the step to the point nearest to the given one, and the index of
     * the step point that starts the segment it lies on.
     */
    private double[] snapToStep(Point point, LegStep step) {
        List<Point> points = points(step);
        // A step with fewer than two points, or with no length, gives nothing to measure along, so
        // the user counts as at its start, segment 0.
        if (points.size() < 2 || step.distance() <= 0) {
            return new double[]{0, 0};
        }
        Feature nearest = TurfMisc.nearestPointOnLine(point, points);
        // Capping at size-2 keeps index the start of a real segment, so index + 1 stays valid; for
        // example, with 5 points an index of 4 becomes 3.
        int index = Math.min(nearest.getNumberProperty("index").intValue(), points.size() - 2);
        double along = 0;
        // Sums the whole segments before the nearest one, then adds the part of that segment up to
        // the nearest point.
        for (int i = 0; i < index; i++) {
            along += TurfMeasurement.distance(points.get(i), points.get(i + 1), TurfConstants.UNIT_METERS);
        }
        along += TurfMeasurement.distance(points.get(index), (Point) nearest.geometry(), TurfConstants.UNIT_METERS);
        // Clamped so distance along never exceeds the step's stated distance, which keeps the
        // step's remaining distance at zero or above.
        return new double[]{Math.min(along, step.distance()), index};
    }

    private NavProgress buildProgress(Location location, double stepTraveled, int stepPointIndex) {
        RouteLeg leg = route.legs().get(legIndex);
        LegStep step = currentStep();
        double stepRemaining = Math.max(0, step.distance() - stepTraveled);
        double legTraveled = stepTraveled;
        // The step's duration scaled by the share still to go: a 1000 m, 200 s step with 250 m
        // left gives 50 s.
        double durationRemaining = step.distance() > 0 ? step.duration() * stepRemaining / step.distance() : 0;
        // Earlier steps of the leg add their distance to the traveled total; later steps add their
        // whole duration.
        for (int i = 0; i < leg.steps().size(); i++) {
            if (i < stepIndex) {
                legTraveled += leg.steps().get(i).distance();
            } else if (i > stepIndex) {
                durationRemaining += leg.steps().get(i).duration();
            }
        }
        double routeTraveled = legTraveled;
        int routePointIndex = stepPointIndex;
        // Earlier legs add their distance, later legs their duration, and the route point index
        // adds the geometry points of every step before the current one.
        for (int l = 0; l < route.legs().size(); l++) {
            RouteLeg routeLeg = route.legs().get(l);
            if (l < legIndex) {
                routeTraveled += routeLeg.distance();
            } else if (l > legIndex) {
                durationRemaining += routeLeg.duration();
            }
            for (int s = 0; s < routeLeg.steps().size() && (l < legIndex || l == legIndex && s < stepIndex); s++) {
                // Steps share their joining point; zero-length steps add none to the route line.
                LegStep routeStep = routeLeg.steps().get(s);
                // Example: two earlier steps with 4 and 3 points add 3 + 2 = 5 to the step point
                // index.
                routePointIndex += routeStep.distance() > 0 ? points(routeStep).size() - 1 : 0;
            }
        }
        StepProgress stepProgress = new StepProgress(step, stepTraveled, stepRemaining);
        // Remaining distances are floored at zero so they never go negative when traveled exceeds
        // the stated leg or route distance.
        LegProgress legProgress = new LegProgress(leg, legTraveled, Math.max(0, leg.distance() - legTraveled), stepProgress);
        return new NavProgress(route, legIndex, stepIndex, routePointIndex, stepPointIndex, location,
                routeTraveled, Math.max(0, route.distance() - routeTraveled), durationRemaining, legProgress);
    }
}
