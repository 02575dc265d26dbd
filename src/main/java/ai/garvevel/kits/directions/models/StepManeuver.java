/*
 * Gson fills type and a location array of two numbers.
 */
package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.geojson.Point;

/** The maneuver at the start of a step, e.g. type "turn" with modifier "left". */
public class StepManeuver {

  private String type;
  /** longitude, latitude */
  private double[] location;

  public String type() {
    return type;
  }

  public Point location() {
    // Builds a new Point on each call; null when the JSON had no location.
    return location == null ? null : Point.fromLngLat(location[0], location[1]);
  }
}
