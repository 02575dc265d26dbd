// Stand-in for the map SDK's style layer: keeps its id, source and properties; nothing is drawn.
package ai.garvevel.maps.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

  private final String id;
  private final String sourceId;
  private String sourceLayer;
  private final Map<String, Object> properties = new LinkedHashMap<>();

  protected Layer(String id, String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() {
    return id;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceLayer(String sourceLayer) {
    this.sourceLayer = sourceLayer;
  }

  public void setProperties(PropertyValue<?>... values) {
    for (PropertyValue<?> value : values) {
      properties.put(value.name, value.value);
    }
  }

  public Layer withProperties(PropertyValue<?>... values) {
    setProperties(values);
    return this;
  }

  public Object getProperty(String name) {
    return properties.get(name);
  }
}
