/*
 * Test helper shared by the app's tests. start keeps one DeliveryBackend for the JVM, reloads the
 * sample orders on later calls, publishes the server's URL through a system property and stores
 * the courier's email in the app's shared preferences. waitFor then pumps the main looper until
 * asynchronous work becomes visible.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.DeliveryBackend;

/** The backend stand-in with the sample orders, started once and pointed at by ApiConfig. */
final class Backend {
    static final File ORDERS = new File("stubs/standin/orders.json");
    private static DeliveryBackend backend;

    /** Resets the sample orders and logs the courier in, as the login screen leaves it. */
    static DeliveryBackend start(String email) throws IOException {
        if (backend == null) {
            backend = new DeliveryBackend(ORDERS, 0);
        } else {
            // Reloading instead of creating a new server keeps the same URL. It also undoes
            // changes earlier tests made to the orders.
            backend.load(ORDERS);
        }
        // Set on every call, before any activity is built, so the app reads this server's URL.
        System.setProperty("serviceproviderapp.baseUrl", backend.baseUrl());
        // commit writes synchronously, so the email is in place before the activity reads it. An
        // empty email is stored as well.
        RuntimeEnvironment.getApplication().getSharedPreferences("DeliveryBoyApp", Context.MODE_PRIVATE)
                .edit().putString("email", email).commit();
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs queued main-thread callbacks. The short sleep lets background network
            // work progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
