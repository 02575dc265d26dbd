/*
 * Holds one immutable set of route request settings as final fields and supplies the accessors
 * that NBNavigationService reads when it builds the HTTP call. Values enter only through the
 * nested Builder, whose setters fill nullable slots and whose build() checks the required ones
 * before calling the private constructor. equals and hashCode cover all twenty-one fields in the
 * same order, so two instances with equal settings compare equal and hash alike. The fields
 * baseUrl, key and mode are treated as never null, because the builder refuses null for them and
 * build() refuses to run while they are unset.
 */
package ai.garvevel.navigation.core.routefetcher;

import ai.garvevel.kits.geojson.Point;

import java.util.List;

/**
 * Final, and reachable only through Builder, because the constructor is private.
 */
final class AutoValue_NBNavigationService extends NBNavigationService {

  /**
   * The fields keep exactly what the builder held at build time; list fields keep the caller's
   * list object itself, so later changes to that list show through the accessors, equals and
   * hashCode.
   */
  private final String baseUrl;
  private final int alternativeCount;
  private final boolean alternatives;
  private final boolean debug;
  private final int departureTime;
  private final Point destination;
  private final String geometry;
  private final String geometry_type;
  private final String key;
  private final String mode;
  private final String lang;
  private final Point origin;
  private final String session;
  private final boolean steps;
  private final List<Point> wayPoints;
  private final List<String> avoid;
  private final String overview;
  private final List<String> approaches;
  private final String truckSize;
  private final int truckWeight;
  private final String bearings;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that the
   * required values are present; optional ones such as origin or session arrive as null when never
   * set.
   */
  private AutoValue_NBNavigationService(
      final String baseUrl,
      final int alternativeCount,
      final boolean alternatives,
      final boolean debug,
      final int departureTime,
      final Point destination,
      final String geometry,
      final String geometry_type,
      final String key,
      final String mode,
      final String lang,
      final Point origin,
      final String session,
      final boolean steps,
      final List<Point> wayPoints,
      final List<String> avoid,
      final String overview,
      final List<String> approaches,
      final String truckSize,
      final int truckWeight,
      final String bearings) {
    this.baseUrl = baseUrl;
    this.alternativeCount = alternativeCount;
    this.alternatives = alternatives;
    this.debug = debug;
    this.departureTime = departureTime;
    this.destination = destination;
    this.geometry = geometry;
    this.geometry_type = geometry_type;
    this.key = key;
    this.mode = mode;
    this.lang = lang;
    this.origin = origin;
    this.session = session;
    this.steps = steps;
    this.wayPoints = wayPoints;
    this.avoid = avoid;
    this.overview = overview;
    this.approaches = approaches;
    this.truckSize = truckSize;
    this.truckWeight = truckWeight;
    this.bearings = bearings;
  }

  /**
   * baseUrl is declared protected in the parent, so this override keeps that access; the other
   * accessors are package-private and are read while the request is built.
   */
  @Override
  protected String baseUrl() {
    return baseUrl;
  }

  @Override
  int alternativeCount() {
    return alternativeCount;
  }

  @Override
  boolean alternatives() {
    return alternatives;
  }

  @Override
  boolean debug() {
    return debug;
  }

  @Override
  int departureTime() {
    return departureTime;
  }

  @Override
  Point destination() {
    return destination;
  }

  @Override
  String geometry() {
    return geometry;
  }

  @Override
  String geometry_type() {
    return geometry_type;
  }

  @Override
  String key() {
    return key;
  }

  @Override
  String mode() {
    return mode;
  }

  @Override
  String lang() {
    return lang;
  }

  @Override
  Point origin() {
    return origin;
  }

  @Override
  String session() {
    return session;
  }

  @Override
  boolean steps() {
    return steps;
  }

  @Override
  List<Point> wayPoints() {
    return wayPoints;
  }

  @Override
  List<String> avoid() {
    return avoid;
  }

  @Override
  String overview() {
    return overview;
  }

  @Override
  List<String> approaches() {
    return approaches;
  }

  @Override
  String truckSize() {
    return truckSize;
  }

  @Override
  int truckWeight() {
    return truckWeight;
  }

