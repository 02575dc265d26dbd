/*
 * Accepts a location update when it is the first one this instance sees, whatever its accuracy, or
 * when its reported accuracy is strictly below the threshold set at construction.
 */
package ai.garvevel.navigation.core.location;

import android.location.Location;

public class LocationValidator {
    private final int accuracyThreshold;

    private Location lastValidLocation;
    public LocationValidator(int accuracyThreshold) {
        this.accuracyThreshold = accuracyThreshold;
    }

    private boolean checkLastValidLocation(Location location){
        if (lastValidLocation == null){
            lastValidLocation = location;
            return true;
        }
        return false;
    }
    public boolean isValidUpdate(Location rawLocation){
        // With threshold 20, accuracy 19.5 passes and 20 fails.
        return checkLastValidLocation(rawLocation) || (rawLocation.getAccuracy() < accuracyThreshold);
    }

}
