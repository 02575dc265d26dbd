/*
 * Tests the pending-orders screen against the sample backend. It covers the listed rows and which
 * action buttons each state shows, the map intent, starting service, completing an order with a
 * gallery or camera photo, and the toasts for errors and missing input. setUp logs the courier in
 * before each test. open builds the activity and waits for rows, and openSource and galleryPhoto
 * build on it to reach the upload dialog with or without an image. ShadowFdImageDecoder is
 * installed so picked image files can be decoded.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.DeliveryBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFdImageDecoder.class)
public class PendingOrdersActivityTest {
    /**
     * A PNG from the sample data, used both as the gallery pick and as the camera's output file.
     */
    private static final File WATER = new File("stubs/standin/products/water.png");
    /**
     * Kept from setUp so removeOrders can reload the same running server.
     */
    private DeliveryBackend backend;
    private PendingOrdersActivity activity;
    private LinearLayout rows;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start("courier@example.com");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(PendingOrdersActivity.class).setup().get();
        rows = activity.findViewById(R.id.ordersLayout);
        Backend.waitFor(() -> rows.getChildCount() > 0);
    }

    private View button(int row, int id) {
        return rows.getChildAt(row).findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) button(row, id)).getText().toString();
    }

    /**
     * Waits until the latest toast carries exactly this text; earlier toasts with other text do
     * not end the wait.
     */
    private void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Complete on the in-progress row, then Select image: returns the upload dialog. */
    private Dialog openSource() throws Exception {
        open();
        // Row 1 is the in-progress order, the only row whose Complete button is visible.
        button(1, R.id.btnComplete).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // Select image opens a second dialog for the image source. That dialog becomes the latest
        // one, while the upload dialog is still returned for later checks.
        upload.findViewById(R.id.btnSelectImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return upload;
    }

    private Dialog galleryPhoto() throws Exception {
        Dialog upload = openSource();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent is answered with a file URI of the sample PNG. The upload dialog's
        // preview must then hold a drawable.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(WATER.getAbsoluteFile())));
        assertNotNull(((ImageView) upload.findViewById(R.id.imageProof)).getDrawable());
        return upload;
    }

    /** Orders gone from the backend: it answers 404. */
    private void removeOrders() throws Exception {
        // A temporary file with an empty JSON array replaces the orders on the same server, and
        // the file is deleted when the JVM exits.
        File none = File.createTempFile("orders", ".json");
        none.deleteOnExit();
        Files.write(none.toPath(), "[]".getBytes());
        backend.load(none);
    }

    @Test
    public void listsTheCouriersPendingAndInProgressOrders() throws Exception {
        open();
        // The courier's two orders are listed, row 0 pending and row 1 in progress. Each row shows
        // only the button for its next step.
        assertEquals(2, rows.getChildCount());
        assertEquals("Order #101 - Bottled water", text(0, R.id.textOrderId));
        assertEquals("Customer: Ada Obi", text(0, R.id.textCustomerName));
        assertEquals("Phone: +234 801 000 0001", text(0, R.id.textCustomerPhone));
        assertEquals("Client Address: 12 Marina Road, Lagos", text(0, R.id.textAddress));
        assertEquals(View.VISIBLE, button(0, R.id.btnStartService).getVisibility());
        assertEquals(View.GONE, button(0, R.id.btnComplete).getVisibility());
        assertEquals("in_progress", text(1, R.id.textStatus));
        assertEquals(View.GONE, button(1, R.id.btnStartService).getVisibility());
        assertEquals(View.VISIBLE, button(1, R.id.btnComplete).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        Backend.start("nobody@example.com");
        open();
        // With no orders for that email, the list holds a single TextView instead of order rows.
        assertEquals(1, rows.getChildCount());
        assertEquals("No Pending Orders", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void serverErrorToasts() throws Exception {
        // An empty email makes the order request fail, so the screen toasts instead of listing.
        Backend.start("");
        activity = Robolectric.buildActivity(PendingOrdersActivity.class).setup().get();
        toast("Error loading orders");
    }

    @Test
    public void viewMapOpensViewLocationWithTheDestination() throws Exception {
        open();
        button(0, R.id.btnViewMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLocation.class.getName(), map.getComponent().getClassName());
        // The destination is passed as string extras named lat and long.
        assertEquals("6.4531", map.getStringExtra("lat"));
        assertEquals("3.3958", map.getStringExtra("long"));
    }

    @Test
    public void startServiceShowsCompleteAndRefreshShowsTheNewState() throws Exception {
        open();
        button(0, R.id.btnStartService).performClick();
        // Starting service swaps the buttons in place once the request answers. The refresh
        // listener is then called directly through its private field, since no swipe gesture is
        // made.
        Backend.waitFor(() -> button(0, R.id.btnComplete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, button(0, R.id.btnStartService).getVisibility());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reload from the server shows the new status on row 0.
        Backend.waitFor(() -> text(0, R.id.textStatus).equals("in_progress"));
        assertEquals("in_progress", text(0, R.id.textStatus));
    }

    @Test
    public void startServiceAnswersOtherThanSuccessToast() throws Exception {
        open();
        button(0, R.id.btnStartService).performClick();
        Backend.waitFor(() -> button(0, R.id.btnComplete).getVisibility() == View.VISIBLE);
        // The order is no longer pending, so the server answers without success and the failure
        // toast appears. After removeOrders the request itself errors, which gives a different
        // toast.
        button(0, R.id.btnStartService).performClick(); // no longer pending
        toast("Failed to update service status");
        removeOrders();
        button(0, R.id.btnStartService).performClick();
        toast("Error updating service status");
    }

    @Test
    public void galleryPhotoIsUploadedAsBase64AndTheListReloads() throws Exception {
        Dialog upload = galleryPhoto();
        // Uploading completes the in-progress order and closes the dialog. After the reload, only
        // the pending order remains.
        upload.findViewById(R.id.btnUpload).performClick();
        toast("Order completed successfully");
        assertFalse(upload.isShowing());
        Backend.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Order #101 - Bottled water", text(0, R.id.textOrderId));
        // The closed dialog's button still sends the request. The completed order gives the
        // failure toast, and once the orders are removed the error toast appears.
        upload.findViewById(R.id.btnUpload).performClick(); // already closed
        toast("Failed to complete order");
        removeOrders();
        upload.findViewById(R.id.btnUpload).performClick();
        toast("Error completing order");
    }

    @Test
    public void uploadWithoutPhotoAsksForOne() throws Exception {
        open();
        button(1, R.id.btnComplete).performClick();
        // The upload dialog is used without choosing an image, so pressing Upload only toasts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpload).performClick();
        assertEquals("Please select an image first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAsksPermissionAndWritesThroughTheFileProvider() throws Exception {
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the capture intent a handler in
        // the package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Dialog upload = openSource();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is itself recorded as a started activity. It is consumed here so
        // the next call returns the capture intent.
        shadowOf(activity).getNextStartedActivity(); // the permission prompt
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow application first, so any permission check
        // agrees with the granted result delivered by hand with code 100.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // The output URI uses the app's FileProvider authority and names a file the activity has
        // already created in its external Pictures directory.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pelbenia.lylecodes.serviceproviderapp.fileprovider", out.getAuthority());
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        assertTrue(photo.isFile());
        // The sample PNG is copied over that file to act as the camera's output before the result
        // arrives with no data Intent.
        Files.copy(WATER.toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) upload.findViewById(R.id.imageProof)).getDrawable());
    }

    @Test
    public void deniedCameraPermissionToasts() throws Exception {
        openSource();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // Denying with the same request code shows only the toast and starts no capture.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission is required to take photos", ShadowToast.getTextOfLatestToast());
    }
}
