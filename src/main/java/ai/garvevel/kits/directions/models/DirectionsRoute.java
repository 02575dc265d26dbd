/*
 * Gson fills these fields by name from a route object; the getters only read them, and a number
 * missing from the JSON reads as 0.
 */
package ai.garvevel.kits.directions.models;

import java.util.List;

/**
 * One route: its legs (one between each two consecutive way points), length in meters, duration in
 * seconds, and the whole geometry as a polyline encoded with {@link #precision()} digits.
 */
public class DirectionsRoute {

  private double distance;
  private double duration;
  private String geometry;
  private int precision;
  /**
   * Null when the response has no legs field.
   */
  private List<RouteLeg> legs;

  public double distance() {
    return distance;
  }

  public double duration() {
    return duration;
  }

  public String geometry() {
    return geometry;
  }

  /** Digits of the encoded geometries: 5 for polyline, 6 for polyline6. */
  public int precision() {
    return precision;
  }

  public List<RouteLeg> legs() {
    return legs;
  }
}
