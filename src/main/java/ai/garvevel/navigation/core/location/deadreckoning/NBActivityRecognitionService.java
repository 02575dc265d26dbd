/*
 * Keeps Google Play services activity recognition running for as long as this started service
 * lives. onCreate builds an ActivityRecognitionClient and a pending intent from
 * NBActivityRecognitionIntentService, then requests updates every three seconds. onDestroy removes
 * those updates using the same pending intent. Callers start and stop the service through the two
 * static helpers, and in-process clients can bind to reach the instance directly. Success and
 * failure of both requests are only logged.
 */
package ai.garvevel.navigation.core.location.deadreckoning;

import ai.garvevel.navigation.core.utils.LogUtil;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Service that requests activity recognition updates when it is created and removes them when it
 * is destroyed. Detected activities are delivered to {@link NBActivityRecognitionIntentService}.
 */
public class NBActivityRecognitionService extends Service  {

    /**
     * Interval passed to requestActivityUpdates, in milliseconds (3000 ms = 3 s).
     */
    private static final long DETECTION_INTERVAL_IN_MILLISECONDS = 3000;

    private final LocalBinder mBinder = new LocalBinder();

    /**
     * Provides access to the activity recognition API.
     */
    private ActivityRecognitionClient recognitionClient;

    /**
     * The pending intent to be used to listen to activity updates
     */
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("RecognitionService", "onCreate");

        // Recognition client.
        recognitionClient = new ActivityRecognitionClient(this);

        // The pending intent is kept in a field because removeActivityUpdates identifies the
        // subscription by it, and onDestroy passes it back to stop exactly these updates.
        pendingIntent = NBActivityRecognitionIntentService.getPendingIntent(this);

        // Runs from onCreate, which Android calls once per service instance, so repeated
        // startActivityService calls reach only onStartCommand and do not register the updates
        // again.
        startActivityRecognition();

    }

    private void startActivityRecognition(){
        if(recognitionClient != null){
            recognitionClient.requestActivityUpdates(DETECTION_INTERVAL_IN_MILLISECONDS , pendingIntent).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtil.e("startRecognition", "succeed");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtil.e("startRecognition", "failed");
                }
            });
        }
    }

    /**
     * Starting a service that is already running creates no new instance; it only delivers another
     * onStartCommand.
     */
    public static void startActivityService(Context context) {
        context.startService(new Intent(context, NBActivityRecognitionService.class));
    }


    /**
     * Removal is asynchronous: the returned Task reports the outcome later, and both outcomes are
     * only logged with no further action.
     */
    private void stopActivityRecognition() {
        LogUtil.e("RecognitionService", "stopActivityRecognition");
        if(recognitionClient != null){
            LogUtil.e("RecognitionService", "stopActivityRecognition 2");

            Task<Void> task =
                    recognitionClient.removeActivityUpdates(
                            pendingIntent);

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtil.e("stopRecognition", "succeed");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtil.e("stopRecognition", "failed");
                }
            });
        }
    }

    public static void stopActivityService(Context context) {
        LogUtil.e("RecognitionService", "call stop");
        // Stopping the service makes Android call onDestroy, which in turn removes the activity
        // updates.
        context.stopService(new Intent(context, NBActivityRecognitionService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("RecognitionService", "onDestroy");
        stopActivityRecognition();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("RecognitionService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the updates.
        return START_STICKY;
    }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives bound clients direct access to the running service object.
         */
        NBActivityRecognitionService getService() {
            return NBActivityRecognitionService.this;
        }
    }
}
