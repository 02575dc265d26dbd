// Stand-in for the map SDK's GeoJSON FeatureCollection: hands on to com.mapbox.geojson.FeatureCollection (mapbox-sdk-geojson 5.8.0).
package ai.garvevel.kits.geojson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list of features. */
public final class FeatureCollection {

  private final List<Feature> features;

  private FeatureCollection(List<Feature> features) {
    this.features = Collections.unmodifiableList(new ArrayList<>(features));
  }

  public static FeatureCollection fromFeatures(List<Feature> features) {
    return new FeatureCollection(features);
  }

  public static FeatureCollection fromFeature(Feature feature) {
    return new FeatureCollection(Collections.singletonList(feature));
  }

  public List<Feature> features() {
    return features;
  }
}
