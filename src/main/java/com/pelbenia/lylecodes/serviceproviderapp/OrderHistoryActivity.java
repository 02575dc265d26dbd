/*
 * Shows the signed-in delivery user's past orders as a vertical list of inflated rows, optionally
 * narrowed to one day. onCreate wires the toolbar, pull-to-refresh, date field and filter button,
 * then calls loadOrders once; the date picker and the filter button also lead into loadOrders.
 * loadOrders builds a GET URL from the email in shared preferences plus the selected date, and its
 * Volley callback hands the parsed JSON array to displayOrders, which builds one row per order
 * through createOrderView and setStatusStyle. The selectedDate field is the shared state: only the
 * picker sets it, and it is read when building the URL and the empty-state text.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {
    private LinearLayout ordersLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextInputEditText dateInput;
    private MaterialButton btnFilter;
    /**
     * Null means no date filter; once the picker sets it, it holds yyyy-MM-dd text and is never
     * cleared in this class.
     */
    private String selectedDate = null;
    private SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;
    /**
     * Evaluated once when the class loads and used only for the history URL; the image URL in
     * createOrderView calls ApiConfig.getBaseUrl() again.
     */
    private static final String BASE_URL = ApiConfig.getBaseUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("DeliveryBoyApp", MODE_PRIVATE);

        // Initialize views
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ordersLayout = findViewById(R.id.ordersLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        dateInput = findViewById(R.id.dateInput);
        btnFilter = findViewById(R.id.btnFilter);
        // One queue per activity instance, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        // Setup SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this::loadOrders);

        // Setup date picker
        dateInput.setOnClickListener(v -> showDatePicker());

        // Setup filter button
        btnFilter.setOnClickListener(v -> {
            // The button only repeats the query, since the date comes from the picker; pressing it
            // before picking anything shows the toast and sends no request.
            if (selectedDate != null && !selectedDate.isEmpty()) {
                loadOrders();
            } else {
                Toast.makeText(this, "Please select a date first", Toast.LENGTH_SHORT).show();
            }
        });

        // The first load runs with selectedDate still null, so it asks for the unfiltered history.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads, so requests still queued are not sent
        // after the activity goes away.
        requestQueue.stop();
        super.onDestroy();
    }

    private void showDatePicker() {
        // The dialog opens on today's date on every call, not on the date picked before.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.DatePickerDialogTheme,  // Custom theme
                (view, year, month, dayOfMonth) -> {
                    // DatePickerDialog counts months from zero, hence month + 1, so a month value
                    // of 0 becomes "01"; Locale.US keeps the digits ASCII for the query string.
                    selectedDate = String.format(Locale.US, "%04d-%02d-%02d",
                            year, month + 1, dayOfMonth);
                    dateInput.setText(selectedDate);
                    // Picking a date reloads at once.
                    loadOrders();
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void loadOrders() {
        // Old rows vanish while the spinner shows; displayOrders clears again, so if two loads
        // overlap the list holds only the rows of the last response rather than both.
        ordersLayout.removeAllViews();
        // Needed for loads not started by a swipe (startup, picker, filter button) so the spinner
        // shows; both callbacks switch it off.
        swipeRefreshLayout.setRefreshing(true);

        String email = sharedPreferences.getString("email", "");
        // Uri.encode escapes characters such as @ and + in the email so they reach the server as
        // part of the value; with no stored email the parameter is sent empty.
        String url = BASE_URL + "delivery/orders/history?email=" + Uri.encode(email);

        // Add date parameter if selected
        if (selectedDate != null && !selectedDate.isEmpty()) {
            // Appended without encoding; the picker only produces digits and hyphens.
            url += "&date=" + selectedDate;
        }

        Log.d("OrderHistory", "Request URL: " + url); // Debug log

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                response -> {
                    try {
                        Log.d("OrderHistory", "Response: " + response); // Debug log
                        // The body must be a top-level JSON array; an object or plain text raises
                        // JSONException, so only the toast appears and the list stays empty.
                        JSONArray orders = new JSONArray(response);
                        displayOrders(orders);
                    } catch (JSONException e) {
                        Log.e("OrderHistory", "Error parsing response", e);
                        Toast.makeText(this, "Error loading orders", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success and the parse-failure path, so the spinner stops
                    // either way.
                    swipeRefreshLayout.setRefreshing(false);
                },
                error -> {
                    Log.e("OrderHistory", "Error fetching orders: " + error.toString(), error);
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
        ordersLayout.removeAllViews();

        if (orders.length() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.empty_completed, null);
            TextView emptyText = emptyView.findViewById(R.id.emptyText);

            if (selectedDate != null && !selectedDate.isEmpty()) {
                // Format the date for display
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // Rewrites the stored yyyy-MM-dd value with the full month name and an unpadded
                // day, so a stored month 03 and day 07 read "March 7, " followed by the year and a
                // period.
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                try {
                    String formattedDate = outputFormat.format(inputFormat.parse(selectedDate)) + ".";
                    emptyText.setText("No Orders Found on\n" + formattedDate);
                } catch (ParseException | NullPointerException e) {
                    // A date that fails to parse drops back to the message without a date.
                    emptyText.setText("No Orders Found");
                }
            } else {
                emptyText.setText("No Orders Found");
            }
            ordersLayout.addView(emptyView);
            return;
        }

        // A malformed entry is skipped; the rows before and after it are shown.
        for (int i = 0; i < orders.length(); i++) {
            try {
                JSONObject order = orders.getJSONObject(i);
                View orderView = createOrderView(order);
                ordersLayout.addView(orderView);
            } catch (JSONException e) {
                Log.e("OrderHistory", "Error displaying orders", e);
            }
        }
    }

    /**
     * Throws JSONException when id, status, destination_address, updated_at or item_details is
     * missing, which skips this order in the caller's loop.
     */
    private View createOrderView(JSONObject order) throws JSONException {
        Log.d("OrderHistory", "Order data: " + order.toString());
        View orderView = getLayoutInflater().inflate(R.layout.order_history_item, null);

        TextView textOrderId = orderView.findViewById(R.id.textOrderId);
        TextView textStatus = orderView.findViewById(R.id.textStatus);
        TextView textItems = orderView.findViewById(R.id.textItems);
        TextView textAddress = orderView.findViewById(R.id.textAddress);
        TextView textCompletedDate = orderView.findViewById(R.id.textCompletedDate);
        ImageView itemImage = orderView.findViewById(R.id.itemImage);
        TextView textCustomerName = orderView.findViewById(R.id.textCustomerName);
        TextView textCustomerPhone = orderView.findViewById(R.id.textCustomerPhone);

        // getString also returns numbers as text, so an integer id from the server displays
        // unchanged.
        textOrderId.setText("Order #" + order.getString("id"));
        // Raw text for now; setStatusStyle overwrites it with a capitalised copy at the end of
        // this method.
        textStatus.setText(order.getString("status"));
        textAddress.setText("Address: " + order.getString("destination_address"));

        // Format the completed date for display
        String updatedAt = order.getString("updated_at");
        // Reads the date and time to the second in UTC, which the trailing Z names; the fraction
        // is not shown. A string that does not begin so falls back to the raw string.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only the input format is set to UTC, so the output uses the device's default zone; hh
        // with a gives 12-hour time, e.g. 14:05 UTC reads "02:05 PM" on a device set to UTC.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
        try {
            String formattedDate = outputFormat.format(inputFormat.parse(updatedAt));
            textCompletedDate.setText("Completed: " + formattedDate);
        } catch (ParseException e) {
            textCompletedDate.setText("Completed: " + updatedAt); // fallback if parsing fails
        }

        // Load product image using Glide
        JSONArray items = order.getJSONArray("item_details");
        // Only the first item supplies the name and image; an empty array leaves the layout's own
        // text and image in place.
        if (items.length() > 0) {
            JSONObject item = items.getJSONObject(0);
            textItems.setText("Items: " + item.getString("name"));

            // Construct full image URL using ApiConfig base URL
            String imageUrl = ApiConfig.getBaseUrl().replace("/api/", "") + item.getString("image");
            // Glide ties the load to this activity's lifecycle; the same drawable is shown while
            // loading and on failure.
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_completed_orders)
                    .error(R.drawable.ic_completed_orders)
                    .centerCrop()
                    .into(itemImage);
        }

        // Get customer info directly from the order object
        String customerName = order.optString("customer_name", "");
        // optString with a default never throws, so these two fields are optional, unlike those
        // read with getString.
        String customerPhone = order.optString("customer_phone", "");

        Log.d("OrderHistory", "Customer Name: " + customerName); // Debug log
        Log.d("OrderHistory", "Customer Phone: " + customerPhone); // Debug log

        // If customer info is in a nested "user" object as fallback
        if (customerName.isEmpty() && customerPhone.isEmpty()) {
            JSONObject user = order.optJSONObject("user");
            if (user != null) {
                customerName = user.optString("name", "N/A");
                customerPhone = user.optString("phone", "N/A");
            }
        }

        textCustomerName.setText("Customer: " + customerName);
        textCustomerPhone.setText("Phone: " + customerPhone);

        // Set status color based on type
        setStatusStyle(textStatus, order.getString("status"));

        return orderView;
    }

    private void setStatusStyle(TextView textStatus, String status) {
        int color;

        // Convert status to lowercase for consistent matching
        String normalizedStatus = status.toLowerCase();
        switch (normalizedStatus) {
            case "success":
                color = ContextCompat.getColor(this, R.color.green);
                break;
            case "cancelled":
                color = ContextCompat.getColor(this, R.color.red);
                break;
            case "in_progress":
                color = ContextCompat.getColor(this, R.color.blue);
                break;
            case "pending":
                color = ContextCompat.getColor(this, R.color.orange);
                break;
            default:
                color = ContextCompat.getColor(this, R.color.gray);
                break;
        }

        textStatus.setTextColor(color);
        // Only the first character is upper-cased and the rest kept as sent, so "in_progress"
        // shows as "In_progress".
        textStatus.setText(status.substring(0,1).toUpperCase() + status.substring(1)); // Capitalize first letter
        textStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.status_background));
        int padding = dpToPx(12); // Convert dp to pixels
        int verticalPadding = dpToPx(4);
        textStatus.setPadding(padding, verticalPadding, padding, verticalPadding);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, e.g. 12 dp at density 1.5 gives 18 px, and 4 dp at density 2.625
        // gives 10.5, stored as 10.
        return (int) (dp * density);
    }
}
