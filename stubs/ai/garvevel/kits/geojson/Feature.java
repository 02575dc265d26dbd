// Stand-in for the map SDK's GeoJSON Feature: hands on to com.mapbox.geojson.Feature (mapbox-sdk-geojson 5.8.0).
package ai.garvevel.kits.geojson;

/** A geometry with properties. */
public final class Feature {

  private final com.mapbox.geojson.Feature delegate;

  private Feature(com.mapbox.geojson.Feature delegate) {
    this.delegate = delegate;
  }

  public static Feature from(com.mapbox.geojson.Feature feature) {
    return feature == null ? null : new Feature(feature);
  }

  public static Feature fromGeometry(Geometry geometry) {
    return new Feature(com.mapbox.geojson.Feature.fromGeometry(geometry == null ? null : geometry.delegate()));
  }

  /** The geometry, as a Point or LineString, or null for any other kind. */
  public Geometry geometry() {
    com.mapbox.geojson.Geometry geometry = delegate.geometry();
    if (geometry instanceof com.mapbox.geojson.Point) {
      return Point.from((com.mapbox.geojson.Point) geometry);
    }
    if (geometry instanceof com.mapbox.geojson.LineString) {
      return LineString.from((com.mapbox.geojson.LineString) geometry);
    }
    return null;
  }

  public Number getNumberProperty(String key) {
    return delegate.getNumberProperty(key);
  }

  public com.mapbox.geojson.Feature delegate() {
    return delegate;
  }
}
