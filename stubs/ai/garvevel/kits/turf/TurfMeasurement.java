// Stand-in for the map SDK's turf measurement: hands on to com.mapbox.turf.TurfMeasurement (mapbox-sdk-turf 5.8.0).
package ai.garvevel.kits.turf;

import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;

/** Distances, bearings and positions along lines. */
public final class TurfMeasurement {

  private TurfMeasurement() {
  }

  /** Bearing from point1 to point2 in degrees, -180 to 180. */
  public static double bearing(Point point1, Point point2) {
    return com.mapbox.turf.TurfMeasurement.bearing(point1.delegate(), point2.delegate());
  }

  public static Point destination(Point point, double distance, double bearing, String units) {
    return Point.from(com.mapbox.turf.TurfMeasurement.destination(point.delegate(), distance, bearing, units));
  }

  public static double distance(Point point1, Point point2, String units) {
    return com.mapbox.turf.TurfMeasurement.distance(point1.delegate(), point2.delegate(), units);
  }

  public static double length(LineString lineString, String units) {
    return com.mapbox.turf.TurfMeasurement.length(lineString.delegate(), units);
  }

  /** The point at the given distance along the line; past its end, the last point. */
  public static Point along(LineString line, double distance, String units) {
    return Point.from(com.mapbox.turf.TurfMeasurement.along(line.delegate(), distance, units));
  }
}
