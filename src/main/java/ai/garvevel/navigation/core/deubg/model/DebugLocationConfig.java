package ai.garvevel.navigation.core.deubg.model;

/**
 * Location request values used while the debug mode is on.
 */
public class DebugLocationConfig {
    private final boolean debugModel;
    private final long interVal;
    private final long fastInterval;
    private final float displacement;

    public DebugLocationConfig(boolean debugModel, long interVal, long fastInterval, float displacement) {
        this.debugModel = debugModel;
        this.interVal = interVal;
        this.fastInterval = fastInterval;
        this.displacement = displacement;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public long getInterVal() {
        return interVal;
    }

    public long getFastInterval() {
        return fastInterval;
    }

    public float getDisplacement() {
        return displacement;
    }
}
