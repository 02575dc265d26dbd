/*
 * Exercises GarvevelNav as a whole. Starting a session through SessionHost brings
 * NavigationService up in the foreground. Locations from the location engine or from
 * updateLocation turn into NavProgress and raw-location callbacks. stopNavigation and onDestroy
 * undo the service, the sensor listener and the listeners. Debug preferences shape the location
 * request and checker, a replaced engine or request is requested again at once, and
 * NavigationEventDispatcher's add and remove rules are tested on their own.
 */
package ai.garvevel.navigation.core.navigation;

import static ai.garvevel.navigation.core.navigation.SessionHost.await;
import static ai.garvevel.navigation.core.navigation.SessionHost.location;
import static ai.garvevel.navigation.core.navigation.SessionHost.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.maps.location.engine.LocationEngine;
import ai.garvevel.maps.location.engine.LocationEngineCallback;
import ai.garvevel.maps.location.engine.LocationEngineRequest;
import ai.garvevel.maps.location.engine.LocationEngineResult;
import ai.garvevel.navigation.core.deubg.DebugTools;
import ai.garvevel.navigation.core.location.RawLocationListener;
import ai.garvevel.navigation.core.location.checker.HorizontalGpsSensor;
import ai.garvevel.navigation.core.location.checker.LocationCheckerImpl;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.snap.SnapToRoute;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarvevelNavTest {
    // North from A to B (about 1112 m), then east to C.
    static final String A = "52.5,13.4";
    /**
     * 0.01 degrees of latitude is about 1112 m; 0.01 degrees of longitude at 52.51 north is about
     * 677 m, about 0.609 (cos 52.51) times as long.
     */
    static final String B = "52.51,13.4";
    static final String C = "52.51,13.41";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<NavProgress> progress = new ArrayList<>();
    /**
     * Every raw location the dispatcher forwards; used to show that updates stop after
     * stopNavigation.
     */
    private final List<Location> raw = new ArrayList<>();

    private GarvevelNav listenedNav() {
        GarvevelNav nav = new GarvevelNav(app, "key");
        nav.addProgressChangeListener((location, navProgress) -> progress.add(navProgress));
        nav.addRawLocationListener(raw::add);
        return nav;
    }

    @Test
    public void startsRunsAndStopsTheService() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
        // Gives HorizontalGpsSensor a linear-acceleration sensor whose listeners the test counts.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        GarvevelNav nav = listenedNav();
        nav.setSensorChecker(new HorizontalGpsSensor(app));
        List<Boolean> running = new ArrayList<>();
        nav.addNavigationEventListener(running::add);
        NavigationService service = SessionHost.start(app, nav, route(A, B));
        // The navigation event has already fired true when start returns.
        assertEquals(List.of(true), running);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        DirectionsRoute swapped = route(A, C);
        // Starting again while running swaps the route in place, and the next progress already
        // carries it.
        nav.startNavigation(swapped);
        nav.updateLocation(location(52.5, 13.4, 1000));
        // 0.00001 degrees of latitude is about 1.1 m in one second, well under 10 m/s, so the
        // sensor starts.
        nav.updateLocation(location(52.50001, 13.4, 2000)); // walking: the sensor starts
        await(() -> progress.size() == 2);
        assertSame(swapped, progress.get(0).route);
        assertEquals(1, sensors.getListeners().size());

        nav.stopNavigation();
        assertEquals(List.of(true, false), running);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // GarvevelNav is itself the ServiceConnection, which is why it is looked for among the
        // unbound connections.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(nav));
        assertTrue(sensors.getListeners().isEmpty());
        nav.updateLocation(location(52.50002, 13.4, 3000));
        // In a running session, 11 s without fixes would start route replay; after stop, neither
        // the raw count nor the progress count grows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the 10 s without fixes
        assertEquals(2, raw.size());
        assertEquals(2, progress.size());

        nav.onDestroy();
        // After onDestroy the dispatcher still accepts calls, but no listener is left to hear
        // them.
        nav.getEventDispatcher().onProgressChange(location(0, 0, 0), progress.get(0));
        nav.getEventDispatcher().onNavigationEvent(true);
        assertEquals(2, progress.size());
        assertEquals(2, running.size());
    }

    @Test
    public void locationsFromTheEngineAndUpdateLocationBecomeProgress() {
        // The grant lets the default engine request updates from the shadow LocationManager, whose
        // simulated fix below then reaches the session.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GarvevelNav nav = listenedNav();
        DirectionsRoute route = route(A, B, C);
        SessionHost.start(app, nav, route);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .simulateLocation(location(52.505, 13.4001, 1000));
        await(() -> progress.size() == 1);
        NavProgress half = progress.get(0);
        assertEquals(1, raw.size());
        assertSame(route, half.route);
        assertSame(route.legs().get(0), half.currentLegProgress.routeLeg);
        assertSame(route.legs().get(0).steps().get(0), half.currentLegProgress.currentStepProgress.currentStep);
        assertEquals(556, half.distanceTraveled, 2);
        // lastLocation keeps the raw latitude exactly.
        assertEquals(52.505, half.lastLocation.getLatitude(), 1e-9);

        nav.updateLocation(location(52.51, 13.4, 2000)); // the way point's arrival
        // Halfway along B to C: 677 / 2 ≈ 338 m into leg 1.
        nav.updateLocation(location(52.51, 13.405, 3000));
        await(() -> progress.size() == 3);
        NavProgress second = progress.get(2);
        assertEquals(3, raw.size());
        // Progress at B switched to leg 1, so the next point counts inside the new leg, on top of
        // leg 0's full distance.
        assertEquals(1, second.currentLegIndex);
        assertEquals(route.legs().get(0).distance() + 338, second.distanceTraveled, 3);
        assertEquals(338, second.currentLegProgress.distanceTraveled, 3);

        nav.stopNavigation();
        assertTrue(shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void enginesAndSettingsReachTheSession() {
        // apply updates the in-memory preferences at once, so the GarvevelNav built next already
        // sees them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(DebugTools.KEY_DEBUG_MODE, true)
                .putLong(DebugTools.KEY_DEBUG_INTERVAL, 3000)
                .putBoolean(DebugTools.KEY_DEAD_RECKONING_LOCATION, true).apply();
        GarvevelNav nav = listenedNav();
        assertEquals(3000, nav.retrieveLocationEngineRequest().getInterval());
        assertEquals(3000, nav.getLocationChecker().getInterval());
        assertTrue(nav.getLocationChecker() instanceof LocationCheckerImpl);
        assertTrue(nav.getSnapEngine() instanceof SnapToRoute);
        assertNotNull(nav.getDeadReckoningLocationEngine());

        HorizontalGpsSensor sensor = new HorizontalGpsSensor(app);
        nav.setSensorChecker(sensor);
        SessionHost.start(app, nav, route(A, B));
        // A sensor checker set before start ends up in the session's location checker.
        assertSame(sensor, nav.getLocationChecker().getSensorChecker());

        List<LocationEngineRequest> requests = new ArrayList<>();
        List<LocationEngineCallback<LocationEngineResult>> callbacks = new ArrayList<>();
        // A recording engine keeps each request and callback so the test can answer with a
        // location itself.
        nav.setLocationEngine(new LocationEngine() {
            public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback, Looper looper) {
                requests.add(request);
                callbacks.add(callback);
            }
            public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) { }
        });
        LocationEngineRequest request = new LocationEngineRequest.Builder(5000).build();
        nav.setLocationEngineRequest(request);
        // The index is 1 because setLocationEngine already requested updates with the old request,
        // giving index 0.
        assertSame(request, requests.get(1));
        // Answering the latest callback, as an engine would, yields progress.
        callbacks.get(1).onSuccess(LocationEngineResult.create(location(52.505, 13.4, 1000)));
        await(() -> progress.size() == 1);
    }

    @Test
    public void removingOneListenerOrAllOfAKind() {
        NavigationEventDispatcher dispatcher = new NavigationEventDispatcher();
        List<String> heard = new ArrayList<>();
        RawLocationListener first = location -> heard.add("first");
        dispatcher.addRawLocationListener(first);
        // Adding the same listener twice registers it once, so "first" is heard only once per
        // update.
        dispatcher.addRawLocationListener(first);
        dispatcher.addRawLocationListener(location -> heard.add("second"));
        dispatcher.addNavigationEventListener(running -> heard.add("running"));
        Location location = new Location("gps");
        dispatcher.onLocationUpdate(location);
        assertEquals(List.of("first", "second"), heard);

        dispatcher.removeRawLocationListener(first);
        dispatcher.onLocationUpdate(location);
        assertEquals("second", heard.get(2));

        // null removes every raw-location listener but leaves other kinds, so only "running" is
        // added after it.
        dispatcher.removeRawLocationListener(null);
        dispatcher.onLocationUpdate(location);
        dispatcher.onNavigationEvent(true);
        assertEquals(List.of("first", "second", "second", "running"), heard);
    }
}
