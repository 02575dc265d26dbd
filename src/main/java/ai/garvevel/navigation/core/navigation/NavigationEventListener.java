/*
 * Receives the running state of a navigation session through NavigationEventDispatcher.
 */
package ai.garvevel.navigation.core.navigation;

/**
 * Hears when the navigation service starts and stops running.
 */
public interface NavigationEventListener {
    void onRunning(boolean running);
}
