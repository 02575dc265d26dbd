/*
 * Turns stored route settings into a Retrofit call to the navigation endpoint. An instance is made
 * through one of the static builder methods; initializeCall() then calls get(), which reads every
 * accessor and converts points, way points, avoid and approach lists into the text forms
 * NBNavigationAPI expects. Bearings are folded into text in builder(params), before the instance
 * exists, while the other lists are converted only when the call is made. A single User-Agent
 * string is built once when the class loads and shared by all requests, with any non-printable or
 * non-ASCII characters replaced by '?'.
 */
package ai.garvevel.navigation.core.routefetcher;

import a.a.a.a.b;
import a.a.a.a.c.a_2;

import ai.garvevel.kits.core.NBService;
import ai.garvevel.kits.directions.models.DirectionsResponse;
import ai.garvevel.kits.directions.models.RouteRequestParams;
import ai.garvevel.kits.directions.models.RoutingBearing;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.maps.event.EventUtils;
import ai.garvevel.maps.http.HttpIdentifier;
import ai.garvevel.navigation.core.utils.StringConvertUtils;

import android.os.Build;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okio.Buffer;

import retrofit2.Call;

/**
 * restful/json client
 */
public abstract class NBNavigationService extends NBService<DirectionsResponse, NBNavigationAPI>  {

    /**
     * user agent
     */
    private static final String userAgentString = toHumanReadableAscii(
            String.format("MobileSDK/%s %s (%s) Android/%s (%s) nbid/%s",
                    HttpIdentifier.getIdentifier(),
                    "nbnav/0.2.0",
                    "3445697",
                    Build.VERSION.SDK_INT,
                    Build.CPU_ABI,
                    EventUtils.getUserId()));

    /**
     * Construct NBNavigationService
     *
     */
    public NBNavigationService() {
        // Hands the API interface to the base class, and get() later reaches it through
        // getService().
        super(NBNavigationAPI.class);
    }

    /**
     * Fluent interface
     *
     * @param params DirectionsRequest all params
     * @return Builder
     */
    public static Builder builder(RouteRequestParams params) {
        // Stays null when there are no bearings, so the bearings setter receives null and the
        // query parameter is left out.
        StringBuilder foldedBearings = null;
        if(params.bearings() != null && params.bearings().size() > 0) {
            foldedBearings = new StringBuilder();
            for(RoutingBearing bearing:params.bearings()) {
                // Each bearing is written as bearing,range followed by ';', which leaves one
                // trailing ';' for the substring below to drop. For example, bearings (90,45) and
                // (180,30) become "90,45;180,30;" and then "90,45;180,30".
                foldedBearings.append(bearing.bearing).append(",").append(bearing.range).append(";");
            }
        }

        // Copies the request settings into a new builder, forces steps on and debug off, and
        // returns the builder unbuilt so the caller can still change fields; session and truckSize
        // are not taken from params and stay null unless set.
        return new AutoValue_NBNavigationService.Builder()
                .baseUrl(params.baseUrl())
                .key(params.key())
                .mode(params.mode())
                .origin(params.origin())
                .destination(params.destination())
                .wayPoints(params.waypoints())
                .alternatives(params.alternatives())
                .alternativeCount(params.altCount())
                .approaches(params.approaches())
                .avoid(params.avoid())
                .geometry(params.geometry())
                .geometry_type(params.geometryType())
                .lang(params.language())
                .overview(params.overview())
                .departureTime(params.departureTime())
                .truckWeight(params.truckWeight())
                .bearings(foldedBearings!=null ? foldedBearings.substring(0, foldedBearings.length() - 1) : null)
                .steps(true)
                .debug(false);
    }

    /**
     * fluent builder
     *
     * @return Builder instance
     */
    public static NBNavigationService.Builder builder() {
        // Presets only baseUrl and a truckWeight of 0, so build() still fails until
        // alternativeCount, alternatives, debug, departureTime, key, mode and steps are set.
        return new AutoValue_NBNavigationService.Builder()
                .baseUrl("https://api.garvevel.io")
                .truckWeight(0);
    }

    /**
     * baseurl
     *
     * @return baseurl
     */
    @Override
    protected abstract String baseUrl();

    /**
     * number of alternative routes
     *
     * @return alternative count
     */
    abstract int alternativeCount();

