// Stand-in for the map SDK's line layer (see Layer).
package ai.garvevel.maps.style.layers;

public class LineLayer extends Layer {

  public LineLayer(String id, String sourceId) {
    super(id, sourceId);
  }
}
