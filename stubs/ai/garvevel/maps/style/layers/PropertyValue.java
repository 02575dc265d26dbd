// Stand-in for the map SDK's layer property: a name and its value.
package ai.garvevel.maps.style.layers;

public class PropertyValue<T> {

  public final String name;
  public final T value;

  public PropertyValue(String name, T value) {
    this.name = name;
    this.value = value;
  }
}
