/*
 * Holds one engine of each kind used during route processing: camera, snap, off-route,
 * faster-route and location checker. Each starts as a default and is replaced wholesale by its
 * update method. Nothing else changes the engines, so callers always get whatever was set last.
 */
package ai.garvevel.navigation.core.navigation;

import ai.garvevel.navigation.core.fasterroute.FasterRoute;
import ai.garvevel.navigation.core.fasterroute.FasterRouteDetector;
import ai.garvevel.navigation.core.location.checker.LocationChecker;
import ai.garvevel.navigation.core.location.checker.LocationCheckerImpl;
import ai.garvevel.navigation.core.navigation.camera.Camera;
import ai.garvevel.navigation.core.offroute.OffRoute;
import ai.garvevel.navigation.core.offroute.OffRouteDetector;
import ai.garvevel.navigation.core.snap.Snap;
import ai.garvevel.navigation.core.snap.SnapToRoute;

/**
 * Holds the engines of a navigation session, each a default until another is set.
 */
class NavigationEngineFactory {
    private Camera cameraEngine = new Camera();
    private Snap snapEngine = new SnapToRoute();
    private OffRoute offRouteEngine = new OffRouteDetector();
    private FasterRoute fasterRouteEngine = new FasterRouteDetector();
    /**
     * Has no field default because it needs the location interval, so the constructor builds it.
     */
    private LocationChecker locationChecker;

    /**
     * @param locationInterval milliseconds between location updates, for the location checker
     */
    NavigationEngineFactory(long locationInterval) {
        // The interval goes to LocationCheckerImpl; the other engines are built without arguments.
        locationChecker = new LocationCheckerImpl(locationInterval);
    }

    Camera retrieveCameraEngine() {
        return cameraEngine;
    }

    /**
     * Replacing an engine affects only later retrieve calls; anything already holding the old
     * engine keeps it.
     */
    void updateCameraEngine(Camera cameraEngine) {
        this.cameraEngine = cameraEngine;
    }

    Snap retrieveSnapEngine() {
        return snapEngine;
    }

    void updateSnapEngine(Snap snapEngine) {
        this.snapEngine = snapEngine;
    }

    OffRoute retrieveOffRouteEngine() {
        return offRouteEngine;
    }

    void updateOffRouteEngine(OffRoute offRouteEngine) {
        this.offRouteEngine = offRouteEngine;
    }

    FasterRoute retrieveFasterRouteEngine() {
        return fasterRouteEngine;
    }

    void updateFasterRouteEngine(FasterRoute fasterRouteEngine) {
        this.fasterRouteEngine = fasterRouteEngine;
    }

    LocationChecker retrieveLocationChecker() {
        return locationChecker;
    }

    void updateLocationChecker(LocationChecker locationChecker) {
        this.locationChecker = locationChecker;
    }
}
