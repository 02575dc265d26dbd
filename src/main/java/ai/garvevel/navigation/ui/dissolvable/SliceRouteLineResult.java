/*
 * Carries one slice and the walk state that NavigationRouteUtils.sliceLine resumes from on the
 * next call: the vertex index reached, the distance along the line to that vertex, and the lengths
 * of the segments just before it.
 */
package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.LineString;

import java.util.ArrayList;
import java.util.List;

public class SliceRouteLineResult {


    /**
     * Vertex of the line the last walk stopped at; 0 for a new result.
     */
    private int index;
    private double accumulatedDistance = 0;
    private LineString sliceLine;

    /**
     * sliceLine removes entries from this list through the getter, so it is shared state rather
     * than a snapshot.
     */
    private List<Double> segmentLengths = new ArrayList<>();

    public SliceRouteLineResult() {
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setAccumulatedDistance(double accumulatedDistance) {
        this.accumulatedDistance = accumulatedDistance;
    }


    public int getIndex() {
        return index;
    }

    public double getAccumulatedDistance() {
        return accumulatedDistance;
    }

    public LineString getSliceLine() {
        return sliceLine;
    }

    public List<Double> getSegmentLengths() {
        return segmentLengths;
    }

    public void setSliceLine(LineString sliceLine) {
        this.sliceLine = sliceLine;
    }

    public void addSegmentLength(double segmentLength){
        this.segmentLengths.add(segmentLength);
        // Keeps at most 50 lengths by dropping the oldest, which limits how far back sliceLine can
        // move the starting vertex.
        if(this.segmentLengths.size() > 50){
            this.segmentLengths.remove(0);
        }
    }
}
