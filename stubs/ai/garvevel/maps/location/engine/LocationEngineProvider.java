// Stand-in for the map SDK's location engine provider (ai.garvevel.maps.location.engine):
// the "best" engine here is always one on Android's LocationManager (GPS provider).
package ai.garvevel.maps.location.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class LocationEngineProvider {
    private LocationEngineProvider() {
    }

    @NonNull
    public static LocationEngine getBestLocationEngine(@NonNull Context context) {
        return new AndroidLocationEngine(context.getApplicationContext());
    }

    /** Hands every request on to LocationManager; one listener per callback. */
    static final class AndroidLocationEngine implements LocationEngine {
        private final LocationManager locationManager;
        private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new HashMap<>();

        AndroidLocationEngine(Context context) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public void requestLocationUpdates(@NonNull LocationEngineRequest request,
                                           @NonNull LocationEngineCallback<LocationEngineResult> callback,
                                           Looper looper) {
            removeLocationUpdates(callback);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    callback.onSuccess(LocationEngineResult.create(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            // A missing permission goes to callback.onFailure here, whereas the SDK's
            // requestLocationUpdates declares SecurityException and throws it to the caller.
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
                        request.getDisplacement(), listener, looper != null ? looper : Looper.getMainLooper());
                listeners.put(callback, listener);
            } catch (SecurityException | IllegalArgumentException e) {
                callback.onFailure(e);
            }
        }

        @Override
        public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}
