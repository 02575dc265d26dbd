/*
 * Tests NBNavigationService's request building and response parsing against a local
 * NavigationApiServer. A fresh server starts on a free port before each test and stops after it.
 * Each request's query is read back with lastQuery and decoded into a map, so tests can assert the
 * exact encoding. That covers coordinate order, list separators, defaults, locale-independent
 * numbers and how empty or absent lists are sent. The last test checks the Gson setup the service
 * exposes for RouteRequestParams.
 */
package ai.garvevel.navigation.core.routefetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ai.garvevel.kits.directions.models.DirectionsResponse;
import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.RouteLeg;
import ai.garvevel.kits.directions.models.RouteRequestParams;
import ai.garvevel.kits.directions.models.RoutingBearing;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.NavigationApiServer;

@RunWith(RobolectricTestRunner.class)
public class NBNavigationServiceTest {

  /**
   * Points are built as longitude, latitude, but the query writes latitude,longitude; ORIGIN is
   * sent as 52.5,13.4.
   */
  private static final Point ORIGIN = Point.fromLngLat(13.4, 52.5);
  private static final Point WAY_POINT = Point.fromLngLat(13.41, 52.51);
  private static final Point DESTINATION = Point.fromLngLat(13.42, 52.5);

  private NavigationApiServer server;
  private String baseUrl;

  @Before
  public void startServer() throws Exception {
    server = new NavigationApiServer(0);
    server.start();
    baseUrl = "http://127.0.0.1:" + server.port();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private RouteRequestParams.Builder params() {
    return RouteRequestParams.builder().baseUrl(baseUrl).key("test-key").origin(ORIGIN).destination(DESTINATION);
  }

  /**
   * split with -1 keeps a trailing empty value, so "destination=" maps to an empty string instead
   * of failing on parts[1]. Values are URL-decoded, so encoded separators compare as plain text. A
   * repeated key would keep only its last value.
   */
  private Map<String, String> lastQuery() {
    Map<String, String> query = new HashMap<>();
    for (String pair : server.lastQuery().split("&")) {
      String[] parts = pair.split("=", -1);
      query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
    }
    return query;
  }

  @Test
  public void fetchesRouteThroughWayPoint() throws Exception {
    // Bearings and approaches are joined with ';', avoid and waypoints with '|'. Each bearing's
    // two numbers are joined by a comma, so 90,45 and 180,20 become 90,45;180,20.
    RouteRequestParams params = params()
        .waypoints(Arrays.asList(WAY_POINT))
        .bearings(Arrays.asList(new RoutingBearing(90, 45), new RoutingBearing(180, 20)))
        .approaches(Arrays.asList("curb", "unrestricted"))
        .avoid(Arrays.asList("toll", "ferry"))
        .build();
    NBNavigationService service = NBNavigationService.builder(params).build();

    Response<DirectionsResponse> response = service.executeCall();

    Map<String, String> query = lastQuery();
    assertEquals("test-key", query.get("key"));
    // mode, geometry and steps are never set on params, so car, polyline6 and true come from the
    // service's defaults.
    assertEquals("car", query.get("mode"));
    assertEquals("52.5,13.4", query.get("origin"));
    assertEquals("52.5,13.42", query.get("destination"));
    assertEquals("52.51,13.41", query.get("waypoints"));
    assertEquals("90,45;180,20", query.get("bearings"));
    assertEquals("curb;unrestricted", query.get("approaches"));
    assertEquals("toll|ferry", query.get("avoid"));
    assertEquals("polyline6", query.get("geometry"));
    assertEquals("true", query.get("steps"));
    assertTrue(server.lastUserAgent().startsWith("MobileSDK/"));

    DirectionsRoute route = response.body().routes().get(0);
    // With one waypoint the route has two legs. Its geometry, decoded at precision 6, passes
    // through origin, waypoint and destination in that order.
    assertEquals(6, route.precision());
    assertEquals(Arrays.asList(ORIGIN, WAY_POINT, DESTINATION),
        LineString.fromPolyline(route.geometry(), 6).coordinates());
    assertEquals(2, route.legs().size());
    RouteLeg first = route.legs().get(0);
    LegStep depart = first.steps().get(0);
    assertEquals("depart", depart.maneuver().type());
    assertEquals(ORIGIN, depart.maneuver().location());
    // The first banner's distanceAlongGeometry equals the depart step's whole distance.
    assertEquals(depart.distance(), depart.bannerInstructions().get(0).distanceAlongGeometry(), 0);
    assertNotNull(depart.bannerInstructions().get(0).primary().text());
    assertNotNull(depart.voiceInstructions().get(0).announcement());
    assertTrue(depart.duration() > 0);
    // The depart step's geometry has the waypoint as its second coordinate.
    assertEquals(WAY_POINT, LineString.fromPolyline(depart.geometry(), 6).coordinates().get(1));
    assertEquals("arrive", route.legs().get(1).steps().get(1).maneuver().type());
  }

  @Test
  public void presetBuilderGivesErrorAnswerWithoutDestinationThroughCallback() throws Exception {
    // The builder is used without params and without a destination. The request is still sent with
    // an empty destination, and the server answers 400.
    NBNavigationService service = NBNavigationService.builder()
        .baseUrl(baseUrl).key("test-key").mode("car").alternatives(false).alternativeCount(1)
        .debug(false).departureTime(0).steps(true).origin(ORIGIN).build();
    CountDownLatch done = new CountDownLatch(1);
    AtomicReference<Response<DirectionsResponse>> answer = new AtomicReference<>();
    // The answer arrives on another thread, and the latch waits up to 10 s for it. onFailure also
    // counts down, so a transport error ends the wait; answer then stays null and code() fails the
    // test.
    service.enqueueCall(new Callback<DirectionsResponse>() {
      @Override
      public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
        answer.set(response);
        done.countDown();
      }

      @Override
      public void onFailure(Call<DirectionsResponse> call, Throwable t) {
        done.countDown();
      }
    });

    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertEquals(400, answer.get().code());
    assertTrue(answer.get().errorBody().string().contains("Missing destination"));
    assertEquals("", lastQuery().get("destination"));
  }

