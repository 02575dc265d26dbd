/*
 * Watches for live locations to stop arriving and then replays the route as simulated movement.
 * onLocationEngineConnected arms a 10-second timeout, and each live location or request update
 * removes the timeout, stops any running replay and re-arms it. When the timeout fires, a
 * ReplayRouteLocationEngine on the current route starts from the last known point. Its locations
 * go to the route processor thread and the event dispatcher, and the activity recognition service
 * starts so detected activities can set the replay speed. isDeadReckoningStarted tracks whether
 * replay is running.
 */
package ai.garvevel.navigation.core.location.deadreckoning;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.maps.location.engine.LocationEngineCallback;
import ai.garvevel.maps.location.engine.LocationEngineResult;
import ai.garvevel.navigation.core.location.replay.ReplayRouteLocationEngine;
import ai.garvevel.navigation.core.navigation.NavigationEventDispatcher;
import ai.garvevel.navigation.core.navigation.RouteProcessorBackgroundThread;
import ai.garvevel.navigation.core.utils.LogUtil;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.DetectedActivity;

import java.lang.ref.WeakReference;

public class GPSOfflineRouter {
  private static final String TAG = "GPSOfflineRouter";

  private static final long LOCATION_TIMEOUT = 10000L;

  /**
   * Held weakly so the router does not keep the context alive; starting and stopping the service
   * check get() for null.
   */
  private final WeakReference<Context> contextWeakReference;
  /**
   * Bound to the main looper, so the timeout runs on the main thread whichever thread arms it.
   */
  private final Handler timeOutHandler = new Handler(Looper.getMainLooper());
  private DirectionsRoute route;
  private ReplayRouteLocationEngine replayLocationEngine;
  private final NavigationEventDispatcher dispatcher;
  private final RouteProcessorBackgroundThread thread;
  private final Runnable timeOutCallback =
      new Runnable() {
        @Override
        public void run() {
          LogUtil.e(TAG, "triggering timeout");
          startDeadReckoning();
        }
      };
  /**
   * Updated from both live and replayed locations, so a new replay is handed the latest position,
   * live or simulated.
   */
  private Point lastKnownLocation;
  boolean isDeadReckoningStarted = false;

  public GPSOfflineRouter(
      DirectionsRoute route,
      RouteProcessorBackgroundThread thread,
      NavigationEventDispatcher dispatcher,
      Context context) {
    this.route = route;
    this.thread = thread;
    this.dispatcher = dispatcher;
    contextWeakReference = new WeakReference<>(context);
  }

  private boolean resetTimeOutMonitor() {
    LogUtil.e(TAG, "resetTimeOutMonitor");
    timeOutHandler.removeCallbacks(timeOutCallback);
    // Returns whether replay was running when this reset happened.
    boolean result = isDeadReckoningStarted;
    if (isDeadReckoningStarted) {
      replayLocationEngine.removeLocationUpdates(replayCallback);
      stopDeadReckoning();
    }
    timeOutHandler.postDelayed(timeOutCallback, LOCATION_TIMEOUT);
    return result;
  }

  private final LocationEngineCallback<LocationEngineResult> replayCallback =
      new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
          Location location = result.getLastLocation();
          if (location != null) {
            lastKnownLocation = Point.fromLngLat(location.getLongitude(), location.getLatitude());
            thread.queueUpdate(location);
            dispatcher.onLocationUpdate(location);
          }
        }

        @Override
        public void onFailure(Exception exception) {}
      };

  private void startDeadReckoning() {
    // A second timeout while replay runs only logs and returns.
    if (!isDeadReckoningStarted) {
      isDeadReckoningStarted = true;
      replayLocationEngine = new ReplayRouteLocationEngine(contextWeakReference.get());
      replayLocationEngine.assign(route);
      if (lastKnownLocation != null) {
        replayLocationEngine.assignLastLocation(lastKnownLocation);
      }
      replayLocationEngine.requestLocationUpdates(null, replayCallback, null);
      Context context = contextWeakReference.get();
      if (context != null) {
        NBActivityRecognitionService.startActivityService(context);
      }
    } else {
      LogUtil.e(TAG, "service has stopped");
      return;
    }
    LogUtil.e(TAG, "startDeadReckoning");
  }

  private void startTimeOutMonitoring() {
    timeOutHandler.postDelayed(timeOutCallback, LOCATION_TIMEOUT);
  }

  /**
   * Uses replayLocationEngine without a null check, so call this only after startDeadReckoning has
   * created it; the callers here check isDeadReckoningStarted first.
   */
  private void stopDeadReckoning() {
    replayLocationEngine.removeLocationUpdates(replayCallback);
    if (isDeadReckoningStarted) {
      isDeadReckoningStarted = false;
      Context context = contextWeakReference.get();
      if (context != null) {
        NBActivityRecognitionService.stopActivityService(context);
      }
    }
  }

  public void onActivityDetected(DetectedActivity mostProbableActivity) {
    if (isDeadReckoningStarted) {
      // Applies only while replaying and only above 40 confidence. At confidence 60, IN_VEHICLE
      // sets 45, the walking types set 10, STILL sets 1 and UNKNOWN sets 5, while any other type
      // such as ON_BICYCLE keeps 25. At exactly 40 the speed is left as it was.
      if (mostProbableActivity.getConfidence() > 40) {
        int speed = 25;
        switch (mostProbableActivity.getType()) {
          case DetectedActivity.IN_VEHICLE:
            speed = 45;
            break;
          case DetectedActivity.ON_FOOT:
          case DetectedActivity.TILTING:
          case DetectedActivity.WALKING:
          case DetectedActivity.RUNNING:
            speed = 10;
            break;
          case DetectedActivity.STILL:
            speed = 1;
            break;
          case DetectedActivity.UNKNOWN:
            speed = 5;
            break;
        }
        replayLocationEngine.updateSpeedAndConverter(speed);
      }
    }
  }

  /**
   * Returns true when this live location arrived while replay was running, which also stops the
   * replay.
   */
  public boolean onLiveLocation(Location location) {
    lastKnownLocation = Point.fromLngLat(location.getLongitude(), location.getLatitude());
    return resetTimeOutMonitor();
  }

  public void onLocationEngineConnected() {
    startTimeOutMonitoring();
  }

  public void onLocationEngineDisconnected() {
    stopTimeOutMonitoring();
  }

  public void onLocationEngineRequestUpdated() {
    resetTimeOutMonitor();
  }

  public void stopTimeOutMonitoring() {
    if (isDeadReckoningStarted) {
      stopDeadReckoning();
    }
    timeOutHandler.removeCallbacks(timeOutCallback);
  }

  /**
   * The new route is also pushed to an existing replay engine, so a running replay follows it.
   */
  public void updateRoute(DirectionsRoute route) {
    this.route = route;
    if (replayLocationEngine != null) {
      replayLocationEngine.assign(route);
    }
  }
}
