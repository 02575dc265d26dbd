/*
 * Simulated LocationEngine that replays a route. assign decodes the route into a line, and
 * requestLocationUpdates starts a tick on the given looper. Each tick reports the point at
 * distanceTraveled along the line, then advances that distance by one second at the current speed.
 * The start distance comes from the last known point, whether that point is set before or after
 * the route. The chain stops at the line's end or when updates are removed.
 */
package ai.garvevel.navigation.core.location.replay;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.kits.turf.TurfMisc;
import ai.garvevel.maps.location.engine.LocationEngine;
import ai.garvevel.maps.location.engine.LocationEngineCallback;
import ai.garvevel.maps.location.engine.LocationEngineRequest;
import ai.garvevel.maps.location.engine.LocationEngineResult;
import ai.garvevel.navigation.core.location.ISimulateLocation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Simulated location engine: plays the assigned route's geometry back, one location per
 * second at the replay speed (km/h), starting from the point of the route nearest the last known point.
 */
public class ReplayRouteLocationEngine implements LocationEngine, ISimulateLocation {
    public static final String REPLAY_ROUTE = "ai.garvevel.navigation.core.location.replay.ReplayRouteLocationEngine";
    /**
     * Replay speed in km/h until updateSpeedAndConverter changes it.
     */
    private static final int DEFAULT_SPEED = 25;
    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;
    private static final float LOCATION_ACCURACY = 3f;

    /**
     * Route geometry, its length in meters and the meters covered so far; ticks report nothing
     * until assign has set the line.
     */
    private LineString line;
    private double lineLength;
    private double distanceTraveled;
    private int speed = DEFAULT_SPEED;
    private Point lastLocation;
    private Handler handler;
    private LocationEngineCallback<LocationEngineResult> callback;

    public ReplayRouteLocationEngine(Context context) {
    }

    private final Runnable replayTick = new Runnable() {
        @Override
        public void run() {
            if (line == null || callback == null) return;
            // Clamped so that a last step past the end reports exactly the line's final point.
            double at = Math.min(distanceTraveled, lineLength);
            Point point = TurfMeasurement.along(line, at, TurfConstants.UNIT_METERS);
            Location location = new Location(REPLAY_ROUTE);
            location.setLatitude(point.latitude());
            location.setLongitude(point.longitude());
            // Converts km/h to m/s: 25 km/h gives 25000 / 3600, about 6.94 m/s.
            location.setSpeed(speed * 1000f / 3600f);
            location.setAccuracy(LOCATION_ACCURACY);
            location.setTime(System.currentTimeMillis());
            // The bearing points toward a spot one meter further on; at the end there is no such
            // spot, so no bearing is set.
            if (at < lineLength) {
                Point ahead = TurfMeasurement.along(line, Math.min(at + 1, lineLength), TurfConstants.UNIT_METERS);
                location.setBearing((float) TurfMeasurement.bearing(point, ahead));
            }
            lastLocation = point;
            callback.onSuccess(LocationEngineResult.create(location));
            // The replay stops once it has given the route's end.
            if (at >= lineLength) return;
            // Speed in m/s times the one-second tick: at 25 km/h each location lies about 6.94 m
            // further on.
            distanceTraveled += location.getSpeed();
            handler.postDelayed(this, ONE_SECOND_IN_MILLISECONDS);
        }
    };

    public void assign(DirectionsRoute route) {
        line = LineString.fromPolyline(route.geometry(), route.precision());
        lineLength = TurfMeasurement.length(line, TurfConstants.UNIT_METERS);
        // A route assigned after a known point starts from that point's distance along the new
        // line.
        distanceTraveled = lastLocation == null ? 0 : distanceAlong(lastLocation);
    }

    public void assignLastLocation(Point point) {
        lastLocation = point;
        // Before a route is assigned only the point is kept; assign uses it later.
        if (line != null) distanceTraveled = distanceAlong(point);
    }

    /**
     * Sets the replay speed in km/h; the next location moves on by that speed.
     */
    public void updateSpeedAndConverter(int speed) {
        this.speed = speed;
    }

    private double distanceAlong(Point point) {
        // Length of the line sliced from its first coordinate to the point; turf's lineSlice takes
        // the nearest spot on the line.
        return TurfMeasurement.length(TurfMisc.lineSlice(line.coordinates().get(0), point, line), TurfConstants.UNIT_METERS);
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request,
                                       LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) {
        // Cancels any tick from an earlier request so that only one replay chain runs.
        if (handler != null) handler.removeCallbacks(replayTick);
        this.callback = callback;
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        handler.post(replayTick);
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        // Only the currently registered callback can stop the replay; other callbacks are ignored.
        if (callback == this.callback && handler != null) {
            handler.removeCallbacks(replayTick);
            this.callback = null;
        }
    }
}
