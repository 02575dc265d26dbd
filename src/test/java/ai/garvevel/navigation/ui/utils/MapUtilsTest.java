package ai.garvevel.navigation.ui.utils;

import static org.junit.Assert.assertEquals;

import ai.garvevel.maps.core.Style;
import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.layers.LineLayer;
import ai.garvevel.maps.style.layers.SymbolLayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MapUtilsTest {

  private static List<String> ids(Style style) {
    List<String> ids = new ArrayList<>();
    for (Layer layer : style.getLayers()) {
      ids.add(layer.getId());
    }
    return ids;
  }

  private static Style style(String... layerIds) {
    Style style = new Style();
    for (String id : layerIds) {
      style.addLayer(new SymbolLayer(id, "tiles"));
    }
    return style;
  }

  @Test
  public void layersGoAboveOrBelowTheirAnchor() {
    Style style = style("background", "labels");
    MapUtils.addLayerBelow(style, new LineLayer("route", "s"), "labels");
    MapUtils.addLayerAbove(style, new LineLayer("arrow", "s"), "route");
    MapUtils.addLayerAbove(style, new LineLayer("top", "s"), "missing");
    MapUtils.addLayerBelow(style, new LineLayer("route", "s"), "background");
    assertEquals(List.of("background", "route", "arrow", "labels", "top"), ids(style));
  }

  @Test
  public void roadNameLayersFollowTheStyleSource() {
    Style vector = style("background", "Major local road label");
    MapUtils.addRoadNameLayers(vector);
    assertEquals(10, vector.getLayers().size());
    assertEquals("nbRoadNameLayer7", vector.getLayers().get(1).getId());
    assertEquals("vectorTiles", vector.getLayers().get(1).getSourceId());

    Style fallback = style("background", "water");
    MapUtils.addRoadNameLayers(fallback);
    assertEquals(List.of("background", "nbRoadNameLayer", "water"), ids(fallback));
    Layer layer = fallback.getLayer("nbRoadNameLayer");
    assertEquals("openmaptiles", layer.getSourceId());
    assertEquals("{name:latin} {name:nonlatin}", layer.getProperty("text-field"));
    assertEquals(1e-14f, layer.getProperty("line-opacity"));
  }
}
