/*
 * Lists the signed-in user's pending orders and takes each through starting service and completing
 * with a photo proof. loadOrders fetches a JSON array from ApiConfig's pending-orders URL using
 * the stored email, displayOrders builds rows through createOrderView, and each row's buttons call
 * openMap, startService or showUploadDialog. Completing an order is a chain: showUploadDialog
 * stores its dialog in currentDialog, showImageSourceDialog starts either the gallery picker or,
 * through checkCameraPermission and openCamera, the camera, and onActivityResult puts the chosen
 * image into that dialog's preview. The upload button then encodes the preview with bitmapToBase64
 * and posts it in uploadProofAndCompleteOrder, which reloads the list on success.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingOrdersActivity extends AppCompatActivity {
    private LinearLayout ordersLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Content URI of the file the camera writes into; set in openCamera and read back in
     * onActivityResult after the camera returns.
     */
    private Uri photoURI;
    private RequestQueue requestQueue;
    /**
     * The most recently opened upload dialog; onActivityResult writes the picked image into it, so
     * a result always lands in the last dialog opened.
     */
    private Dialog currentDialog;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to tell
     * the gallery, camera and permission flows apart.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int CAPTURE_IMAGE_REQUEST = 2;
    private static final int CAMERA_PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_orders);

        // Initialize back button
        ImageButton btnBack = findViewById(R.id.btnBack);
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);

        btnBack.setOnClickListener(v -> onBackPressed());
        toolbarTitle.setText("Pending Orders");

        ordersLayout = findViewById(R.id.ordersLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this::loadOrders);
        requestQueue = Volley.newRequestQueue(this);

        // The spinner is not switched on here, so it shows only for loads started by a swipe; both
        // callbacks switch it off.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void loadOrders() {
        // Same preference file and "email" key as OrderHistoryActivity; a missing email is passed
        // on as an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("DeliveryBoyApp", MODE_PRIVATE);
        String email = sharedPreferences.getString("email", "");

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConfig.getPendingOrdersUrl(email),
                response -> {
                    try {
                        // A body that is not a top-level JSON array raises JSONException, shows
                        // the toast and leaves the current rows in place.
                        JSONArray orders = new JSONArray(response);
                        displayOrders(orders);
                    } catch (JSONException e) {
                        Log.e("PendingOrders", "Error parsing response", e);
                        Toast.makeText(this, "Error loading orders", Toast.LENGTH_SHORT).show();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                },
                error -> {
                    Log.e("PendingOrders", "Error fetching orders", error);
                    Toast.makeText(this, "Error loading orders", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                });

        // Add timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,  // 30 seconds timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    private void displayOrders(JSONArray orders) {
        // Clearing waits until a response arrives, so old rows stay visible during a refresh and
        // remain after a failed load.
        ordersLayout.removeAllViews();

        if (orders.length() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.empty_pending, null);
            ordersLayout.addView(emptyView);
            return;
        }

        // A malformed entry is skipped; the rows before and after it are shown.
        for (int i = 0; i < orders.length(); i++) {
            try {
                JSONObject order = orders.getJSONObject(i);
                Log.d("PendingOrders", "Order data: " + order.toString());
                View orderView = createOrderView(order);
                ordersLayout.addView(orderView);
            } catch (JSONException e) {
                Log.e("PendingOrders", "Error displaying orders", e);
            }
        }
    }

    /**
     * Here customer_name and customer_phone are required; a missing one throws and skips this
     * order in the caller's loop.
     */
    private View createOrderView(JSONObject order) throws JSONException {
        View orderView = getLayoutInflater().inflate(R.layout.pending_order_item, null);

        // Initialize views
        TextView textOrderId = orderView.findViewById(R.id.textOrderId);
        TextView textStatus = orderView.findViewById(R.id.textStatus);
        TextView textCustomerName = orderView.findViewById(R.id.textCustomerName);
        TextView textCustomerPhone = orderView.findViewById(R.id.textCustomerPhone);
        TextView textAddress = orderView.findViewById(R.id.textAddress);
        ImageView itemImage = orderView.findViewById(R.id.itemImage);
        Button btnViewMap = orderView.findViewById(R.id.btnViewMap);
        Button btnStartService = orderView.findViewById(R.id.btnStartService);
        Button btnComplete = orderView.findViewById(R.id.btnComplete);

        // Get order data
        String orderId = order.getString("id");
        // Stays empty when item_details has no entries, giving a title such as "Order #5 - ".
        String productName = "";
        JSONArray items = order.getJSONArray("item_details");

        // Set customer info
        textCustomerName.setText("Customer: " + order.getString("customer_name"));
        textCustomerPhone.setText("Phone: " + order.getString("customer_phone"));

        // Get product info
        if (items.length() > 0) {
            JSONObject item = items.getJSONObject(0);
            productName = item.getString("name");

            // Load and display product image using Glide
            String imagePath = item.getString("image");
            // Construct full image URL using ApiConfig base URL
            String fullImageUrl = ApiConfig.getBaseUrl().replace("/api/", "/storage/products/") + 
                                imagePath.substring(imagePath.lastIndexOf("/") + 1);

            // Only the file name after the last slash of the image path is kept and appended to
            // the base with "/api/" swapped for "/storage/products/"; a path "products/a.jpg"
            // becomes ".../storage/products/a.jpg", and a path with no slash is used whole because
            // lastIndexOf returns -1.
            Glide.with(this)
                .load(fullImageUrl)
                .placeholder(R.drawable.ic_pending_orders)
                .error(R.drawable.ic_pending_orders)
                .centerCrop()
                .into(itemImage);
        }

        // Set order ID and product name
        textOrderId.setText("Order #" + orderId + " - " + productName);

        // Set address
        textAddress.setText("Client Address: " + order.getString("destination_address"));

        // Set status
        textStatus.setText(order.getString("status"));

        // Setup map button
        btnViewMap.setOnClickListener(v -> openMap(order));

        // Setup service buttons
        btnStartService.setOnClickListener(v -> startService(orderId, btnStartService, btnComplete));
        // The listeners capture this row's orderId and buttons, so starting service swaps only
        // this row's buttons, while completion goes through the shared upload dialog.
        btnComplete.setOnClickListener(v -> showUploadDialog(orderId));

        // Set initial visibility based on status
        String status = order.getString("status");
        // Matching is exact and case-sensitive; any other status keeps the visibility the layout
        // sets for both buttons.
        if (status.equals("pending")) {
            btnStartService.setVisibility(View.VISIBLE);
            btnComplete.setVisibility(View.GONE);
        } else if (status.equals("in_progress")) {
            btnStartService.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
        }

        return orderView;
    }

    private void openMap(JSONObject order) {
        try {
            // getString returns the coordinates as text even when the JSON holds numbers; a
            // missing one lands in the catch and shows the toast instead of opening the map.
            String latitude = order.getString("destination_lat");
            String longitude = order.getString("destination_lon");

            // Create an Intent to open ViewLocation activity
            Intent mapIntent = new Intent(this, ViewLocation.class);

            // Add the coordinates as extras
            mapIntent.putExtra("lat", latitude);
            // Both coordinates travel as String extras under the keys "lat" and "long".
            mapIntent.putExtra("long", longitude);

            // Start the activity
            startActivity(mapIntent);
        } catch (JSONException e) {
            Log.e("PendingOrders", "Error getting location data", e);
            Toast.makeText(this, "Error opening map", Toast.LENGTH_SHORT).show();
        }
    }

    private void startService(String orderId, Button btnStartService, Button btnComplete) {
        // Uses Volley's default retry policy, unlike the 30-second policy set in loadOrders.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.getStartServiceUrl(),
                response -> {
                    // Success needs the body to be exactly the text success; anything else, even
                    // with added whitespace, shows the failure toast and leaves the buttons as
                    // they were.
                    if (response.equals("success")) {
                        // The buttons are swapped locally with no reload, so the row's status text
                        // keeps its old value until the next load.
                        btnStartService.setVisibility(View.GONE);
                        btnComplete.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Failed to update service status", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e("PendingOrders", "Error starting service", error);
                    Toast.makeText(this, "Error updating service status", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("order_id", orderId);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    private void showUploadDialog(String orderId) {
        // Each tap builds a new dialog and overwrites currentDialog, which image results then
        // target.
        currentDialog = new Dialog(this);
        currentDialog.setContentView(R.layout.dialog_upload_proof);

        ImageView imagePreview = currentDialog.findViewById(R.id.imageProof);
        Button btnSelectImage = currentDialog.findViewById(R.id.btnSelectImage);
        Button btnUpload = currentDialog.findViewById(R.id.btnUpload);

        // Let the user pick the image source
        btnSelectImage.setOnClickListener(v -> {
            // Show option to choose between camera and gallery
            showImageSourceDialog();
        });

        btnUpload.setOnClickListener(v -> {
            // A preview with no drawable means no image has been picked yet, so nothing is sent.
            if (imagePreview.getDrawable() == null) {
                Toast.makeText(this, "Please select an image first", Toast.LENGTH_SHORT).show();
                return;
            }
            // Convert the current image to base64
            String imageBase64 = bitmapToBase64(((BitmapDrawable) imagePreview.getDrawable()).getBitmap());
            // currentDialog is read at the moment of the tap and passed on, so that dialog is the
            // one dismissed on success.
            uploadProofAndCompleteOrder(orderId, imageBase64, currentDialog);
        });

        currentDialog.show();
    }

    private void showImageSourceDialog() {
        Dialog sourceDialog = new Dialog(this);
        sourceDialog.setContentView(R.layout.dialog_choose_image_source);

        Button btnCamera = sourceDialog.findViewById(R.id.btnCamera);
        Button btnGallery = sourceDialog.findViewById(R.id.btnGallery);

        btnCamera.setOnClickListener(v -> {
            // The source dialog closes at once; the camera opens now if permission is already
            // held, or later from onRequestPermissionsResult once granted.
            checkCameraPermission();
            sourceDialog.dismiss();
        });

        btnGallery.setOnClickListener(v -> {
            // ACTION_PICK over external images returns the chosen image's URI in data.getData(),
            // handled under PICK_IMAGE_REQUEST.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
            sourceDialog.dismiss();
        });

        sourceDialog.show();
    }

    private void uploadProofAndCompleteOrder(String orderId, String imageBase64, Dialog dialog) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiConfig.getCompleteOrderUrl(),
                response -> {
                    // The same exact-text check as startService; on any other body the dialog
                    // stays open so the upload can be tried again.
                    if (response.equals("success")) {
                        dialog.dismiss();
                        loadOrders(); // Refresh the list
                        Toast.makeText(this, "Order completed successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Failed to complete order", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // The dialog stays open on a network error as well.
                    Toast.makeText(this, "Error completing order", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("order_id", orderId);
                params.put("proof_image", imageBase64); // base64-encoded JPEG
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
        // Scale down the bitmap
        int width = bitmap.getWidth() / 2; // Reduce size by 50%
        // Integer division drops an odd pixel, e.g. 4000 by 3001 becomes 2000 by 1500.
        int height = bitmap.getHeight() / 2;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        
        // Compress with lower quality for smaller file size
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream); 
        // Base64.DEFAULT breaks the output into lines of 76 characters, and the string goes into
        // the form field with those breaks.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored when the user cancels or no upload dialog has been opened yet.
        if (resultCode == RESULT_OK && currentDialog != null) {
            ImageView imagePreview = currentDialog.findViewById(R.id.imageProof);
            Button btnUpload = currentDialog.findViewById(R.id.btnUpload);

            // Gallery results carry the image URI in data; camera results are read from photoURI
            // because EXTRA_OUTPUT sends the image to that file, so data is not checked there.
            if (requestCode == PICK_IMAGE_REQUEST && data != null) {
                // Handle gallery result
                Uri selectedImage = data.getData();
                // Decoding into the preview is what the upload button later reads back as a
                // bitmap.
                imagePreview.setImageURI(selectedImage);
                btnUpload.setEnabled(true);
            } else if (requestCode == CAPTURE_IMAGE_REQUEST && photoURI != null) {
                // Handle camera result
                imagePreview.setImageURI(photoURI);
                btnUpload.setEnabled(true);
            }
        }
    }

    private void checkCameraPermission() {
        // Permission is requested only when missing; either way openCamera ends up running, here
        // or from the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        } else {
            openCamera();
        }
    }


    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture, and then the method
        // returns with no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(this, "Error creating image file", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the app manifest,
                // or getUriForFile throws.
                photoURI = FileProvider.getUriForFile(this,
                        "com.pelbenia.lylecodes.serviceproviderapp.fileprovider",
                        photoFile);
                // EXTRA_OUTPUT makes the camera write the full-size image to this URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST);
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile adds a random part between prefix and suffix, so two calls in the same
        // second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app's own pictures directory on external storage, which needs no storage permission.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, 
                                        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults means the request was interrupted and is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Camera permission is required to take photos", 
                            Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showFilterDialog() {
    }

    private void showSearchDialog() {
    }
}
