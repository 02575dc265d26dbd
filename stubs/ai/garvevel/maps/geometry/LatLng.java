// Stand-in for the map SDK's LatLng: a plain position in degrees (altitude in metres).
package ai.garvevel.maps.geometry;

public class LatLng {

  private final double latitude;
  private final double longitude;
  private final double altitude;

  public LatLng(double latitude, double longitude) {
    this(latitude, longitude, 0);
  }

  /**
   * Any values are kept; the SDK's LatLng throws on an out-of-range latitude.
   */
  public LatLng(double latitude, double longitude, double altitude) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public double getAltitude() {
    return altitude;
  }
}
