// Stand-in for the map SDK's GeoJSON source options; only the maximum zoom is kept.
package ai.garvevel.maps.style.sources;

public class GeoJsonOptions {

  private int maxZoom;

  public GeoJsonOptions withMaxZoom(int maxZoom) {
    this.maxZoom = maxZoom;
    return this;
  }
}
