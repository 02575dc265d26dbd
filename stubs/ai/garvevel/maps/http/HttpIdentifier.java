// Plain stand-in for the map SDK's HTTP identifier (the SDK name and version sent in the user agent).
package ai.garvevel.maps.http;

/** Names the map SDK in the user agent. */
public final class HttpIdentifier {

  private HttpIdentifier() {
  }

  public static String getIdentifier() {
    return "GarvevelMaps/1.0";
  }
}
