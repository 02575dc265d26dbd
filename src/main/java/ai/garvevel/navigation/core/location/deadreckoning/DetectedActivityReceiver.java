/*
 * Local broadcast receiver that forwards each detected activity to
 * GPSOfflineRouter.onActivityDetected. Calls to register and unregister go through the same
 * context's LocalBroadcastManager and must come in pairs. NavigationService registers it when
 * navigation starts and unregisters it when navigation ends.
 */
package ai.garvevel.navigation.core.location.deadreckoning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.DetectedActivity;

/**
 * Hands the activity that NBActivityRecognitionIntentService broadcasts locally as
 * "detected_activity" on to the GPSOfflineRouter, which sets the replay speed from it.
 */
public class DetectedActivityReceiver extends BroadcastReceiver {
    private final GPSOfflineRouter router;

    public DetectedActivityReceiver(GPSOfflineRouter router) {
        this.router = router;
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("detected_activity"));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DetectedActivity activity = intent.getParcelableExtra("detected_activity_PARAM");
        // Broadcasts without a DetectedActivity extra are ignored rather than passed on as null.
        if (activity != null) {
            router.onActivityDetected(activity);
        }
    }
}
