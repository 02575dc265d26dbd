/*
 * Motion sensor contract: start, stop, acceleration magnitude and a stopped flag.
 */
package ai.garvevel.navigation.core.location.checker;

public interface SensorChecker {
    double acceleratedSpeed();
    boolean isVehicleStop();
    void startSensor();
    void stopSensor();
}
