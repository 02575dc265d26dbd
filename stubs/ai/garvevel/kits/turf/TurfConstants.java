// Stand-in for the map SDK's turf unit names: the same names as com.mapbox.turf.TurfConstants (mapbox-sdk-turf 5.8.0).
package ai.garvevel.kits.turf;

/** Unit names that the turf methods take. */
public final class TurfConstants {

  public static final String UNIT_METERS = com.mapbox.turf.TurfConstants.UNIT_METERS;

  private TurfConstants() {
  }
}
