package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.Point;

import android.os.Handler;

import java.util.Queue;

/**
 * Hands queued points to the listener one at a time, one frame apart, through the handler.
 */
public class NavigationPathDispatcher {




    NavigationPathDispatcherListener listener;

    Queue<Point> pathQueue;

    private Handler handler;

    private Runnable frameRunnable;

    /**
     * Time of the last delivered point; 0 until the first one.
     */
    long lastFrameTime = 0;



    final void scheduleNext(long initialDelay) {
        // The delay is fixed at one frame (16 ms); the passed value is not used
        handler.postDelayed(frameRunnable, 16);
    }




}
