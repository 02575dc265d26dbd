/*
 * Implements SensorChecker on the linear-acceleration sensor. startSensor registers the listener
 * once, guarded by hasRegister. The listener then samples at most every 200 ms, storing the
 * acceleration magnitude in motion and flagging a stop when it is below 1. stopSensor unregisters
 * and resets motion to -1, so acceleratedSpeed reads -1 whenever no sampling session is active.
 */
package ai.garvevel.navigation.core.location.checker;

import ai.garvevel.navigation.core.utils.LogUtil;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class HorizontalGpsSensor implements SensorChecker{

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private long lastTick = System.currentTimeMillis();
    private boolean isVehicleStop = false;
    /**
     * -1 marks that there has been no reading since construction or the last stop.
     */
    double motion = -1;
    public HorizontalGpsSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    @Override
    public double acceleratedSpeed() {
        return motion;
    }

    @Override
    public boolean isVehicleStop() {
        return isVehicleStop;
    }

    private boolean hasRegister = false;

    @Override
    public void startSensor() {
        if (sensorManager != null && !hasRegister) {
            hasRegister = true;
            sensorManager.registerListener(accelListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            LogUtil.w("HorizontalGpsSensor","startSensor");
        }
    }



    @Override
    public void stopSensor() {
        if (sensorManager != null && hasRegister) {
            motion = -1;
            sensorManager.unregisterListener(accelListener, sensor);
            LogUtil.w("HorizontalGpsSensor","stopSensor");
            hasRegister = false;
        }
    }

    SensorEventListener accelListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy){

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                long millis = System.currentTimeMillis();
                // Events within 200 ms of the last sample are dropped; lastTick starts at
                // construction time, so no sample is taken in the first 200 ms after it.
                if (millis - lastTick > 200) {
                    lastTick = millis;
                    // Vector length: values 0.3, 0.4 and 0 give 0.5, which sets isVehicleStop to
                    // true.
                    motion = Math.sqrt((Math.pow(event.values[0], 2) + Math.pow(event.values[1], 2)
                            + Math.pow(event.values[2], 2)));
                    isVehicleStop =  motion <1;
                    LogUtil.e("onSensorChanged","motion :"+motion);
                }
            }
        }
    };
}
