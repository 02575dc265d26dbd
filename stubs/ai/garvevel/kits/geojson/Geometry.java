// Stand-in for the map SDK's GeoJSON geometry type: hands on to mapbox-sdk-geojson 5.8.0.
package ai.garvevel.kits.geojson;

/** A GeoJSON geometry, backed by the matching mapbox-sdk-geojson object. */
public interface Geometry {

  com.mapbox.geojson.Geometry delegate();
}
