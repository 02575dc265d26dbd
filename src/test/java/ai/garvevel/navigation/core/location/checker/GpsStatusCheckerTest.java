/*
 * Checks GpsStatusChecker's verdicts, which arrive in reports through the callback given at
 * construction. A first GNSS fix reports true at once, and 2 s of silence reports false. A
 * satellite status reports true only if a GPS location arrived within the last two seconds, and
 * each startCheck yields at most one report.
 */
package ai.garvevel.navigation.core.location.checker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsStatusCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locationManager =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    private final List<Boolean> reports = new ArrayList<>();
    private final GpsStatusChecker checker = new GpsStatusChecker(context, reports::add);

    @Test
    public void firstFixReportsOnAndEndsTheCheck() {
        checker.startCheck();
        locationManager.simulateGnssStatusFirstFix(500);
        // Idling well past the 2 s timeout adds nothing more, so the first fix ended the check's
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(true), reports);
    }

    @Test
    public void noStatusWithinTheTimeoutReportsOff() {
        checker.startCheck();
        // Nothing has been reported at 1900 ms; the false comes exactly when 2000 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(List.of(), reports);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(false), reports);
    }

    @Test
    public void satelliteStatusReportsOnOnlyWithAFixInTheLastTwoSeconds() {
        checker.startCheck();
        // There is no GPS location yet, so this status reports false and ends the first check.
        locationManager.simulateGnssStatus(new GnssStatus.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Stamped with the current elapsed realtime, so the fix counts as within the last two
        // seconds.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(fix);
        // A new check is needed because the first one has already reported.
        checker.startCheck();
        locationManager.simulateGnssStatus(new GnssStatus.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), reports);
    }
}
