// Stand-in for the map SDK's Style: the renderer is not rebuilt. It keeps the sources by id and
// the layers in drawing order (bottom first), so what the code drew can be read back.
package ai.garvevel.maps.core;

import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {

  private final Map<String, GeoJsonSource> sources = new LinkedHashMap<>();
  private final List<Layer> layers = new ArrayList<>();

  /**
   * A repeated id silently replaces the earlier source here; the SDK's style throws instead.
   */
  public void addSource(GeoJsonSource source) {
    sources.put(source.getId(), source);
  }

  public GeoJsonSource getSource(String id) {
    return sources.get(id);
  }

  public List<Layer> getLayers() {
    return new ArrayList<>(layers);
  }

  public Layer getLayer(String id) {
    for (Layer layer : layers) {
      if (layer.getId().equals(id)) {
        return layer;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public <T extends Layer> T getLayerAs(String id) {
    return (T) getLayer(id);
  }

  /**
   * A repeated id keeps both layers here; the SDK's style throws instead.
   */
  public void addLayer(Layer layer) {
    layers.add(layer);
  }

  public void addLayerAbove(Layer layer, String above) {
    layers.add(indexOf(above) + 1, layer);
  }

  public void addLayerBelow(Layer layer, String below) {
    layers.add(indexOf(below), layer);
  }

  public boolean removeLayer(Layer layer) {
    return layers.remove(layer);
  }

  private int indexOf(String id) {
    int index = layers.indexOf(getLayer(id));
    if (index < 0) {
      throw new IllegalArgumentException("Could not find layer " + id);
    }
    return index;
  }
}
