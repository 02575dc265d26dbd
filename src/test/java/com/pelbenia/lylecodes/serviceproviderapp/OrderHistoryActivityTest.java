/*
 * Tests the order-history screen against the sample backend. It covers the rows listed for the
 * logged-in courier, the status colours, the date picker that reloads one day's orders, the
 * empty-day message, and the toasts for a missing date and a failed load. open and pick each wait
 * until rows appear, since loading finishes asynchronously. One test changes the default time
 * zone, and it is restored after each test.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {
    private OrderHistoryActivity activity;
    private LinearLayout rows;
    /**
     * Captured when JUnit builds the instance for each test, before the test changes it, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The backend and email must be set up before the activity is built, because orders are loaded
     * without any further action. The wait ends once at least one row exists.
     */
    private void open(String email) throws Exception {
        Backend.start(email);
        activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        rows = activity.findViewById(R.id.ordersLayout);
        Backend.waitFor(() -> rows.getChildCount() > 0);
    }

    private TextView view(int row, int id) {
        return rows.getChildAt(row).findViewById(id);
    }

    /**
     * Month is zero-based as in DatePickerDialog, so (2024, 4, 3) is 3 May 2024.
     */
    private void pick(int year, int month, int day) throws Exception {
        activity.findViewById(R.id.dateInput).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Rows are cleared before confirming so the wait that follows only ends once the reloaded
        // rows arrive, not on the old ones still shown.
        rows.removeAllViews();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> rows.getChildCount() > 0);
    }

    @Test
    public void listsFinishedOrdersWithStatusColours() throws Exception {
        // The completed time shown depends on the default zone. With UTC+1 fixed here, the first
        // order reads 05:20 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lagos")); // UTC+1
        open("courier@example.com");
        assertEquals(3, rows.getChildCount());
        assertEquals("Order #90", view(0, R.id.textOrderId).getText().toString());
        assertEquals("Success", view(0, R.id.textStatus).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.green), view(0, R.id.textStatus).getCurrentTextColor());
        assertEquals("Cancelled", view(1, R.id.textStatus).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.red), view(1, R.id.textStatus).getCurrentTextColor());
        assertEquals("Items: Tomatoes", view(0, R.id.textItems).getText().toString());
        assertEquals("Customer: Dayo Ola", view(0, R.id.textCustomerName).getText().toString());
        assertEquals("Completed: May 02, 2024 05:20 PM", view(0, R.id.textCompletedDate).getText().toString());
    }

    @Test
    public void pickedDateReloadsThatDay() throws Exception {
        open("courier@example.com");
        pick(2024, 4, 3);
        assertEquals("2024-05-03", ((TextView) activity.findViewById(R.id.dateInput)).getText().toString());
        assertEquals(2, rows.getChildCount());
        assertEquals("Order #91", view(0, R.id.textOrderId).getText().toString());
        assertEquals("Order #92", view(1, R.id.textOrderId).getText().toString());
    }

    @Test
    public void emptyDayIsNamed() throws Exception {
        open("courier@example.com");
        pick(2024, 4, 4);
        // A day with no orders yields a single row holding the message with the long form of the
        // picked date.
        assertEquals("No Orders Found on\nMay 4, 2024.", view(0, R.id.emptyText).getText().toString());
    }

    @Test
    public void filterWithoutDateAsksForOne() throws Exception {
        open("courier@example.com");
        activity.findViewById(R.id.btnFilter).performClick();
        assertEquals("Please select a date first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorToasts() throws Exception {
        // An empty email makes the order request fail, so the screen shows only the error toast.
        Backend.start("");
        activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error loading orders", ShadowToast.getTextOfLatestToast());
    }
}
