package ai.garvevel.navigation.core.navigation;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.maps.location.engine.LocationEngine;
import ai.garvevel.maps.location.engine.LocationEngineProvider;
import ai.garvevel.maps.location.engine.LocationEngineRequest;
import ai.garvevel.navigation.core.deubg.DebugTools;
import ai.garvevel.navigation.core.deubg.model.DebugLocationConfig;
import ai.garvevel.navigation.core.fasterroute.FasterRoute;
import ai.garvevel.navigation.core.fasterroute.FasterRouteListener;
import ai.garvevel.navigation.core.location.OffRouteLocationListener;
import ai.garvevel.navigation.core.location.RawLocationListener;
import ai.garvevel.navigation.core.location.alternative.AlternativeRouteListener;
import ai.garvevel.navigation.core.location.checker.LocationChecker;
import ai.garvevel.navigation.core.location.checker.SensorChecker;
import ai.garvevel.navigation.core.location.deadreckoning.DeadReckoningLocationEngine;
import ai.garvevel.navigation.core.location.reckoning.SpeedUtils;
import ai.garvevel.navigation.core.milestone.BannerInstructionMilestone;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.milestone.MilestoneEventListener;
import ai.garvevel.navigation.core.milestone.VoiceInstructionMilestone;
import ai.garvevel.navigation.core.navigation.camera.Camera;
import ai.garvevel.navigation.core.navigator.ProgressChangeListener;
import ai.garvevel.navigation.core.offroute.OffRoute;
import ai.garvevel.navigation.core.offroute.OffRouteListener;
import ai.garvevel.navigation.core.routefetcher.SimpleRouteFetcher;
import ai.garvevel.navigation.core.snap.Snap;
import ai.garvevel.navigation.core.utils.ClassUtils;
import ai.garvevel.navigation.core.utils.ValidationUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * GarvevelNav controls the Navigation SDK.
 *
 * <p>
 * Use {@link #startNavigation(DirectionsRoute)} with a given
 * Route to begin the {@link NavigationService}. The Navigation SDK assumes
 * a Route has already been inflated at this point.
 */
@SuppressWarnings({"WeakerAccess"})
public class GarvevelNav implements ServiceConnection {


    // Location settings
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000L;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500L;
    private static final long UPDATE_DISPLACE_IN_METERS = 2;


    private final String accessToken;
    private Context applicationContext;
    private DeadReckoningLocationEngine deadReckoningLocationEngine;
    private DirectionsRoute directionsRoute;
    private LocationEngine locationEngine = null;
    private NavigationEngineFactory navigationEngineFactory;
    private NavigationEventDispatcher navEventDispatcher;
    private NavigationService navigationService;
    private LocationEngineRequest locationEngineRequest;
    private Set<Milestone> milestones;
    private final NavEngineConfig navEngineConfig;
    private boolean isBound;
    private SimpleRouteFetcher routeFetcher;
    private SensorChecker sensorChecker;

    /**
     * Constructs an instance of this class with the default {@link NavEngineConfig}.
     *
     * @param context     for initializing various aspects of the navigation
     * @param accessToken access token kept for this navigation instance
     */
    public GarvevelNav(@NonNull Context context, @NonNull String accessToken) {
        // Passes no location engine, so initialize picks the provider's best engine.
        this(context, accessToken, NavEngineConfig.builder().build());
    }

    /**
     * Constructs an instance of this class and passes a {@link LocationEngine}
     * to be used throughout the SDK.
     *
     * @param context        for initializing various aspects of the navigation
     * @param accessToken    access token kept for this navigation instance
     * @param locationEngine for use within the SDK
     */
    GarvevelNav(@NonNull Context context, @NonNull String accessToken, @Nullable LocationEngine locationEngine) {
        // This constructor ignores any custom config and always uses the default NavEngineConfig.
        initializeContext(context);
        this.accessToken = accessToken;
        this.navEngineConfig = NavEngineConfig.builder().build();
        this.locationEngine = locationEngine;
        initialize();
    }

    public GarvevelNav(@NonNull Context context, @NonNull String accessToken, @NonNull NavEngineConfig navEngineConfig) {
        initializeContext(context);
        this.accessToken = accessToken;
        this.navEngineConfig = navEngineConfig;
        initialize();
    }

    /**
     * Constructs an instance of this class and passes a {@link LocationEngine}
     * to be used throughout the SDK.
     *
     * @param context        for initializing various aspects of the navigation
     * @param accessToken    access token kept for this navigation instance
     * @param locationEngine for use within the SDK
     * @param navEngineConfig for navigation engine config
     */
    GarvevelNav(@NonNull Context context, @NonNull String accessToken, @NonNull NavEngineConfig navEngineConfig, @Nullable LocationEngine locationEngine) {
        initializeContext(context);
        this.accessToken = accessToken;
        this.navEngineConfig = navEngineConfig;
        this.locationEngine = locationEngine;
        initialize();
    }
    public GarvevelNav(@NonNull Context context, @NonNull String accessToken, @NonNull NavEngineConfig navEngineConfig, @Nullable LocationEngine locationEngine, @Nullable SimpleRouteFetcher routeFetcher) {
        initializeContext(context);
        this.accessToken = accessToken;
        this.navEngineConfig = navEngineConfig;
        this.locationEngine = locationEngine;
        this.routeFetcher = routeFetcher;
        initialize();
    }

    // Gives the interval for the dead reckoning engine. Debug mode takes its values from the debug
    // config, otherwise the constants are used. With Google location services the fastest interval
    // is chosen (500 ms by default), without them the regular one (1000 ms).
    private long getLocationInterval(){
        boolean hasGMSLib = hasGoogleLocationServices();
        if (!DebugTools.isDebugMode(applicationContext)) {
            if (hasGMSLib) return FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS;
            else return UPDATE_INTERVAL_IN_MILLISECONDS;
        } else {
            DebugLocationConfig config = DebugTools.getDebugLocationConfig(applicationContext);
            if (hasGMSLib) {
                return config.getFastInterval();
            } else {
                return config.getInterval();
            }
        }
    }

    // An explicit intent for NavigationService, used for both start and bind so they target the
    // same service.
    private Intent getServiceIntent() {
        return new Intent(applicationContext, NavigationService.class);
    }

    // Needs the location API class on the classpath. When the availability class is also present,
    // Play services must report 0 (success) as well. Because & does not short-circuit, the
    // availability check runs even when the location class is missing. Without the availability
    // class, classpath presence alone decides.
    private boolean hasGoogleLocationServices() {
        boolean hasGoogleCommonLibrary = ClassUtils.isOnClasspath("com.google.android.gms.location.LocationServices");
        boolean hasServices;
        if (ClassUtils.isOnClasspath("com.google.android.gms.common.GoogleApiAvailability")) {
            hasServices = hasGoogleCommonLibrary & GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS;
        } else {
            hasServices = hasGoogleCommonLibrary;
        }
        return hasServices;
    }

    // Order matters here. The request must exist before the factory is built, because
    // getLocationIntervalForSpeedometer reads it; built any earlier, the factory would get the
    // 1000 ms fallback instead of the request's interval. The milestone set must exist before the
    // default milestones are added.
    private void initialize() {
        navEventDispatcher = new NavigationEventDispatcher();
        locationEngine = obtainLocationEngine();
        locationEngineRequest = obtainLocationEngineRequest();
        navigationEngineFactory = new NavigationEngineFactory(getLocationIntervalForSpeedometer());

        milestones = new HashSet<>();
        if (navEngineConfig.defaultMilestonesEnabled()) {
            // Default milestones use the fixed identifiers 1 and 2, which removeMilestone(int) can
            // target.
            addMilestone(new VoiceInstructionMilestone.Builder().setIdentifier(1).build());
            addMilestone(new BannerInstructionMilestone.Builder().setIdentifier(2).build());
        }
        // Dead reckoning is created only when the debug flag asks for it; the getter returns null
        // otherwise. The speed type flag picks the calculated speed when true and the reported one
        // when false.
        if (DebugTools.isDeadReckoningLocation(applicationContext)) {
            deadReckoningLocationEngine = new DeadReckoningLocationEngine(getLocationInterval(), DebugTools.getDeadReckoningSpeedType(applicationContext)
                    ? SpeedUtils.GET_SPEED_BY_CALCULATE : SpeedUtils.GET_SPEED_BY_DEFAULT);
        }
    }

    // Only the application context is kept, so the instance never holds an Activity. A null
    // context, or one without an application context, throws.
    private void initializeContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException("Non-null application context required.");
        }
        this.applicationContext = context.getApplicationContext();
    }


    // Both are needed: the reference is set on connect, and isBound is cleared both on disconnect
    // and in stopNavigation.
    private boolean isServiceAvailable() {
        return navigationService != null && isBound;
    }

    private LocationEngine obtainLocationEngine() {
        // A supplied engine is kept; only a null one is replaced by the provider's best engine.
        return locationEngine == null ? LocationEngineProvider.getBestLocationEngine(applicationContext) : locationEngine;
    }

    // Builds a request only when none is set yet; during construction the field is always still
    // null. Debug mode uses the debug config values and shows them in a toast. Otherwise updates
    // come every 1000 ms, at most every 500 ms, after 2 m of movement, with priority 0.
    private LocationEngineRequest obtainLocationEngineRequest() {
        if (locationEngineRequest == null) {
            LocationEngineRequest.Builder builder;
            DebugLocationConfig config = DebugTools.getDebugLocationConfig(applicationContext);
            if (config.isDebugMode()) {
                Toast.makeText(applicationContext, "use debug data:" + "interval:" + config.getInterval() + ",fastInterval:" + config.getFastInterval() + ",displacement:" + config.getDisplacement(), Toast.LENGTH_LONG).show();
                builder = new LocationEngineRequest.Builder(config.getInterval())
                        .setDisplacement(config.getDisplacement())
                        .setPriority(0)
                        .setFastestInterval(config.getFastInterval());
            } else {
                builder = new LocationEngineRequest.Builder(UPDATE_INTERVAL_IN_MILLISECONDS)
                        .setDisplacement(UPDATE_DISPLACE_IN_METERS)
                        .setPriority(0)
                        .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            }
            return builder.build();
        } else {
            return locationEngineRequest;
        }
    }

    /**
     * Add an {@link AlternativeRouteListener}. The listener gets called
     * when a better suited suggested route has been found
     *
     * @param listener the listener to be added
     */
    public void addAlternativeRouteListener(AlternativeRouteListener listener) {
        navEventDispatcher.addAlternativeRouteListener(listener);
    }

    /**
     * Add an {@link FasterRouteListener}. The listener gets called
     * when a faster route has been found
     *
     * @param listener the listener to be added
     */
    public void addFasterRouteListener(FasterRouteListener listener) {
        navEventDispatcher.addFasterRouteListener(listener);
    }

    /**
     * Add a {@link Milestone} which will be checked against every
     * progress update. Immediately adds {@link Milestone} to the stack.
     *
     * @param milestone which is being added to the stack
     */
    public void addMilestone(Milestone milestone) {
        // Milestones live in a HashSet, so a duplicate is judged by equals and hashCode. Adding
        // one again only logs a warning.
        boolean wasAdded = milestones.add(milestone);
        if (!wasAdded) {
            Timber.w("Milestone has already been added to the stack.");
        }
    }

    /**
     * Used to receive updates related to the {@link Milestone} class.
     *
     * @param milestoneEventListener which will be added
     */
    public void addMilestoneEventListener(MilestoneEventListener milestoneEventListener) {
        navEventDispatcher.addMilestoneEventListener(milestoneEventListener);
    }

    /**
     * Add a list of {@link Milestone}s which will be checked against every
     * progress update. Immediately adds {@link Milestone}s to the stack.
     *
     * @param milestones which are being added
     */
    public void addMilestones(@NonNull List<Milestone> milestones) {
        // addAll returns false only when every element was already present, so a list that is
        // partly new adds the new ones and logs nothing.
        boolean wereAdded = this.milestones.addAll(milestones);
        if (!wereAdded) {
            Timber.w("These milestones have already been added to the stack.");
        }
    }

    /**
     * Used when there is a change in the {@link NavigationService}.
     * Allows a client to react when the service starts and stops running.
     */
    public void addNavigationEventListener(NavigationEventListener navigationEventListener) {
        navEventDispatcher.addNavigationEventListener(navigationEventListener);
    }

    /**
     * Add an {@link OffRouteListener} to the navigation session.
     *
     * @param offRouteListener to be added
     */
    public void addOffRouteListener(OffRouteListener offRouteListener) {
        navEventDispatcher.addOffRouteListener(offRouteListener);
    }

    /**
     * Add a {@link OffRouteLocationListener} to the navigation session.
     *
     * @param offRouteLocationListener to be added
     */
    public void addOffRouteLocationListener(OffRouteLocationListener
                                                    offRouteLocationListener) {
        navEventDispatcher.addOffRouteLocationListener(offRouteLocationListener);
    }

    /**
     * Add a {@link ProgressChangeListener} to the navigation session.
     *
     * @param progressChangeListener to be added
     */
    public void addProgressChangeListener(ProgressChangeListener progressChangeListener) {
        navEventDispatcher.addProgressChangeListener(progressChangeListener);
    }

    /**
     * Add a listener for raw location updates.
     *
     * @param locationListener to be added
     */
    public void addRawLocationListener(RawLocationListener locationListener) {
        navEventDispatcher.addRawLocationListener(locationListener);
    }

    /**
     * Returns the {@link Camera} assigned to the Navigation SDK.
     *
     * @return the instance being used to update the map during a navigation session
     */
    public Camera getCameraEngine() {
        return navigationEngineFactory.retrieveCameraEngine();
    }

    /**
     * Returns the dead reckoning location engine, or null if dead reckoning is not enabled.
     *
     * @return the dead reckoning location engine
     */
    public DeadReckoningLocationEngine getDeadReckoningLocationEngine() {
        return deadReckoningLocationEngine;
    }

    // package private (no modifier) so the NavigationService can access the event dispatcher
    NavigationEventDispatcher getEventDispatcher() {
        return navEventDispatcher;
    }

    /**
     * Used to alter how the {@link NavigationService} checks for a faster route.
     *
     * @return faster route engine
     */
    @NonNull
    public FasterRoute getFasterRouteEngine() {
        return navigationEngineFactory.retrieveFasterRouteEngine();
    }

    /**
     * Used to alter how the {@link NavigationService} checks the
     * validity of a new incoming {@link Location} update.
     */
    @NonNull
    public LocationChecker getLocationChecker() {
        return navigationEngineFactory.retrieveLocationChecker();
    }

    /**
     * Return the current {@link LocationEngine}.
     */
    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    /**
     * Returns the location update interval used to convert the speedometer's speed.
     */
    public long getLocationIntervalForSpeedometer() {
        // Returns 1000 ms until a request exists. During construction this is never hit, because
        // initialize builds the request first.
        if (locationEngineRequest == null) {
            // Fall back to the default location interval.
            return UPDATE_INTERVAL_IN_MILLISECONDS;
        }
        return locationEngineRequest.getInterval();
    }

    /**
     * Calls for the list of {@link Milestone}s to be returned from
     * the navigation session.
     *
     * @return a list of {@link Milestone}s
     */
    List<Milestone> getMilestones() {
        // Returns a copy, so callers can iterate or change the list without touching the set.
        return new ArrayList<>(milestones);
    }

    /**
     * Used to check if the user has gone or is going off-route at any point
     * in a navigation session.
     *
     * @return off-route engine
     */
    @NonNull
    public OffRoute getOffRouteEngine() {
        return navigationEngineFactory.retrieveOffRouteEngine();
    }

    /**
     * Returns the route fetcher, if one was provided.
     */
    public SimpleRouteFetcher getRerouteFetcher() {
        return routeFetcher;
    }

    /**
     * Return the current {@link DirectionsRoute} for this session.
     */
    @Nullable
    public DirectionsRoute getRoute() {
        return directionsRoute;
    }

    /**
     * Returns the sensor checker, if one was set.
     *
     * @return sensor checker
     */
    public SensorChecker getSensorChecker() {
        return sensorChecker;
    }

    /**
     * Used to alter how the {@link NavigationService} snaps
     * locations to a given route geometry.
     *
     * @return snap engine
     */
    @NonNull
    public Snap getSnapEngine() {
        return navigationEngineFactory.retrieveSnapEngine();
    }

    /**
     * Getter for {@link #navEngineConfig}.
     *
     * @return {@link NavEngineConfig}
     */
    public NavEngineConfig navEngineConfig() {
        return navEngineConfig;
    }

    String obtainAccessToken() {
        return accessToken;
    }

    /**
     * Stops navigation and removes all registered listeners.
     */
    public void onDestroy() {
        // stopNavigation runs first, so navigation event listeners still receive the stop event
        // before they are removed. Each remove call gets null.
        stopNavigation();
        removeOffRouteListener(null);
        removeProgressChangeListener(null);
        removeMilestoneEventListener(null);
        removeNavigationEventListener(null);
        removeAlternativeRouteListener(null);
        removeFasterRouteListener(null);
        removeRawLocationListener(null);
        removeOffRouteLocationListener(null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only works for a binder from the same process. The service is started with this
        // instance before it gets the route stored by startNavigation. isBound is set last, so
        // isServiceAvailable stays false while those two calls run.
        NavigationService.LocalBinder localBinder = (NavigationService.LocalBinder) service;
        this.navigationService = localBinder.getService();
        navigationService.startNavigation(this);
        navigationService.updateRoute(directionsRoute);

        isBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service process is lost. Clearing both fields makes isServiceAvailable
        // false until the next connection.
        this.navigationService = null;
        isBound = false;
    }

    /**
     * Remove a previously added {@link AlternativeRouteListener}.
     *
     * @param listener the listener to be removed
     */
    public void removeAlternativeRouteListener(AlternativeRouteListener listener) {
        navEventDispatcher.removeAlternativeRouteListener(listener);
    }

    /**
     * Remove a previously added {@link FasterRouteListener}.
     *
     * @param listener the listener to be removed
     */
    public void removeFasterRouteListener(FasterRouteListener listener) {
        navEventDispatcher.removeFasterRouteListener(listener);
    }

    /**
     * Remove a {@link Milestone} from the stack.
     *
     * @param identifier for {@link Milestone} which is to be removed
     */
    public void removeMilestone(int identifier) {
        // Only the first milestone with a matching identifier is removed. Returning right after
        // the removal keeps the for-each from touching the set after it changed.
        for (Milestone milestone : milestones) {
            if (identifier == milestone.getIdentifier()) {
                removeMilestone(milestone);
                return;
            }
        }
        Timber.w("No milestone found with the specified identifier.");
    }

    /**
     * Remove a {@link Milestone} from the stack, or all milestones when null is passed.
     *
     * @param milestone which is to be removed
     */
    public void removeMilestone(Milestone milestone) {
        // Null clears every milestone, including the defaults.
        if (milestone == null) {
            milestones.clear();
            return;
        }

        boolean containsMilestone = milestones.contains(milestone);
        if (!containsMilestone) {
            Timber.w("Milestone attempting to remove does not exist in stack.");
            return;
        }

        milestones.remove(milestone);
    }

    /**
     * Stop listening for milestone events.
     *
     * @param milestoneEventListener to be removed
     */
    public void removeMilestoneEventListener(MilestoneEventListener milestoneEventListener) {
        navEventDispatcher.removeMilestoneEventListener(milestoneEventListener);
    }

    /**
     * Stop listening for navigation events.
     *
     * @param navigationEventListener to be removed
     */
    public void removeNavigationEventListener(NavigationEventListener navigationEventListener) {
        navEventDispatcher.removeNavigationEventListener(navigationEventListener);
    }

    /**
     * Remove an {@link OffRouteListener}.
     *
     * @param offRouteListener to be removed
     */
    public void removeOffRouteListener(OffRouteListener offRouteListener) {
        navEventDispatcher.removeOffRouteListener(offRouteListener);
    }

    /**
     * Remove a {@link OffRouteLocationListener}.
     *
     * @param offRouteLocationListener to be removed
     */
    public void removeOffRouteLocationListener(OffRouteLocationListener offRouteLocationListener) {
        navEventDispatcher.removeOffRouteLocationListener(offRouteLocationListener);
    }

    /**
     * Remove a {@link ProgressChangeListener}.
     *
     * @param progressChangeListener to be removed
     */
    public void removeProgressChangeListener(ProgressChangeListener progressChangeListener) {
        navEventDispatcher.removeProgressChangeListener(progressChangeListener);
    }

    /**
     * Remove a {@link RawLocationListener}.
     *
     * @param listener to be removed
     */
    public void removeRawLocationListener(RawLocationListener listener) {
        navEventDispatcher.removeRawLocationListener(listener);
    }

    NavigationEngineFactory retrieveEngineProvider() {
        return navigationEngineFactory;
    }

    LocationEngineRequest retrieveLocationEngineRequest() {
        return this.locationEngineRequest;
    }

    /**
     * Change the {@link Camera} engine used throughout the SDK.
     *
     * @param camera for altering the UI map's camera position
     */
    public void setCameraEngine(@NonNull Camera camera) {
        navigationEngineFactory.updateCameraEngine(camera);
    }

    /**
     * Used to alter how the {@link NavigationService} checks for a faster route.
     *
     * @param fasterRoute used while navigating
     */
    public void setFasterRouteEngine(@NonNull FasterRoute fasterRoute) {
        navigationEngineFactory.updateFasterRouteEngine(fasterRoute);
    }

    /**
     * Used to alter how the {@link NavigationService} checks the
     * validity of a new incoming {@link Location} update.
     *
     * @param locationChecker used while navigating
     */
    public void setLocationChecker(@NonNull LocationChecker locationChecker) {
        navigationEngineFactory.updateLocationChecker(locationChecker);
    }

    /**
     * Change the {@link LocationEngine} being used while navigating.
     *
     * @param locationEngine to be used in the navigation session
     */
    public void setLocationEngine(LocationEngine locationEngine) {
        // The field is always updated. The running service only gets the new engine while it is
        // connected and bound.
        this.locationEngine = locationEngine;
        if (isServiceAvailable()) {
            navigationService.updateLocationEngine(locationEngine);
        }
    }

    /**
     * Set the {@link LocationEngineRequest} which is passed to the {@link NavigationService}
     * if it is running.
     *
     * @param locationEngineRequest which gets passed on to the {@link NavigationService}
     */
    public void setLocationEngineRequest(LocationEngineRequest locationEngineRequest) {
        // Same rule as the engine: stored always, pushed only while the service is available. The
        // factory keeps the interval it received at construction.
        this.locationEngineRequest = locationEngineRequest;
        if (isServiceAvailable()) {
            navigationService.updateLocationEngineRequest(locationEngineRequest);
        }
    }

    /**
     * Used to check if the user has gone or is going off-route at any point
     * in a navigation session.
     *
     * @param offRoute used while navigating
     */
    public void setOffRouteEngine(@NonNull OffRoute offRoute) {
        navigationEngineFactory.updateOffRouteEngine(offRoute);
    }

    /**
     * Set the sensor checker used during navigation.
     *
     * @param sensorChecker to be used
     */
    public void setSensorChecker(SensorChecker sensorChecker) {
        this.sensorChecker = sensorChecker;
    }

    /**
     * Used to alter how the {@link NavigationService} snaps
     * locations to a given route geometry.
     *
     * @param snap engine
     */
    public void setSnapEngine(@NonNull Snap snap) {
        navigationEngineFactory.updateSnapEngine(snap);
    }

    /**
     * Start the {@link NavigationService} with a route, or update the route
     * if the service is already bound.
     *
     * @param directionsRoute created for this session
     */
    public void startNavigation(DirectionsRoute directionsRoute) {
        // The route is validated against whether default milestones are enabled, before it is
        // stored or sent anywhere.
        ValidationUtils.validDirectionsRoute(directionsRoute, navEngineConfig.defaultMilestonesEnabled());
        this.directionsRoute = directionsRoute;
        Timber.d("GarvevelNav startNavigation called.");
        // The first call starts and binds the service. isBound only turns true in
        // onServiceConnected, so another call made before the connection arrives starts and binds
        // again. Once bound, a call only swaps the route in the running service.
        if (!isBound) {
            Intent intent = getServiceIntent();
            // On Android O and later a background app must start the service with
            // startForegroundService, and the service must then promote itself to the foreground
            // within the system time limit. Older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(intent);
            } else {
                applicationContext.startService(intent);
            }
            applicationContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // The start event goes out as soon as the bind is requested, before the service is
            // connected.
            navEventDispatcher.onNavigationEvent(true);
        } else {
            // Bound but not yet connected is possible after onServiceDisconnected clears the
            // reference, so the null check guards that case.
            if (navigationService != null) {
                navigationService.updateRoute(directionsRoute);
            }
        }
    }

    /**
     * Stops the navigation service and any additional services associated with it.
     */
    public void stopNavigation() {
        Timber.d("GarvevelNav stopNavigation called");
        // Nothing happens unless the service is both connected and bound, so the stop event is
        // only sent after a matching start. isBound is cleared by hand because the system does not
        // call onServiceDisconnected when the client unbinds itself. The navigationService
        // reference stays set after this.
        if (isServiceAvailable()) {
            applicationContext.unbindService(this);
            isBound = false;
            navigationService.endNavigation();
            navigationService.stopSelf();
            navEventDispatcher.onNavigationEvent(false);
        }
    }

    /**
     * Pass a location update to the navigation service.
     *
     * @param location for updated location
     */
    public void updateLocation(Location location) {
        // Requires a connected service. Before onServiceConnected, or after onServiceDisconnected,
        // navigationService is null and this throws a NullPointerException.
        navigationService.updateLocation(location);
    }

    /**
     * Update the stored route without restarting navigation.
     *
     * @param directionsRoute the new route
     */
    public void updateRoute(DirectionsRoute directionsRoute) {
        // Only the stored route changes; a running service keeps its route. The stored one is what
        // onServiceConnected sends on the next connection.
        this.directionsRoute = directionsRoute;
    }
}
