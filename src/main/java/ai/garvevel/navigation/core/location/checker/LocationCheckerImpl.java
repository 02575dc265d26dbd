/*
 * Filters locations by comparing each one's speed with the previously accepted speed. The first
 * location is accepted and recorded; after that, speeds up to 10 start the attached sensor and
 * higher ones stop it. A location is rejected, and the last accepted one returned, when the sensor
 * reads in [0, 1) while speed changed by more than 5 per second.
 */
package ai.garvevel.navigation.core.location.checker;

import ai.garvevel.navigation.core.location.reckoning.SpeedUtils;

import android.location.Location;

public class LocationCheckerImpl extends LocationChecker{

    private SensorChecker sensorChecker;

    Location lastLocation;


    float lastSpeed = 0;

    float MAX_ENABLE_SENSOR_CHECKER_SPEED = 10;
    public LocationCheckerImpl(long interval) {
        super(interval);
    }
    private void disableSensorChecker(){
        if (sensorChecker == null) return;
        sensorChecker.stopSensor();
    }

    private void enableSensorChecker(){
        if (sensorChecker == null) return;
        sensorChecker.startSensor();
    }
    private float getSpeed(Location location){
        float speed;
        // Only the very first location, and only when it reports its own speed, uses that value;
        // every other case computes speed from the previous and current pair.
        if (lastLocation == null && location.hasSpeed()) {
            speed = SpeedUtils.getSpeedByDefault(location);
        } else {
            speed = SpeedUtils.calculateSpeedByDT(lastLocation, location);
        }
        return speed;
    }
    @Override
    public Location checkValidLocation(Location location) {
        float speed;
        if (lastLocation == null) {
            speed = getSpeed(location);
        } else {
            speed = getSpeed(location);
            if (speed <= MAX_ENABLE_SENSOR_CHECKER_SPEED) {
                enableSensorChecker();
            } else {
                disableSensorChecker();
            }
            if (sensorChecker != null) {
                long interval = getInterval();
                // Interval 1000 and speeds 2 then 9 give 7 * 1000 / 1000 = 7, which is above 5.
                float speedChangePerSecond = Math.abs(speed - lastSpeed) * 1000 / interval;
                double acceleratedSpeed = sensorChecker.acceleratedSpeed();
                if (acceleratedSpeed >= 0 && acceleratedSpeed < 1 && speedChangePerSecond > 5) {
                    // lastSpeed and lastLocation stay unchanged, so the next location is compared
                    // with the last accepted one.
                    return lastLocation;
                }
            } else {
                lastSpeed = speed;
                lastLocation = location;
                return location;
            }
        }
        lastSpeed = speed;
        lastLocation = location;
        return location;
    }

    @Override
    public SensorChecker getSensorChecker() {
        return sensorChecker;
    }

    public void setUpSensorChecker(SensorChecker sensorChecker) {
        this.sensorChecker = sensorChecker;
    }
}
