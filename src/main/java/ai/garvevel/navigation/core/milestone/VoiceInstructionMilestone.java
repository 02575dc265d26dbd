/*
 * Milestone that fires when the progress reaches a new voice instruction of the current step.
 * Milestone.reachedInstruction picks that instruction from the step's distance remaining. The
 * instruction it fired for last is kept so getInstruction can return its announcement.
 */
package ai.garvevel.navigation.core.milestone;

import ai.garvevel.kits.directions.models.instruction.VoiceInstructions;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.StepProgress;

/**
 * Occurs once for each voice instruction of the current step, when the user reaches the distance
 * before the step's end at which it is to be spoken.
 */
public class VoiceInstructionMilestone extends Milestone {
    private VoiceInstructions lastInstruction;

    private VoiceInstructionMilestone(Builder builder) {
        super(builder);
    }

    @Override
    public boolean isOccurring(NavProgress previousProgress, NavProgress routeProgress) {
        StepProgress stepProgress = routeProgress.currentLegProgress.currentStepProgress;
        VoiceInstructions reached = reachedInstruction(stepProgress.currentStep.voiceInstructions(),
                VoiceInstructions::distanceAlongGeometry, stepProgress.distanceRemaining);
        // The same object as last time means it has already fired, so each voice instruction is
        // announced once per step.
        if (reached == null || reached == lastInstruction) {
            return false;
        }
        lastInstruction = reached;
        return true;
    }

    /**
     * The announcement of the voice instruction reached last.
     */
    @Override
    public String getInstruction() {
        // Empty string until the first voice instruction has fired.
        return lastInstruction == null ? "" : lastInstruction.announcement();
    }

    public static class Builder extends Milestone.Builder {
        @Override
        public VoiceInstructionMilestone build() {
            return new VoiceInstructionMilestone(this);
        }
    }
}
