/*
 * Picks the banner instruction that applies at a given point within a step, from that step's own
 * banner list.
 */
package ai.garvevel.navigation.core.utils;

import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.instruction.BannerInstructions;

import java.util.List;

/**
 * Helpers over the route models.
 */
public class RouteUtils {

  /**
   * The banner in force with stepDistanceRemaining metres left on the step: the one with the
   * smallest distanceAlongGeometry that is still at least the distance remaining. Before any banner
   * is reached the step's first one is given; null when the step has none.
   */
  public BannerInstructions findCurrentBannerInstructions(LegStep currentStep, double stepDistanceRemaining) {
    if (currentStep == null) {
      return null;
    }
    List<BannerInstructions> instructions = currentStep.bannerInstructions();
    if (instructions == null || instructions.isEmpty()) {
      return null;
    }
    BannerInstructions current = instructions.get(0);
    for (BannerInstructions instruction : instructions) {
      double distance = instruction.distanceAlongGeometry();
      // A banner qualifies once the distance left is at most its distanceAlongGeometry. It
      // replaces current when current does not qualify or lies farther out. Example: banners at
      // 500, 200 and 50 m with 150 m left: 500 starts as current, 200 replaces it, and 50 does not
      // qualify, so the result is 200.
      if (distance >= stepDistanceRemaining
          && (current.distanceAlongGeometry() < stepDistanceRemaining || distance < current.distanceAlongGeometry())) {
        current = instruction;
      }
    }
    return current;
  }
}
