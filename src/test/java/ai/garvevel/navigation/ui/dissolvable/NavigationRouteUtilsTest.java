package ai.garvevel.navigation.ui.dissolvable;

import static org.junit.Assert.assertEquals;

import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfException;
import ai.garvevel.kits.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NavigationRouteUtilsTest {

  private static LineString equator(int points) {
    List<Point> coordinates = new ArrayList<>();
    for (int i = 0; i < points; i++) {
      coordinates.add(Point.fromLngLat(i * 0.001, 0));
    }
    return LineString.fromLngLats(coordinates);
  }

  private static void assertSlice(LineString line, SliceRouteLineResult result, double start, double stop) {
    List<Point> slice = result.getSliceLine().coordinates();
    Point first = line.coordinates().get(0);
    assertEquals(start, TurfMeasurement.distance(first, slice.get(0), "meters"), 0.5);
    assertEquals(stop, TurfMeasurement.distance(first, slice.get(slice.size() - 1), "meters"), 0.5);
  }

  @Test
  public void slicesResumeFromAndStepBackOverTheCache() {
    LineString line = equator(10);
    SliceRouteLineResult result = NavigationRouteUtils.sliceLine(line, 0.1, 150, null, "meters");
    assertSlice(line, result, 0.1, 150);
    assertEquals(2, result.getIndex());

    SliceRouteLineResult resumed = NavigationRouteUtils.sliceLine(line, 150, 300, result, "meters");
    assertSlice(line, resumed, 150, 300);
    assertEquals(3, result.getIndex());
    assertEquals(3, resumed.getSegmentLengths().size());

    SliceRouteLineResult back = NavigationRouteUtils.sliceLine(line, 50, 100, resumed, "meters");
    assertSlice(line, back, 50, 100);
    SliceRouteLineResult ahead = NavigationRouteUtils.sliceLine(line, 300, 500, back, "meters");
    assertSlice(line, ahead, 300, 500);
    assertEquals(4, ahead.getSliceLine().coordinates().size());
  }

  @Test(expected = TurfException.class)
  public void equalDistancesAreRejected() {
    NavigationRouteUtils.sliceLine(equator(3), 10, 10, null, "meters");
  }
}
