/*
 * Runs GarvevelNav against a local NavigationApiServer that serves the route and any new ones, and
 * checks which events a session raises. These are milestone instructions per leg, off-route
 * callbacks with a fresh route from the user's position, and faster routes. The route fetcher
 * passed to GarvevelNav decides whether rerouting and faster-route lookups reach the server at
 * all. feed pushes one location and waits for its progress, so each step's events are complete
 * before the asserts.
 */
package ai.garvevel.navigation.core.navigation;

import static ai.garvevel.navigation.core.navigation.SessionHost.await;
import static ai.garvevel.navigation.core.navigation.SessionHost.location;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ai.garvevel.kits.directions.models.DirectionsResponse;
import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.RouteRequestParams;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.navigation.core.fasterroute.FasterRoute;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.routefetcher.NBNavigationService;
import ai.garvevel.navigation.core.routefetcher.SimpleRouteFetcher;

import android.app.Application;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NavigationApiServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NavigationApiServer server;
    private String baseUrl;
    private final List<String> events = new ArrayList<>();
    private final List<DirectionsRoute> routes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through port().
        server = new NavigationApiServer(0);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A route from the stand-in: north from 52.5,13.4 for about 1112 m, then east 677 m. */
    private GarvevelNav navigating(SimpleRouteFetcher fetcher) throws Exception {
        // The route comes from the server with a way point at 52.51,13.4, which gives two legs.
        DirectionsResponse response = NBNavigationService.builder(RouteRequestParams.builder().baseUrl(baseUrl).key("key")
                        .origin(Point.fromLngLat(13.4, 52.5)).waypoints(List.of(Point.fromLngLat(13.4, 52.51)))
                        .destination(Point.fromLngLat(13.41, 52.51)).build())
                .build().executeCall().body();
        // The fetcher may be null; fasterRouteIsLookedForOnlyWithAFetcher shows that no lookup is
        // made then.
        GarvevelNav nav = new GarvevelNav(app, "key", NavEngineConfig.builder().build(), null, fetcher);
        nav.addMilestoneEventListener((progress, instruction, milestone) -> events.add(milestone.getIdentifier() + ":" + instruction));
        nav.addOffRouteListener(location -> events.add("off"));
        nav.addOffRouteLocationListener(location -> events.add("off location"));
        nav.addAlternativeRouteListener(routes::add);
        nav.addFasterRouteListener(routes::add);
        SessionHost.start(app, nav, response.routes().get(0));
        return nav;
    }

    private void feed(GarvevelNav nav, Location location) {
        List<NavProgress> progress = new ArrayList<>();
        nav.addProgressChangeListener((l, p) -> progress.add(p));
        nav.updateLocation(location);
        await(() -> progress.size() == 1);
        // null clears every progress listener, so the next feed counts from an empty list.
        nav.removeProgressChangeListener(null);
    }

    @Test
    public void defaultAndAddedMilestonesFire() throws Exception {
        GarvevelNav nav = navigating(null);
        // Milestone 7 fires on any progress whose leg index differs from the previous one's, and
        // its instruction is empty, hence "7:".
        nav.addMilestone(new Milestone.Builder() {
            public Milestone build() {
                return new Milestone(this) {
                    public boolean isOccurring(NavProgress previous, NavProgress current) {
                        return previous != null && previous.currentLegIndex != current.currentLegIndex;
                    }
                };
            }
        }.setIdentifier(7).build());
        feed(nav, location(52.5, 13.4, 1000));
        assertEquals(List.of("1:Head north, then arrive at way point 1", "2:Arrive at way point 1"), sorted());
        events.clear();
        // Removes milestone 2 by its identifier, so arrival at the way point reports only
        // milestone 1.
        nav.removeMilestone(2);
        feed(nav, location(52.501, 13.4, 2000));
        feed(nav, location(52.51, 13.4, 3000));
        assertEquals(List.of("1:You have arrived at way point 1"), sorted());
        events.clear();
        // A second fix at the way point, after leg 0's arrival, moves progress into leg 1 and
        // fires milestone 7.
        feed(nav, location(52.51, 13.4, 3500));
        assertEquals(List.of("1:Head east, then arrive at your destination", "7:"), sorted());
        events.clear();
        // null removes every milestone, the default ones included.
        nav.removeMilestone((Milestone) null);
        feed(nav, location(52.51, 13.41, 4000));
        assertTrue(events.isEmpty());
    }

    private List<String> sorted() {
        // Sorts the shared events list in place in natural order, so the asserts do not depend on
        // which milestone is heard first.
        events.sort(null);
        return events;
    }

    @Test
    public void offRouteFetchesARouteFromWhereTheUserIs() throws Exception {
        GarvevelNav nav = navigating(new SimpleRouteFetcher(baseUrl, "car"));
        // With milestones gone, events holds only off-route callbacks.
        nav.removeMilestone((Milestone) null);
        feed(nav, location(52.505, 13.4, 1000));
        // 0.002 degrees east at 52.505 north is about 135 m off the northbound road.
        feed(nav, location(52.505, 13.402, 2000));
        feed(nav, location(52.505, 13.403, 3000));
        await(() -> routes.size() == 1);
        // The location callback fires for each of the two off-route fixes, the plain one only for
        // the first.
        assertEquals(List.of("off location", "off", "off location"), events);
        // The new route starts from the first off-route fix, with its comma escaped as %2C, and
        // keeps the unreached way point, hence two legs.
        assertTrue(server.lastQuery(), server.lastQuery().contains("origin=52.505%2C13.402"));
        assertTrue(server.lastQuery(), server.lastQuery().contains("waypoints=52.51%2C13.4"));
        assertEquals(2, routes.get(0).legs().size());
    }

    @Test
    public void fasterRouteIsLookedForOnlyWithAFetcher() throws Exception {
        FasterRoute everyTime = new FasterRoute() {
            public boolean shouldCheckFasterRoute(Location location, NavProgress progress) {
                return true;
            }

            public boolean isFasterRoute(DirectionsRoute route, NavProgress progress) {
                // A duration within a second of what remains counts as faster, so the same route
                // served again qualifies.
                return route.duration() < progress.durationRemaining + 1;
            }
        };
        GarvevelNav nav = navigating(null);
        nav.setFasterRouteEngine(everyTime);
        String query = server.lastQuery();
        feed(nav, location(52.505, 13.4, 1000));
        Thread.sleep(300);
        // assertSame on the query string shows that the server saw no new request in the 300 ms.
        assertSame(query, server.lastQuery());

        nav.stopNavigation();
        // With a fetcher, the same engine does query the server and reports a two-leg route.
        nav = navigating(new SimpleRouteFetcher(baseUrl, "car"));
        nav.setFasterRouteEngine(everyTime);
        feed(nav, location(52.505, 13.4, 1000));
        await(() -> routes.size() == 1);
        assertEquals(2, routes.get(0).legs().size());
    }
}
