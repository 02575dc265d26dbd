/*
 * Declares the route request properties as abstract accessors and leaves building and JSON to
 * $AutoValue_RouteRequestParams and AutoValue_RouteRequestParams. builder() returns a
 * $AutoValue_RouteRequestParams.Builder already filled with presets; the caller sets key and any
 * other property, and build() returns the immutable value. typeAdapter(Gson) is what the
 * TypeAdapterFactory b returns for this type and its subclasses, so a Gson registered with that
 * factory reads and writes requests.
 */
package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.geojson.Point;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * Everything a route request asks for. Made with {@link #builder()}, which presets all but the
 * key; read and written as JSON through {@link #typeAdapter(Gson)}.
 */
public abstract class RouteRequestParams {

  /** base URL of the navigation API. */
  public abstract String baseUrl();

  /** travel mode, e.g. "car". */
  public abstract String mode();

  @Nullable
  /** points to pass between origin and destination. */
  public abstract List<Point> waypoints();

  @Nullable
  /** start. */
  public abstract Point origin();

  @Nullable
  /** end. */
  public abstract Point destination();

  /** whether alternative routes are asked for. */
  public abstract Boolean alternatives();

  /** number of alternative routes. */
  public abstract int altCount();

  @Nullable
  /** whether the route is meant for a simulated drive. */
  public abstract Boolean simulation();

  @Nullable
  /** language of the instructions. */
  public abstract String language();

  @Nullable
  /** unit of the instructions, metric or imperial. */
  public abstract String unit();

  @Nullable
  /** bearing at each point. */
  public abstract List<RoutingBearing> bearings();

  @Nullable
  /** geometry encoding, polyline or polyline6. */
  public abstract String geometry();

  @Nullable
  /** geometry type. */
  public abstract String geometryType();

  @Nullable
  /** overview of the geometry: full, simplified or false. */
  public abstract String overview();

  @Nullable
  /** annotations. */
  public abstract String annotations();

  @Nullable
  /** what to avoid, e.g. toll. */
  public abstract List<String> avoid();

  /** API key. */
  public abstract String key();

  @Nullable
  /** approach at each point. */
  public abstract List<String> approaches();

  @Nullable
  /** truck size. */
  public abstract List<String> truckSize();

  /** truck weight. */
  public abstract int truckWeight();

  /** departure time, seconds since the epoch, 0 for now. */
  public abstract int departureTime();

  /**
   * A builder with the presets: the public API base URL, mode "car", no alternatives (count 1), no
   * simulation, English, metric, polyline6 geometry, full overview, truck weight 0 and departure
   * now (0). Only the key must still be set.
   */
  public static Builder builder() {
    // Each preset goes through the builder's own setter, so it passes the same null checks as
    // caller values and can be overwritten before build(); geometryType, annotations, the points
    // and the lists stay null.
    return new $AutoValue_RouteRequestParams.Builder()
        .baseUrl("https://api.garvevel.io")
        .mode("car")
        .alternatives(false)
        .altCount(1)
        .simulation(false)
        .language("en")
        .unit("metric")
        .geometry("polyline6")
        .overview("full")
        .truckWeight(0)
        .departureTime(0);
  }

  /** The JSON adapter, served by the SDK's Gson TypeAdapterFactory. */
  public static TypeAdapter<RouteRequestParams> typeAdapter(Gson gson) {
    // A new adapter is created on each call, bound to the Gson passed in.
    return new AutoValue_RouteRequestParams.GsonTypeAdapter(gson);
  }

  /** Sets the properties of a RouteRequestParams. */
  public abstract static class Builder {

    /**
     * In $AutoValue_RouteRequestParams.Builder this setter, like mode, alternatives and key,
     * throws NullPointerException when given null.
     */
    public abstract Builder baseUrl(String baseUrl);

    public abstract Builder mode(String mode);

    public abstract Builder waypoints(@Nullable List<Point> waypoints);

    public abstract Builder origin(@Nullable Point origin);

    public abstract Builder destination(@Nullable Point destination);

    public abstract Builder alternatives(Boolean alternatives);

    /**
     * Takes a plain int, yet build() still requires it, as it does truckWeight and departureTime;
     * builder() presets all three so they count as set.
     */
    public abstract Builder altCount(int altCount);

    public abstract Builder simulation(@Nullable Boolean simulation);

    public abstract Builder language(@Nullable String language);

    public abstract Builder unit(@Nullable String unit);

    public abstract Builder bearings(@Nullable List<RoutingBearing> bearings);

    public abstract Builder geometry(@Nullable String geometry);

    public abstract Builder geometryType(@Nullable String geometryType);

    public abstract Builder overview(@Nullable String overview);

    public abstract Builder annotations(@Nullable String annotations);

    public abstract Builder avoid(@Nullable List<String> avoid);

    /**
     * A null key throws NullPointerException at once; a key never set makes build() throw
     * IllegalStateException.
     */
    public abstract Builder key(String key);

    public abstract Builder approaches(@Nullable List<String> approaches);

    public abstract Builder truckSize(@Nullable List<String> truckSize);

    public abstract Builder truckWeight(int truckWeight);

    public abstract Builder departureTime(int departureTime);

    /** Throws IllegalStateException naming every required property that is not set. */
    public abstract RouteRequestParams build();
  }
}
