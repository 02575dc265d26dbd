/*
 * Gson fills the leg's length, duration and step list from JSON by field name.
 */
package ai.garvevel.kits.directions.models;

import java.util.List;

/** The part of a route between two way points, in steps. */
public class RouteLeg {

  private double distance;
  private double duration;
  private List<LegStep> steps;

  public double distance() {
    return distance;
  }

  public double duration() {
    return duration;
  }

  public List<LegStep> steps() {
    return steps;
  }
}
