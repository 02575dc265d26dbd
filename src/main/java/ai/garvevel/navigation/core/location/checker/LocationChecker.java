/*
 * Base for location filters: holds a fixed update interval in milliseconds, which subclasses use
 * to turn speed changes into per-second rates, plus an attachable SensorChecker.
 */
package ai.garvevel.navigation.core.location.checker;

import android.location.Location;

public abstract class LocationChecker {
    private final long interval;
    LocationChecker(long interval) {
        this.interval = interval;
    }

    public abstract Location checkValidLocation(Location location);

    public long getInterval(){
        return interval;
    }

    public abstract SensorChecker getSensorChecker();
    public abstract void setUpSensorChecker(SensorChecker sensorChecker);
}
