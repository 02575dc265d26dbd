/*
 * An immutable snapshot of the debug location settings; it does not follow later preference
 * changes.
 */
package ai.garvevel.navigation.core.deubg.model;

/**
 * Location request values used while the debug mode is on.
 */
public class DebugLocationConfig {
    /**
     * Copied from the debug mode switch when DebugTools.getDebugLocationConfig builds the config.
     */
    private final boolean debugMode;
    private final long interval;
    private final long fastInterval;
    /**
     * All four fields are final and are read through plain getters.
     */
    private final float displacement;

    public DebugLocationConfig(boolean debugMode, long interval, long fastInterval, float displacement) {
        this.debugMode = debugMode;
        this.interval = interval;
        this.fastInterval = fastInterval;
        this.displacement = displacement;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastInterval() {
        return fastInterval;
    }

    public float getDisplacement() {
        return displacement;
    }
}