    /**
     * whether try to return alternative route alternatives
     *
     * @return boolean
     */
    abstract boolean alternatives();

    /**
     * key
     *
     * @return key
     */
    abstract String key();

    /**
     * debug
     *
     * @return debug
     */
    abstract boolean debug();

    /**
     * mode
     *
     * @return mode
     */
    abstract String mode();

    /**
     * language
     *
     * @return language
     */
    abstract String lang();

    /**
     * origin
     *
     * @return Location
     */
    abstract Point origin();

    /**
     * destination
     *
     * @return Location
     */
    abstract Point destination();

    /**
     * geometry
     *
     * @return geometry
     */
    abstract String geometry();

    /**
     * geometry_type
     *
     * @return geometryType
     */
    abstract String geometry_type();

    /**
     * steps
     *
     * @return steps
     */
    abstract boolean steps();

    /**
     * departure time
     *
     * @return time
     */
    abstract int departureTime();

    /**
     * way points
     *
     * @return listOfLocation
     */
    abstract List<Point> wayPoints();

    /**
     * session
     *
     * @return session
     */
    abstract String session();

    /**
     * truck_size
     *
     * @return truckSize
     */
    abstract String truckSize();

    /**
     * truck weight
     *
     * @return weight
     */
    abstract int truckWeight();

    /**
     * Joins bearings as "bearing,range" pairs separated by ';'.
     *
     * @param bearings bearings to join
     * @return joined bearings, or an empty string for null
     */
    public String convertBearings(List<RoutingBearing> bearings) {
        // A null list gives an empty string, and an empty list also gives an empty string through
        // foldBearings.
        if (bearings != null) {
            return foldBearings(bearings);
        }
        return "";
    }

    /**
     * Puts ';' only between entries, so no trailing separator needs trimming; a single bearing
     * (90,45) gives "90,45".
     */
    private String foldBearings(List<RoutingBearing> bearings) {
        StringBuilder builder = new StringBuilder();
        if(bearings != null) {
            if(!bearings.isEmpty()) {
                builder.append(formatBearing(bearings.get(0)));
            }
            if(bearings.size() > 1) {
                for(int i = 1; i < bearings.size(); i++) {
                    builder.append(";");
                    builder.append(formatBearing(bearings.get(i)));
                }

            }
        }
        return builder.toString();
    }

    /**
     * format
     *
     * @return format
     */
    private String formatBearing(RoutingBearing bearing) {
        return String.format("%d,%d", bearing.bearing, bearing.range);
    }

    /**
     * convert approaches
     *
     * @return approaches
     */
    private String convertApproaches(List<String> approaches) {
        // Null becomes an empty string, which, unlike null, is still sent as an empty approaches
        // parameter.
        if (approaches != null) {
            return StringConvertUtils.convertStringList(approaches, ";");
        }
        return "";
    }

    /**
     * convert avoid
     *
     * @return avoid
     */
    private String convertAvoid(List<String> avoid) {
        // Follows the same null-to-empty rule as convertApproaches, so an unset avoid list is sent
        // as an empty value.
        if (avoid != null) {
            return StringConvertUtils.convertStringList(avoid);
        }
        return "";
    }

    /**
     * Joins way points as lat,lon strings separated by '|'.
     */
    private String convertWayPoints(List<Point> wayPoints) {
        // Returns null rather than an empty string for a missing or empty list, so the waypoints
        // parameter is left out of the request entirely.
        if (wayPoints == null || wayPoints.isEmpty()) {
            return null;
        }

        List<String> wayPointsList = new ArrayList<>();
        for (Point location : wayPoints) {
            wayPointsList.add(convertLocation(location));
        }

        // Two way points become their two lat,lon strings joined as "first|second".
        return concatStringsWSep(wayPointsList, "|");
    }

    /**
     * format to lat,lon string
     *
     * @param location origin or destination
     * @return String
     */
    private String convertLocation(Point location) {
        // Latitude comes before longitude, and Locale.US fixes the locale used to format the
        // pattern.
        return String.format(Locale.US, "%s,%s", a_2.a(location.latitude()), a_2.a(location.longitude()));
    }