  @Test
  public void foldsMissingValuesAndWritesCoordinatesInAnyLocale() throws Exception {
    // The German locale formats decimals with a comma, but the query must still use a dot.
    // Coordinates are rounded to six decimals, so 13.4123456789 is sent as 13.412346. The old
    // default is restored in finally.
    Locale saved = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      NBNavigationService service = NBNavigationService.builder(
          params().waypoints(Arrays.asList(Point.fromLngLat(13.4123456789, 52.5))).build()).build();
      service.executeCall();
      assertEquals("52.5,13.412346", lastQuery().get("waypoints"));
    } finally {
      Locale.setDefault(saved);
    }

    // An empty bearings list drops its parameter, just as absent waypoints do. Unset approaches
    // and avoid are still sent as empty strings.
    NBNavigationService plain = NBNavigationService.builder(
        params().bearings(Arrays.asList()).build()).build();
    plain.executeCall();
    Map<String, String> query = lastQuery();
    assertFalse(query.containsKey("waypoints"));
    assertFalse(query.containsKey("bearings"));
    assertEquals("", query.get("approaches"));
    assertEquals("", query.get("avoid"));
    assertEquals("", plain.convertBearings(null));
    assertEquals("10,5", plain.convertBearings(Arrays.asList(new RoutingBearing(10, 5))));
  }

  @Test
  public void requestParamsRoundTripThroughServiceGson() {
    RouteRequestParams params = params()
        .waypoints(Arrays.asList(WAY_POINT))
        .bearings(Arrays.asList(new RoutingBearing(90, 45)))
        .avoid(Arrays.asList("toll"))
        .departureTime(1700000000)
        .build();
    // This is the service's own Gson setup. It writes a Point as [longitude, latitude], and
    // reading the JSON back gives a params object equal to the original.
    Gson gson = NBNavigationService.builder(params).build().getGsonBuilder().create();

    String json = gson.toJson(params, RouteRequestParams.class);
    assertTrue(json, json.contains("\"origin\":[13.4,52.5]"));
    assertEquals(params, gson.fromJson(json, RouteRequestParams.class));

    // The unknown extra field is skipped. A null mode gives the same object as a builder given
    // only the key.
    RouteRequestParams preset = gson.fromJson("{\"key\":\"k\",\"mode\":null,\"extra\":{\"a\":[1]}}", RouteRequestParams.class);
    assertEquals(RouteRequestParams.builder().key("k").build(), preset);
    assertNull(preset.origin());
    try {
      // key is required; without it, parsing fails with JsonSyntaxException naming the missing
      // property.
      gson.fromJson("{\"origin\":[1,2]}", RouteRequestParams.class);
      fail();
    } catch (com.google.gson.JsonSyntaxException expected) {
      assertTrue(expected.getMessage().contains("Missing required properties: key"));
    }
  }
}
