/*
 * Holds the string values used for route request settings such as travel mode, language, units,
 * avoid, overview, geometry and approaches. Each StringDef annotation lists the constants allowed
 * wherever that annotation marks a String, which lets Android lint flag other values at build
 * time.
 */
package ai.garvevel.navigation.core.routefetcher;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RequestParamConsts {

    /**
     * CLASS retention keeps the annotation in class files for lint, but not at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({MODE_DEFAULT, MODE_CAR, MODE_AUTO, MODE_SCOOTER, MODE_2W, MODE_4W, MODE_6W})
    public @interface ValidModes {
    }

    public static final String MODE_DEFAULT = "";
    public static final String MODE_CAR = "car";
    public static final String MODE_AUTO = "auto";
    public static final String MODE_SCOOTER = "escooter";
    public static final String MODE_2W = "2w";
    public static final String MODE_4W = "4w";
    public static final String MODE_6W = "6w";
    public static final String MODE_BIKE = "bike";

    public static final String LANGUAGE_ZH_HANS_VALUE = "zh-Hans";
    public static final String LANGUAGE_ZH_VALUE = "zh";
    public static final String DEFAULT_LANGUAGE_VALUE = "en";

    @Retention(RetentionPolicy.CLASS)
    @StringDef({IMPERIAL, METRIC})
    public @interface SupportedUnits {
    }

    /**
     * Only these two constants make up SupportedUnits.
     */
    public static final String IMPERIAL = "imperial";
    public static final String METRIC = "metric";

    /**
     * Where SupportedAvoid applies, lint accepts only these four constants.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({AVOID_DEFAULT, AVOID_TOLL, AVOID_HIGHWAY, AVOID_FERRY})
    public @interface SupportedAvoid {
    }

    public static final String AVOID_DEFAULT = "";
    public static final String AVOID_TOLL = "toll";
    public static final String AVOID_HIGHWAY = "highway";
    public static final String AVOID_FERRY = "ferry";

    @Retention(RetentionPolicy.CLASS)
    @StringDef({OVERVIEW_FULL, OVERVIEW_SIMPLIFIED, OVERVIEW_FALSE})
    public @interface ValidOverview {
    }

    /**
     * OVERVIEW_FALSE is the text false, not a boolean, which matches the String type of the
     * overview setting.
     */
    public static final String OVERVIEW_FULL = "full";
    public static final String OVERVIEW_SIMPLIFIED = "simplified";
    public static final String OVERVIEW_FALSE = "false";

    /**
     * These carry no StringDef, so nothing checks that a geometry value is one of them.
     */
    public static final String GEOMETRY_POLYLINE = "polyline";
    public static final String GEOMETRY_POLYLINE6 = "polyline6";

    public static final String APPROACHES_CURB = "curb";
    public static final String APPROACHES_UNRESTRICTED = "unrestricted";
}
