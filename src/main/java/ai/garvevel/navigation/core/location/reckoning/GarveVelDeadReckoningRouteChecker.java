/*
 * Watches for a gap in live location fixes. Each checkLive call records the fix and restarts a
 * 3-second timer. When the timer fires with no newer fix, a GpsStatusChecker is started, and if
 * that checker reports GPS off, the ILocationChecker receives onGpsOff with the last recorded fix.
 */
package ai.garvevel.navigation.core.location.reckoning;

import ai.garvevel.navigation.core.location.checker.GpsStatusChecker;
import ai.garvevel.navigation.core.utils.LogUtil;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

public class GarveVelDeadReckoningRouteChecker implements GpsStatusChecker.OnGpsLoseListener {

    public static final long LOCATION_TIMEOUT = 3000;

    private final ILocationChecker locationChecker;
    private final Handler timeOutHandler;
    private final GpsStatusChecker gpsStatusChecker;
    private Location lastKnownLocation;

    public GarveVelDeadReckoningRouteChecker(Context context, ILocationChecker locationChecker) {
        this.locationChecker = locationChecker;
        // A Handler built without a Looper binds to the calling thread's Looper, so this checker
        // must be created on a thread that has one, and the timeout runs there.
        this.timeOutHandler = new Handler();
        this.gpsStatusChecker = new GpsStatusChecker(context, this);
    }

    public void checkLive(Location lastLiveLocation) {
        lastKnownLocation = lastLiveLocation;
        // Cancels any pending timeout and any GPS check before re-arming, so the timeout fires
        // only 3000 ms after the newest live fix.
        timeOutHandler.removeCallbacksAndMessages(null);
        gpsStatusChecker.stopCheck();
        timeOutHandler.postDelayed(timeOutCallback, LOCATION_TIMEOUT);
    }

    private final Runnable timeOutCallback = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("GPSOfflineRouter", "triggering timeout");
            if (locationChecker == null) return;
            if (gpsStatusChecker != null) {
                gpsStatusChecker.startCheck();
            } else {
                locationChecker.onGpsOff(lastKnownLocation);
            }
        }
    };

    @Override
    public void onGpsStatusChange(boolean isGPSOn) {
        if (locationChecker != null && !isGPSOn) {
            locationChecker.onGpsOff(lastKnownLocation);
        }
    }

    /**
     * Cancels both the timer and any running GPS check, for use once live fixes no longer need
     * watching.
     */
    public void removeCallBack() {
        timeOutHandler.removeCallbacksAndMessages(null);
        gpsStatusChecker.stopCheck();
    }

    public interface ILocationChecker {

        void onGpsOff(Location lastLocation);
    }
}
