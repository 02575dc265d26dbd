package ai.garvevel.navigation.core.navigator;

import static ai.garvevel.navigation.core.navigation.SessionHost.location;
import static ai.garvevel.navigation.core.navigation.SessionHost.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ai.garvevel.kits.directions.models.DirectionsRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NBNavigatorTest {
    // Leg 0 runs north from 52.5 to 52.51 (about 1112 m); leg 1 east to 13.41 (about 677 m).
    private final DirectionsRoute route = route("52.5,13.4", "52.51,13.4", "52.51,13.41");
    private final NBNavigator navigator = new NBNavigator();

    private NavProgress at(double lat, double lon) {
        return navigator.getStatus(location(lat, lon, 0));
    }

    @Test
    public void stepAndLegMoveOnPastTheirEndsAndNeverBack() {
        assertNull(at(52.5, 13.4));
        navigator.updateRoute(route);
        assertEquals(0, at(52.5, 13.4).currentStepIndex);
        NavProgress nearEnd = at(52.5099, 13.4);
        assertEquals(0, nearEnd.currentLegIndex);
        // Within 3 m of the depart step's end: past the arrive step into the next leg.
        NavProgress next = at(52.50998, 13.4);
        assertEquals(1, next.currentLegIndex);
        assertEquals(0, next.currentStepIndex);
        assertEquals(1, at(52.5, 13.4).currentLegIndex);
        NavProgress arrived = at(52.51, 13.41);
        assertEquals(1, arrived.currentLegIndex);
        assertEquals(1, arrived.currentStepIndex);
        assertEquals(0, arrived.distanceRemaining, 0.5);
        assertEquals(0, arrived.durationRemaining, 0.1);
        assertEquals(navigator.getPrev(), arrived);
    }

    @Test
    public void distancesAtStartMiddleAndEndOfAStep() {
        navigator.updateRoute(route);
        double legDistance = route.legs().get(0).distance();
        NavProgress start = at(52.5, 13.3999);
        StepProgress step = start.currentLegProgress.currentStepProgress;
        assertEquals(0, step.distanceTraveled, 0.5);
        assertEquals(legDistance, step.distanceRemaining, 0.5);
        assertEquals(route.distance(), start.distanceRemaining, 0.5);
        assertEquals(route.duration(), start.durationRemaining, 0.5);

        NavProgress middle = at(52.505, 13.4001);
        assertEquals(legDistance / 2, middle.currentLegProgress.currentStepProgress.distanceTraveled, 1);
        assertEquals(legDistance / 2, middle.currentLegProgress.distanceRemaining, 1);
        assertEquals(route.distance() - legDistance / 2, middle.distanceRemaining, 1);
        assertEquals(0, middle.currentStepPointIndex);

        NavProgress end = at(52.51, 13.4);
        assertEquals(0, end.currentLegProgress.currentStepProgress.distanceTraveled, 0.5);
        assertEquals(legDistance, end.distanceTraveled, 0.5);
        assertEquals(1, end.currentRoutePointIndex);
    }
}
