// Stand-in for the map SDK's turf exception (mapbox-sdk-turf 5.8.0 throws com.mapbox.turf.TurfException, turned into this one).
package ai.garvevel.kits.turf;

/** Thrown when a turf operation gets input it cannot work with. */
public class TurfException extends RuntimeException {

  public TurfException(String message) {
    super(message);
  }
}
