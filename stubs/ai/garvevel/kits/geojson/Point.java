// Stand-in for the map SDK's GeoJSON Point: hands on to com.mapbox.geojson.Point (mapbox-sdk-geojson 5.8.0).
package ai.garvevel.kits.geojson;

import java.util.List;

/** A position as longitude, latitude. */
public final class Point implements Geometry {

  private final com.mapbox.geojson.Point delegate;

  private Point(com.mapbox.geojson.Point delegate) {
    this.delegate = delegate;
  }

  public static Point fromLngLat(double longitude, double latitude) {
    return new Point(com.mapbox.geojson.Point.fromLngLat(longitude, latitude));
  }

  public static Point from(com.mapbox.geojson.Point point) {
    return point == null ? null : new Point(point);
  }

  public double longitude() {
    return delegate.longitude();
  }

  public double latitude() {
    return delegate.latitude();
  }

  /** longitude, latitude. */
  public List<Double> coordinates() {
    return delegate.coordinates();
  }

  @Override
  public com.mapbox.geojson.Point delegate() {
    return delegate;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Point && delegate.equals(((Point) o).delegate);
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

  @Override
  public String toString() {
    return delegate.toString();
  }
}
