package ai.garvevel.navigation.ui.summary.list;

import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.RouteLeg;
import ai.garvevel.kits.directions.models.instruction.BannerInstructions;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.StepProgress;
import ai.garvevel.navigation.core.utils.DistanceFormatter;
import ai.garvevel.navigation.core.utils.RouteUtils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the banner instructions of the current leg, flattened in step order and trimmed from the
 * front as progress advances. Row 0 shows the current step's remaining distance.
 */
public class InstructionListPresenter {

  private final RouteUtils routeUtils;
  private List<BannerInstructions> bannerInstructions;
  private DistanceFormatter distanceFormatter;
  /**
   * Updated only when the current instruction is still found in the list. Otherwise the previous
   * value stays.
   */
  double distanceRemaining;
  private RouteLeg currentLeg;

  InstructionListPresenter(RouteUtils routeUtils, DistanceFormatter distanceFormatter) {
    this.routeUtils = routeUtils;
    this.distanceFormatter = distanceFormatter;
    this.bannerInstructions = new ArrayList<>();
  }

  private boolean isFormatterChanged(DistanceFormatter formatter) {
    // A null formatter never replaces the current one. An equal formatter keeps the existing
    // instance.
    return formatter != null && (distanceFormatter == null || !distanceFormatter.equals(formatter));
  }

  private boolean isLegChanged(NavProgress navigationProgress) {
    // Compared with equals, and the first call (no leg yet) always counts as a change.
    return currentLeg == null || !currentLeg.equals(navigationProgress.currentLegProgress.routeLeg);
  }

  /**
   * Given an instance of {@link StepProgress}, this will use {@link RouteUtils} to determine which
   * list of instructions will be active. Note instructions can span multiple steps, which makes
   * determining the active instructions more complex. Then the list of instructions
   * is parsed and passed instructions removed.
   *
   * @param navigationProgress current navigation progress
   * @return true if the list may have changed, false if not
   */
  private boolean updateCurrentInstructions(NavProgress navigationProgress) {
    // A leg whose steps carry no banner instructions leaves the list empty, and nothing is
    // trimmed.
    if (bannerInstructions.isEmpty()) {
      return false;
    }

    StepProgress stepProgress = navigationProgress.currentLegProgress.currentStepProgress;
    LegStep currentStep = stepProgress.currentStep;
    double distanceRemaining = stepProgress.distanceRemaining;
    BannerInstructions currentInstruction =
      routeUtils.findCurrentBannerInstructions(currentStep, distanceRemaining);
    // An instruction not in the list leaves both the list and distanceRemaining untouched.
    if (!bannerInstructions.contains(currentInstruction)) {
      return false;
    }
    this.distanceRemaining = distanceRemaining;
    // indexOf cannot return -1 here because contains was checked just above.
    return removePassedInstructions(bannerInstructions.indexOf(currentInstruction));
  }

  /**
   * Determines the distance to display for the given instruction and sets all information
   * on the view.
   * <p>
   * The first instruction uses the remaining distance of the current step.
   *
   * @param position current instruction position
   * @param view {@link InstructionListView}
   */
  void bindInstruction(int position, InstructionListView view) {
    BannerInstructions bannerInstructions = this.bannerInstructions.get(position);
    double stepDistance = bannerInstructions.distanceAlongGeometry();
    // Distances above 20 get 20 added, e.g. 150 becomes 170, while 15 stays 15.
    double tolerance = 20;
    if (stepDistance > tolerance) {
      stepDistance = stepDistance + tolerance;
    }
    // Row 0 ignores the adjusted value and uses the stored step distance instead.
    stepDistance = position == 0 ? distanceRemaining : stepDistance;
    // distanceFormatter must be set before binding. setDistanceFormatter never clears it.
    bindInstructionContent(view, bannerInstructions, distanceFormatter.formatDistance(stepDistance));
  }

