// Stand-in for the map SDK's GeoJSON source: keeps the last features set, so they can be read back.
package ai.garvevel.maps.style.sources;

import ai.garvevel.kits.geojson.FeatureCollection;

public class GeoJsonSource {

  private final String id;
  private FeatureCollection featureCollection;

  /**
   * The options are dropped here; the SDK's source applies them.
   */
  public GeoJsonSource(String id, FeatureCollection featureCollection, GeoJsonOptions options) {
    this.id = id;
    this.featureCollection = featureCollection;
  }

  public String getId() {
    return id;
  }

  public void setGeoJson(FeatureCollection featureCollection) {
    this.featureCollection = featureCollection;
  }

  public FeatureCollection getGeoJson() {
    return featureCollection;
  }
}