  @Override
  String bearings() {
    return bearings;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field, so field order
    // matters and swapping two fields' values generally changes the hash. Booleans contribute 1231
    // for true and 1237 for false, the same values Boolean.hashCode uses, and null references
    // contribute 0. Overflow of the int arithmetic simply wraps.
    int h = 1;
    h *= 1000003;
    // There is no null check here or for key and mode, because build() never creates an instance
    // with those unset.
    h ^= this.baseUrl.hashCode();
    h *= 1000003;
    // An int field is mixed in as its own value, so an alternativeCount of 3 XORs 3 into the
    // running hash.
    h ^= this.alternativeCount;
    h *= 1000003;
    h ^= this.alternatives ? 1231 : 1237;
    h *= 1000003;
    h ^= this.debug ? 1231 : 1237;
    h *= 1000003;
    h ^= this.departureTime;
    h *= 1000003;
    h ^= (this.destination == null) ? 0 : this.destination.hashCode();
    h *= 1000003;
    h ^= (this.geometry == null) ? 0 : this.geometry.hashCode();
    h *= 1000003;
    h ^= (this.geometry_type == null) ? 0 : this.geometry_type.hashCode();
    h *= 1000003;
    h ^= this.key.hashCode();
    h *= 1000003;
    h ^= this.mode.hashCode();
    h *= 1000003;
    h ^= (this.lang == null) ? 0 : this.lang.hashCode();
    h *= 1000003;
    h ^= (this.origin == null) ? 0 : this.origin.hashCode();
    h *= 1000003;
    h ^= (this.session == null) ? 0 : this.session.hashCode();
    h *= 1000003;
    h ^= this.steps ? 1231 : 1237;
    h *= 1000003;
    h ^= (this.wayPoints == null) ? 0 : this.wayPoints.hashCode();
    h *= 1000003;
    h ^= (this.avoid == null) ? 0 : this.avoid.hashCode();
    h *= 1000003;
    h ^= (this.overview == null) ? 0 : this.overview.hashCode();
    h *= 1000003;
    h ^= (this.approaches == null) ? 0 : this.approaches.hashCode();
    h *= 1000003;
    h ^= (this.truckSize == null) ? 0 : this.truckSize.hashCode();
    h *= 1000003;
    h ^= this.truckWeight;
    h *= 1000003;
    h ^= (this.bearings == null) ? 0 : this.bearings.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Prints every field, key included, by plain string concatenation; null fields appear as the
    // text null and lists use their own toString.
    return "NBNavigationService{"
        + "baseUrl=" + baseUrl
        + ", "
        + "alternativeCount=" + alternativeCount
        + ", "
        + "alternatives=" + alternatives
        + ", "
        + "debug=" + debug
        + ", "
        + "departureTime=" + departureTime
        + ", "
        + "destination=" + destination
        + ", "
        + "geometry=" + geometry
        + ", "
        + "geometry_type=" + geometry_type
        + ", "
        + "key=" + key
        + ", "
        + "mode=" + mode
        + ", "
        + "lang=" + lang
        + ", "
        + "origin=" + origin
        + ", "
        + "session=" + session
        + ", "
        + "steps=" + steps
        + ", "
        + "wayPoints=" + wayPoints
        + ", "
        + "avoid=" + avoid
        + ", "
        + "overview=" + overview
        + ", "
        + "approaches=" + approaches
        + ", "
        + "truckSize=" + truckSize
        + ", "
        + "truckWeight=" + truckWeight
        + ", "
        + "bearings=" + bearings
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    // The same-instance shortcut avoids comparing all the fields.
    if (o == this) {
      return true;
    }
    // Accepts any NBNavigationService, not only this class, and reads the other side through its
    // accessors, so another subclass holding the same values also compares equal; anything else,
    // including null, gives false.
    if (o instanceof NBNavigationService) {
      final NBNavigationService that = (NBNavigationService) o;
      // Nullable fields treat null against null as equal and otherwise use equals; ints and
      // booleans use ==. The fields and their order match hashCode, which keeps equal objects on
      // equal hashes.
      return (this.baseUrl.equals(that.baseUrl()))
          && (this.alternativeCount == that.alternativeCount())
          && (this.alternatives == that.alternatives())
          && (this.debug == that.debug())
          && (this.departureTime == that.departureTime())
          && ((this.destination == null)
          ? (that.destination() == null)
          : this.destination.equals(that.destination()))
          && ((this.geometry == null)
          ? (that.geometry() == null)
          : this.geometry.equals(that.geometry()))
          && ((this.geometry_type == null)
          ? (that.geometry_type() == null)
          : this.geometry_type.equals(that.geometry_type()))
          && (this.key.equals(that.key()))
          && (this.mode.equals(that.mode()))
          && ((this.lang == null)
          ? (that.lang() == null)
          : this.lang.equals(that.lang()))
          && ((this.origin == null)
          ? (that.origin() == null)
          : this.origin.equals(that.origin()))
          && ((this.session == null)
          ? (that.session() == null)
          : this.session.equals(that.session()))
          && (this.steps == that.steps())
          && ((this.wayPoints == null)
          ? (that.wayPoints() == null)
          : this.wayPoints.equals(that.wayPoints()))
          && ((this.avoid == null)
          ? (that.avoid() == null)
          : this.avoid.equals(that.avoid()))
          && ((this.overview == null)
          ? (that.overview() == null)
          : this.overview.equals(that.overview()))
          && ((this.approaches == null)
          ? (that.approaches() == null)
          : this.approaches.equals(that.approaches()))
          && ((this.truckSize == null)
          ? (that.truckSize() == null)
          : this.truckSize.equals(that.truckSize()))
          && (this.truckWeight == that.truckWeight())
          && ((this.bearings == null)
          ? (that.bearings() == null)
          : this.bearings.equals(that.bearings()));
    }
    return false;
  }

  /**
   * Collects values one at a time and creates the immutable instance in build(); each setter
   * returns the same builder so calls chain, and a later call for a field overwrites an earlier
   * one.
   */
  static final class Builder extends NBNavigationService.Builder {

