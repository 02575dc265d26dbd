package ai.garvevel.navigation.core.navigation;

import ai.garvevel.maps.location.engine.LocationEngine;
import ai.garvevel.maps.location.engine.LocationEngineCallback;
import ai.garvevel.maps.location.engine.LocationEngineRequest;
import ai.garvevel.maps.location.engine.LocationEngineResult;

import android.location.Location;
import android.os.Looper;

import timber.log.Timber;

/**
 * Asks the location engine for updates with the session's request and hands each location to
 * the raw location listeners and the route processor.
 */
public class LocationUpdater {
    private final RouteProcessorBackgroundThread thread;
    private final NavigationEventDispatcher dispatcher;
    private LocationEngine locationEngine;
    private LocationEngineRequest request;
    private final LocationEngineCallback<LocationEngineResult> callback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            Location location = result.getLastLocation();
            if (location != null) {
                onLocationChanged(location);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            Timber.e(exception, "Location engine failed to deliver a location.");
        }
    };

    LocationUpdater(RouteProcessorBackgroundThread thread, NavigationEventDispatcher dispatcher,
                    LocationEngine locationEngine, LocationEngineRequest request) {
        this.thread = thread;
        this.dispatcher = dispatcher;
        this.locationEngine = locationEngine;
        this.request = request;
        requestLocationUpdates();
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    void updateLocationEngine(LocationEngine locationEngine) {
        removeLocationUpdates();
        this.locationEngine = locationEngine;
        requestLocationUpdates();
    }

    void updateLocationEngineRequest(LocationEngineRequest request) {
        removeLocationUpdates();
        this.request = request;
        requestLocationUpdates();
    }

    void onLocationChanged(Location location) {
        thread.queueUpdate(location);
        dispatcher.onLocationUpdate(location);
    }

    void removeLocationUpdates() {
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(callback);
        }
    }

    private void requestLocationUpdates() {
        if (locationEngine != null) {
            locationEngine.requestLocationUpdates(request, callback, Looper.getMainLooper());
        }
    }
}
