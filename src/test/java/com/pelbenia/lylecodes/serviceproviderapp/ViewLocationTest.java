/*
 * Checks that the location screen's start-navigation button sends a navigation intent, built from
 * the lat and long extras, to the maps package when that package can handle it. When no handler is
 * registered, the button starts nothing.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLocationTest {
    private static final String MAPS = "com.google.android.apps.maps";

    /**
     * The extras are strings, as the pending-orders screen passes them. The negative longitude
     * checks that the sign reaches the URI unchanged.
     */
    private ViewLocation open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLocation.class)
                .putExtra("lat", "6.4531").putExtra("long", "-3.25");
        return Robolectric.buildActivity(ViewLocation.class, intent).setup().get();
    }

    @Test
    public void startNavigationHandsTheDestinationToGoogleMaps() {
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = MAPS;
        maps.activityInfo.name = "Navigation";
        // The handler is registered for exactly the expected intent, URI and package included. It
        // therefore only matches if the activity builds that same intent.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=6.4531,-3.25")).setPackage(MAPS);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, maps);
        ViewLocation activity = open();
        activity.findViewById(R.id.btnStartNav).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("google.navigation:q=6.4531,-3.25", started.getData().toString());
        assertEquals(MAPS, started.getPackage());
    }

    @Test
    public void startNavigationWithoutGoogleMapsDoesNothing() {
        ViewLocation activity = open();
        activity.findViewById(R.id.btnStartNav).performClick();
        // With no handler registered, the click starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
