/*
 * Exercises the dissolvable route line against an in-memory Style. It checks layer placement and
 * styling, the drawn lengths of the travelled and animating parts as progress advances, clearing
 * on reset, and the cached slicing in NavigationRouteUtils.sliceLine. drawn and drawnLength read
 * back the GeoJSON sources the line writes to. assertSlice threads one SliceRouteLineResult
 * through successive calls, so each slice starts from the previous result.
 */
package ai.garvevel.navigation.ui.dissolvable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.garvevel.kits.geojson.FeatureCollection;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.maps.core.Style;
import ai.garvevel.maps.geometry.LatLng;
import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.layers.SymbolLayer;
import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.ui.TestRoute;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DissolvedRouteLineTest {

  private final Style style = new Style();
  private final List<Point> points = new ArrayList<>();
  private SliceRouteLineResult result;

  /**
   * The source id is this fixed prefix plus a suffix such as source or animation-source, and must
   * match the id the line registers exactly.
   */
  private FeatureCollection drawn(String source) {
    return style.getSource("nbmap-navigation-dissovable-" + source).getGeoJson();
  }

  /**
   * Requires exactly one feature in the source and returns that line's length in meters as
   * measured by Turf.
   */
  private double drawnLength(String source) {
    assertEquals(1, drawn(source).features().size());
    return TurfMeasurement.length((LineString) drawn(source).features().get(0).geometry(), "meters");
  }

  @Test
  public void travelledPartIsDrawnBelowTheLabels() {
    NBNavigator navigator = TestRoute.navigator();
    style.addLayer(new SymbolLayer("labels", "tiles"));
    DissolvedRouteLine line = new DissolvedRouteLine(RuntimeEnvironment.getApplication(), style,
        new DissolvedRouteLineOptions().setMainColor("#101010").withOpacity(0.5f));
    List<Layer> added = new ArrayList<>();
    // With labels as the anchor, both new layers must sit at the very bottom, below the symbol
    // layer, in the order they were added to the list.
    line.addLayers(style, added, "labels");
    assertEquals(added, style.getLayers().subList(0, 2));
    assertEquals("#101010", added.get(0).getProperty("line-color"));
    assertEquals(0.5f, added.get(1).getProperty("line-opacity"));

    line.update(TestRoute.progress(navigator, 0.0009));
    // Animating from longitude 0 to 0.00054 at latitude 1 spans about 0.00054 × 111.3 km × cos 1°,
    // roughly 60 m.
    line.updateAnimation(new LatLng(1, 0.00054), new LatLng(1, 0));
    assertEquals(60, drawnLength("animation-source"), 0.5);

    line.update(TestRoute.progress(navigator, 0.0018));
    // After progress moves on, the earlier 60 m animation is now the travelled part in the main
    // source. The next animation, from 0.00054 to 0.0015, is 0.00096 degrees, about 106.7 m.
    assertEquals(60, drawnLength("source"), 0.5);
    line.updateAnimation(new LatLng(1, 0.0015), new LatLng(1, 0.00054));
    assertEquals(106.7, drawnLength("animation-source"), 0.5);

    line.reset();
    assertTrue(drawn("source").features().isEmpty());
    assertTrue(drawn("animation-source").features().isEmpty());
  }

  private void assertSlice(double start, double stop, int size) {
    result = NavigationRouteUtils.sliceLine(LineString.fromLngLats(points), start, stop, result, "meters");
    List<Point> slice = result.getSliceLine().coordinates();
    assertEquals(size, slice.size());
    assertEquals(start, TurfMeasurement.distance(points.get(0), slice.get(0), "meters"), 0.5);
    assertEquals(stop, TurfMeasurement.distance(points.get(0), slice.get(size - 1), "meters"), 0.5);
  }

  @Test
  public void slicesResumeFromAndStepBackOverTheCache() {
    // Points 0.001 degrees apart on the equator lie about 111 m apart, so the line is about 1000 m
    // long over nine gaps.
    for (int i = 0; i < 10; i++) {
      points.add(Point.fromLngLat(i * 0.001, 0));
    }
    // 0.1 to 150 m gives the interpolated start, the point at 111 m and the interpolated end at
    // 150 m: three coordinates.
    assertSlice(0.1, 150, 3);
    // 150 to 300 m gives 150, the point at 222 and 300: three coordinates, after which the
    // result's index is expected to be 3.
    assertSlice(150, 300, 3);
    assertEquals(3, result.getIndex());
    // This slice lies before the cached position and must still come out as two interpolated ends
    // with no vertex between them.
    assertSlice(50, 100, 2);
    // 300 to 500 m gives 300, the points at 333 and 444, and 500: four coordinates.
    assertSlice(300, 500, 4);
    // The slice starts past the line's end at about 1000 m, so it yields no coordinates.
    result = NavigationRouteUtils.sliceLine(LineString.fromLngLats(points), 1100, 1200, result, "meters");
    assertTrue(result.getSliceLine().coordinates().isEmpty());
  }
}
