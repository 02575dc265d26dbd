/*
 * Immutable session settings made through its Builder; the only setting is the switch for the
 * default milestones.
 */
package ai.garvevel.navigation.core.navigation;

/**
 * Settings of a navigation session.
 */
public class NavEngineConfig {
    private final boolean defaultMilestonesEnabled;

    /**
     * Copies the builder's value, so later changes to the builder don't affect this config.
     */
    private NavEngineConfig(Builder builder) {
        defaultMilestonesEnabled = builder.defaultMilestonesEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Whether GarvevelNav adds the default voice (id 1) and banner (id 2) milestones.
     */
    public boolean defaultMilestonesEnabled() {
        return defaultMilestonesEnabled;
    }

    public static class Builder {
        /**
         * Default milestones stay on unless the builder turns them off.
         */
        private boolean defaultMilestonesEnabled = true;

        public Builder defaultMilestonesEnabled(boolean defaultMilestonesEnabled) {
            this.defaultMilestonesEnabled = defaultMilestonesEnabled;
            return this;
        }

        public NavEngineConfig build() {
            return new NavEngineConfig(this);
        }
    }
}
