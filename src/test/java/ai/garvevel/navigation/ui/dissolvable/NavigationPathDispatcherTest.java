/*
 * Checks that the dispatcher hands the points it is given to its callback one per frame of about
 * 16 ms on the main looper. It also checks that points from a later dispatch call queue behind
 * those still pending.
 */
package ai.garvevel.navigation.ui.dissolvable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.garvevel.kits.geojson.Point;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationPathDispatcherTest {

  @Test
  public void pointsArriveOneFrameApart() {
    List<Point> received = new ArrayList<>();
    NavigationPathDispatcher dispatcher = new NavigationPathDispatcher((point, last) -> received.add(point));
    List<Point> path = List.of(Point.fromLngLat(1, 1), Point.fromLngLat(2, 2), Point.fromLngLat(3, 3));
    dispatcher.dispatch(path.subList(0, 2));
    // After one 16 ms frame only the first of the two points has arrived. The third, dispatched
    // next, must then wait behind the second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    assertEquals(path.subList(0, 1), received);
    dispatcher.dispatch(path.subList(2, 3));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    assertEquals(path.subList(0, 2), received);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(path, received);
  }
}
