package ai.garvevel.navigation.core.milestone;

import ai.garvevel.navigation.core.navigator.NavProgress;

/**
 * Something that is checked against each progress update and occurs at some point of the route.
 */
public abstract class Milestone {
    private final int identifier;

    protected Milestone(Builder builder) {
        identifier = builder.identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * Whether the milestone occurs with this update; previousProgress is null on the first one.
     */
    public abstract boolean isOccurring(NavProgress previousProgress, NavProgress routeProgress);

    /**
     * Text of the instruction that made the milestone occur last, empty when it has none.
     */
    public String getInstruction() {
        return "";
    }

    public abstract static class Builder {
        private int identifier;

        public Builder setIdentifier(int identifier) {
            this.identifier = identifier;
            return this;
        }

        public abstract Milestone build();
    }
}
