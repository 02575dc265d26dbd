/*
 * Gson fills routes from the JSON routes field; it stays null if the field is absent.
 */
package ai.garvevel.kits.directions.models;

import java.util.List;

/**
 * Answer of the navigation API: the routes, best first.
 */
public class DirectionsResponse {

  private List<DirectionsRoute> routes;

  public List<DirectionsRoute> routes() {
    return routes;
  }
}
