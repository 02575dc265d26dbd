package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.Point;

class NavigationPathDispatcher$1 implements Runnable {
    NavigationPathDispatcher dispatcher;

    @Override
    public void run() {
        // An empty queue ends the chain; only another scheduleNext call starts it again.
        Point nextPoint = dispatcher.pathQueue.poll();
        if (nextPoint != null) {
            // The second argument is always null here.
            dispatcher.listener.pathChange(nextPoint, null);
            long elapsed = System.currentTimeMillis() - dispatcher.lastFrameTime;
            long spend = dispatcher.lastFrameTime != 0L ? elapsed - (elapsed - 16L) : 0L;
            dispatcher.lastFrameTime = System.currentTimeMillis();
            dispatcher.scheduleNext(spend);
        }
    }
}
