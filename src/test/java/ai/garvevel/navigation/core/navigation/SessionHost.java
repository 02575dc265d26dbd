/*
 * Test helpers that act as the Android host around NavigationService and build inputs without a
 * network request. start wires the service the way the system would. await pumps the main looper
 * while polling a condition. route takes the JSON that NavigationApiServer.route produces for a
 * query and maps its first route with Gson. location builds a fix with fixed accuracy.
 */
package ai.garvevel.navigation.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.directions.models.DirectionsRoute;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import standin.NavigationApiServer;

/** The host's part of running NavigationService; routes and locations. */
public final class SessionHost {
    private SessionHost() {
    }

    /** Starts navigation and does what the system does: creates, starts and binds the service. */
    public static NavigationService start(Application app, GarvevelNav nav, DirectionsRoute route) {
        ServiceController<NavigationService> controller = Robolectric.buildService(NavigationService.class).create();
        ComponentName name = new ComponentName(app, NavigationService.class);
        // The binder must be registered before startNavigation so the bind is answered. The assert
        // below checks that the recorded start intent names NavigationService before startCommand
        // delivers it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(null));
        nav.startNavigation(route);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(name, started.getComponent());
        controller.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // At most 3000 rounds with a 10 ms sleep each, so roughly 30 s or more before fail. The
        // looper is idled before every check so callbacks posted to it have run when the condition
        // is read.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }

    /** The stand-in's route through "lat,lon" points, without a request. */
    public static DirectionsRoute route(String... latLons) {
        // The first argument is the origin and the last the destination. Any points between are
        // joined with '|' as waypoints, so three points give one waypoint and two points send no
        // waypoints key. At least one argument is required; with one, origin and destination are
        // the same point.
        Map<String, String> query = new HashMap<>();
        query.put("origin", latLons[0]);
        query.put("destination", latLons[latLons.length - 1]);
        if (latLons.length > 2) {
            query.put("waypoints", String.join("|", Arrays.copyOfRange(latLons, 1, latLons.length - 1)));
        }
        return new Gson().fromJson(NavigationApiServer.route(query).getAsJsonArray("routes").get(0), DirectionsRoute.class);
    }

    /**
     * The time is in milliseconds, and the accuracy is always 5 m.
     */
    public static Location location(double lat, double lon, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        location.setAccuracy(5);
        return location;
    }
}
