/*
 * Covers the navigation UI helpers: MapUtils layer placement and road-name layers on an in-memory
 * Style, the centred toast, GpsUtils' accuracy-based refresh decision, SpeedUtils, and
 * AnnouncementConvertor's spelling out of abbreviations. The ids helper adds symbol layers and
 * returns the resulting layer order as one space-separated string. Called with no ids, it only
 * reads the order.
 */
package ai.garvevel.navigation.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.garvevel.maps.core.Style;
import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.layers.LineLayer;
import ai.garvevel.maps.style.layers.SymbolLayer;
import ai.garvevel.navigation.core.location.reckoning.SpeedUtils;

import android.location.Location;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

  private static String ids(Style style, String... layerIds) {
    for (String id : layerIds) {
      style.addLayer(new SymbolLayer(id, "tiles"));
    }
    StringBuilder ids = new StringBuilder();
    for (Layer layer : style.getLayers()) {
      ids.append(layer.getId()).append(' ');
    }
    return ids.toString().trim();
  }

  @Test
  public void layersGoNextToTheirAnchor() {
    Style style = new Style();
    ids(style, "background", "labels");
    MapUtils.addLayerAbove(style, new LineLayer("arrow", "s"), "background");
    // With an anchor that is not in the style, the layer ends up on top.
    MapUtils.addLayerAbove(style, new LineLayer("top", "s"), "missing");
    // Adding arrow again below labels still leaves a single arrow between background and labels in
    // the final order.
    MapUtils.addLayerBelow(style, new LineLayer("arrow", "s"), "labels");
    MapUtils.addRoadNameLayers(style);
    assertEquals("background nbRoadNameLayer arrow labels top", ids(style));
    // In the first style, the road-name layer takes the openmaptiles source and sits right above
    // background.
    assertEquals("openmaptiles", style.getLayer("nbRoadNameLayer").getSourceId());

    Style vector = new Style();
    ids(vector, "background", "Major local road label");
    // A style holding the Major local road label layer gets road-name layers on the vectorTiles
    // source instead. The style then holds ten layers in all, with the first new one right above
    // background.
    MapUtils.addRoadNameLayers(vector);
    assertEquals("vectorTiles", vector.getLayers().get(1).getSourceId());
    assertEquals(10, vector.getLayers().size());
  }

  private static Location location(double lng, long time, float speed) {
    Location location = new Location("gps");
    location.setLongitude(lng);
    location.setTime(time);
    location.setSpeed(speed);
    return location;
  }

  @Test
  public void helpers() {
    ToastUtils.showToast(RuntimeEnvironment.getApplication(), "Rerouting", 1);
    assertEquals("Rerouting", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    Location fix = new Location("gps");
    fix.setAccuracy(5);
    // An accuracy of 5 m gives no refresh and 80 m does.
    assertFalse(GpsUtils.shouldRefreshLocation(fix));
    fix.setAccuracy(80);
    assertTrue(GpsUtils.shouldRefreshLocation(fix));
    assertFalse(GpsUtils.shouldRefreshLocation(null)); // within 30 s of that refresh

    assertEquals(43f, SpeedUtils.getSpeed(location(0, 0, 20), location(0, 0, 80)), 0.001);
    // 0.001 degrees of longitude on the equator is 111.2 m, covered in 10 s
    assertEquals(11.12f, SpeedUtils.calculateSpeedByDT(location(0, 0, 5), location(0.001, 10_000, 5)), 0.01);
    // Two fixes with the same timestamp give a speed of 0 rather than dividing by zero time.
    assertEquals(0f, SpeedUtils.calculateSpeedByDT(location(0, 10_000, 5), location(0.001, 10_000, 5)), 0.001);
  }

  @Test
  public void abbreviationsAreSpelledOut() {
    // The strings are input and expected output in pairs. St, RD, s-t and Rd become street or
    // road. No before a number becomes number, capitalised at the start and with a space inserted
    // in No12. Road, and words that merely begin with No such as Nothing and Now, stay unchanged.
    String[] cases = {
        "Turn onto Main St at house No 12", "Turn onto Main street at house number 12",
        "Take King RD north", "Take King road north",
        "Follow Main s-t north, then Elm St, to the end", "Follow Main street north, then Elm street, to the end",
        "Keep left on Queen Rd, then Elm St", "Keep left on Queen road, then Elm street",
        "No 7 Rd.", "Number 7 road.",
        "Stay on Stone Road to Nothing 5", "Stay on Stone Road to Nothing 5",
        "Exit at junction No12", "Exit at junction number 12",
        "Now 300 meters, turn left", "Now 300 meters, turn left"};
    // Steps by two so each input is compared with the expected string that follows it.
    for (int i = 0; i < cases.length; i += 2) {
      assertEquals(cases[i + 1], AnnouncementConvertor.convertAnnouncement(cases[i]));
    }
  }
}
