/*
 * Android service that hosts one navigation session at a time. startNavigation builds the route
 * processor thread, the offline router, the activity receiver, the location updater and the
 * dead-reckoning route engine around a GarvevelNav. Processed locations come back through
 * onRouteProcessed, which turns them into off-route, progress, milestone and reroute events on the
 * session's dispatcher. endNavigation tears these down and clears garvevelNav. Every later entry
 * point checks that null field and ignores calls made outside a session.
 */
package ai.garvevel.navigation.core.navigation;

import ai.garvevel.kits.directions.models.DirectionsResponse;
import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.maps.location.engine.LocationEngine;
import ai.garvevel.maps.location.engine.LocationEngineRequest;
import ai.garvevel.navigation.core.location.checker.SensorChecker;
import ai.garvevel.navigation.core.location.deadreckoning.DeadReckoningLocationEngine;
import ai.garvevel.navigation.core.location.deadreckoning.DeadReckoningRouteEngine;
import ai.garvevel.navigation.core.location.deadreckoning.DetectedActivityReceiver;
import ai.garvevel.navigation.core.location.deadreckoning.GPSOfflineRouter;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.routefetcher.SimpleRouteFetcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The service of a navigation session. GarvevelNav starts and binds it; it runs the location
 * updates through the route processor and hands the results to GarvevelNav's event dispatcher.
 * On Android O and later it runs in the foreground with a notification.
 */
public class NavigationService extends Service {
    /**
     * Id of the foreground notification, which stopForeground(true) in endNavigation removes
     * again.
     */
    static final int NOTIFICATION_ID = 5678;
    static final String NOTIFICATION_CHANNEL = "navigation_notification_channel";

