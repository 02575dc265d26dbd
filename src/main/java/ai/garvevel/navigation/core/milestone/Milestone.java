/*
 * Base of the milestones checked against each progress update. Subclasses decide in isOccurring
 * whether they fire, and getInstruction gives the text reported with them. Builders carry the
 * integer identifier into the milestone. reachedInstruction is the shared search that the voice
 * and banner milestones use.
 */
package ai.garvevel.navigation.core.milestone;

import ai.garvevel.navigation.core.navigator.NavProgress;

import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * Something that is checked against each progress update and occurs at some point of the route.
 */
public abstract class Milestone {
    /**
     * Set only through the builder; zero when setIdentifier was never called.
     */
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

    /**
     * The instruction whose distance before the step's end was reached last: the smallest distance
     * that is at least the distance remaining. Null when there is none.
     */
    static <T> T reachedInstruction(List<T> instructions, ToDoubleFunction<T> distanceAlongGeometry,
                                    double distanceRemaining) {
        // Example: distances 200, 50 and 15 with 40 m remaining leave 200 and 50 as reached, and
        // 50 is chosen. With 10 m remaining, 15 is chosen. With 250 m remaining or a null list,
        // the result is null.
        T reached = null;
        if (instructions != null) {
            for (T instruction : instructions) {
                double distance = distanceAlongGeometry.applyAsDouble(instruction);
                if (distance >= distanceRemaining
                        && (reached == null || distance < distanceAlongGeometry.applyAsDouble(reached))) {
                    reached = instruction;
                }
            }
        }
        return reached;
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
