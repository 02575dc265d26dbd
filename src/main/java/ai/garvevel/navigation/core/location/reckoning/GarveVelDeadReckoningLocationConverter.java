/*
 * Advances a position along the current route step by one reckoning interval, turning the last
 * location plus navigation progress into a new synthetic fix. getLocation picks a speed from the
 * input fix, either reported or computed against the previous accepted fix depending on speedType.
 * It scales that speed down inside roundabouts, moves that far along the decoded step polyline,
 * clamps at the step end, and takes the bearing from SnapToRoute. The field lastLocation holds the
 * previous fix whose speed was high enough. Generated fixes carry the distance moved in their
 * extras, plus a flag when the input came from the route converter.
 */
package ai.garvevel.navigation.core.location.reckoning;

import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.navigation.core.navigator.LegProgress;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.StepProgress;
import ai.garvevel.navigation.core.snap.SnapToRoute;
import ai.garvevel.navigation.core.utils.ManeuverUtils;

import android.location.Location;
import android.os.Bundle;

public class GarveVelDeadReckoningLocationConverter {
    public static final String KEY_LOCATION_FROM_DEAD_RECKONING_ROUTE = "key_location_from_dead_reckoning_route";
    public static final String KEY_RECKONING_DISTANCE = "ke_reckoning_distance";
    /**
     * Minimum speed in m/s needed to move the position; slower fixes are returned unchanged.
     */
    private static final float MIN_SPEED_ENHANCE = 0.6f;
    private static final String REPLAY_ROUTE = "ai.garvevel.navigation.core.location.replay.GarveVelDeadReckoningLocationConverter";
    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;
    private static final float LOCATION_ACCURACY = 3f;
    private final int speedType;
    private final SnapToRoute snapToRoute;
    private Location lastLocation;

    public GarveVelDeadReckoningLocationConverter(int speedType) {
        this.speedType = speedType;
        snapToRoute = new SnapToRoute();
    }

    /**
     * Flags a location in place when its provider is the route converter's replay provider,
     * creating an extras bundle first if the location has none.
     */
    private void checkAndAddDeadReckoningRouteInfo(Location location) {
        if (location == null) return;
        if (location.getProvider() != null)
            if (location.getProvider().equals(GarveVelDeadReckoningRouteConverter.REPLAY_ROUTE)) {
                Bundle extras = location.getExtras();
                if (extras == null) extras = new Bundle();
                extras.putBoolean(KEY_LOCATION_FROM_DEAD_RECKONING_ROUTE, true);
                location.setExtras(extras);
            }
    }

    /**
     * Slows the reckoned movement down near the start and end of a roundabout step.
     *
     * */
    private double fixSpeedScale(double distanceTraveled, double distanceRemaining, boolean isInRoundabout) {
        // Inside a roundabout step, full speed applies only when more than 60 m have been traveled
        // and at least 60 m remain. For example, traveled 150 m with 50 m remaining gives 0.2, so
        // a 10 m move becomes 2 m.
        if (isInRoundabout) {
            if (distanceRemaining >= 60 && distanceTraveled > 60) {
                return 1;
            }
            return 0.2;
        }
        return 1;
    }

    public Location getLocation(NavProgress progress,
                                Location lastLocation,
                                long interval) {
        // Without a current step there is nothing to move along, so the input comes back unchanged
        // apart from the replay flag.
        if (progress == null
                || progress.currentLegProgress == null
                || progress.currentLegProgress.currentStepProgress == null
                || progress.currentLegProgress.currentStepProgress.currentStep == null
        ) {
            checkAndAddDeadReckoningRouteInfo(lastLocation);
            return lastLocation;
        }
        //避免超速
        float speed = speedType == SpeedUtils.GET_SPEED_BY_DEFAULT ?
                SpeedUtils.getSpeedByDefault(lastLocation) :
                SpeedUtils.getSpeed(this.lastLocation, lastLocation);
        // Zero, and any speed under MIN_SPEED_ENHANCE, returns the input as is without updating
        // the field lastLocation, so the next computed speed still compares against the older
        // accepted fix.
        if (speed == 0) {
            checkAndAddDeadReckoningRouteInfo(lastLocation);
            return lastLocation;
        }
        if (speed < MIN_SPEED_ENHANCE) {
            checkAndAddDeadReckoningRouteInfo(lastLocation);
            return lastLocation;
        }
        // Only fixes that passed the speed checks become the reference for the next call's speed.
        this.lastLocation = lastLocation;

        int precision = progress.route.precision();
        double distanceRemaining = progress.currentLegProgress.currentStepProgress.distanceRemaining;
        LineString lineString =
                LineString.fromPolyline(
                        progress.currentLegProgress.currentStepProgress.currentStep.geometry(),
                        precision
                );
        boolean isInRoundAbout = ManeuverUtils.isRoundaboutManeuver(
                progress.currentLegProgress.currentStepProgress.currentStep.maneuver());
        double speedScale = fixSpeedScale(
                progress.currentLegProgress.currentStepProgress.distanceTraveled, distanceRemaining,
                isInRoundAbout);
        double currentStepDistance = progress.currentLegProgress.currentStepProgress.currentStep.distance();
        // How far into the current step the position already is, in metres.
        double step = currentStepDistance - distanceRemaining;
        // Example: a 200 m step with 50 m remaining gives step 150; at 10 m/s over a 1000 ms
        // interval with scale 1, stepOffset is 160, offset is 10 and lastStepOffset is 40.
        double stepOffset = step + (interval * speed / ONE_SECOND_IN_MILLISECONDS) * speedScale;
        // Clamping keeps the position on this step: with 5 m remaining at 10 m/s, stepOffset
        // becomes 200 and the move is only 5 m.
        if (stepOffset > currentStepDistance)
            stepOffset = currentStepDistance;
        double offset = stepOffset - step;
        double lastStepOffset = currentStepDistance - stepOffset;
        // The new fix is timestamped one interval after the input, and the input's provider
        // decides whether it gets the route flag.
        Location newLocation = createMockLocationFrom(
                TurfMeasurement.along(lineString, stepOffset, TurfConstants.UNIT_METERS),
                speed, lastLocation.getTime() + interval, lastLocation.getProvider());
        // The bearing comes from SnapToRoute, given the progress, the target offset and the
        // distance left in the step, with the input's bearing passed along.
        float bearing = snapToRoute.snapLocationBearing(progress, stepOffset, lastStepOffset, lastLocation.getBearing());
        newLocation.setBearing(bearing);
        // getExtras returns the bundle set by createMockLocationFrom when there is one, so the
        // route flag is kept alongside the reckoned distance.
        Bundle extras = newLocation.getExtras();
        if (extras == null) extras = new Bundle();
        extras.putDouble(KEY_RECKONING_DISTANCE, offset);
        newLocation.setExtras(extras);
        return newLocation;
    }

    /**
     * Every fix built here uses this class's own provider string and a fixed 3 m accuracy. The
     * route flag is set only when the input came from the route converter.
     */
    private Location createMockLocationFrom(Point nextPoint, float speed, long time, String provider) {
        final Location newLocation = new Location(REPLAY_ROUTE);
        newLocation.setLatitude(nextPoint.latitude());
        newLocation.setLongitude(nextPoint.longitude());
        newLocation.setSpeed(speed);
        newLocation.setAccuracy(LOCATION_ACCURACY);
        newLocation.setTime(time);
        if (GarveVelDeadReckoningRouteConverter.REPLAY_ROUTE.equals(provider)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_LOCATION_FROM_DEAD_RECKONING_ROUTE, true);
            newLocation.setExtras(bundle);
        }
        return newLocation;
    }
}
