/*
 * Adds style layers without duplicating ids already present, and builds road-name line layers.
 * addRoadNameLayers uses the presence of one label layer to choose between eight layers from the
 * "vectorTiles" source and a single fallback from "openmaptiles"; both paths share a zoom-based
 * width with near-zero opacity and insert the layer above the first layer in the style's list.
 */
package ai.garvevel.navigation.ui.utils;

import ai.garvevel.maps.core.Style;
import ai.garvevel.maps.style.expressions.Expression;
import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.layers.LineLayer;
import ai.garvevel.maps.style.layers.PropertyFactory;
import ai.garvevel.maps.style.layers.SymbolLayer;

import java.util.List;

/**
 * Utility class to abstract common code.
 */
public final class MapUtils {

  private MapUtils() {
    // Empty constructor for Util class
  }

  public static void addLayerAbove(Style style, Layer layer, String aboveLayerId) {
    // An id already in the style means nothing is added, so repeated calls with the same layer add
    // it once.
    if (layer != null && style.getLayer(layer.getId()) != null) { // If layer already exists, then skip
      return;
    }

    // An anchor that is null or not found in the style falls back to a plain addLayer.
    if (aboveLayerId == null || style.getLayer(aboveLayerId) == null) {
      style.addLayer(layer);
    } else {
      style.addLayerAbove(layer, aboveLayerId);
    }
  }

  public static void addLayerBelow(Style style, Layer layer, String belowLayerId) {
    if (layer != null && style.getLayer(layer.getId()) != null) { // If layer already exists, then skip
      return;
    }

    // Only a null id falls back here; a non-null id is passed on even when the style lacks that
    // layer.
    if (belowLayerId == null) {
      style.addLayer(layer);
    } else {
      style.addLayerBelow(layer, belowLayerId);
    }
  }

  public static void addRoadNameLayers(Style style) {
    if(style.<SymbolLayer>getLayerAs("Major local road label") != null) {
      addRoadNameLayer(style, "nbRoadNameLayer", "Major local road");
      addRoadNameLayer(style, "nbRoadNameLayer1", "Minor local road");
      addRoadNameLayer(style, "nbRoadNameLayer2", "Major road");
      addRoadNameLayer(style, "nbRoadNameLayer3", "Connecting road");
      addRoadNameLayer(style, "nbRoadNameLayer4", "Local road");
      addRoadNameLayer(style, "nbRoadNameLayer5", "International road");
      addRoadNameLayer(style, "nbRoadNameLayer6", "Secondary road");
      addRoadNameLayer(style, "nbRoadNameLayer7", "Motorway");
    } else {
      LineLayer roadNameLayerFallback = new LineLayer("nbRoadNameLayer", "openmaptiles");
      roadNameLayerFallback.setSourceLayer("transportation_name");
      roadNameLayerFallback.setProperties(PropertyFactory.textField("{name:latin} {name:nonlatin}"));

      applyRoadLayerStyle(style, roadNameLayerFallback);
    }
  }

  private static void addRoadNameLayer(Style style, String layerId, String sourceLayer) {
    LineLayer roadNameLayer = new LineLayer(layerId, "vectorTiles");
    roadNameLayer.setSourceLayer(sourceLayer);
    roadNameLayer.setProperties(PropertyFactory.textField("{name}"));

    applyRoadLayerStyle(style, roadNameLayer);
  }

  private static void applyRoadLayerStyle(Style style, LineLayer layer) {
    // Width grows exponentially with zoom at base 1.5: 0.5 at zoom 10, 2 at 14, 14 at 16 and 29 at
    // 19. An opacity of 1e-14 keeps the line practically invisible.
    layer.setProperties(
        PropertyFactory.lineWidth(
            Expression.interpolate(
                Expression.exponential(1.5f), Expression.zoom(),
                Expression.stop(10f, 0.5f),
                Expression.stop(14f, 2f),
                Expression.stop(16f, 14f),
                Expression.stop(19f, 29f)
            )
        ),
        PropertyFactory.lineOpacity(1e-14f)
    );

    List<Layer> layers = style.getLayers();
    // The style must contain at least one layer, or get(0) throws; this path does not check for an
    // existing id.
    style.addLayerAbove(layer, layers.get(0).getId());
  }
}
