// Stand-in for the map SDK's style expressions: an operator and its arguments, printed as the
// style's JSON array form; nothing evaluates them.
package ai.garvevel.maps.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {

  private final String operator;
  private final List<Object> arguments;

  private Expression(String operator, Object... arguments) {
    this.operator = operator;
    this.arguments = Arrays.asList(arguments);
  }

  public static Expression interpolate(Expression interpolation, Expression input, Expression... stops) {
    List<Object> arguments = new ArrayList<>(Arrays.asList(interpolation, input));
    arguments.addAll(Arrays.asList(stops));
    return new Expression("interpolate", arguments.toArray());
  }

  public static Expression exponential(Number base) {
    return new Expression("exponential", base);
  }

  public static Expression zoom() {
    return new Expression("zoom");
  }

  /**
   * This stays a nested ["stop", input, output] array; the style's JSON form puts each stop's
   * input and output straight into the interpolate array.
   */
  public static Expression stop(Object input, Object output) {
    return new Expression("stop", input, output);
  }

  public static Expression product(Expression... expressions) {
    return new Expression("*", (Object[]) expressions);
  }

  public static Expression literal(Number value) {
    return new Expression("literal", value);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
    for (Object argument : arguments) {
      builder.append(", ").append(argument);
    }
    return builder.append(']').toString();
  }
}
