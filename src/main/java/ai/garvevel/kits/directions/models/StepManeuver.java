package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.geojson.Point;

import com.google.gson.annotations.SerializedName;

/** The maneuver at the start of a step, e.g. type "turn" with modifier "left". */
public class StepManeuver {

  private String type;
  private String modifier;
  private String instruction;
  @SerializedName("bearing_before")
  private double bearingBefore;
  @SerializedName("bearing_after")
  private double bearingAfter;
  /** longitude, latitude */
  private double[] location;

  public String type() {
    return type;
  }

  public String modifier() {
    return modifier;
  }

  public String instruction() {
    return instruction;
  }

  public double bearingBefore() {
    return bearingBefore;
  }

  public double bearingAfter() {
    return bearingAfter;
  }

  public Point location() {
    return location == null ? null : Point.fromLngLat(location[0], location[1]);
  }
}
