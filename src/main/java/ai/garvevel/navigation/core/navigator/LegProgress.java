/*
 * Immutable distances along one leg, paired with the progress on its current step. The
 * package-private constructor means only the navigator package builds it, with distanceRemaining
 * floored at zero.
 */
package ai.garvevel.navigation.core.navigator;

import ai.garvevel.kits.directions.models.RouteLeg;

/**
 * Progress along the current leg, in meters, with the progress along its current step.
 */
public class LegProgress {
    public final RouteLeg routeLeg;
    public final double distanceTraveled;
    public final double distanceRemaining;
    public final StepProgress currentStepProgress;

    LegProgress(RouteLeg routeLeg, double distanceTraveled, double distanceRemaining, StepProgress currentStepProgress) {
        this.routeLeg = routeLeg;
        this.distanceTraveled = distanceTraveled;
        this.distanceRemaining = distanceRemaining;
        this.currentStepProgress = currentStepProgress;
    }
}
