package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.Point;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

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

    public NavigationPathDispatcher(NavigationPathDispatcherListener listener) {
        this.listener = listener;
        pathQueue = new ConcurrentLinkedQueue<>();
        handler = new Handler(Looper.getMainLooper());
        NavigationPathDispatcher$1 runnable = new NavigationPathDispatcher$1();
        runnable.dispatcher = this;
        frameRunnable = runnable;
    }

    /**
     * Queues the points behind any still waiting and (re)starts the frame chain.
     */
    public void dispatch(List<Point> points) {
        pathQueue.addAll(points);
        handler.removeCallbacks(frameRunnable);
        scheduleNext(0);
    }

    final void scheduleNext(long initialDelay) {
        // The delay is fixed at one frame (16 ms); the passed value is not used
        handler.postDelayed(frameRunnable, 16);
    }




}
