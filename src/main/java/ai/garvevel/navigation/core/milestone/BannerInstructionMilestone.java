/*
 * Milestone that fires when the progress reaches a new banner instruction of the current step.
 * Milestone.reachedInstruction picks that instruction from the step's distance remaining. The
 * milestone remembers the banner it fired for last, so getInstruction can return that banner's
 * primary text.
 */
package ai.garvevel.navigation.core.milestone;

import ai.garvevel.kits.directions.models.instruction.BannerInstructions;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.StepProgress;

/**
 * Occurs once for each banner instruction of the current step, when the user reaches the distance
 * before the step's end at which it is to be shown.
 */
public class BannerInstructionMilestone extends Milestone {
    private BannerInstructions lastInstruction;

    private BannerInstructionMilestone(Builder builder) {
        super(builder);
    }

    @Override
    public boolean isOccurring(NavProgress previousProgress, NavProgress routeProgress) {
        StepProgress stepProgress = routeProgress.currentLegProgress.currentStepProgress;
        BannerInstructions reached = reachedInstruction(stepProgress.currentStep.bannerInstructions(),
                BannerInstructions::distanceAlongGeometry, stepProgress.distanceRemaining);
        // Compared by reference: a later update that still reaches the same banner object returns
        // false, so each banner fires once per step.
        if (reached == null || reached == lastInstruction) {
            return false;
        }
        lastInstruction = reached;
        return true;
    }

    /**
     * The primary text of the banner reached last.
     */
    @Override
    public String getInstruction() {
        // Empty string when nothing has fired yet or when the banner has no primary part.
        return lastInstruction == null || lastInstruction.primary() == null ? "" : lastInstruction.primary().text();
    }

    public static class Builder extends Milestone.Builder {
        @Override
        public BannerInstructionMilestone build() {
            return new BannerInstructionMilestone(this);
        }
    }
}
