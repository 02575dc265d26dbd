/*
 * Holds the twenty-one request properties in final fields and gives RouteRequestParams value
 * semantics: equals and hashCode both cover every property, so two requests with the same values
 * are equal and hash alike. The nested Builder gathers values in nullable fields and rejects null
 * for baseUrl, mode, alternatives and key as they are set. Its build() checks that all required
 * properties were set before it creates AutoValue_RouteRequestParams with them in constructor
 * order.
 */
package ai.garvevel.kits.directions.models;

import ai.garvevel.kits.geojson.Point;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Value class behind {@link AutoValue_RouteRequestParams}: holds the properties, compares them all
 * in equals and hashCode, and has the Builder. Required properties are never null.
 */
abstract class $AutoValue_RouteRequestParams extends RouteRequestParams {

  /**
   * Each field is set once in the constructor; lists are kept as the references passed in, so a
   * change its owner makes to such a list later shows through the getter.
   */
  private final String baseUrl;
  private final String mode;
  private final List<Point> waypoints;
  private final Point origin;
  private final Point destination;
  private final Boolean alternatives;
  /**
   * Primitive here but a boxed Integer in the Builder, where build() turns an unset null into an
   * error, so only a real value reaches this int.
   */
  private final int altCount;
  private final Boolean simulation;
  private final String language;
  private final String unit;
  private final List<RoutingBearing> bearings;
  private final String geometry;
  private final String geometryType;
  private final String overview;
  private final String annotations;
  private final List<String> avoid;
  private final String key;
  private final List<String> approaches;
  private final List<String> truckSize;
  private final int truckWeight;
  private final int departureTime;

  $AutoValue_RouteRequestParams(String baseUrl, String mode, @Nullable List<Point> waypoints, @Nullable Point origin, @Nullable Point destination, Boolean alternatives, int altCount, @Nullable Boolean simulation, @Nullable String language, @Nullable String unit, @Nullable List<RoutingBearing> bearings, @Nullable String geometry, @Nullable String geometryType, @Nullable String overview, @Nullable String annotations, @Nullable List<String> avoid, String key, @Nullable List<String> approaches, @Nullable List<String> truckSize, int truckWeight, int departureTime) {
    if (baseUrl == null) {
      throw new NullPointerException("Null baseUrl");
    }
    this.baseUrl = baseUrl;
    if (mode == null) {
      throw new NullPointerException("Null mode");
    }
    this.mode = mode;
    // No copy is made: this object and whoever passed the list share the same instance.
    this.waypoints = waypoints;
    this.origin = origin;
    this.destination = destination;
    if (alternatives == null) {
      throw new NullPointerException("Null alternatives");
    }
    this.alternatives = alternatives;
    this.altCount = altCount;
    this.simulation = simulation;
    this.language = language;
    this.unit = unit;
    this.bearings = bearings;
    this.geometry = geometry;
    this.geometryType = geometryType;
    this.overview = overview;
    this.annotations = annotations;
    this.avoid = avoid;
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    this.approaches = approaches;
    this.truckSize = truckSize;
    this.truckWeight = truckWeight;
    this.departureTime = departureTime;
  }

  @Override
  public String baseUrl() {
    return baseUrl;
  }

  @Override
  public String mode() {
    return mode;
  }

  @Nullable
  @Override
  public List<Point> waypoints() {
    return waypoints;
  }

  @Nullable
  @Override
  public Point origin() {
    return origin;
  }

  @Nullable
  @Override
  public Point destination() {
    return destination;
  }

  /**
   * Never null once constructed, so unboxing it, as in if (alternatives()), cannot throw.
   */
  @Override
  public Boolean alternatives() {
    return alternatives;
  }

  @Override
  public int altCount() {
    return altCount;
  }

  @Nullable
  @Override
  public Boolean simulation() {
    return simulation;
  }

  @Nullable
  @Override
  public String language() {
    return language;
  }

  @Nullable
  @Override
  public String unit() {
    return unit;
  }

