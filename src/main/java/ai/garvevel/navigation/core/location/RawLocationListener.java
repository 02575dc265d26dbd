/*
 * NavigationEventDispatcher calls this for each location that LocationUpdater receives, before
 * route processing.
 */
package ai.garvevel.navigation.core.location;

import android.location.Location;

/**
 * Hears every location as it arrives, before it is checked or snapped.
 */
public interface RawLocationListener {
    void onLocationUpdate(Location rawLocation);
}
