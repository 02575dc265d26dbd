package ai.garvevel.navigation.core.location;

/**
 * Marks a location engine whose locations are simulated rather than live, so dead reckoning
 * leaves them alone.
 */
public interface ISimulateLocation {
}
