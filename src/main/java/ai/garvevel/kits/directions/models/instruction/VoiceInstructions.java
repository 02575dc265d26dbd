/*
 * Gson fills the trigger distance and the text of one spoken prompt.
 */
package ai.garvevel.kits.directions.models.instruction;

import com.google.gson.annotations.SerializedName;

/** An announcement of a step, spoken {@link #distanceAlongGeometry()} meters before its end. */
public class VoiceInstructions {

  /**
   * Read from the snake_case JSON key, not from the field name.
   */
  @SerializedName("distance_along_geometry")
  private double distanceAlongGeometry;
  private String announcement;

  public double distanceAlongGeometry() {
    return distanceAlongGeometry;
  }

  public String announcement() {
    return announcement;
  }
}
