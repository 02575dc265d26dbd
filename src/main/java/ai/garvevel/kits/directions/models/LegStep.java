/*
 * Gson fills a step from JSON. The two instruction lists use snake_case JSON keys, and every other
 * field is matched by its own name.
 */
package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.directions.models.instruction.BannerInstructions;
import ai.garvevel.kits.directions.models.instruction.VoiceInstructions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One maneuver and the road after it up to the next maneuver. The geometry is encoded with the
 * route's precision.
 */
public class LegStep {

  private double distance;
  private double duration;
  private String geometry;
  /**
   * Null if the step has no maneuver object.
   */
  private StepManeuver maneuver;
  /**
   * Without this name Gson would look for the key bannerInstructions and leave the list null.
   */
  @SerializedName("banner_instructions")
  private List<BannerInstructions> bannerInstructions;
  /**
   * Same mapping for voice_instructions; either list is null when its key is absent.
   */
  @SerializedName("voice_instructions")
  private List<VoiceInstructions> voiceInstructions;

  public double distance() {
    return distance;
  }

  public double duration() {
    return duration;
  }

  public String geometry() {
    return geometry;
  }

  /** The maneuver that starts this step. */
  public StepManeuver maneuver() {
    return maneuver;
  }

  /** Banners to show on this step, the first one from its start. */
  public List<BannerInstructions> bannerInstructions() {
    return bannerInstructions;
  }

  /** Announcements to speak on this step. */
  public List<VoiceInstructions> voiceInstructions() {
    return voiceInstructions;
  }
}
