/*
 * Drives a whole GarvevelNav session under Robolectric along a straight eastward route on the
 * equator. GPS fixes go in through the shadow LocationManager, and the main looper's clock is
 * advanced to cover stretches without fixes. Each test switches features on in default shared
 * preferences and starts the session with begin. It then checks the lastLocation of the collected
 * NavProgress for rejected speed jumps, dead reckoning along the route or from the last fix, and
 * activity-based route replay. The simulated clock moves only when fix or idleFor idles the main
 * looper, so timing asserts count exactly the milliseconds idled.
 */
package ai.garvevel.navigation.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.navigation.core.deubg.DebugTools;
import ai.garvevel.navigation.core.location.checker.HorizontalGpsSensor;
import ai.garvevel.navigation.core.location.deadreckoning.NBActivityRecognitionService;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningLocationConverter;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningRouteConverter;
import ai.garvevel.navigation.core.location.replay.ReplayRouteLocationEngine;
import ai.garvevel.navigation.core.navigation.GarvevelNav;
import ai.garvevel.navigation.core.navigation.NavEngineConfig;
import ai.garvevel.navigation.core.navigation.SessionHost;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Handling of lost GPS inside a navigation session that GarvevelNav starts on a two-leg route. */
@RunWith(RobolectricTestRunner.class)
public class LostGpsSessionTest {
    /** Degrees of longitude per metre on the equator, where the test route runs east. */
    static final double METRE = 1 / 111195.08;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every progress update of the session, in order; tests clear it so they count only what
     * follows a given point.
     */
    private final List<NavProgress> progress = new ArrayList<>();
    /**
     * Holds the GPS time of the next fix minus 1000; fix bumps it first, so the first fix carries
     * 2000.
     */
    private long time = 1000;

    GarvevelNav navigation(String... switches) {
        for (String key : switches) {
            // Each key given is stored as true before GarvevelNav is built.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GarvevelNav navigation = new GarvevelNav(app, "token",
                NavEngineConfig.builder().defaultMilestonesEnabled(false).build());
        navigation.addProgressChangeListener((location, navProgress) -> progress.add(navProgress));
        return navigation;
    }

    void begin(GarvevelNav navigation) {
        SessionHost.start(app, navigation, route());
        settle();
    }

    /** Leg 0: steps 0-150 m and 150-300 m; leg 1: 300-450 m; each leg ends in an arrival step. */
    static DirectionsRoute route() {
        // Distances are in metres and durations in seconds, so every step runs at 10 m/s; the
        // total of 450 is 300 + 150.
        Map<String, Object> leg0 = Map.of("distance", 300, "duration", 30,
                "steps", List.of(step(0, 150), step(150, 300), step(300, 300)));
        Map<String, Object> leg1 = Map.of("distance", 150, "duration", 15,
                "steps", List.of(step(300, 450), step(450, 450)));
        Gson gson = new Gson();
        // Serialising the maps and parsing them back yields a DirectionsRoute without building
        // model objects by hand; precision 6 matches the polyline encoding in line.
        return gson.fromJson(gson.toJsonTree(Map.of("distance", 450, "duration", 45, "precision", 6,
                "geometry", line(0, 150, 300, 450), "legs", List.of(leg0, leg1))), DirectionsRoute.class);
    }

    private static Map<String, Object> step(double from, double to) {
        // A zero-length step such as step(300, 300) becomes the leg's "arrive" maneuver; every
        // other step is a "turn" lasting a tenth of its length in seconds.
        return Map.of("distance", to - from, "duration", (to - from) / 10, "geometry", line(from, to),
                "maneuver", Map.of("type", to > from ? "turn" : "arrive"));
    }

    private static String line(double... metres) {
        List<Point> points = new ArrayList<>();
        // Latitude stays 0, so each metre is METRE degrees of longitude; for example, 150 m is
        // about 0.00135 degrees.
        for (double m : metres) points.add(Point.fromLngLat(m * METRE, 0));
        return LineString.fromLngLats(points).toPolyline(6);
    }

    /** A live GPS fix at the given metres along the route, one second after the previous one. */
    void fix(double metres, float speed) {
        // The clock moves one second before each fix, so consecutive fixes are 1 s apart in
        // elapsed realtime as well as in setTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(metres * METRE);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(time += 1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** Runs the main looper and the route processor's thread until both are idle. */
    static void settle() {
        // Three passes let work that one looper posts to another, and any answer posted back, run
        // before the caller looks at progress.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        }
    }

    static void idleFor(long millis) {
        // Advances in 100 ms steps with a settle after each, so a timer firing midway has its
        // follow-up work done at that tick. A millis that is not a multiple of 100 rounds up, so
        // 150 idles 200.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    private Location last() {
        return progress.get(progress.size() - 1).lastLocation;
    }

    @Test
    public void sharpSpeedJumpWhileTheSensorShowsNoMotionGivesThePreviousFix() throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf(sensors).addSensor(sensor);
        GarvevelNav navigation = navigation();
        navigation.setSensorChecker(new HorizontalGpsSensor(app));
        begin(navigation);
        fix(0, 3);
        fix(3, 3);
        Thread.sleep(210); // the sensor keeps one sample per 200 ms of wall time
        // An acceleration of 0.1 counts as no motion, whereas the 2 used in
        // LocationCheckerImplTest lets a similar jump through.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{0.1f, 0, 0}).setTimestamp(1).build());
        fix(12, 9); // 3 m/s to 9 m/s within a second
        // The rejected fix at 12 m is replaced by the previous one at 3 m.
        assertEquals(3 * METRE, last().getLongitude(), 1e-9);
    }

