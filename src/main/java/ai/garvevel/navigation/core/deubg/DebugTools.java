/*
 * Reads debug settings from the app's default SharedPreferences on every call, so a value written
 * elsewhere shows up on the next read. Each getter falls back to a fixed default when its key was
 * never stored: false for the switches, and 1000, 500 and 2 for the location values.
 */
package ai.garvevel.navigation.core.deubg;

import ai.garvevel.navigation.core.deubg.model.DebugLocationConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Debug switches and the debug location config, read from the app's default SharedPreferences.
 */
public final class DebugTools {
    public static final String KEY_DEBUG_MODE = "nb_debug_model";
    public static final String KEY_DEBUG_INTERVAL = "nb_debug_location_interval";
    public static final String KEY_DEBUG_FAST_INTERVAL = "nb_debug_location_fast_interval";
    public static final String KEY_DEBUG_DISPLACEMENT = "nb_debug_location_displacement";
    public static final String KEY_DEAD_RECKONING_LOCATION = "nb_dead_reckoning_location";
    public static final String KEY_DEAD_RECKONING_SPEED_TYPE = "nb_dead_reckoning_speed_type";
    public static final String KEY_DEAD_RECKONING_ROUTE = "nb_dead_reckoning_route";

    private DebugTools() {
    }

    private static SharedPreferences preferences(Context context) {
        // Going through the application context, every caller gets the same default preferences
        // file whatever Context it passes in.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean isDebugMode(Context context) {
        return preferences(context).getBoolean(KEY_DEBUG_MODE, false);
    }

    public static DebugLocationConfig getDebugLocationConfig(Context context) {
        SharedPreferences preferences = preferences(context);
        // Debug mode comes from the same key as isDebugMode(); getLong and getFloat throw
        // ClassCastException if a value of another type was stored under their key.
        return new DebugLocationConfig(preferences.getBoolean(KEY_DEBUG_MODE, false),
                preferences.getLong(KEY_DEBUG_INTERVAL, 1000L),
                preferences.getLong(KEY_DEBUG_FAST_INTERVAL, 500L),
                preferences.getFloat(KEY_DEBUG_DISPLACEMENT, 2f));
    }

    public static boolean isDeadReckoningLocation(Context context) {
        return preferences(context).getBoolean(KEY_DEAD_RECKONING_LOCATION, false);
    }

    public static boolean getDeadReckoningSpeedType(Context context) {
        return preferences(context).getBoolean(KEY_DEAD_RECKONING_SPEED_TYPE, false);
    }

    public static boolean useDeadReckoningRoute(Context context) {
        return preferences(context).getBoolean(KEY_DEAD_RECKONING_ROUTE, false);
    }
}
