/*
 * Raw locations come in on the caller's thread and are posted to this thread's own looper. There
 * each location is checked, turned into route progress by the navigator, judged off route or
 * snapped, matched against the milestones and tested for a faster-route check. The result is then
 * posted to the main looper for the service. All work runs in post order on the one work looper,
 * so a route queued with queueRoute takes effect between two locations. previousProgress is only
 * read and written on that looper.
 */
package ai.garvevel.navigation.core.navigation;

import ai.garvevel.kits.directions.models.DirectionsRoute;
import ai.garvevel.navigation.core.milestone.Milestone;
import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.core.navigator.NavProgress;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Works each location off the main thread: location checker, route progress, off-route and snap
 * engines, milestones and whether to look for a faster route. The results go to the service on
 * the main thread.
 */
public class RouteProcessorBackgroundThread extends HandlerThread {
    private final GarvevelNav garvevelNav;
    private final NBNavigator navigator;
    private final NavigationService service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler workHandler;
    /**
     * Progress from the last processed location, which milestones compare with the new one. It is
     * reset to null on a route change so no milestone is ever given progress from the old route as
     * the previous one.
     */
    private NavProgress previousProgress;

    RouteProcessorBackgroundThread(GarvevelNav garvevelNav, NBNavigator navigator, NavigationService service) {
        super("NavigationRouteProcessor", Process.THREAD_PRIORITY_BACKGROUND);
        this.garvevelNav = garvevelNav;
        this.navigator = navigator;
        this.service = service;
        // The thread must be started before getLooper is called, because getLooper waits for the
        // looper to exist, so the work handler can only be built after this line.
        start();
        workHandler = new Handler(getLooper());
    }

    public void queueUpdate(Location location) {
        // The milestones are copied on the caller's thread, where they are added and removed.
        List<Milestone> milestones = garvevelNav.getMilestones();
        workHandler.post(() -> process(location, milestones));
    }

    void queueRoute(DirectionsRoute route) {
        workHandler.post(() -> {
            navigator.updateRoute(route);
            previousProgress = null;
        });
    }

    private void process(Location rawLocation, List<Milestone> allMilestones) {
        Location location = garvevelNav.getLocationChecker().checkValidLocation(rawLocation);
        NavProgress progress = navigator.getStatus(location);
        // With no progress (no route yet) the location is dropped: nothing is posted to the
        // service and previousProgress keeps its value.
        if (progress == null) {
            return;
        }
        boolean offRoute = garvevelNav.getOffRouteEngine().isUserOffRoute(location, progress);
        // Off route, the checked location is passed on unsnapped rather than being placed onto a
        // route the user has left.
        Location snapped = offRoute ? location : garvevelNav.getSnapEngine().getSnappedLocation(location, progress);
        List<Milestone> milestones = new ArrayList<>();
        List<String> instructions = new ArrayList<>();
        for (Milestone milestone : allMilestones) {
            if (milestone.isOccurring(previousProgress, progress)) {
                milestones.add(milestone);
                instructions.add(milestone.getInstruction());
            }
        }
        // Faster routes are only looked for while on route and with a route fetcher set; the
        // short-circuit keeps the faster-route engine from being asked otherwise.
        boolean checkFasterRoute = !offRoute && garvevelNav.getRerouteFetcher() != null
                && garvevelNav.getFasterRouteEngine().shouldCheckFasterRoute(location, progress);
        // Set before posting, so the next location, processed on this same thread, is compared
        // with this one.
        previousProgress = progress;
        mainHandler.post(() -> service.onRouteProcessed(snapped, progress, milestones, instructions, offRoute, checkFasterRoute));
    }
}