    private String pointToString(Point point) {
        // Also in lat,lon order, so a point at latitude 1.5 and longitude 103.8 gives "1.5,103.8";
        // a null point becomes an empty string, so an unset origin or destination is still sent as
        // an empty parameter.
        return point != null ? String.format("%s,%s", point.latitude(), point.longitude()) : "";
    }

    @Override
    protected GsonBuilder getGsonBuilder() {
        // Extends the base class Gson setup rather than replacing it.
        return super.getGsonBuilder().registerTypeAdapterFactory(b.a());
    }

    @Override
    protected Call<DirectionsResponse> initializeCall() {
        // Builds a new call from the current accessor values each time it is invoked.
        return get();
    }

    private Call<DirectionsResponse> get() {
        // The argument order must match the parameter order of NBNavigationAPI.navigate, because
        // several neighbouring parameters share a type and a swap would still compile; note that
        // destination comes before origin there.
        return getService().navigate(
                userAgentString,
                alternativeCount(),
                alternatives(),
                debug(),
                departureTime(),
                pointToString(destination()),
                geometry(),
                geometry_type(),
                key(),
                mode(),
                lang(),
                pointToString(origin()),
                session(),
                steps(),
                convertWayPoints(wayPoints()),
                convertAvoid(avoid()),
                overview(),
                convertApproaches(approaches()),
                truckSize(),
                truckWeight(),
                bearings()
        );
    }

    /**
     * The subclass supplies these like the accessors above; avoid and approaches reach the request
     * only after conversion in get().
     */
    abstract String overview();

    abstract List<String> avoid();

    abstract List<String> approaches();

    abstract String bearings();

    /**
     * Build
     */
    public static abstract class Builder {

        public abstract Builder baseUrl(String baseURL);

        public abstract Builder alternativeCount(int altCount);

        public abstract Builder alternatives(boolean alternatives);

        public abstract Builder key(String key);

        public abstract Builder debug(boolean debug);

        public abstract Builder mode(String mode);

        public abstract Builder lang(String lang);

        public abstract Builder origin(Point origin);

        public abstract Builder destination(Point destination);

        public abstract Builder geometry(String geometry);

        public abstract Builder geometry_type(String geometry_type);

        public abstract Builder steps(boolean steps);

        public abstract Builder wayPoints(List<Point> waypoints);

        public abstract Builder session(String session);

        public abstract Builder departureTime(int departureTime);

        public abstract Builder overview(String overview);

        public abstract Builder avoid(List<String> avoid);

        public abstract Builder approaches(List<String> approaches);

        public abstract Builder truckSize(String truckSize);

        public abstract Builder truckWeight(int truckWeight);

        public abstract Builder bearings(String bearings);

        public abstract NBNavigationService build();

    }

    /**
     * Writes the separator before every element except the first, so no trailing separator
     * appears; ["a","b"] with "|" gives "a|b", and an empty input gives "".
     */
    public static String concatStringsWSep(Iterable<String> strings, String sep) {
        StringBuilder sb = new StringBuilder();
        String loopSep = "";
        for (String s : strings) {
            sb.append(loopSep);
            sb.append(s);
            loopSep = sep;
        }
        return sb.toString();
    }

    /**
     * Convert.
     *
     * @param string Non-Ascii
     * @return human readable string
     */
    static String toHumanReadableAscii(String string) {
        // Steps by code point, so a surrogate pair counts as one character and becomes a single
        // '?'.
        for (int i = 0, length = string.length(), c; i < length; i += Character.charCount(c)) {
            c = string.codePointAt(i);
            // Code points 0 to 31, and 127 and above, count as needing replacement.
            if (c <= 31 || c >= 127) {
                // Replace characters that are non-printable and non-ascii with '?'.
                Buffer buffer = new Buffer();
                // The part before the first bad code point is already known to be fine and is
                // copied unchanged; only the rest is filtered, so "Android/é1" becomes
                // "Android/?1".
                buffer.writeUtf8(string, 0, i);
                for (int j = i; j < length; j += Character.charCount(c)) {
                    c = string.codePointAt(j);
                    buffer.writeUtf8CodePoint(c > 31 && c < 127 ? c : '?');
                }
                return buffer.readUtf8();
            }
        }
        // Returns the same instance, without copying, when nothing needs replacing.
        return string; // This string is all printable ASCII. Return as-is.
    }
}
