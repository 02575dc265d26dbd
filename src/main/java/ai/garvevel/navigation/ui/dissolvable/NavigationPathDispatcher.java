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
        FrameRunnable runnable = new FrameRunnable();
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

    /**
     * Hands the next queued point to the listener and schedules the next frame.
     */
    static class FrameRunnable implements Runnable {
        NavigationPathDispatcher dispatcher;

        @Override
        public void run() {
            // An empty queue ends the chain; only another scheduleNext call starts it again.
            Point nextPoint = dispatcher.pathQueue.poll();
            if (nextPoint != null) {
                // The second argument is always null here.
                dispatcher.listener.pathChange(nextPoint, null);
                long spend = dispatcher.lastFrameTime != 0L ? 16L : 0L;
                dispatcher.lastFrameTime = System.currentTimeMillis();
                dispatcher.scheduleNext(spend);
            }
        }
    }
}
