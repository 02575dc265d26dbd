/*
 * Produces synthetic fixes that replay the route onward from the navigator's previous progress,
 * one step per call. The constructor captures the route, the leg and step indices, and the last
 * live fix's speed and timestamp. From those it derives the spacing between fixes as the distance
 * covered in one delay. Each toLocations call decodes the current step, samples points at that
 * spacing, turns them into timestamped fixes with bearings toward the next point, and advances the
 * indices. Once the last step of the last leg is processed, isEnd is true and calls return empty
 * lists; timestamps continue across calls because time is a field.
 */
package ai.garvevel.navigation.core.location.reckoning;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.RouteLeg;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.core.utils.LogUtil;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GarveVelDeadReckoningRouteConverter {
    private static final String TAG = "GarveVelDeadGpsReckoningConverter";
    public static final String REPLAY_ROUTE = "ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningRouteConverter";
    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;
    private DirectionsRoute route;
    private boolean isEnd = false;
    private int currentLeg;
    private int currentStep;
    private double distance;
    private float speed;
    private int delay;
    private long time;
    private double firstStepDistanceRemaining;

    public GarveVelDeadReckoningRouteConverter(NBNavigator navigator, Location lastLocation, int delay) {
        // With no previous progress the route stays null, so every later toLocations call returns
        // an empty list.
        if (navigator.getPrev() == null){
            LogUtil.e(TAG,"navigator.getPrev() == null");
            return;
        }
        update(navigator.getPrev().route);
        currentLeg = navigator.getPrev().currentLegIndex;
        currentStep = navigator.getPrev().currentStepIndex;
        speed = lastLocation.getSpeed();
        time = lastLocation.getTime();
        this.delay = delay;
        this.distance =  calculateDistancePerTick();
        // Without step progress, firstStepDistanceRemaining stays 0, so a sliced step starts at or
        // beyond its end and yields no points.
        if (navigator.getPrev().currentLegProgress == null) return;
        if (navigator.getPrev().currentLegProgress.currentStepProgress == null) return;
        firstStepDistanceRemaining = navigator.getPrev().currentLegProgress.currentStepProgress.distanceRemaining;
    }

    /**
     * Metres covered in one delay: for example, 15 m/s with a 1000 ms delay gives 15 m between
     * fixes.
     */
    private double calculateDistancePerTick(){
        return speed * delay / ONE_SECOND_IN_MILLISECONDS;
    }

    private List<Point> calculateStepPoints(boolean hasSlice){
        List<Point> points = new ArrayList<>();
        if (route == null) return points;
        if (route.legs() == null || route.legs().size()<currentLeg || route.legs().get(currentLeg).steps() == null || route.legs().get(currentLeg).steps().size()<=currentStep){
            return points;
        }
        if (route.legs().get(currentLeg).steps().get(currentStep) ==null) return points;
        // Each call consumes exactly one step: its points are sampled, then the indices move on.
        if (!isEnd){
            LineString lineString = LineString.fromPolyline(route.legs().get(currentLeg).steps().get(currentStep).geometry(),route.precision());
            List<Point> slicePoints = sliceRoute(lineString, hasSlice);
            points.addAll(slicePoints);
            increaseIndex();
        }
        return points;
    }

    private Location createMockLocationFrom(Point nextPoint) {
        final Location newLocation = new Location(REPLAY_ROUTE);
        newLocation.setLatitude(nextPoint.latitude());
        newLocation.setLongitude(nextPoint.longitude());
        newLocation.setSpeed(speed);
        newLocation.setAccuracy(3);
        newLocation.setTime(time);
        return newLocation;
    }

    private void increaseIndex(){
        // isEnd is decided from the step just processed; when that was the last step of the last
        // leg, the indices stay put and later calls produce nothing.
        isEnd = currentLeg == route.legs().size()-1 && currentStep == route.legs().get(currentLeg).steps().size()-1;
        if (isEnd) return;
        if (currentStep < route.legs().get(currentLeg).steps().size()-1){
            currentStep+=1;
        }else if (currentLeg < route.legs().size()-1){
            currentLeg+=1;
            currentStep = 0;
        }
    }

    private void update(DirectionsRoute route){
        this.route = route;
    }

    List<Location> calculateMockLocations(List<Point> points){
        // fromPoints loses its head on each iteration, so index 1 holds the point after the
        // current one; the last point has no successor and gets no bearing.
        List<Point> fromPoints = new ArrayList<>(points);
        List<Location> locations = new ArrayList<>();
        for (Point point : points){
            Location location = createMockLocationFrom(point);
            if (fromPoints.size()>=2){
                double bearing = TurfMeasurement.bearing(point,fromPoints.get(1));
                location.setBearing((float) bearing);
            }
            // The first fix carries the live fix's time, and each later one is delay milliseconds
            // after the previous; the running time carries into the next call.
            time = time+delay;
            locations.add(location);
            fromPoints.remove(point);
        }
        return locations;
    }

    public boolean isEnd(){
        return this.isEnd;
    }

    public boolean isMultiLegRoute(){
        return route != null && route.legs() !=null && route.legs().size()>1;
    }

    /**
     * Samples points every distance metres from slice up to just before the step's end. With
     * hasSlice, sampling skips what was already driven on the step plus three seconds at the
     * current speed. For example, a 300 m step with 120 m remaining at 10 m/s starts at 180 + 30 =
     * 210 m and yields points at 210, 220 … 290, nine in all.
     */
    List <Point> sliceRoute(LineString geometry,boolean hasSlice) {
        final double totalStepDistance = TurfMeasurement.length(geometry, TurfConstants.UNIT_METERS);
        if (totalStepDistance <= 0) {
            return Collections.emptyList();
        }
        // A spacing under 1 m (for example, 0.8 m/s with a 1000 ms delay) yields no points, which
        // also keeps the loop below from running on a zero spacing.
        if (distance < 1.0) {
            return Collections.emptyList();
        }
        double slice = 0.0;
        if (hasSlice){
            slice = totalStepDistance - firstStepDistanceRemaining;
            slice += speed * 3.0;
        }
        double distanceInterpolated = slice;
        final List <Point> mockLocations = new ArrayList<>(16);
        while (distanceInterpolated < totalStepDistance) {
            final Point nextPoint =
                    TurfMeasurement.along(geometry, distanceInterpolated, TurfConstants.UNIT_METERS);
            mockLocations.add(nextPoint);
            distanceInterpolated = distanceInterpolated + distance;
        }
        return mockLocations;
    }

    public List<Location> toLocations(){
        return toLocations(false);
    }
    /**
     * hasSlice applies the first-step offset to whichever step this call processes, since
     * firstStepDistanceRemaining is fixed at construction.
     */
    public List<Location> toLocations(boolean hasSlice){
        List<Point> points = calculateStepPoints(hasSlice);
        return calculateMockLocations(points);
    }
}
