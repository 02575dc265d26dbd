/*
 * Fans out a navigation session's events across eight listener lists, each with an add, a remove
 * and a dispatch method. add ignores a listener that is already present, compared by equals, and
 * logs a warning. remove takes the given listener out, or logs a warning when it is absent.
 * Dispatch calls listeners in the order they were added, on the caller's thread.
 */
package ai.garvevel.navigation.core.navigation;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.navigation.core.fasterroute.FasterRouteListener;
import ai.garvevel.navigation.core.location.OffRouteLocationListener;
import ai.garvevel.navigation.core.location.RawLocationListener;
import ai.garvevel.navigation.core.location.alternative.AlternativeRouteListener;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.milestone.MilestoneEventListener;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.navigator.ProgressChangeListener;
import ai.garvevel.navigation.core.offroute.OffRouteListener;

import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Keeps the listeners of a navigation session and hands each event to those of its kind.
 * Removing null removes every listener of that kind.
 */
public class NavigationEventDispatcher {
    /**
     * Copy-on-write lists: each dispatch loop walks a snapshot, so a listener may add or remove
     * listeners while being called. Those changes take effect from the next event.
     */
    private final List<NavigationEventListener> navigationEventListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressChangeListener> progressChangeListeners = new CopyOnWriteArrayList<>();
    private final List<RawLocationListener> rawLocationListeners = new CopyOnWriteArrayList<>();
    private final List<MilestoneEventListener> milestoneEventListeners = new CopyOnWriteArrayList<>();
    private final List<OffRouteListener> offRouteListeners = new CopyOnWriteArrayList<>();
    private final List<OffRouteLocationListener> offRouteLocationListeners = new CopyOnWriteArrayList<>();
    private final List<AlternativeRouteListener> alternativeRouteListeners = new CopyOnWriteArrayList<>();
    private final List<FasterRouteListener> fasterRouteListeners = new CopyOnWriteArrayList<>();

    /**
     * Shared by every add method; a duplicate leaves the list and its order unchanged.
     */
    private static <T> void add(List<T> listeners, T listener) {
        if (listeners.contains(listener)) {
            Timber.w("The specified listener has already been added to the stack.");
            return;
        }
        listeners.add(listener);
    }

    /**
     * Null means all: removeProgressChangeListener(null), for example, empties the progress list.
     */
    private static <T> void remove(List<T> listeners, T listener) {
        if (listener == null) {
            listeners.clear();
        } else if (!listeners.remove(listener)) {
            Timber.w("The specified listener isn't found in stack, therefore, cannot be removed.");
        }
    }

    /**
     * Each add and remove pair below binds the shared helpers to one list.
     */
    void addNavigationEventListener(NavigationEventListener listener) {
        add(navigationEventListeners, listener);
    }

    void removeNavigationEventListener(NavigationEventListener listener) {
        remove(navigationEventListeners, listener);
    }

    void addProgressChangeListener(ProgressChangeListener listener) {
        add(progressChangeListeners, listener);
    }

    void removeProgressChangeListener(ProgressChangeListener listener) {
        remove(progressChangeListeners, listener);
    }

    void addRawLocationListener(RawLocationListener listener) {
        add(rawLocationListeners, listener);
    }

    void removeRawLocationListener(RawLocationListener listener) {
        remove(rawLocationListeners, listener);
    }

    void addMilestoneEventListener(MilestoneEventListener listener) {
        add(milestoneEventListeners, listener);
    }

    void removeMilestoneEventListener(MilestoneEventListener listener) {
        remove(milestoneEventListeners, listener);
    }

    void addOffRouteListener(OffRouteListener listener) {
        add(offRouteListeners, listener);
    }

    void removeOffRouteListener(OffRouteListener listener) {
        remove(offRouteListeners, listener);
    }

    void addOffRouteLocationListener(OffRouteLocationListener listener) {
        add(offRouteLocationListeners, listener);
    }

    void removeOffRouteLocationListener(OffRouteLocationListener listener) {
        remove(offRouteLocationListeners, listener);
    }

    void addAlternativeRouteListener(AlternativeRouteListener listener) {
        add(alternativeRouteListeners, listener);
    }

    void removeAlternativeRouteListener(AlternativeRouteListener listener) {
        remove(alternativeRouteListeners, listener);
    }

    void addFasterRouteListener(FasterRouteListener listener) {
        add(fasterRouteListeners, listener);
    }

    void removeFasterRouteListener(FasterRouteListener listener) {
        remove(fasterRouteListeners, listener);
    }

    void onNavigationEvent(boolean isRunning) {
        for (NavigationEventListener listener : navigationEventListeners) {
            listener.onRunning(isRunning);
        }
    }

    /**
     * The dead-reckoning engine also calls this, so progress listeners get reckoned updates
     * between real ones.
     */
    void onProgressChange(Location location, NavProgress navProgress) {
        for (ProgressChangeListener listener : progressChangeListeners) {
            listener.onProgressChange(location, navProgress);
        }
    }

    /**
     * Hands a raw location to the raw location listeners.
     */
    public void onLocationUpdate(Location location) {
        // LocationUpdater calls this for every location it forwards, before it calls the live
        // location listener.
        for (RawLocationListener listener : rawLocationListeners) {
            listener.onLocationUpdate(location);
        }
    }

    void onMilestoneEvent(NavProgress navProgress, String instruction, Milestone milestone) {
        for (MilestoneEventListener listener : milestoneEventListeners) {
            listener.onMilestoneEvent(navProgress, instruction, milestone);
        }
    }

    /**
     * NavigationService calls this only when the user moves from on route to off route.
     */
    void onUserOffRoute(Location location) {
        for (OffRouteListener listener : offRouteListeners) {
            listener.userOffRoute(location);
        }
    }

    /**
     * Called for each processed location judged off route, again and again for as long as the user
     * stays off route.
     */
    void onOffRouteLocation(Location location) {
        for (OffRouteLocationListener listener : offRouteLocationListeners) {
            listener.onOffRouteLocation(location);
        }
    }

    /**
     * Gets the first route of a reroute response, after NavigationService checks that the session
     * still matches.
     */
    void onAlternativeRoute(DirectionsRoute directionsRoute) {
        for (AlternativeRouteListener listener : alternativeRouteListeners) {
            listener.onAlternativeRoute(directionsRoute);
        }
    }

    /**
     * Only routes that the faster-route engine judged faster reach these listeners.
     */
    void onFasterRouteEvent(DirectionsRoute directionsRoute) {
        for (FasterRouteListener listener : fasterRouteListeners) {
            listener.fasterRouteFound(directionsRoute);
        }
    }
}
