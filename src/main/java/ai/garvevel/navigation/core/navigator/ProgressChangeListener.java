/*
 * Callback that receives each processed location together with the progress computed from it.
 */
package ai.garvevel.navigation.core.navigator;

import android.location.Location;

/**
 * Hears each location of a navigation session together with the route progress made from it.
 */
public interface ProgressChangeListener {
    void onProgressChange(Location location, NavProgress navProgress);
}
