// Stand-in for the map SDK's symbol layer (see Layer).
package ai.garvevel.maps.style.layers;

public class SymbolLayer extends Layer {

  public SymbolLayer(String id, String sourceId) {
    super(id, sourceId);
  }
}
