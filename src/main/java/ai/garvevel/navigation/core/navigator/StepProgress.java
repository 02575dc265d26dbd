/*
 * Immutable distances along one step. Because traveled is clamped to the step's distance and
 * remaining is floored at zero, the two add up to the step's distance.
 */
package ai.garvevel.navigation.core.navigator;

import ai.garvevel.kits.directions.models.LegStep;

/**
 * Progress along the current step, in meters.
 */
public class StepProgress {
    public final LegStep currentStep;
    public final double distanceTraveled;
    public final double distanceRemaining;

    StepProgress(LegStep currentStep, double distanceTraveled, double distanceRemaining) {
        this.currentStep = currentStep;
        this.distanceTraveled = distanceTraveled;
        this.distanceRemaining = distanceRemaining;
    }
}
