package ai.garvevel.navigation.core.location.deadreckoning;

import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningLocationConverter;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Between fixes, moves the last fix on along the current step once per interval with
 * GarveVelDeadReckoningLocationConverter, until a newer fix comes or the step's end is reached.
 */
public class DeadReckoningLocationEngine {
    private final long interval;
    private final GarveVelDeadReckoningLocationConverter converter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DeadReckoningLocationEngine(long interval, int speedType) {
        this.interval = interval;
        this.converter = new GarveVelDeadReckoningLocationConverter(speedType);
    }

    /**
     * Called with each fix and its progress; cancels the reckoning from the previous fix.
     */
    public void start(final NavProgress progress, final Location location, final ReckonedLocationListener listener) {
        stop();
        handler.postDelayed(new Runnable() {
            private long elapsed = interval;
            private double lastDistance = 0;

            @Override
            public void run() {
                Location reckoned = converter.getLocation(progress, location, elapsed);
                double distance = reckoned == location || reckoned.getExtras() == null ? 0
                        : reckoned.getExtras().getDouble(GarveVelDeadReckoningLocationConverter.KEY_RECKONING_DISTANCE);
                if (distance <= lastDistance) return;
                lastDistance = distance;
                listener.onReckonedLocation(reckoned, progress);
                elapsed += interval;
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface ReckonedLocationListener {
        void onReckonedLocation(Location location, NavProgress progress);
    }
}
