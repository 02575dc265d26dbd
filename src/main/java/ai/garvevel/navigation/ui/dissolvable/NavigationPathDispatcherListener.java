/*
 * A single callback through which each dispatched path point arrives, paired with the lastPoint
 * given alongside it.
 */
package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.Point;

/**
 * Receives the points that NavigationPathDispatcher hands on, one per frame.
 */
public interface NavigationPathDispatcherListener {
  void pathChange(Point point, Point lastPoint);
}
