/*
 * Cuts the part of a line between two distances along it. It reuses the previous call's progress
 * so repeated slices of one route with growing distances don't walk it from the start each time.
 * The SliceRouteLineResult passed in holds the vertex index reached, the distance to that vertex
 * and up to 50 recent segment lengths. sliceLine first backs up through those lengths to the last
 * vertex before startDist, then walks forward adding segment lengths and interpolating points
 * where either distance falls inside a segment. The result is written into that same object and
 * returned, so the object must come from earlier slices of the same line.
 */
package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfException;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.kits.turf.TurfMisc;

import java.util.ArrayList;
import java.util.List;

class NavigationRouteUtils {


    /**
     * Both distances are measured from the first coordinate in the given units. The slice is
     * placed in result, and result is returned.
     */
    public static SliceRouteLineResult sliceLine(LineString lineString, double startDist, double stopDist, SliceRouteLineResult result, String units) {

        List<Point> coords = lineString.coordinates();
        if (coords.size() < 2)
            throw new TurfException("Turf lineSlice requires a LineString Geometry made up of at least 2 coordinates."
                    + " The LineString passed in only contains " + coords.size() + ".");
        if (startDist == stopDist) {
            throw new TurfException("Start and stop distance in Turf lineSliceAlong cannot equal each other.");
        }
        // A null result starts the walk at vertex 0 with distance 0.
        if(result == null){
            result = new SliceRouteLineResult();
        }

        List<Point> slicedLine = new ArrayList<>(2);

        // Offset the stop distance in case it equals the start distance
        if (startDist == stopDist) {
            stopDist += 0.1;
        }

        // This is the distance from the line start to the vertex at result.getIndex().
        double accumulatedDistance = result.getAccumulatedDistance();

        int startIndex = result.getIndex();
        int removeSegment = 0;
        // Steps back one stored segment at a time while the cached vertex lies at or beyond
        // startDist. For example, with segments [100, 100, 100], index 3, distance 300 and
        // startDist 250, one segment is removed, giving index 2 at distance 200.
        for (int i = result.getSegmentLengths().size() - 1;i >= 0; --i){
            if(accumulatedDistance < startDist || i < 0){
                break;
            }
            removeSegment  ++ ;
            accumulatedDistance -= result.getSegmentLengths().get(i);
            result.getSegmentLengths().remove(i);
        }
        startIndex = startIndex - removeSegment;
        startIndex = startIndex < 0 ?  0 : startIndex;
        double startAccumulatedDistance = accumulatedDistance;


        // Inside the loop, accumulatedDistance is the distance to coords[i]; it is advanced at the
        // bottom of each pass.
        for (int i = startIndex; i < coords.size(); i++) {
            result.setIndex(i);

            // The start lies at or beyond the last vertex, so the walk stops and the code after
            // the loop decides the result.
            if (startDist >= accumulatedDistance && i == coords.size() - 1) {
                break;
            } else if (accumulatedDistance > startDist && slicedLine.size() == 0) {
                double overshot = startDist - accumulatedDistance;
                if (overshot == 0.0) {
                    slicedLine.add(coords.get(i));
                    result.setSliceLine(LineString.fromLngLats(slicedLine));
                    return result;
                } else {
                    // Reversing the bearing to the previous vertex gives the forward direction; a
                    // negative distance then moves back along the segment. For example, with
                    // vertices at 100 and 200 m and startDist 150, the point lands 50 m before the
                    // vertex at 200.
                    double direction = TurfMeasurement.bearing(
                            coords.get(i), coords.get(i - 1)) - 180.0;
                    Point interpolated = TurfMeasurement.destination(
                            coords.get(i), overshot, direction, units);
                    slicedLine.add(interpolated);
                }
            }

            // Can trigger in the same pass that added the start point, when both distances fall
            // inside one segment.
            if (accumulatedDistance >= stopDist) {
                double overshot = stopDist - accumulatedDistance;
                if (overshot == 0.0) {
                    slicedLine.add(coords.get(i));
                    result.setIndex(i);
                    result.setSliceLine(LineString.fromLngLats(slicedLine));
                    return result;
                } else {
                    double direction = TurfMeasurement.bearing(coords.get(i), coords.get(i - 1)) - 180.0;
                    Point interpolated = TurfMeasurement.destination(coords.get(i), overshot, direction, units);
                    slicedLine.add(interpolated);
                    result.setSliceLine(LineString.fromLngLats(slicedLine));
                    return result;
                }
            }

            // Vertices strictly between the start and stop points are copied unchanged.
            if (accumulatedDistance >= startDist) {
                slicedLine.add(coords.get(i));
            }

            // The stop lies beyond the line end, so the slice ends at the last vertex.
            if (i == coords.size() - 1) {
                result.setIndex(i);
                result.setSliceLine(LineString.fromLngLats(slicedLine));
                return result;
            }
            // The segment length is cached in result so a later call can back up over it.
            double newDistance = TurfMeasurement.distance(coords.get(i), coords.get(i + 1), units);
            accumulatedDistance += newDistance;
            result.addSegmentLength(newDistance);
            result.setAccumulatedDistance(accumulatedDistance);
        }

        if(startIndex == coords.size() - 1){
            result.setSliceLine(LineString.fromLngLats(slicedLine));
            return result;
        }

        // When the walk ended before reaching startDist, the coordinates from startIndex are sliced
        // with lineSliceAlong. Both distances are shifted by the distance to startIndex. A failure,
        // such as a start beyond the line, gives an empty line.
        if (accumulatedDistance < startDist && slicedLine.size() < 2) {
            double overshot = startDist - startAccumulatedDistance;
            // A negative value means the starting vertex is already past startDist, so the points
            // collected so far are returned.
            if (overshot < 0) {
                result.setSliceLine(LineString.fromLngLats(slicedLine));
                return result;
            }
            // The sublist begins at the starting vertex, so both distances are shifted by the
            // distance to it.
            List<Point> subList = coords.subList(startIndex, coords.size());
            LineString slicedAlong = null;
            try {
                slicedAlong = TurfMisc.lineSliceAlong(LineString.fromLngLats(subList), overshot, stopDist - startAccumulatedDistance, units);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(slicedAlong == null){
                slicedAlong = LineString.fromLngLats(new ArrayList<>());
            }
            result.setSliceLine(slicedAlong);
        } else {
            result.setSliceLine(LineString.fromLngLats(slicedLine));
        }
        return result;
    }



}
