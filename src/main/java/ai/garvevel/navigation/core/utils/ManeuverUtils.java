/*
 * Classifies a step maneuver by its type string, answering whether it belongs to a roundabout or
 * rotary. A null maneuver or type counts as not, and matching is exact and case-sensitive.
 */
package ai.garvevel.navigation.core.utils;

import ai.garvevel.kits.directions.models.StepManeuver;

public class ManeuverUtils {

    /**
     * True for the maneuver types that enter, turn in or leave a roundabout or rotary.
     */
    public static boolean isRoundaboutManeuver(StepManeuver maneuver) {
        if (maneuver == null || maneuver.type() == null) return false;
        switch (maneuver.type()) {
            case "roundabout":
            case "rotary":
            case "roundabout turn":
            case "exit roundabout":
            case "exit rotary":
                return true;
            default:
                return false;
        }
    }
}