    private String baseUrl;
    /**
     * Primitive properties are held boxed so that null can mean never set, which lets build() tell
     * a missing alternativeCount from an explicit 0.
     */
    private Integer alternativeCount;
    private Boolean alternatives;
    private Boolean debug;
    private Integer departureTime;
    private Point destination;
    private String geometry;
    private String geometry_type;
    private String key;
    private String mode;
    private String lang;
    private Point origin;
    private String session;
    private Boolean steps;
    private List<Point> wayPoints;
    private List<String> avoid;
    private String overview;
    private List<String> approaches;
    private String truckSize;
    private Integer truckWeight;
    private String bearings;

    Builder() {
    }

    @Override
    public NBNavigationService.Builder baseUrl(final String baseUrl) {
      // Required reference values are rejected at the setter, so a null baseUrl fails right here
      // rather than at build().
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    public NBNavigationService.Builder alternativeCount(final int alternativeCount) {
      // Autoboxing stores the int, and once this is called the field counts as set, even for 0.
      this.alternativeCount = alternativeCount;
      return this;
    }

    @Override
    public NBNavigationService.Builder alternatives(final boolean alternatives) {
      this.alternatives = alternatives;
      return this;
    }

    @Override
    public NBNavigationService.Builder debug(final boolean debug) {
      this.debug = debug;
      return this;
    }

    @Override
    public NBNavigationService.Builder departureTime(final int departureTime) {
      this.departureTime = departureTime;
      return this;
    }

    /**
     * Optional values accept null, and passing null clears a value set earlier.
     */
    @Override
    public NBNavigationService.Builder destination(final Point destination) {
      this.destination = destination;
      return this;
    }

    @Override
    public NBNavigationService.Builder geometry(final String geometry) {
      this.geometry = geometry;
      return this;
    }

    @Override
    public NBNavigationService.Builder geometry_type(final String geometry_type) {
      this.geometry_type = geometry_type;
      return this;
    }

    @Override
    public NBNavigationService.Builder key(final String key) {
      if (key == null) {
        throw new NullPointerException("Null key");
      }
      this.key = key;
      return this;
    }

    @Override
    public NBNavigationService.Builder mode(final String mode) {
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }

    @Override
    public NBNavigationService.Builder lang(final String lang) {
      this.lang = lang;
      return this;
    }

    @Override
    public NBNavigationService.Builder origin(final Point origin) {
      this.origin = origin;
      return this;
    }

    @Override
    public NBNavigationService.Builder session(final String session) {
      this.session = session;
      return this;
    }

    @Override
    public NBNavigationService.Builder steps(final boolean steps) {
      this.steps = steps;
      return this;
    }

    /**
     * Stores the list as passed, without copying it.
     */
    @Override
    public NBNavigationService.Builder wayPoints(final List<Point> wayPoints) {
      this.wayPoints = wayPoints;
      return this;
    }

    @Override
    public NBNavigationService.Builder avoid(final List<String> avoid) {
      this.avoid = avoid;
      return this;
    }

    @Override
    public NBNavigationService.Builder overview(final String overview) {
      this.overview = overview;
      return this;
    }

    @Override
    public NBNavigationService.Builder approaches(final List<String> approaches) {
      this.approaches = approaches;
      return this;
    }

    @Override
    public NBNavigationService.Builder truckSize(final String truckSize) {
      this.truckSize = truckSize;
      return this;
    }

    @Override
    public NBNavigationService.Builder truckWeight(final int truckWeight) {
      this.truckWeight = truckWeight;
      return this;
    }

    @Override
    public NBNavigationService.Builder bearings(final String bearings) {
      this.bearings = bearings;
      return this;
    }

    @Override
    public NBNavigationService build() {
      // Gathers the name of every unset required property so that one exception reports them all.
      // For example, calling build() straight after NBNavigationService.builder(), which sets only
      // baseUrl and truckWeight, throws with "Missing required properties: alternativeCount
      // alternatives debug departureTime key mode steps".
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (this.alternativeCount == null) {
        missing += " alternativeCount";
      }
      if (this.alternatives == null) {
        missing += " alternatives";
      }
      if (this.debug == null) {
        missing += " debug";
      }
      if (this.departureTime == null) {
        missing += " departureTime";
      }
      if (this.key == null) {
        missing += " key";
      }
      if (this.mode == null) {
        missing += " mode";
      }
      if (this.steps == null) {
        missing += " steps";
      }
      if (this.truckWeight == null) {
        missing += " truckWeight";
      }
      // Only these nine properties are required; the rest may stay null and are passed on as null.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Integer and Boolean fields here cannot fail, because the checks above rule
      // out null for each of them.
      return new AutoValue_NBNavigationService(
          this.baseUrl,
          this.alternativeCount,
          this.alternatives,
          this.debug,
          this.departureTime,
          this.destination,
          this.geometry,
          this.geometry_type,
          this.key,
          this.mode,
          this.lang,
          this.origin,
          this.session,
          this.steps,
          this.wayPoints,
          this.avoid,
          this.overview,
          this.approaches,
          this.truckSize,
          this.truckWeight,
          this.bearings);
    }
  }

}
