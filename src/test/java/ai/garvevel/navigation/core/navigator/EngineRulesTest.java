/*
 * Checks the navigation engine's rules against one fixed two-leg route built from
 * NavigationApiServer data. The rules covered are voice milestones, the off-route distance, the
 * faster-route interval and threshold, route validation, and how step and leg indices and
 * remaining distances move. Each test calls updateRoute on a fresh NBNavigator. It then reads
 * positions through at, always with time 0, and feeds the resulting NavProgress to the detector or
 * milestone under test.
 */
package ai.garvevel.navigation.core.navigator;

import static ai.garvevel.navigation.core.navigation.SessionHost.location;
import static ai.garvevel.navigation.core.navigation.SessionHost.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.navigation.core.fasterroute.FasterRouteDetector;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.milestone.VoiceInstructionMilestone;
import ai.garvevel.navigation.core.navigation.GarvevelNav;
import ai.garvevel.navigation.core.navigation.NavEngineConfig;
import ai.garvevel.navigation.core.offroute.OffRouteDetector;
import ai.garvevel.navigation.core.utils.ValidationUtils;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.MissingFormatArgumentException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    // Leg 0 runs north from 52.5 to 52.51 (about 1112 m; voice instructions at its start and 100 m
    // before its end); leg 1 east to 13.41 (about 677 m).
    private final DirectionsRoute route = route("52.5,13.4", "52.51,13.4", "52.51,13.41");
    /**
     * The navigator keeps its current step and leg between getStatus calls, so the order of the at
     * calls within a test matters.
     */
    private final NBNavigator navigator = new NBNavigator();

    private NavProgress at(double lat, double lon) {
        return navigator.getStatus(location(lat, lon, 0));
    }

    @Test
    public void voiceMilestoneFiresOnceWhenItsDistanceIsReached() {
        navigator.updateRoute(route);
        Milestone voice = new VoiceInstructionMilestone.Builder().setIdentifier(1).build();
        // The milestone keeps state between calls. It fires at the origin, then stays quiet until
        // 100 m before the leg's end. 52.5092 is about 89 m before 52.51 (0.0008° × about 111 km),
        // past that point, so it fires there. At 52.5095 it is still past the point but has
        // already announced, so it returns false.
        assertTrue(voice.isOccurring(null, at(52.5, 13.4)));
        assertFalse(voice.isOccurring(null, at(52.505, 13.4)));
        // 110 m before the end: the 100 m announcement is not reached yet.
        assertFalse(voice.isOccurring(null, at(52.509, 13.4)));
        assertTrue(voice.isOccurring(null, at(52.5092, 13.4)));
        // After a milestone fires, getInstruction holds the announcement text.
        assertEquals("In 100 meters, arrive at way point 1", voice.getInstruction());
        assertFalse(voice.isOccurring(null, at(52.5095, 13.4)));
    }

    @Test
    public void offRouteBeyondFiftyMetersAndBackOnTheRoute() {
        navigator.updateRoute(route);
        OffRouteDetector detector = new OffRouteDetector();
        // 0.0006 degrees of longitude are about 41 m here, 0.0008 about 54 m.
        assertFalse(detector.isUserOffRoute(location(52.505, 13.4006, 0), at(52.505, 13.4006)));
        assertTrue(detector.isUserOffRoute(location(52.505, 13.4008, 0), at(52.505, 13.4008)));
        assertFalse(detector.isUserOffRoute(location(52.5051, 13.4, 0), at(52.5051, 13.4)));
    }

    @Test
    public void fasterRouteIsCheckedEveryTwoMinutesAndMustSaveTenPercent() {
        navigator.updateRoute(route);
        NavProgress half = at(52.505, 13.4);
        FasterRouteDetector detector = new FasterRouteDetector();
        // The first call, at 1000 ms, is refused. The first check is allowed at 121 000 ms, 120
        // 000 ms after that fix, and not at 120 999. After an allowed check, 122 000 is refused
        // again.
        assertFalse(detector.shouldCheckFasterRoute(location(52.505, 13.4, 1000), half));
        assertFalse(detector.shouldCheckFasterRoute(location(52.505, 13.4, 120_999), half));
        assertTrue(detector.shouldCheckFasterRoute(location(52.505, 13.4, 121_000), half));
        assertFalse(detector.shouldCheckFasterRoute(location(52.505, 13.4, 122_000), half));
        // A whole-route duration is not faster than what remains; 0.9 of what remains is.
        assertFalse(detector.isFasterRoute(route, half));
        assertTrue(detector.isFasterRoute(withDuration(half.durationRemaining * 0.9), half));
        assertFalse(detector.isFasterRoute(withDuration(half.durationRemaining * 0.91), half));
    }

    /**
     * Copies the route through a Gson JSON tree with only duration replaced, so the shared route
     * field stays unchanged for other checks.
     */
    private DirectionsRoute withDuration(double duration) {
        JsonObject json = new Gson().toJsonTree(route).getAsJsonObject();
        json.addProperty("duration", duration);
        return new Gson().fromJson(json, DirectionsRoute.class);
    }

    @Test
    public void routesWithoutInstructionsAreRejectedForTheDefaultMilestones() {
        JsonObject json = new Gson().toJsonTree(route).getAsJsonObject();
        // Removes the banners from leg 0's second step, the arrive step. validDirectionsRoute only
        // rejects the route when its flag is true, and startNavigation with a default config
        // rejects it too.
        JsonObject step = json.getAsJsonArray("legs").get(0).getAsJsonObject().getAsJsonArray("steps").get(1).getAsJsonObject();
        step.remove("banner_instructions");
        DirectionsRoute noBanners = new Gson().fromJson(json, DirectionsRoute.class);
        ValidationUtils.validDirectionsRoute(noBanners, false);
        assertThrows(MissingFormatArgumentException.class, () -> ValidationUtils.validDirectionsRoute(noBanners, true));

        Application app = RuntimeEnvironment.getApplication();
        GarvevelNav nav = new GarvevelNav(app, "key", NavEngineConfig.builder().build());
        assertThrows(MissingFormatArgumentException.class, () -> nav.startNavigation(noBanners));
        // No start request is recorded, so the route is checked before the service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stepAndLegMoveOnPastTheirEndsAndNeverBack() {
        // Before updateRoute, getStatus returns null.
        assertNull(at(52.5, 13.4));
        navigator.updateRoute(route);
        assertEquals(0, at(52.5, 13.4).currentStepIndex);
        NavProgress nearEnd = at(52.5099, 13.4);
        assertEquals(0, nearEnd.currentLegIndex);
        // Within 3 m of the depart step's end: onto the arrive step, left with the next location.
        assertEquals(1, at(52.50998, 13.4).currentStepIndex);
        NavProgress next = at(52.50998, 13.4);
        assertEquals(1, next.currentLegIndex);
        assertEquals(0, next.currentStepIndex);
        // Going back to the origin keeps leg 1; the indices never decrease.
        assertEquals(1, at(52.5, 13.4).currentLegIndex);
        // At the destination the last step of the last leg is current. Nothing remains, within 0.5
        // m and 0.1 s.
        NavProgress arrived = at(52.51, 13.41);
        assertEquals(1, arrived.currentLegIndex);
        assertEquals(1, arrived.currentStepIndex);
        assertEquals(0, arrived.distanceRemaining, 0.5);
        assertEquals(0, arrived.durationRemaining, 0.1);
    }

    @Test
    public void distancesAtStartMiddleAndEndOfAStep() {
        navigator.updateRoute(route);
        double legDistance = route.legs().get(0).distance();
        // A point 0.0001° west of the origin, about 7 m away, projects onto the start. Traveled is
        // 0, and the step's remaining distance equals the whole leg because the depart step covers
        // leg 0.
        NavProgress start = at(52.5, 13.3999);
        StepProgress step = start.currentLegProgress.currentStepProgress;
        assertEquals(0, step.distanceTraveled, 0.5);
        assertEquals(legDistance, step.distanceRemaining, 0.5);
        assertEquals(route.distance(), start.distanceRemaining, 0.5);
        assertEquals(route.duration(), start.durationRemaining, 0.5);

        // The point is halfway along leg 0 and slightly east of the line, checked with 1 m
        // tolerance. Point index 0 means it falls in the step geometry's first segment.
        NavProgress middle = at(52.505, 13.4001);
        assertEquals(legDistance / 2, middle.currentLegProgress.currentStepProgress.distanceTraveled, 1);
        assertEquals(legDistance / 2, middle.currentLegProgress.distanceRemaining, 1);
        assertEquals(route.distance() - legDistance / 2, middle.distanceRemaining, 1);
        assertEquals(0, middle.currentStepPointIndex);

        // At leg 0's end the current step's traveled distance is 0, while the route-level
        // distanceTraveled equals leg 0's length. Route point 1 is the waypoint.
        NavProgress end = at(52.51, 13.4);
        assertEquals(0, end.currentLegProgress.currentStepProgress.distanceTraveled, 0.5);
        assertEquals(legDistance, end.distanceTraveled, 0.5);
        assertEquals(1, end.currentRoutePointIndex);
    }
}
