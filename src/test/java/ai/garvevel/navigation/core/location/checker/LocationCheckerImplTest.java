/*
 * Feeds LocationCheckerImpl fixes one second apart. The speed the checker judges comes from
 * position and time, since every fix carries a getSpeed of 1. From the third fix on, a jump in
 * that derived speed passes only when the HorizontalGpsSensor saw motion. The sensor listens only
 * while the speed stays low, and checkValidLocation returns its own argument when it accepts a
 * fix. One test also covers LocationValidator's accuracy rule.
 */
package ai.garvevel.navigation.core.location.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.navigation.core.location.LocationValidator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** LocationCheckerImpl with the linear-acceleration HorizontalGpsSensor (no motion: LostGpsSessionTest). */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensorManager =
            shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
    private final LocationCheckerImpl checker = new LocationCheckerImpl(1000);

    private HorizontalGpsSensor startChecker() {
        // The sensor is registered with the shadow manager before HorizontalGpsSensor is built.
        sensorManager.addSensor(sensor);
        HorizontalGpsSensor gpsSensor = new HorizontalGpsSensor(context);
        checker.setUpSensorChecker(gpsSensor);
        return gpsSensor;
    }

    /** A fix metres east of 0,0 on the equator, at the given time. */
    static Location fix(double metres, long time) {
        Location location = new Location("gps");
        // Uses 111195.08 metres per degree on the equator, the same figure as METRE in
        // LostGpsSessionTest.
        location.setLongitude(metres / 111195.08);
        location.setSpeed(1);
        location.setTime(time);
        return location;
    }

    private void motion(float acceleration) throws InterruptedException {
        Thread.sleep(210); // the sensor keeps one sample per 200 ms of wall time
        sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{acceleration, 0, 0}).setTimestamp(1).build());
    }

    private Location speedJump(float acceleration) throws InterruptedException {
        Location first = fix(0, 0);
        Location second = fix(2, 1000);
        // The first two fixes give 2 m/s and come back as the same objects.
        assertSame(first, checker.checkValidLocation(first));
        assertSame(second, checker.checkValidLocation(second));
        motion(acceleration);
        // 2 m/s to 9 m/s within one second
        return checker.checkValidLocation(fix(11, 2000));
    }

    @Test
    public void speedJumpWithMotionPasses() throws InterruptedException {
        startChecker();
        // With 2 on the sensor, the 9 m/s fix at 11 m comes back as it is.
        assertEquals(fix(11, 0).getLongitude(), speedJump(2f).getLongitude(), 0);
    }

    @Test
    public void validatorAcceptsTheFirstFixThenOnlyBetterAccuracy() {
        LocationValidator validator = new LocationValidator(10);
        Location first = fix(0, 0);
        first.setAccuracy(50);
        Location next = fix(1, 1000);
        next.setAccuracy(10);
        assertTrue(validator.isValidUpdate(first));
        // With 10 passed in, an accuracy of 10 fails, although the first fix passed at 50; then 9
        // passes.
        assertFalse(validator.isValidUpdate(next));
        next.setAccuracy(9);
        assertTrue(validator.isValidUpdate(next));
    }

    @Test
    public void sensorRunsOnlyUpToTenMetresPerSecond() {
        HorizontalGpsSensor gpsSensor = startChecker();
        checker.checkValidLocation(fix(0, 0));
        checker.checkValidLocation(fix(5, 1000));
        // 0 to 5 m in a second is 5 m/s, so the acceleration listener is registered.
        assertTrue(sensorManager.hasListener(gpsSensor.accelListener, sensor));
        checker.checkValidLocation(fix(20, 2000));
        // 5 to 20 m in a second is 15 m/s, which is above 10, so the listener is gone.
        assertFalse(sensorManager.hasListener(gpsSensor.accelListener, sensor));
    }

    @Test
    public void sensorSetUpMidwayComparesWithTheLastSpeed() throws InterruptedException {
        checker.checkValidLocation(fix(0, 0));
        checker.checkValidLocation(fix(8, 1000));
        startChecker().startSensor();
        motion(0.2f);
        Location steady = fix(16, 2000);
        // 0 to 8 to 16 m gives 8 m/s twice, so the third fix shows no jump and is returned
        // unchanged.
        assertSame(steady, checker.checkValidLocation(steady));
    }
}
