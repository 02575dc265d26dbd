/*
 * Receives activity recognition results through the PendingIntent from getPendingIntent and takes
 * the most probable activity. It then rebroadcasts that activity in-process through
 * LocalBroadcastManager, with action detected_activity and extra detected_activity_PARAM.
 */
package ai.garvevel.navigation.core.location.deadreckoning;

import ai.garvevel.navigation.core.utils.LogUtil;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class NBActivityRecognitionIntentService  extends IntentService {

    public NBActivityRecognitionIntentService() {
        // The name is used for the worker thread on which onHandleIntent runs.
        super("Garvevel Activity Recognition");

    }

    private void broadcastResult(DetectedActivity mostProbableActivity) {
        // The label is for logging only; unlisted types keep UNKNOWN, and the broadcast carries
        // the full DetectedActivity.
        String type = "UNKNOWN";
        switch (mostProbableActivity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                type = "Vehicle";
                break;
            case DetectedActivity.ON_BICYCLE:
                type = "Bike";
                break;
            case DetectedActivity.ON_FOOT:
                type = "foot";
                break;
            case DetectedActivity.STILL:
                type = "Still";
                break;
        }
        LogUtil.e("IntentService", "broadcastResult:" + type);
        Intent intent = new Intent("detected_activity");
        intent.putExtra("detected_activity_PARAM", mostProbableActivity);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    public static PendingIntent getPendingIntent(Context context) {
        // A fixed request code of 1 with FLAG_UPDATE_CURRENT makes repeated calls return the same
        // PendingIntent, with its extras updated.
        return PendingIntent.getService(context, 1,new Intent(context,NBActivityRecognitionIntentService.class),PendingIntent.FLAG_UPDATE_CURRENT );
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e("IntentService", "onHandleIntent");
        ActivityRecognitionResult recognitionResult = ActivityRecognitionResult.extractResult(intent);
        // extractResult gives null for intents without a result, and those intents are ignored.
        if (recognitionResult != null) {
            LogUtil.e("IntentService", "recognitionResult:" + recognitionResult);
            broadcastResult(recognitionResult.getMostProbableActivity());
        }
    }
}
