package ai.garvevel.navigation.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.garvevel.navigation.core.location.reckoning.SpeedUtils;

import android.location.Location;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  private static Location location(double lng, long time, Float speed) {
    Location location = new Location("gps");
    location.setLongitude(lng);
    location.setTime(time);
    if (speed != null) {
      location.setSpeed(speed);
    }
    return location;
  }

  @Test
  public void toastIsCentred() {
    ToastUtils.showToast(RuntimeEnvironment.getApplication(), "Rerouting", Toast.LENGTH_LONG);
    assertEquals("Rerouting", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
  }

  @Test
  public void locationRefreshWaitsThirtySeconds() {
    assertTrue(GpsUtils.shouldRefreshLocation(null));
    Location inaccurate = location(0, 0, null);
    inaccurate.setAccuracy(80);
    assertFalse(GpsUtils.shouldRefreshLocation(inaccurate));
  }

  @Test
  public void speedsAreCappedAndAveraged() {
    assertEquals(43f, SpeedUtils.getSpeed(location(0, 0, 20f), location(0, 0, 80f)), 0.001);
    assertEquals(0f, SpeedUtils.getSpeed(location(0, 0, 20f), location(0, 0, null)), 0.001);
    // 0.001 degrees of longitude on the equator is 111.2 m, covered in 10 s
    assertEquals(11.12f, SpeedUtils.calculateSpeedByDT(location(0, 0, 5f), location(0.001, 10_000, 5f)), 0.01);
    assertEquals(0f, SpeedUtils.calculateSpeedByDT(location(0, 10_000, 5f), location(0.001, 10_000, 5f)), 0.001);
    assertEquals("36", SpeedUtils.getSpeedStr(10));
    assertEquals("22", SpeedUtils.getSpeedStr(10, SpeedUtils.TYPE_MHP));
  }
}
