// Stand-in for the map SDK's location engine result (ai.garvevel.maps.location.engine):
// the fixes of one delivery, the last one being the newest.
package ai.garvevel.maps.location.engine;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationEngineResult {
    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(Collections.singletonList(location));
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
