// Stand-in for the map SDK's GeoJSON LineString: hands on to com.mapbox.geojson.LineString (mapbox-sdk-geojson 5.8.0).
package ai.garvevel.kits.geojson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A line through a list of points. */
public final class LineString implements Geometry {

  private final com.mapbox.geojson.LineString delegate;
  private final List<Point> coordinates;

  private LineString(com.mapbox.geojson.LineString delegate) {
    this.delegate = delegate;
    List<Point> points = new ArrayList<>();
    for (com.mapbox.geojson.Point point : delegate.coordinates()) {
      points.add(Point.from(point));
    }
    this.coordinates = Collections.unmodifiableList(points);
  }

  public static LineString from(com.mapbox.geojson.LineString lineString) {
    return lineString == null ? null : new LineString(lineString);
  }

  public static LineString fromLngLats(List<Point> points) {
    List<com.mapbox.geojson.Point> list = new ArrayList<>();
    for (Point point : points) {
      list.add(point.delegate());
    }
    return new LineString(com.mapbox.geojson.LineString.fromLngLats(list));
  }

  /** Decodes an encoded polyline of the given precision (5 or 6). */
  public static LineString fromPolyline(String polyline, int precision) {
    return new LineString(com.mapbox.geojson.LineString.fromPolyline(polyline, precision));
  }

  public List<Point> coordinates() {
    return coordinates;
  }

  public String toPolyline(int precision) {
    return delegate.toPolyline(precision);
  }

  @Override
  public com.mapbox.geojson.LineString delegate() {
    return delegate;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LineString && delegate.equals(((LineString) o).delegate);
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }
}
