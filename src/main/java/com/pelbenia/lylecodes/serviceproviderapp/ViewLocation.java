/*
 * Shows a destination on an embedded map and hands turn-by-turn navigation to the Google Maps app.
 * onCreate parses the launching intent's "lat" and "long" string extras into two fields, then
 * requests the map asynchronously. onMapReady and the navigation button both read those fields, so
 * parsing must finish before either of them runs.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewLocation extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    private double destinationLat, destinationLong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_location);

        Bundle extras = getIntent().getExtras();
        // Throws if the extras bundle or either key is missing, or if a value is not a number, so
        // the activity cannot start without valid coordinates.
        destinationLat = Double.parseDouble(extras.getString("lat"));
        destinationLong = Double.parseDouble(extras.getString("long"));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);

        Button btnStartNav = findViewById(R.id.btnStartNav);
        btnStartNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleMapsNavigation();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng destination = new LatLng(destinationLat, destinationLong);
        mMap.addMarker(new MarkerOptions().position(destination).title("Destination"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 15));
    }

    private void openGoogleMapsNavigation() {
        String uri = "google.navigation:q=" + destinationLat + "," + destinationLong;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the Maps package means the resolve check below finds nothing when that app is
        // absent, so the tap does nothing instead of crashing.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