  @Nullable
  @Override
  public List<RoutingBearing> bearings() {
    return bearings;
  }

  @Nullable
  @Override
  public String geometry() {
    return geometry;
  }

  @Nullable
  @Override
  public String geometryType() {
    return geometryType;
  }

  @Nullable
  @Override
  public String overview() {
    return overview;
  }

  @Nullable
  @Override
  public String annotations() {
    return annotations;
  }

  @Nullable
  @Override
  public List<String> avoid() {
    return avoid;
  }

  @Override
  public String key() {
    return key;
  }

  @Nullable
  @Override
  public List<String> approaches() {
    return approaches;
  }

  @Nullable
  @Override
  public List<String> truckSize() {
    return truckSize;
  }

  @Override
  public int truckWeight() {
    return truckWeight;
  }

  @Override
  public int departureTime() {
    return departureTime;
  }

  @Override
  public String toString() {
    // Prints every property in declaration order as name=value, key included; a null value prints
    // as "null", e.g. "waypoints=null".
    return "RouteRequestParams{"
        + "baseUrl=" + baseUrl + ", "
        + "mode=" + mode + ", "
        + "waypoints=" + waypoints + ", "
        + "origin=" + origin + ", "
        + "destination=" + destination + ", "
        + "alternatives=" + alternatives + ", "
        + "altCount=" + altCount + ", "
        + "simulation=" + simulation + ", "
        + "language=" + language + ", "
        + "unit=" + unit + ", "
        + "bearings=" + bearings + ", "
        + "geometry=" + geometry + ", "
        + "geometryType=" + geometryType + ", "
        + "overview=" + overview + ", "
        + "annotations=" + annotations + ", "
        + "avoid=" + avoid + ", "
        + "key=" + key + ", "
        + "approaches=" + approaches + ", "
        + "truckSize=" + truckSize + ", "
        + "truckWeight=" + truckWeight + ", "
        + "departureTime=" + departureTime
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The same reference is equal at once, skipping all property comparisons.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so no separate null check is needed; the other object is read
    // through its accessors, so any RouteRequestParams with the same values compares equal.
    if (o instanceof RouteRequestParams) {
      RouteRequestParams that = (RouteRequestParams) o;
      // The four required properties are compared with equals directly, since this side never
      // holds null there; each nullable one counts as equal when both sides are null; the ints use
      // ==. Lists compare element by element through List.equals.
      return this.baseUrl.equals(that.baseUrl())
        && this.mode.equals(that.mode())
        && (this.waypoints == null ? that.waypoints() == null : this.waypoints.equals(that.waypoints()))
        && (this.origin == null ? that.origin() == null : this.origin.equals(that.origin()))
        && (this.destination == null ? that.destination() == null : this.destination.equals(that.destination()))
        && this.alternatives.equals(that.alternatives())
        && this.altCount == that.altCount()
        && (this.simulation == null ? that.simulation() == null : this.simulation.equals(that.simulation()))
        && (this.language == null ? that.language() == null : this.language.equals(that.language()))
        && (this.unit == null ? that.unit() == null : this.unit.equals(that.unit()))
        && (this.bearings == null ? that.bearings() == null : this.bearings.equals(that.bearings()))
        && (this.geometry == null ? that.geometry() == null : this.geometry.equals(that.geometry()))
        && (this.geometryType == null ? that.geometryType() == null : this.geometryType.equals(that.geometryType()))
        && (this.overview == null ? that.overview() == null : this.overview.equals(that.overview()))
        && (this.annotations == null ? that.annotations() == null : this.annotations.equals(that.annotations()))
        && (this.avoid == null ? that.avoid() == null : this.avoid.equals(that.avoid()))
        && this.key.equals(that.key())
        && (this.approaches == null ? that.approaches() == null : this.approaches.equals(that.approaches()))
        && (this.truckSize == null ? that.truckSize() == null : this.truckSize.equals(that.truckSize()))
        && this.truckWeight == that.truckWeight()
        && this.departureTime == that.departureTime();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the properties in the same order as equals: for each one, multiply by 1000003, then
    // XOR in its hash, using 0 for null and the value itself for ints. Start of the trace: 1 *
    // 1000003 = 1000003, which is then XORed with baseUrl.hashCode(); later multiplications
    // overflow and wrap around in int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= mode.hashCode();
    h$ *= 1000003;
    h$ ^= (waypoints == null) ? 0 : waypoints.hashCode();
    h$ *= 1000003;
    h$ ^= (origin == null) ? 0 : origin.hashCode();
    h$ *= 1000003;
    h$ ^= (destination == null) ? 0 : destination.hashCode();
    h$ *= 1000003;
    h$ ^= alternatives.hashCode();
    h$ *= 1000003;
    // An int is its own hash, so an altCount of 1 flips only the lowest bit.
    h$ ^= altCount;
    h$ *= 1000003;
    h$ ^= (simulation == null) ? 0 : simulation.hashCode();
    h$ *= 1000003;
    h$ ^= (language == null) ? 0 : language.hashCode();
    h$ *= 1000003;
    h$ ^= (unit == null) ? 0 : unit.hashCode();
    h$ *= 1000003;
    h$ ^= (bearings == null) ? 0 : bearings.hashCode();
    h$ *= 1000003;
    h$ ^= (geometry == null) ? 0 : geometry.hashCode();
    h$ *= 1000003;
    h$ ^= (geometryType == null) ? 0 : geometryType.hashCode();
    h$ *= 1000003;
    h$ ^= (overview == null) ? 0 : overview.hashCode();
    h$ *= 1000003;
    h$ ^= (annotations == null) ? 0 : annotations.hashCode();
    h$ *= 1000003;
    h$ ^= (avoid == null) ? 0 : avoid.hashCode();
    h$ *= 1000003;
    h$ ^= key.hashCode();
    h$ *= 1000003;
    h$ ^= (approaches == null) ? 0 : approaches.hashCode();
    h$ *= 1000003;
    h$ ^= (truckSize == null) ? 0 : truckSize.hashCode();
    h$ *= 1000003;
    h$ ^= truckWeight;
    h$ *= 1000003;
    h$ ^= departureTime;
    // Equal objects give equal results because both methods read the same properties; unequal
    // objects may still collide.
    return h$;
  }

  /** Unset properties stay null, so build() can tell them from set ones. */
  static final class Builder extends RouteRequestParams.Builder {

    private String baseUrl;
    private String mode;
    private List<Point> waypoints;
    private Point origin;
    private Point destination;
    private Boolean alternatives;
    /**
     * Integer rather than int so that null can mean never set; altCount(int) boxes its argument,
     * and build() unboxes it again when creating the value.
     */
    private Integer altCount;
    private Boolean simulation;
    private String language;
    private String unit;
    private List<RoutingBearing> bearings;
    private String geometry;
    private String geometryType;
    private String overview;
    private String annotations;
    private List<String> avoid;
    private String key;
    private List<String> approaches;
    private List<String> truckSize;
    private Integer truckWeight;
    private Integer departureTime;

    /**
     * Creates an empty builder; RouteRequestParams.builder() fills in its presets right afterwards
     * through the setters.
     */
    Builder() {
    }

    @Override
    public RouteRequestParams.Builder baseUrl(String baseUrl) {
      // Rejected here so that a required field can be null in build() only if its setter was never
      // called; mode, alternatives and key follow the same rule.
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    public RouteRequestParams.Builder mode(String mode) {
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }

    @Override
    public RouteRequestParams.Builder waypoints(@Nullable List<Point> waypoints) {
      // Nullable setters accept null as well, which clears a value set earlier; the list is kept
      // by reference.
      this.waypoints = waypoints;
      return this;
    }

    @Override
    public RouteRequestParams.Builder origin(@Nullable Point origin) {
      this.origin = origin;
      return this;
    }

    @Override
    public RouteRequestParams.Builder destination(@Nullable Point destination) {
      this.destination = destination;
      return this;
    }

    @Override
    public RouteRequestParams.Builder alternatives(Boolean alternatives) {
      if (alternatives == null) {
        throw new NullPointerException("Null alternatives");
      }
      this.alternatives = alternatives;
      return this;
    }

    @Override
    public RouteRequestParams.Builder altCount(int altCount) {
      // Boxed on assignment; any int, including 0 or a negative value, counts as set.
      this.altCount = altCount;
      return this;
    }

    @Override
    public RouteRequestParams.Builder simulation(@Nullable Boolean simulation) {
      this.simulation = simulation;
      return this;
    }

    @Override
    public RouteRequestParams.Builder language(@Nullable String language) {
      this.language = language;
      return this;
    }

    @Override
    public RouteRequestParams.Builder unit(@Nullable String unit) {
      this.unit = unit;
      return this;
    }

    @Override
    public RouteRequestParams.Builder bearings(@Nullable List<RoutingBearing> bearings) {
      this.bearings = bearings;
      return this;
    }

    @Override
    public RouteRequestParams.Builder geometry(@Nullable String geometry) {
      this.geometry = geometry;
      return this;
    }

    @Override
    public RouteRequestParams.Builder geometryType(@Nullable String geometryType) {
      this.geometryType = geometryType;
      return this;
    }

    @Override
    public RouteRequestParams.Builder overview(@Nullable String overview) {
      this.overview = overview;
      return this;
    }

    @Override
    public RouteRequestParams.Builder annotations(@Nullable String annotations) {
      this.annotations = annotations;
      return this;
    }

    @Override
    public RouteRequestParams.Builder avoid(@Nullable List<String> avoid) {
      this.avoid = avoid;
      return this;
    }

    @Override
    public RouteRequestParams.Builder key(String key) {
      if (key == null) {
        throw new NullPointerException("Null key");
      }
      this.key = key;
      return this;
    }

    @Override
    public RouteRequestParams.Builder approaches(@Nullable List<String> approaches) {
      this.approaches = approaches;
      return this;
    }

    @Override
    public RouteRequestParams.Builder truckSize(@Nullable List<String> truckSize) {
      this.truckSize = truckSize;
      return this;
    }

    @Override
    public RouteRequestParams.Builder truckWeight(int truckWeight) {
      // truckWeight and departureTime behave like altCount: they are boxed, and build() requires
      // them even though their setters take plain ints.
      this.truckWeight = truckWeight;
      return this;
    }

    @Override
    public RouteRequestParams.Builder departureTime(int departureTime) {
      this.departureTime = departureTime;
      return this;
    }

    @Override
    public RouteRequestParams build() {
      // Gathers every unset required property before failing, so one exception names them all: if
      // key and truckWeight were never set, missing becomes " key truckWeight" and the message
      // reads "Missing required properties: key truckWeight". Nullable properties are never
      // checked, so leaving them unset is allowed.
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (this.mode == null) {
        missing += " mode";
      }
      if (this.alternatives == null) {
        missing += " alternatives";
      }
      if (this.altCount == null) {
        missing += " altCount";
      }
      if (this.key == null) {
        missing += " key";
      }
      if (this.truckWeight == null) {
        missing += " truckWeight";
      }
      if (this.departureTime == null) {
        missing += " departureTime";
      }
      // Each name is appended with a leading space, so the message needs no separator after its
      // colon.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor order exactly; the three Integer fields are unboxed here,
      // which cannot throw because the checks above proved them non-null.
      return new AutoValue_RouteRequestParams(
          this.baseUrl,
          this.mode,
          this.waypoints,
          this.origin,
          this.destination,
          this.alternatives,
          this.altCount,
          this.simulation,
          this.language,
          this.unit,
          this.bearings,
          this.geometry,
          this.geometryType,
          this.overview,
          this.annotations,
          this.avoid,
          this.key,
          this.approaches,
          this.truckSize,
          this.truckWeight,
          this.departureTime);
    }
  }
}
