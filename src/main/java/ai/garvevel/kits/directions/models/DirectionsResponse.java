package ai.garvevel.kits.directions.models;

import java.util.List;

/**
 * Answer of the navigation API: a status, an error message when no route was found, and the
 * routes, best first.
 */
public class DirectionsResponse {

  private String status;
  private String message;
  private List<DirectionsRoute> routes;

  /** "Ok" when routes were found, otherwise an error code. */
  public String status() {
    return status;
  }

  public String message() {
    return message;
  }

  public List<DirectionsRoute> routes() {
    return routes;
  }
}
