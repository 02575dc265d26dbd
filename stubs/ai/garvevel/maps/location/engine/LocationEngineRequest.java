// Stand-in for the map SDK's location engine request (ai.garvevel.maps.location.engine):
// interval, fastest interval (ms), displacement (m) and priority of the wanted updates.
package ai.garvevel.maps.location.engine;

public final class LocationEngineRequest {
    private final long interval;
    private final long fastestInterval;
    private final float displacement;
    private final int priority;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        fastestInterval = builder.fastestInterval;
        displacement = builder.displacement;
        priority = builder.priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getDisplacement() {
        return displacement;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {
        private final long interval;
        private long fastestInterval;
        private float displacement;
        private int priority;

        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public Builder setDisplacement(float displacement) {
            this.displacement = displacement;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
