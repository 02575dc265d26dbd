/*
 * Checks a route before navigation. When default milestones are on, it walks every step of every
 * leg and throws at the first step missing its voice or banner instruction list; otherwise it
 * returns at once.
 */
package ai.garvevel.navigation.core.utils;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.directions.models.LegStep;
import ai.garvevel.kits.directions.models.RouteLeg;

import java.util.MissingFormatArgumentException;

public final class ValidationUtils {
    private ValidationUtils() {
    }

    /**
     * With the default milestones enabled, every step must carry its voice and banner
     * instructions (the lists the milestones read); otherwise the route is rejected.
     *
     * @throws MissingFormatArgumentException naming what is missing
     */
    public static void validDirectionsRoute(DirectionsRoute directionsRoute, boolean defaultMilestonesEnabled) {
        // A route with no legs list passes, since there is nothing to check.
        if (!defaultMilestonesEnabled || directionsRoute.legs() == null) {
            return;
        }
        for (RouteLeg leg : directionsRoute.legs()) {
            for (LegStep step : leg.steps()) {
                // Only a null list fails; an empty list passes. Voice instructions are checked
                // before banners, and the first failure ends the check.
                if (step.voiceInstructions() == null) {
                    throw new MissingFormatArgumentException("Using the default milestones requires the "
                            + "directions route to include the voice instructions object.");
                }
                if (step.bannerInstructions() == null) {
                    throw new MissingFormatArgumentException("Using the default milestones requires the "
                            + "directions route to include the banner instructions object.");
                }
            }
        }
    }
}
