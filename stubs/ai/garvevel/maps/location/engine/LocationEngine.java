// Stand-in for the map SDK's location engine interface (ai.garvevel.maps.location.engine):
// only the members this project calls.
package ai.garvevel.maps.location.engine;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LocationEngine {
    void requestLocationUpdates(@NonNull LocationEngineRequest request,
                                @NonNull LocationEngineCallback<LocationEngineResult> callback,
                                @Nullable Looper looper);

    void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback);
}
