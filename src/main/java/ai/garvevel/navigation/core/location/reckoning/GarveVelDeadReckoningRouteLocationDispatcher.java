/*
 * Drains a queue of locations on the main looper, passing one to LocationUpdater.onLocationChanged
 * every DEAD_RECKONING_DELAY so they take the same path as real fixes. When the queue is empty,
 * the ICollectionNextStepData callback may refill it with add before the next poll.
 */
package ai.garvevel.navigation.core.location.reckoning;

import ai.garvevel.navigation.core.location.deadreckoning.DeadReckoningRouteEngine;
import ai.garvevel.navigation.core.navigation.LocationUpdater;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

/**
 * Feeds the locations made along the route into the session through the LocationUpdater, one
 * per DEAD_RECKONING_DELAY, as if they were fixes. When the batch runs out it asks for the next
 * step's batch; with none coming it ends.
 */
public class GarveVelDeadReckoningRouteLocationDispatcher implements Runnable {
    private final LinkedList<Location> locations;
    private final LocationUpdater locationUpdater;
    private final ICollectionNextStepData collectionNextStepData;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GarveVelDeadReckoningRouteLocationDispatcher(List<Location> locations, LocationUpdater locationUpdater,
                                                        ICollectionNextStepData collectionNextStepData) {
        // Copied into a LinkedList so poll can take from the front while add appends at the back.
        this.locations = new LinkedList<>(locations);
        this.locationUpdater = locationUpdater;
        this.collectionNextStepData = collectionNextStepData;
    }

    @Override
    public void run() {
        // If the callback calls add synchronously, the poll below already sees the new batch.
        // Otherwise poll gets null and the chain stops without reposting.
        if (locations.isEmpty()) collectionNextStepData.onCollectionNextStepData();
        Location location = locations.poll();
        if (location == null) return;
        locationUpdater.onLocationChanged(location);
        handler.postDelayed(this, DeadReckoningRouteEngine.DEAD_RECKONING_DELAY);
    }

    public void add(List<Location> newLocations) {
        locations.addAll(newLocations);
    }

    public void stop() {
        // Cancels only this dispatcher's pending run; the queued locations are kept.
        handler.removeCallbacks(this);
    }

    public interface ICollectionNextStepData {
        void onCollectionNextStepData();
    }
}
