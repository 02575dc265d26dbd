/*
 * Declares a dead-reckoning route component's operations: start from a live fix, stop, check
 * locations, stop sensors.
 */
package ai.garvevel.navigation.core.location.reckoning;

import android.location.Location;

public interface IGarveVelDeadReckoningRoute {
    void startDeadReckoning(Location lastLiveLocation);

    void stopDeadReckoning();

    void checkLocation(Location location);

    void stopSensor();
}
