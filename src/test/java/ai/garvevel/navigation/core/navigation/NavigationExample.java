/*
 * Runs a whole navigation session as a runnable example. It first fetches a route over HTTP from a
 * local NavigationApiServer, then feeds synthetic locations every 100 m along the route's
 * geometry. Listeners on nav print the running state, progress and milestones. The service is
 * created and bound by hand before startNavigation, the same steps SessionHost.start takes. After
 * each location the test waits on the main looper for one more progress update, so the printed
 * output follows the order of the locations.
 */
package ai.garvevel.navigation.core.navigation;

import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.RouteRequestParams;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.navigation.core.routefetcher.NBNavigationService;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.NavigationApiServer;

/**
 * The SDK's example: fetches a route from the navigation API stand-in, navigates it with
 * GarvevelNav under Robolectric and prints the progress and milestone events.
 * Run: mvn -q test -Dtest=NavigationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationExample {
    @Test
    public void navigate() throws Exception {
        // Port 0 makes the server take a free port, and server.port() reports it after start, so
        // the base URL is built only then.
        NavigationApiServer server = new NavigationApiServer(0);
        server.start();
        DirectionsRoute route = NBNavigationService.builder(RouteRequestParams.builder()
                        .baseUrl("http://127.0.0.1:" + server.port()).key("example-key")
                        .origin(Point.fromLngLat(13.4, 52.5)).waypoints(List.of(Point.fromLngLat(13.4, 52.505)))
                        .destination(Point.fromLngLat(13.405, 52.505)).build())
                .build().executeCall().body().routes().get(0);
        // The server is stopped once the route is parsed; the rest of the example navigates the
        // in-memory route.
        server.stop();
        System.out.printf("route: %.0f m, %.0f s, %d legs%n", route.distance(), route.duration(), route.legs().size());

        Application app = RuntimeEnvironment.getApplication();
        GarvevelNav nav = new GarvevelNav(app, "example-key");
        AtomicInteger updates = new AtomicInteger();
        nav.addNavigationEventListener(running -> System.out.println("running: " + running));
        nav.addProgressChangeListener((location, progress) -> {
            updates.incrementAndGet();
            System.out.printf("progress: leg %d step %d, %.0f m traveled, %.0f m / %.0f s left%n",
                    progress.currentLegIndex, progress.currentStepIndex, progress.distanceTraveled,
                    progress.distanceRemaining, progress.durationRemaining);
        });
        nav.addMilestoneEventListener((progress, instruction, milestone) ->
                System.out.println("milestone " + milestone.getIdentifier() + ": " + instruction));

        // The host's part: the system creates, starts and binds the service.
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class).create();
        // The binder is registered under NavigationService's component before startNavigation, so
        // the bind made during the start is answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NavigationService.class), service.get().onBind(null));
        nav.startNavigation(route);
        // The start request is only recorded by Robolectric; taking it with getNextStartedService
        // and calling startCommand delivers it, and idling the main looper runs what that posts.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        LineString line = LineString.fromPolyline(route.geometry(), route.precision());
        // Samples from 0 m up to the route length in 100 m steps, so a 1000 m route gives 11
        // fixes. Each fix's time is meters × 100 ms, so consecutive fixes are 10 s apart.
        for (int meters = 0, sent = 0; meters <= route.distance(); meters += 100) {
            Point point = TurfMeasurement.along(line, meters, TurfConstants.UNIT_METERS);
            Location location = new Location("example");
            location.setLatitude(point.latitude());
            location.setLongitude(point.longitude());
            location.setTime(meters * 100L);
            nav.updateLocation(location);
            // expected counts the locations sent so far. Waiting until updates reaches it makes
            // each location's progress line print before the next location goes in. await fails
            // the test if that never happens.
            int expected = ++sent;
            SessionHost.await(() -> updates.get() >= expected);
        }
        nav.onDestroy();
    }
}
