// Stand-in for the map SDK's turf line helpers: hands on to com.mapbox.turf.TurfMisc (mapbox-sdk-turf 5.8.0).
package ai.garvevel.kits.turf;

import ai.garvevel.kits.geojson.Feature;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;

import java.util.ArrayList;
import java.util.List;

/** Slicing lines and snapping points to them. */
public final class TurfMisc {

  private TurfMisc() {
  }

  /** The part of line between the points on it nearest to startPt and stopPt. */
  public static LineString lineSlice(Point startPt, Point stopPt, LineString line) {
    try {
      return LineString.from(com.mapbox.turf.TurfMisc.lineSlice(startPt.delegate(), stopPt.delegate(), line.delegate()));
    } catch (com.mapbox.turf.TurfException e) {
      throw new TurfException(e.getMessage());
    }
  }

  /** The part of line between two distances along it. */
  public static LineString lineSliceAlong(LineString line, double startDist, double stopDist, String units) {
    try {
      return LineString.from(com.mapbox.turf.TurfMisc.lineSliceAlong(line.delegate(), startDist, stopDist, units));
    } catch (com.mapbox.turf.TurfException e) {
      throw new TurfException(e.getMessage());
    }
  }

  /**
   * The point on the line nearest to pt, as a Feature with the number properties "dist"
   * (kilometres), "index" (of the segment's first point) and "location" (kilometres along).
   */
  public static Feature nearestPointOnLine(Point pt, List<Point> coords) {
    List<com.mapbox.geojson.Point> list = new ArrayList<>();
    for (Point point : coords) {
      list.add(point.delegate());
    }
    try {
      return Feature.from(com.mapbox.turf.TurfMisc.nearestPointOnLine(pt.delegate(), list));
    } catch (com.mapbox.turf.TurfException e) {
      throw new TurfException(e.getMessage());
    }
  }
}
