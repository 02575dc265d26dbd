/*
 * Formats and estimates vehicle speeds in metres per second. Speeds can be rendered as whole km/h
 * or mph strings. For dead reckoning, a speed comes either from a fix's reported speed alone or,
 * in getSpeed, from two consecutive fixes. Reported speeds are capped at
 * MAX_DRIVE_SPEED_METER_PER_SECOND, while a speed computed from distance and time is not capped.
 */
package ai.garvevel.navigation.core.location.reckoning;

import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;

import android.location.Location;

public class SpeedUtils {
    public static final String TYPE_MPH = "mph";
    public static final String TYPE_KM_H = "km/h";
    public static final int MAX_DRIVE_SPEED_METER_PER_SECOND = 66;// upper limit for a driving speed, in m/s
    private static final int ONE_SECOND_IN_MILLISECONDS = 1000;

    /**
     * Selects the speed source in GarveVelDeadReckoningLocationConverter; any value other than
     * GET_SPEED_BY_DEFAULT makes it use getSpeed.
     */
    public static final int GET_SPEED_BY_DEFAULT = 0;
    public static final int GET_SPEED_BY_CALCULATE = 1;

    public static String getSpeedStr(double speedMeterPerSec) {
        return getSpeedStr(speedMeterPerSec, TYPE_KM_H);
    }

    public static String getSpeedStr(double speedMeterPerSec, String type) {
        double speed = speedMeterPerSec;
        // Any type other than km/h is treated as mph. The int cast truncates, so 10 m/s gives "36"
        // km/h and "22" mph (from 22.369).
        if (TYPE_KM_H.equals(type)) {
            speed *= 3.6;
        } else {
            speed *= 2.2369;
        }
        return String.valueOf((int) speed);
    }

    public static float getSpeed(Location lastLiveLocation, Location currentLiveLocation) {
        if (currentLiveLocation == null) return 0;
        // Without a reported speed, the speed comes from the distance and time to the last fix.
        if (!currentLiveLocation.hasSpeed()) return calculateSpeedByDT(lastLiveLocation, currentLiveLocation);
        float currentSpeed = Math.min(currentLiveLocation.getSpeed(), MAX_DRIVE_SPEED_METER_PER_SECOND);
        if (lastLiveLocation == null) return currentSpeed;
        float lastSpeed = Math.min(lastLiveLocation.getSpeed(), MAX_DRIVE_SPEED_METER_PER_SECOND);
        // Averages the two capped speeds: current 20 and last 30 m/s give 25, and a reported 70
        // m/s counts as 66.
        return (currentSpeed + lastSpeed) / 2;
    }

    public static float getSpeedByDefault(Location currentLiveLocation) {
        if (currentLiveLocation == null) return 0;
        if (!currentLiveLocation.hasSpeed()) return 0;
        return Math.min(currentLiveLocation.getSpeed(), MAX_DRIVE_SPEED_METER_PER_SECOND);
    }

    public static float calculateSpeedByDT(Location lastLiveLocation, Location currentLiveLocation) {
        if (currentLiveLocation == null) return 0;
        // When reached from getSpeed the current fix has no speed, so a null previous fix gives 0.
        if (!currentLiveLocation.hasSpeed() && lastLiveLocation == null) return 0;
        float currentSpeed = currentLiveLocation.getSpeed();
        if (lastLiveLocation == null) return Math.min(currentSpeed, MAX_DRIVE_SPEED_METER_PER_SECOND);
        Point start = Point.fromLngLat(currentLiveLocation.getLongitude(), currentLiveLocation.getLatitude());
        Point end = Point.fromLngLat(lastLiveLocation.getLongitude(), lastLiveLocation.getLatitude());
        double distance = TurfMeasurement.distance(start, end, TurfConstants.UNIT_METERS);
        long time = currentLiveLocation.getTime() - lastLiveLocation.getTime();
        // Zero or negative elapsed time (equal or out-of-order timestamps) returns 0 instead of
        // dividing by it. Otherwise, for example, 50 m over 2000 ms gives 25 m/s.
        if (time <= 0) return 0;
        return (float) distance * ONE_SECOND_IN_MILLISECONDS / time;
    }
}
