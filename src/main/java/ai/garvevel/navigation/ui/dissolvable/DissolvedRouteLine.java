/*
 * Draws the already travelled part of a route as a separate line, plus a short animated piece
 * between successive puck positions. The constructor adds two empty GeoJSON sources to the style
 * and builds one line layer over each; addLayers puts both layers on the map. Each update call
 * extends dissolvedPoints with the part of slicedLine from its start to the last position given to
 * updateAnimation, pushes those points to the route source, then slices the route again from the
 * travelled distance to the current progress. updateAnimation stores the position and draws the
 * part of that slice between the previous and current positions. A preference read once at
 * construction switches both updates off.
 */
package ai.garvevel.navigation.ui.dissolvable;

import ai.garvevel.kits.geojson.Feature;
import ai.garvevel.kits.geojson.FeatureCollection;
import ai.garvevel.kits.geojson.LineString;
import ai.garvevel.kits.geojson.Point;
import ai.garvevel.kits.turf.TurfConstants;
import ai.garvevel.kits.turf.TurfMeasurement;
import ai.garvevel.kits.turf.TurfMisc;
import ai.garvevel.maps.core.Style;
import ai.garvevel.maps.geometry.LatLng;
import ai.garvevel.maps.style.expressions.Expression;
import ai.garvevel.maps.style.layers.Layer;
import ai.garvevel.maps.style.layers.LineLayer;
import ai.garvevel.maps.style.layers.PropertyFactory;
import ai.garvevel.maps.style.layers.PropertyValue;
import ai.garvevel.maps.style.sources.GeoJsonOptions;
import ai.garvevel.maps.style.sources.GeoJsonSource;
import ai.garvevel.navigation.core.location.reckoning.GarveVelDeadReckoningLocationConverter;
import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.ui.utils.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class DissolvedRouteLine {

    /**
     * Read only in initLayers, so changing the preference later has no effect on an existing
     * instance.
     */
    private boolean enabled;

    private GeoJsonSource routeSource;

    private GeoJsonSource animationSource;

    /**
     * Encoded polyline of the loaded route; a different value on update resets all slicing state.
     */
    private String routeGeometry;

    private LineString routeLine;

    private LineString traveledLine;

    /**
     * Metres along routeLine where the next slice starts.
     */
    private double traveledDistance = 0;

    private Location lastLocation;

    private Location routeLocation = new Location("");

    /**
     * The travelled pieces joined in order; this list is what the route source shows.
     */
    private List<Point> dissolvedPoints = new ArrayList<>();

    private Layer routeLayer;

    private Layer animationLayer;

    /**
     * Part of routeLine from traveledDistance to the progress of the last update. updateAnimation
     * draws within it, and the next update measures the distance travelled along it.
     */
    private LineString slicedLine;

    /**
     * Walk state reused by the next sliceLine call so it can resume from the vertex it reached;
     * replaced when the route changes.
     */
    private SliceRouteLineResult sliceResult;

    /**
     * Latest position passed to updateAnimation; null until then, or when null was passed.
     */
    private LatLng currentPosition;

    private LineString animationLine;


    /**
     * The sources are added first. The layers are only created here; addLayers places them on the
     * map.
     */
    public DissolvedRouteLine(Context context, Style style,
                              DissolvedRouteLineOptions options,
                              PropertyValue<?>... routeLineLayerOptions) {
        addRouteSource(style);
        addAnimationSource(style);
        initLayers(context, style, options, routeLineLayerOptions);
    }


    private void initLayers(Context context, Style style,
                            DissolvedRouteLineOptions options,
                            PropertyValue<?>... routeLineOptions) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is read with a default of true, so the line is shown unless the key is
        // stored as false.
        enabled = sharedPreferences.getBoolean("key_show_dissolved_route",true);
        routeLayer = createLineLayer(style,
                "nbmap-navigation-dissovable-layer", "nbmap-navigation-dissovable-source",
                0,options, routeLineOptions);

        // The options are returned unchanged. The animation colour is chosen by the index argument
        // 1 passed to createLineLayer.
        options.withLayerIndex(1);
        animationLayer = createLineLayer(style,
                "nbmap-navigation-dissovable-animation-layer", "nbmap-navigation-dissovable-animation-source",
                1,options, routeLineOptions);

    }


    private void addRouteSource(Style style) {
        // Create and add empty geojson source for the primary route layer
        GeoJsonOptions geoJsonOptions = new GeoJsonOptions().withMaxZoom(16);
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
        routeSource = new GeoJsonSource("nbmap-navigation-dissovable-source", featureCollection, geoJsonOptions);
        style.addSource(routeSource);
    }

    private void addAnimationSource(Style style) {
        // Create and add empty geojson source for the animation layer
        GeoJsonOptions geoJsonOptions = new GeoJsonOptions().withMaxZoom(16);
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
        animationSource = new GeoJsonSource("nbmap-navigation-dissovable-animation-source", featureCollection, geoJsonOptions);
        style.addSource(animationSource);
    }

    /**
     * Both layers are also appended to the caller's list so the caller can track them by id.
     */
    public void addLayers(Style style, List<Layer> layers, String belowLayer) {
        // Add the layer to the map and track it using layer id
        MapUtils.addLayerBelow(style, routeLayer, belowLayer);

        layers.add(routeLayer);
        // Add the layer to the map and track it using layer id
        MapUtils.addLayerBelow(style, animationLayer, belowLayer);

        layers.add(animationLayer);

    }


    /**
     * Runs on each progress report. It returns early when the feature is disabled or when there is
     * no route or geometry.
     */
    public void update(NavProgress navProgress) {

        if (!enabled) {
            return;
        }

        if (navProgress == null ) {
            return;
        }

        if(navProgress.route == null || navProgress.route.geometry() == null){
            return;
        }

        // Also true on the first call, because routeGeometry starts as null. A new route discards
        // the old slice state, the dissolved points and the travelled distance.
        if(!navProgress.route.geometry().equals(routeGeometry)){
            routeGeometry = navProgress.route.geometry();
            routeLine = LineString.fromPolyline(navProgress.route.geometry(), navProgress.route.precision());
            sliceResult = new SliceRouteLineResult();
            dissolvedPoints = new ArrayList<>();
            traveledDistance = 0;
            currentPosition = null;
        }

        if (routeGeometry == null || routeLine == null) {
            return;
        }


        double reckoningDistance;
        if(navProgress.lastLocation != null && navProgress.lastLocation.getExtras() != null && navProgress.lastLocation.getExtras().containsKey(GarveVelDeadReckoningLocationConverter.KEY_RECKONING_DISTANCE)){
            reckoningDistance = navProgress.lastLocation.getExtras().getDouble(GarveVelDeadReckoningLocationConverter.KEY_RECKONING_DISTANCE);
        }else{
            reckoningDistance = 0.0d;
        }

        // Extending the dissolved line needs a puck position, a completed earlier update and a
        // slice of at least two points.
        if(currentPosition != null &&  lastLocation != null && slicedLine != null && slicedLine.coordinates().size() > 1){
            routeLocation.setLatitude(currentPosition.getLatitude());
            routeLocation.setLongitude(currentPosition.getLongitude());
            routeLocation.setAltitude(currentPosition.getAltitude());
            // When the puck is still at the start of the slice, nothing has been travelled since
            // the last slice, so nothing is added.
            if(routeLocation.getLatitude() != slicedLine.coordinates().get(0).latitude() || routeLocation.getLongitude() != slicedLine.coordinates().get(0).longitude()){
                // The part of slicedLine from its start to the puck. Its length is added to
                // traveledDistance, so the next slice starts past it.
                traveledLine = TurfMisc.lineSlice(
                        slicedLine.coordinates().get(0),
                        Point.fromLngLat(routeLocation.getLongitude(), routeLocation.getLatitude()),
                        slicedLine
                );
                traveledDistance += TurfMeasurement.length(traveledLine, TurfConstants.UNIT_METERS);
                // After the first piece, the last stored point is dropped before the new piece is
                // appended.
                if (dissolvedPoints.size() == 0 ){
                    dissolvedPoints.addAll(traveledLine.coordinates());
                } else {
                    dissolvedPoints.remove(dissolvedPoints.size() - 1);
                    dissolvedPoints.addAll(traveledLine.coordinates());
                }
            }
        }

        // During the first 50 m the distance is recomputed from the route start to the puck
        // instead of accumulated. For example, a puck 30 m along the route gives traveledDistance
        // = 30.
        if(traveledDistance < 50){
            // With no puck position yet (latitude 0.0), or with the puck exactly at the route
            // start, the distance falls back to 0.
            if(routeLocation.getLatitude() != 0.0d && routeLine != null && routeLine.coordinates() != null && routeLine.coordinates().size() > 0 &&
                    (routeLine.coordinates().get(0).latitude() != routeLocation.getLatitude() || routeLine.coordinates().get(0).longitude() != routeLocation.getLongitude())){
                // This local variable shadows the traveledLine field; the field is left unchanged
                // here.
                LineString traveledLine = TurfMisc.lineSlice(
                        routeLine.coordinates().get(0),
                        Point.fromLngLat(routeLocation.getLongitude(),routeLocation.getLatitude()),
                        routeLine
                );
                traveledDistance = TurfMeasurement.length(traveledLine, TurfConstants.UNIT_METERS);
            }else{
                traveledDistance = 0.0d;
            }
        }


        // The slice start must differ from zero; the stored distance stays unchanged
        double startDistance = traveledDistance;
        if(startDistance == 0.0d){
            startDistance = 0.1d;
        }

        Feature trimmedLine = Feature.fromGeometry(LineString.fromLngLats(dissolvedPoints));

        routeSource.setGeoJson(FeatureCollection.fromFeature(trimmedLine));

        // For example, distanceTraveled 118 plus reckoning 0 gives 118.
        double currentProgress = navProgress.distanceTraveled + reckoningDistance;

        // sliceLine throws when start equals stop, so stop is pushed just past start. For example,
        // with startDistance 120 and progress 118, stop becomes 120.1.
        if(currentProgress <= startDistance){
            currentProgress = startDistance + 0.1;
        }

        // Passing the previous result lets the slicing resume near the vertex it reached last time
        // instead of walking from the route start.
        sliceResult = NavigationRouteUtils.sliceLine(routeLine, startDistance, currentProgress, sliceResult, TurfConstants.UNIT_METERS);

        slicedLine =  sliceResult.getSliceLine();

        lastLocation = navProgress.lastLocation;
    }






    /**
     * Called with each new puck position and the one before it.
     */
    public void updateAnimation(LatLng position, LatLng  lastPosition) {
        if(!enabled){
            return;
        }
        currentPosition = position;

        if(lastPosition == null || position == null){
            return;
        }
        if(slicedLine == null || slicedLine.coordinates().size() < 2){
            return;
        }

        // Identical positions would give no visible piece, so the animation source keeps its last
        // line.
        if(lastPosition.getLongitude() == position.getLongitude() && lastPosition.getLatitude() == position.getLatitude()){
            return;
        }

        // The piece of the current slice between the two positions replaces the previous animation
        // line.
        animationLine = TurfMisc.lineSlice(
                Point.fromLngLat(lastPosition.getLongitude(), lastPosition.getLatitude()),
                Point.fromLngLat(position.getLongitude(), position.getLatitude()),
                slicedLine
        );

        Feature trimmedLine = Feature.fromGeometry(animationLine);

        animationSource.setGeoJson(FeatureCollection.fromFeature(trimmedLine));

    }


    /**
     * Create a line layer for the dissolved route or its animation.
     *
     * @param style used to remove an existing layer with the same id
     * @param layerId unique id for this layer
     * @param sourceId id for which source this layer should derive it's data
     * @param index 0 for the route layer, otherwise the animation layer
     * @param options width, color, opacity for the line
     * @param layerProperties properties that replace the default ones
     * @return the created line layer
     */
    LineLayer createLineLayer(Style style,
                              String layerId, String sourceId,int index,
                              DissolvedRouteLineOptions options,
                              PropertyValue<?>... layerProperties) {

        if (options == null) {
            options = new DissolvedRouteLineOptions();
        }
        float width = options.getWidth();
        float opacity = options.getOpacity();



        // A layer left in the style under the same id is removed first, so the returned layer can
        // be added again without an id clash.
        LineLayer layer = style.getLayerAs(layerId);
        if (layer != null) {
            style.removeLayer(layer);
        }

        // Without given properties (none or null) the defaults below apply.
        if (layerProperties != null && layerProperties.length > 0) {
            // Given properties replace all defaults, including the width, colour and opacity from
            // options.
            return (LineLayer) new LineLayer(layerId, sourceId)
                    .withProperties(layerProperties);
        } else {
            // The width grows with zoom on an exponential curve with base 1.5. At zoom 10 it is 7
            // whatever the width option; above that each stop is multiplied by the width option.
            // For example, width 2 gives 21 at zoom 14 and 58 at zoom 22.
            return (LineLayer) new LineLayer(layerId, sourceId)
                    .withProperties(
                            PropertyFactory.lineCap("round"),
                            PropertyFactory.lineJoin("round"),
                            PropertyFactory.lineOpacity(opacity),
                            PropertyFactory.lineColor(index == 0 ? options.getMainColor() : options.getAnimationColor()),
                            PropertyFactory.lineWidth(Expression.interpolate(
                                    Expression.exponential(1.5f), Expression.zoom(),
                                    Expression.stop(10f, 7f),
                                    Expression.stop(14f, Expression.product(Expression.literal(10.5f), Expression.literal(width))),
                                    Expression.stop(16.5f, Expression.product(Expression.literal(15.5f), Expression.literal(width))),
                                    Expression.stop(19f, Expression.product(Expression.literal(24f), Expression.literal(width))),
                                    Expression.stop(22f, Expression.product(Expression.literal(29f), Expression.literal(width)))))
                    );
        }
    }


    /**
     * Empties both sources and clears the slice state. Setting routeGeometry to null makes the
     * next update reload the route even if its geometry is unchanged.
     */
    public void reset(){
        currentPosition = null;
        lastLocation = null;

        sliceResult = new SliceRouteLineResult();
        animationSource.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
        routeSource.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
        routeGeometry = null;
        slicedLine = null;
        routeLocation = new Location("");
        dissolvedPoints = new ArrayList<>();
        traveledDistance = 0;
    }

}
