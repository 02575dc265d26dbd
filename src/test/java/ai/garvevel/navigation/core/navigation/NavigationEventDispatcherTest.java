package ai.garvevel.navigation.core.navigation;

import static org.junit.Assert.assertEquals;

import ai.garvevel.navigation.core.location.RawLocationListener;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationEventDispatcherTest {
    @Test
    public void removingOneListenerOrAllOfAKind() {
        NavigationEventDispatcher dispatcher = new NavigationEventDispatcher();
        List<String> heard = new ArrayList<>();
        RawLocationListener first = location -> heard.add("first");
        dispatcher.addRawLocationListener(first);
        dispatcher.addRawLocationListener(first);
        dispatcher.addRawLocationListener(location -> heard.add("second"));
        dispatcher.addNavigationEventListener(running -> heard.add("running"));
        Location location = new Location("gps");
        dispatcher.onLocationUpdate(location);
        assertEquals(List.of("first", "second"), heard);

        dispatcher.removeRawLocationListener(first);
        dispatcher.onLocationUpdate(location);
        assertEquals("second", heard.get(2));

        dispatcher.removeRawLocationListener(null);
        dispatcher.onLocationUpdate(location);
        dispatcher.onNavigationEvent(true);
        assertEquals(List.of("first", "second", "second", "running"), heard);
    }
}