    @Test
    public void deadReckoningAlongTheRouteStartsThreeSecondsAfterTheLastFixOnceGpsIsOff() {
        begin(navigation(DebugTools.KEY_DEAD_RECKONING_ROUTE));
        fix(0, 10);
        fix(10, 10);
        progress.clear();
        // At 2900 ms after the last fix, the wait is still inside the three-second delay, so
        // nothing is reported.
        idleFor(2900);
        assertTrue(progress.isEmpty());
        idleFor(100 + 2000); // the GPS status check finds no fix within its 2 s
        assertEquals(GarveVelDeadReckoningRouteConverter.REPLAY_ROUTE, last().getProvider());
        assertEquals(40 * METRE, last().getLongitude(), 1e-6); // 10 m on + 3 s at 10 m/s
        idleFor(12000);
        // Step 0 ends at 150 m, which at 10 m/s from 40 m lies 11 s on, inside the 12 s idled.
        assertEquals(1, progress.get(progress.size() - 1).currentStepIndex); // next step's batch
        idleFor(16000);
        // Another 16 s at 10 m/s takes the reckoned position past 300 m, where leg 0 ends.
        assertEquals(1, progress.get(progress.size() - 1).currentLegIndex); // next leg's batch
        fix(320, 10);
        progress.clear();
        // 2900 ms stays under the three-second start delay, so any output here could only come
        // from reckoning that had not stopped.
        idleFor(2900);
        assertEquals(0, progress.size()); // a live fix stops it
    }

    @Test
    public void deadReckoningBetweenFixesMovesTheLastFixOnAlongTheStep() {
        begin(navigation(DebugTools.KEY_DEAD_RECKONING_LOCATION));
        fix(20, 10);
        progress.clear();
        idleFor(2000);
        // Reckoning gives one location per second, so 2000 ms gives two.
        assertEquals(2, progress.size());
        // 20 m + 2 s × 10 m/s = 40 m, and the 20 m added is stored in the extras.
        assertEquals(40 * METRE, last().getLongitude(), 1e-6);
        assertEquals(20, last().getExtras().getDouble(GarveVelDeadReckoningLocationConverter.KEY_RECKONING_DISTANCE), 1e-6);
        assertEquals(20, progress.get(1).distanceTraveled, 0.5); // the fix's progress
        // At 10 m/s that is one second of reckoning, so the second tick finds no room left in the
        // step.
        fix(140, 10);
        progress.clear();
        idleFor(2000);
        assertEquals(1, progress.size()); // the step ends 10 m on
    }

    @Test
    public void tenSecondsWithoutFixReplayTheRouteAtTheDetectedActivitySpeed() {
        begin(navigation());
        fix(20, 10);
        progress.clear();
        // Unlike dead reckoning, replay waits 10 s without a fix, so 9900 ms shows nothing.
        idleFor(9900);
        assertTrue(progress.isEmpty());
        idleFor(100);
        assertEquals(ReplayRouteLocationEngine.REPLAY_ROUTE, last().getProvider());
        // Replay starts from the last fix at 20 m, not from a position moved on.
        assertEquals(20 * METRE, last().getLongitude(), 1e-6);
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(intent ->
                NBActivityRecognitionService.class.getName().equals(intent.getComponent().getClassName())));
        Robolectric.buildService(NBActivityRecognitionService.class).create().destroy(); // no Play services here
        // Local broadcasts are queued on the main looper and delivered during the following
        // idleFor.
        detected(DetectedActivity.IN_VEHICLE, 80);
        idleFor(1000);
        assertEquals(12.5, last().getSpeed(), 1e-3); // 45 km/h
        detected(DetectedActivity.WALKING, 40);
        idleFor(1000);
        assertEquals(12.5, last().getSpeed(), 1e-3); // too unsure to change it
        detected(DetectedActivity.STILL, 90);
        idleFor(1000);
        // Still at 90 % confidence gives 1 km/h, which is 1 / 3.6 ≈ 0.278 m/s.
        assertEquals(1 / 3.6, last().getSpeed(), 1e-3);
        fix(60, 10);
        progress.clear();
        // 3000 ms after a live fix stays well under the 10 s replay delay.
        idleFor(3000);
        assertTrue(progress.isEmpty()); // a live fix ends the replay
    }

    private void detected(int type, int confidence) {
        // Wraps a DetectedActivity under the action and extra key that the session reacts to, sent
        // through LocalBroadcastManager within this process.
        Intent intent = new Intent("detected_activity")
                .putExtra("detected_activity_PARAM", new DetectedActivity(type, confidence));
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }
}
