// Stand-in for the map SDK's PropertyFactory: builds the named layer properties the code sets.
package ai.garvevel.maps.style.layers;

import ai.garvevel.maps.style.expressions.Expression;

public class PropertyFactory {

  public static PropertyValue<String> lineCap(String value) {
    return new PropertyValue<>("line-cap", value);
  }

  public static PropertyValue<String> lineJoin(String value) {
    return new PropertyValue<>("line-join", value);
  }

  public static PropertyValue<Float> lineOpacity(Float value) {
    return new PropertyValue<>("line-opacity", value);
  }

  public static PropertyValue<String> lineColor(String value) {
    return new PropertyValue<>("line-color", value);
  }

  public static PropertyValue<Expression> lineWidth(Expression value) {
    return new PropertyValue<>("line-width", value);
  }

  public static PropertyValue<String> textField(String value) {
    return new PropertyValue<>("text-field", value);
  }
}
