/*
 * Base for snap engines, which return a location placed onto the route using the progress computed
 * for it.
 */
package ai.garvevel.navigation.core.snap;

import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;

/**
 * Snap engine: places a location onto the route, as the progress made from it says.
 */
public abstract class Snap {
    public abstract Location getSnappedLocation(Location location, NavProgress navProgress);
}
