/*
 * Runs a one-shot check of whether GPS has a fix. startCheck registers a GnssStatus callback on
 * API 24 and up, or the older GpsStatus listener below that, and posts a timeout. Whichever comes
 * first calls dispatch: a first-fix event, a satellite-status event or the timeout. dispatch
 * unregisters both sources and the pending timeout before passing gpsStatus to the listener, so a
 * timeout reports the false that startCheck set.
 */
package ai.garvevel.navigation.core.location.checker;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Iterator;

public class GpsStatusChecker implements GpsStatus.Listener {
    /**
     * Used both as the timeout delay and as the maximum age in milliseconds of a fix that still
     * counts as recent.
     */
    private final static int GPS_TIMEOUT = 2 * 1000;
    private long mLastLocationMillis = 0;
    private final LocationManager locationManager;
    private final Handler handler;
    private boolean gpsStatus;
    private final OnGpsLoseListener onGpsLoseListener;
    public GpsStatusChecker(Context context, OnGpsLoseListener onGpsLoseListener) {
        this.onGpsLoseListener = onGpsLoseListener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Created without a looper argument, so it binds to the constructing thread's looper and
        // the timeout runs there.
        handler = new Handler();
    }

    GnssStatus.Callback callback = new GnssStatus.Callback() {
        @Override
        public void onFirstFix(int ttffMillis) {
            super.onFirstFix(ttffMillis);
            gpsStatus = true;
            dispatch();
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            // A fix at 10000 ms and an update at 11500 ms give 1500 < 2000, so true.
            gpsStatus = hasRecentFix();
            dispatch();
        }
    };

    private void dispatch() {
        stopCheck();
        if (onGpsLoseListener != null) {
            onGpsLoseListener.onGpsStatusChange(gpsStatus);
        }
    }


    private int getGpsSatellitesCount() {
        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        if (gpsStatus == null) {
            return 0;
        }
        int maxSatellites = gpsStatus.getMaxSatellites();
        int count = 0;
        Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
        while (iterator.hasNext() && count <= maxSatellites) {
            if (iterator.next().getSnr() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the last GPS fix is under GPS_TIMEOUT old; false without one.
     */
    private boolean hasRecentFix() {
        Location lastFix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastFix == null) {
            return false;
        }
        // The fix time is on the elapsed-realtime clock in nanoseconds; dividing by 1,000,000
        // gives milliseconds comparable with SystemClock.elapsedRealtime().
        mLastLocationMillis = lastFix.getElapsedRealtimeNanos() / 1000000;
        return (SystemClock.elapsedRealtime() - mLastLocationMillis) < GPS_TIMEOUT;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Other event types return before dispatch, leaving the check and its timeout running.
        switch (event) {
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                gpsStatus = hasRecentFix();
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsStatus = true;
                break;
            default:
                return;
        }
        dispatch();
    }


    public void startCheck() {
        // Reset so that a timeout with no qualifying event reports false.
        gpsStatus = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(callback);
        } else {
            locationManager.addGpsStatusListener(this);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        }, GPS_TIMEOUT);
    }


    public void stopCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(callback);
        } else {
            locationManager.removeGpsStatusListener(this);
        }
        // Passing null removes every pending message on this handler, including the timeout posted
        // by startCheck.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Receives true after a first fix or a fix under two seconds old, and false on a stale fix, no
     * fix or the timeout.
     */
    public interface OnGpsLoseListener {
        void onGpsStatusChange(boolean status);
    }
}
