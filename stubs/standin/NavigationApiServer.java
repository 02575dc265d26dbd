// Stand-in for the navigation API server (GET /navigation/json), which can't be had here. It runs on
// 127.0.0.1 and answers from the request alone: one route of straight segments through origin, way
// points and destination, no real road network.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /navigation/json. Each leg joins two consecutive points with a "depart" step along
 * the segment and an "arrive" step at its end; steps carry their geometry encoded in the asked
 * precision (polyline 5, polyline6 6), distance, duration at {@link #SPEED} m/s, maneuver, banner
 * and voice instructions. A request without key, origin or destination gets HTTP 400 and no routes.
 * The port is the first argument or the system property navigation.api.port (0 picks a free one).
 */
public final class NavigationApiServer {

  /** Travel speed, meters per second (50 km/h). */
  private static final double SPEED = 50 / 3.6;

  private final HttpServer server;
  private volatile String lastQuery;
  private volatile String lastUserAgent;

  public NavigationApiServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/navigation/json", this::handle);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("navigation.api.port", 0);
    NavigationApiServer server = new NavigationApiServer(port);
    server.start();
    System.out.println("navigation API stand-in on http://127.0.0.1:" + server.port());
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** The raw query of the last request. */
  public String lastQuery() {
    return lastQuery;
  }

  public String lastUserAgent() {
    return lastUserAgent;
  }

  private void handle(HttpExchange exchange) throws IOException {
    lastQuery = exchange.getRequestURI().getRawQuery();
    lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
    int code = 200;
    JsonObject answer;
    if (!"GET".equals(exchange.getRequestMethod())) {
      code = 405;
      answer = error("Only GET is served");
    } else {
      Map<String, String> query = parseQuery(lastQuery);
      String missing = null;
      for (String name : new String[] {"key", "origin", "destination"}) {
        if (missing == null && isEmpty(query.get(name))) {
          missing = name;
        }
      }
      if (missing != null) {
        code = 400;
        answer = error("Missing " + missing);
      } else {
        answer = route(query);
      }
    }
    byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(code, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The answer for a request, e.g. origin=52.5,13.4&destination=52.51,13.41&geometry=polyline6. */
  public static JsonObject route(Map<String, String> query) {
    int precision = "polyline".equals(query.get("geometry")) ? 5 : 6;
    List<Point> points = new ArrayList<>();
    points.add(parseLatLon(query.get("origin")));
    if (!isEmpty(query.get("waypoints"))) {
      for (String waypoint : query.get("waypoints").split("\\|")) {
        points.add(parseLatLon(waypoint));
      }
    }
    points.add(parseLatLon(query.get("destination")));
    boolean steps = !"false".equals(query.get("steps"));
    JsonArray legs = new JsonArray();
    double routeDistance = 0;
    for (int i = 0; i + 1 < points.size(); i++) {
      Point from = points.get(i);
      Point to = points.get(i + 1);
      double distance = round(TurfMeasurement.distance(from, to, TurfConstants.UNIT_METERS));
      String arrival = i + 2 == points.size() ? "your destination" : "way point " + (i + 1);
      JsonObject leg = new JsonObject();
      leg.addProperty("distance", distance);
      leg.addProperty("duration", round(distance / SPEED));
      JsonArray legSteps = new JsonArray();
      if (steps) {
        double bearing = (TurfMeasurement.bearing(from, to) + 360) % 360;
        legSteps.add(step(Arrays.asList(from, to), precision, distance, "depart", bearing,
            "Head " + compass(bearing), "Arrive at " + arrival));
        legSteps.add(step(Arrays.asList(to, to), precision, 0, "arrive", bearing,
            "You have arrived at " + arrival, null));
      }
      leg.add("steps", legSteps);
      legs.add(leg);
      routeDistance += distance;
    }
    JsonObject route = new JsonObject();
    route.addProperty("distance", round(routeDistance));
    route.addProperty("duration", round(routeDistance / SPEED));
    if (!"false".equals(query.get("overview"))) {
      route.addProperty("geometry", PolylineUtils.encode(points, precision));
    }
    route.addProperty("precision", precision);
    route.add("legs", legs);
    JsonObject answer = new JsonObject();
    answer.addProperty("status", "Ok");
    JsonArray routes = new JsonArray();
    routes.add(route);
    answer.add("routes", routes);
    return answer;
  }

  /**
   * One step; next names the maneuver at its end, shown by its banner and announced from the
   * step's start and again 100 m before its end, or null for the last step.
   */
  private static JsonObject step(List<Point> line, int precision, double distance, String type,
                                 double bearing, String instruction, String next) {
    JsonObject maneuver = new JsonObject();
    maneuver.addProperty("type", type);
    maneuver.addProperty("modifier", "straight");
    maneuver.addProperty("instruction", instruction);
    maneuver.addProperty("bearing_before", "depart".equals(type) ? 0 : bearing);
    maneuver.addProperty("bearing_after", "depart".equals(type) ? bearing : 0);
    JsonArray location = new JsonArray();
    location.add(line.get(0).longitude());
    location.add(line.get(0).latitude());
    maneuver.add("location", location);

    JsonObject primary = new JsonObject();
    primary.addProperty("text", next != null ? next : instruction);
    primary.addProperty("instruction", next != null ? next : instruction);
    primary.addProperty("type", "arrive");
    primary.addProperty("modifier", "straight");
    JsonObject banner = new JsonObject();
    banner.addProperty("distance_along_geometry", distance);
    banner.add("primary", primary);
    JsonArray banners = new JsonArray();
    banners.add(banner);

    JsonArray voices = new JsonArray();
    voices.add(voice(distance, next != null ? instruction + ", then " + next.toLowerCase() : instruction));
    if (next != null && distance > 100) {
      voices.add(voice(100, "In 100 meters, " + next.toLowerCase()));
    }

    JsonObject step = new JsonObject();
    step.addProperty("distance", distance);
    step.addProperty("duration", round(distance / SPEED));
    step.addProperty("geometry", PolylineUtils.encode(line, precision));
    step.addProperty("name", "");
    step.add("maneuver", maneuver);
    step.add("banner_instructions", banners);
    step.add("voice_instructions", voices);
    return step;
  }

  private static JsonObject voice(double distanceAlongGeometry, String announcement) {
    JsonObject voice = new JsonObject();
    voice.addProperty("distance_along_geometry", distanceAlongGeometry);
    voice.addProperty("announcement", announcement);
    return voice;
  }

  private static JsonObject error(String message) {
    JsonObject answer = new JsonObject();
    answer.addProperty("status", "InvalidRequest");
    answer.addProperty("message", message);
    answer.add("routes", new JsonArray());
    return answer;
  }

  private static String compass(double bearing) {
    String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
    return names[(int) Math.round(bearing / 45) % 8];
  }

  /** "lat,lon" to a point. */
  private static Point parseLatLon(String text) {
    String[] parts = text.split(",");
    return Point.fromLngLat(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
  }

  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new LinkedHashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int equals = pair.indexOf('=');
        String name = equals < 0 ? pair : pair.substring(0, equals);
        String value = equals < 0 ? "" : pair.substring(equals + 1);
        query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
      }
    }
    return query;
  }

  private static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  private static double round(double value) {
    return Math.round(value * 10) / 10.0;
  }
}