  private void bindSecondaryText(InstructionListView view, BannerInstructions instructions) {
    // Both layouts set max lines, visibility and bias, so a recycled row never keeps the previous
    // row's layout.
    boolean isSecondaryTextAvailable = instructions.secondary() != null;
    // apply appropriate layout based on whether secondary instructions are present
    applyLayoutForSecondary(view, isSecondaryTextAvailable);

    // set up secondary text
    if (isSecondaryTextAvailable) {
      String secondaryInstructionText = instructions.secondary().text();
      view.setSecondaryText(secondaryInstructionText);
    }
  }

  private void applySecondaryLayout(InstructionListView view) {
    view.setPrimaryMaxLines(1);
    view.setSecondaryVisibility(View.VISIBLE);
    view.setVerticalBias(0.65f);
  }

  private void refreshLegInstructions(NavProgress navigationProgress) {
    if (isLegChanged(navigationProgress)) {
      // A new list replaces the trimmed one, so instructions that were removed return only when
      // the leg changes.
      bannerInstructions = new ArrayList<>();
      this.currentLeg = navigationProgress.currentLegProgress.routeLeg;
      for (LegStep step : currentLeg.steps()) {
        List<BannerInstructions> stepInstructions = step.bannerInstructions();
        if (stepInstructions != null && !stepInstructions.isEmpty()) {
          bannerInstructions.addAll(stepInstructions);
        }
      }
    }
  }

  int getItemCount() {
    return bannerInstructions.size();
  }

  /**
   * Updates the banner instructions for the current leg, if a new leg has been reached. Using the
   * updated instructions, this finds and removes the passed instructions.
   * <p>
   * Returns true if the list may have changed, or false if not.
   */
  boolean updateProgress(NavProgress navigationProgress) {
    // The refresh runs first so a new leg's list is trimmed against the current step.
    refreshLegInstructions(navigationProgress);
    return updateCurrentInstructions(navigationProgress);
  }

  void setDistanceFormatter(DistanceFormatter distanceFormatter) {
    if (isFormatterChanged(distanceFormatter)) {
      this.distanceFormatter = distanceFormatter;
    }
  }

  private void bindInstructionContent(InstructionListView view,
                                      BannerInstructions bannerInstructions, SpannableString distance) {
    // set up primary instruction text
    String primaryInstructionText = bannerInstructions.primary().instruction();
    // TextUtils.isEmpty also covers null, so a missing instruction falls back to the banner text.
    primaryInstructionText = TextUtils.isEmpty(primaryInstructionText) ?
      bannerInstructions.primary().text() : primaryInstructionText;
    view.setPrimaryText(primaryInstructionText);
    bindSecondaryText(view, bannerInstructions);
    setManeuver(view, bannerInstructions);
    view.setDistanceText(distance);
  }

  private void applyLayoutForSecondary(InstructionListView view, boolean isSecondaryTextAvailable) {
    if (isSecondaryTextAvailable) {
      applySecondaryLayout(view);
    } else {
      applyPrimaryLayout(view);
    }
  }

  private void applyPrimaryLayout(InstructionListView view) {
    int primaryLineCount = 2;
    view.setPrimaryMaxLines(primaryLineCount);
    view.setSecondaryVisibility(View.GONE);
    view.setVerticalBias(0.5f);
  }

  private void setManeuver(InstructionListView view, BannerInstructions instructions) {
    view.setManeuver(instructions.primary().type(), instructions.primary().modifier(), instructions.primary().degrees());
  }

  private boolean removePassedInstructions(int indexOfCurrentInstruction) {
    // Index 0 removes nothing but still reports a possible change.
    if (indexOfCurrentInstruction <= 0) {
      return true;
    } else {
      // Example: index 3 removes items 0 to 2, leaving the current instruction at index 0.
      if (indexOfCurrentInstruction == 0) {
       bannerInstructions.remove(0);
       return true;
      } else {
        if (indexOfCurrentInstruction <= bannerInstructions.size()) {
          bannerInstructions.subList(0, indexOfCurrentInstruction).clear();
          return true;
        }
      }
      return false;
    }
  }
}
