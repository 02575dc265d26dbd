// Stand-in for the map SDK's location engine request (ai.garvevel.maps.location.engine):
// interval (ms) and displacement (m) of the wanted updates; the builder also takes a fastest
// interval and a priority, which Android's LocationManager has no use for.
package ai.garvevel.maps.location.engine;

public final class LocationEngineRequest {
    private final long interval;
    private final float displacement;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        displacement = builder.displacement;
    }

    public long getInterval() {
        return interval;
    }

    public float getDisplacement() {
        return displacement;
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
