/*
 * Gson fills the distance and up to two text lines of one banner.
 */
package ai.garvevel.kits.directions.models.instruction;

import com.google.gson.annotations.SerializedName;

/**
 * A banner of a step, shown from {@link #distanceAlongGeometry()} meters before the step's end.
 */
public class BannerInstructions {

  /**
   * The JSON key is distance_along_geometry, not the field name.
   */
  @SerializedName("distance_along_geometry")
  private double distanceAlongGeometry;
  private BannerText primary;
  private BannerText secondary;

  public double distanceAlongGeometry() {
    return distanceAlongGeometry;
  }

  public BannerText primary() {
    return primary;
  }

  /** May be null. */
  public BannerText secondary() {
    return secondary;
  }
}
