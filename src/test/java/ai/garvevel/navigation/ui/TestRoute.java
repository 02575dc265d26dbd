/*
 * Builds a small route as JSON strings and loads it into an NBNavigator, so UI tests get
 * NavProgress without a server. part writes a measured distance and a precision-6 polyline for
 * points spaced 0.001° of longitude apart on latitude 1. step adds banner instructions to a part.
 * navigator nests parts into a route with two legs: steps over points 0 to 3 and 3 to 5, then one
 * step over points 5 to 7.
 */
package ai.garvevel.navigation.ui;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A route along latitude 1, a point every 111.2 m; banners are "distance/primary/secondary". */
public final class TestRoute {

  /**
   * from and to are inclusive point indices, so part(0, 3) has four points and three segments of
   * about 111.2 m. inner is appended as further JSON fields after distance and geometry.
   */
  private static String part(int from, int to, String inner) {
    List<Point> points = new ArrayList<>();
    for (int i = from; i <= to; i++) {
      points.add(Point.fromLngLat(i * 0.001, 1));
    }
    LineString line = LineString.fromLngLats(points);
    return "{\"distance\":" + TurfMeasurement.length(line, "meters") + ",\"geometry\":"
        + new Gson().toJson(line.toPolyline(6)) + "," + inner + "}";
  }

  /**
   * Each banner is split on '/'. The first part becomes distance_along_geometry as a bare number,
   * the second the primary text and an optional third the secondary text. Every banner is written
   * with a leading comma, and substring(1) drops the first one, so at least one banner must be
   * passed.
   */
  private static String step(int from, int to, String... banners) {
    StringBuilder json = new StringBuilder();
    for (String banner : banners) {
      String[] s = banner.split("/");
      json.append(",{\"distance_along_geometry\":").append(s[0]).append(",\"primary\":{\"text\":\"")
          .append(s[1]).append(s.length > 2 ? "\"},\"secondary\":{\"text\":\"" + s[2] : "").append("\"}}");
    }
    return part(from, to, "\"banner_instructions\":[" + json.substring(1) + "]");
  }

  public static NBNavigator navigator() {
    NBNavigator navigator = new NBNavigator();
    // The route-level part spans all points 0 to 7 and carries the precision. Because legs and
    // steps use the same helper, every level's distance is the length of its own points.
    navigator.updateRoute(new Gson().fromJson(part(0, 7, "\"precision\":6,\"legs\":["
        + part(0, 5, "\"steps\":[" + step(0, 3, "1500/Head east", "100/Turn right soon") + ","
        + step(3, 5, "250/Turn left/Towards Town") + "]") + ","
        + part(5, 7, "\"steps\":[" + step(5, 7, "1500/Continue") + "]") + "]"), DirectionsRoute.class));
    return navigator;
  }

  /**
   * Only longitude picks the position, so 0.003 is the end of the first step. No time or accuracy
   * is set on the location.
   */
  public static NavProgress progress(NBNavigator navigator, double longitude) {
    Location location = new Location("gps");
    location.setLatitude(1);
    location.setLongitude(longitude);
    return navigator.getStatus(location);
  }
}