    private final IBinder localBinder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GarvevelNav garvevelNav;
    private RouteProcessorBackgroundThread thread;
    private LocationUpdater locationUpdater;
    private boolean offRoute;
    private GPSOfflineRouter gpsOfflineRouter;
    private DetectedActivityReceiver activityReceiver;
    private DeadReckoningRouteEngine deadReckoningRouteEngine;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only O and later need a channel and a foreground start; older versions skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Navigation",
                    NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .setContentTitle("Navigation")
                    .setContentText("Navigation is running")
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only in-process binding is offered; clients call getService on the returned LocalBinder.
        return localBinder;
    }

    @Override
    public void onDestroy() {
        // endNavigation returns at once when no session is running, so calling it after an
        // explicit end does nothing.
        endNavigation();
        super.onDestroy();
    }

    /**
     * Starts the session of the given GarvevelNav: its sensor checker goes to the location
     * checker, and location updates begin.
     */
    void startNavigation(GarvevelNav garvevelNav) {
        this.garvevelNav = garvevelNav;
        garvevelNav.getLocationChecker().setUpSensorChecker(garvevelNav.getSensorChecker());
        NBNavigator navigator = new NBNavigator();
        // The thread is built first because the offline router and the location updater both take
        // it.
        thread = new RouteProcessorBackgroundThread(garvevelNav, navigator, this);
        gpsOfflineRouter = new GPSOfflineRouter(garvevelNav.getRoute(), thread, garvevelNav.getEventDispatcher(), this);
        activityReceiver = new DetectedActivityReceiver(gpsOfflineRouter);
        activityReceiver.register(this);
        // Updates start inside this constructor, and every location it forwards also goes to
        // onLiveLocation.
        locationUpdater = new LocationUpdater(thread, garvevelNav.getEventDispatcher(),
                garvevelNav.getLocationEngine(), garvevelNav.retrieveLocationEngineRequest(), this::onLiveLocation);
        // It acts only while DebugTools' dead-reckoning-route switch is on.
        deadReckoningRouteEngine = new DeadReckoningRouteEngine(this, navigator, locationUpdater);
        // Tells the router that location updates have started.
        gpsOfflineRouter.onLocationEngineConnected();
    }

    private void onLiveLocation(Location location) {
        // The offline router and the dead-reckoning route engine both check each forwarded
        // location.
        gpsOfflineRouter.onLiveLocation(location);
        deadReckoningRouteEngine.checkLocation(location);
    }

    void updateRoute(DirectionsRoute directionsRoute) {
        // Cleared so that the first off-route result on the new route starts a reroute again.
        offRoute = false;
        thread.queueRoute(directionsRoute);
        gpsOfflineRouter.updateRoute(directionsRoute);
    }

    void updateLocationEngine(LocationEngine locationEngine) {
        locationUpdater.updateLocationEngine(locationEngine);
        // The router hears of the change after the updater has re-registered with the new engine
        // or request.
        gpsOfflineRouter.onLocationEngineRequestUpdated();
    }

    void updateLocationEngineRequest(LocationEngineRequest request) {
        locationUpdater.updateLocationEngineRequest(request);
        gpsOfflineRouter.onLocationEngineRequestUpdated();
    }

    void updateLocation(Location location) {
        // Ignored when no session is running, before startNavigation or after endNavigation.
        if (garvevelNav == null) {
            return;
        }
        locationUpdater.onLocationChanged(location);
    }

    /**
     * Ends the location updates, the sensor checker and the route processor; events no longer go out.
     */
    void endNavigation() {
        if (garvevelNav == null) {
            return;
        }
        // Location updates stop first, so no new location enters the thread that is being shut
        // down.
        locationUpdater.removeLocationUpdates();
        gpsOfflineRouter.onLocationEngineDisconnected();
        activityReceiver.unregister(this);
        deadReckoningRouteEngine.stopDeadReckoning();
        SensorChecker sensorChecker = garvevelNav.getLocationChecker().getSensorChecker();
        if (sensorChecker != null) {
            sensorChecker.stopSensor();
        }
        if (garvevelNav.getDeadReckoningLocationEngine() != null) {
            garvevelNav.getDeadReckoningLocationEngine().stop();
        }
        thread.quit();
        // Cleared last. onRouteProcessed, updateLocation and pending route fetch results then see
        // no session and do nothing.
        garvevelNav = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }

    void onRouteProcessed(Location location, NavProgress progress, List<Milestone> milestones,
                          List<String> instructions, boolean userOffRoute, boolean checkFasterRoute) {
        if (garvevelNav == null) {
            return;
        }
        NavigationEventDispatcher dispatcher = garvevelNav.getEventDispatcher();
        // Off-route location listeners hear every off-route location. The off-route event and the
        // reroute fire only on the change from on route to off route. For results on, off, off,
        // on, off, reroutes start at the second and the fifth.
        if (userOffRoute) {
            dispatcher.onOffRouteLocation(location);
            if (!offRoute) {
                dispatcher.onUserOffRoute(location);
                fetchRoute(location, progress, true);
            }
        }
        // Remembered for the next result; a later on-route result rearms the reroute.
        offRoute = userOffRoute;
        dispatcher.onProgressChange(location, progress);
        DeadReckoningLocationEngine reckoning = garvevelNav.getDeadReckoningLocationEngine();
        if (reckoning != null) {
            // Each processed fix restarts dead reckoning from itself, and reckoned progress
            // reaches the same progress listeners as real updates.
            reckoning.start(progress, location, dispatcher::onProgressChange);
        }
        // milestones and instructions are parallel lists: the text at index i belongs to the
        // milestone at index i.
        for (int i = 0; i < milestones.size(); i++) {
            dispatcher.onMilestoneEvent(progress, instructions.get(i), milestones.get(i));
        }
        // The faster-route fetch comes after all events of this update have been sent.
        if (checkFasterRoute) {
            fetchRoute(location, progress, false);
        }
    }

    /**
     * Fetches a route from the location to the rest of the route; a reroute goes to the
     * alternative route listeners, another one to the faster route listeners if it is faster.
     */
    private void fetchRoute(Location location, NavProgress progress, boolean reroute) {
        // Without a fetcher, neither reroutes nor faster-route checks happen.
        SimpleRouteFetcher fetcher = garvevelNav.getRerouteFetcher();
        if (fetcher == null) {
            return;
        }
        // The session at call time, compared later to drop responses that arrive after it ended or
        // was replaced.
        GarvevelNav navigation = garvevelNav;
        fetcher.findRouteFromRouteProgress(navigation.obtainAccessToken(), location, progress, new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<DirectionsResponse> call, @NonNull Response<DirectionsResponse> response) {
                DirectionsResponse body = response.body();
                // An empty or failed response is logged with its HTTP code and dropped; no retry
                // follows.
                if (body == null || body.routes() == null || body.routes().isEmpty()) {
                    Timber.w("No route in the navigation API's response: %s", response.code());
                    return;
                }
                DirectionsRoute route = body.routes().get(0);
                // Handed to the main looper before the session check and the dispatch.
                mainHandler.post(() -> {
                    if (garvevelNav != navigation) {
                        return;
                    }
                    if (reroute) {
                        // A reroute is always passed on; any other route only when the
                        // faster-route engine prefers it given the current progress.
                        navigation.getEventDispatcher().onAlternativeRoute(route);
                    } else if (navigation.getFasterRouteEngine().isFasterRoute(route, progress)) {
                        navigation.getEventDispatcher().onFasterRouteEvent(route);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<DirectionsResponse> call, @NonNull Throwable throwable) {
                // Failures are only logged. The off-route flag stays set, so no new reroute starts
                // until the user is back on route.
                Timber.e(throwable, "Route fetch failed.");
            }
        });
    }

    class LocalBinder extends Binder {
        /**
         * Gives in-process clients the running service instance.
         */
        NavigationService getService() {
            return NavigationService.this;
        }
    }
}
