/*
 * An immutable pair of ints with value equality and a comma-joined text form.
 */
package ai.garvevel.kits.directions.models;

/**
 * The direction of travel at a way point, in degrees clockwise from north, and how far (in
 * degrees either side) the route may leave in another direction.
 */
public class RoutingBearing {

  public final int bearing;
  public final int range;

  public RoutingBearing(int bearing, int range) {
    this.bearing = bearing;
    this.range = range;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof is false for null, so equals(null) returns false.
    return o instanceof RoutingBearing && ((RoutingBearing) o).bearing == bearing && ((RoutingBearing) o).range == range;
  }

  @Override
  public int hashCode() {
    // For example, bearing 90 and range 45 give 31 * 90 + 45 = 2835.
    return 31 * bearing + range;
  }

  @Override
  public String toString() {
    // Gives "90,45" for the same pair, with no spaces.
    return bearing + "," + range;
  }
}
