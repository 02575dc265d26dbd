/*
 * Generates simulated locations along the navigator's route once live GPS is judged lost. Each
 * live location passes through checkLocation, which stops any running simulation and hands the
 * location to the route checker. The checker calls back onGpsOff, and startDeadReckoning builds a
 * converter and a dispatcher that feed generated locations to the LocationUpdater. When the
 * dispatcher needs more, it calls onCollectionNextStepData, and run appends the next batch.
 * mockedLocations is shared between this engine and the current dispatcher.
 */
package ai.garvevel.navigation.core.location.deadreckoning;

import ai.garvevel.navigation.core.deubg.DebugTools;
import ai.garvevel.navigation.core.location.ISimulateLocation;
import ai.garvevel.navigation.core.location.reckoning.IGarveVelDeadReckoningRoute;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningRouteChecker;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningRouteConverter;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningRouteLocationDispatcher;
import ai.garvevel.navigation.core.navigation.LocationUpdater;
import ai.garvevel.navigation.core.navigator.NBNavigator;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import java.util.List;

public class DeadReckoningRouteEngine implements IGarveVelDeadReckoningRoute, GarveVelDeadReckoningRouteLocationDispatcher.ICollectionNextStepData, GarveVelDeadReckoningRouteChecker.ILocationChecker {

    public final static Integer DEAD_RECKONING_DELAY = 1000;
    public final static Integer MIN_SPEED_ACCURACY = 10;

    private final boolean useDeadReckoning;

    private final GarveVelDeadReckoningRouteChecker deadReckoningRouteChecker;
    private GarveVelDeadReckoningRouteLocationDispatcher dispatcher;
    private GarveVelDeadReckoningRouteConverter deadReckoningRouteConverter;

    private final NBNavigator navigator;
    private final LocationUpdater locationUpdater;
    private final Handler handler = new Handler();

    private List<Location> mockedLocations;
    private final boolean isSimulateLocationEngine;



    public DeadReckoningRouteEngine(Context context, NBNavigator navigator, LocationUpdater locationUpdater) {
        this.navigator = navigator;
        this.locationUpdater = locationUpdater;
        this.useDeadReckoning = DebugTools.useDeadReckoningRoute(context);
        // Decided once at construction; with a simulated location engine, checkLocation ignores
        // every location.
        isSimulateLocationEngine = locationUpdater.getLocationEngine() instanceof ISimulateLocation;
        deadReckoningRouteChecker = new GarveVelDeadReckoningRouteChecker(context,this);
    }
    //region -- Simulate


    private GarveVelDeadReckoningRouteLocationDispatcher obtainDispatcher(){
        // The previous dispatcher is stopped before it is replaced.
        if (this.dispatcher != null) {
            this.dispatcher.stop();
        }
        dispatcher = new GarveVelDeadReckoningRouteLocationDispatcher(mockedLocations,locationUpdater,this);
        return this.dispatcher;
    }
    //endregion
    //region -- ILocationChecker

    @Override
    public void checkLocation(Location location) {
        if (!useDeadReckoning) return;
        if (isSimulateLocationEngine) return;
        // Locations whose provider is the converter's class name are skipped, so they neither stop
        // the running simulation nor reach the checker.
        if (GarveVelDeadReckoningRouteConverter.class.getName().equals(location.getProvider())){

            return;
        }
        // A live location ends any running simulation before the checker evaluates it.
        stopDeadReckoning();
        this.deadReckoningRouteChecker.checkLive(location);
    }
    //endregion

    //region -- ICollectionNextStepData
    @Override
    public void onCollectionNextStepData() {
        run();
    }
    //endregion

    //region -- IGarveVelDeadReckoningRoute

    @Override
    public void onGpsOff(Location lastKnownLocation) {
        startDeadReckoning(lastKnownLocation);
    }

    @Override
    public void stopSensor() {
    }



    public void run() {
        // Needs startDeadReckoning to have run first, since the converter, dispatcher and
        // mockedLocations are set there.
        List<Location> newLocations = deadReckoningRouteConverter.toLocations();
        if (newLocations.isEmpty()){
            // An empty batch ends the feed for a single-leg route. A multi-leg route asks the
            // converter once more, and that result is used even if it is empty.
            if (!deadReckoningRouteConverter.isMultiLegRoute()){
                return ;
            }
            newLocations = deadReckoningRouteConverter.toLocations();
        }
        dispatcher.add(newLocations);
        mockedLocations.addAll(newLocations);
    }


    public void startDeadReckoning(Location lastKnownLocation) {
        deadReckoningRouteConverter = new GarveVelDeadReckoningRouteConverter(navigator,lastKnownLocation,DEAD_RECKONING_DELAY);
        // The first batch uses the true flag; a result of one location or none gets a second,
        // default batch appended.
        mockedLocations = deadReckoningRouteConverter.toLocations(true);
        if (mockedLocations.size() <= 1){
            mockedLocations.addAll(deadReckoningRouteConverter.toLocations());
        }

        // With any locations, a fresh dispatcher is started; otherwise everything is stopped.
        if (mockedLocations != null && !mockedLocations.isEmpty()) {
            this.dispatcher = obtainDispatcher();
            this.dispatcher.run();
            return;
        }

        if (dispatcher != null){
            dispatcher.stop();
        }
        stopDeadReckoning();
    }
    /**
     * Clears this handler's messages, removes the checker's pending callbacks and stops the
     * dispatcher if one exists.
     */
    public void stopDeadReckoning() {
        handler.removeCallbacksAndMessages(null);
        this.deadReckoningRouteChecker.removeCallBack();
        if (dispatcher !=null) this.dispatcher.stop();
    }
    //endregion



}
