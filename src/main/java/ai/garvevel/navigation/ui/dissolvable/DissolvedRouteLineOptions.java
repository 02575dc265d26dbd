/*
 * Holds the look of the dissolved route line: a width factor, an opacity, and colours for the main
 * and animation layers. Each setter returns the same instance so calls can be chained.
 */
package ai.garvevel.navigation.ui.dissolvable;

public class DissolvedRouteLineOptions {



    /**
     * A factor applied to the zoom-based widths in createLineLayer, not a width in pixels.
     */
    private float width = 1f;
    private float opacity = 1f;
    private String mainColor = "#B6B0B0";
    /**
     * Defaults to the same colour as the main line.
     */
    private String animationColor = "#B6B0B0";

    public DissolvedRouteLineOptions withOpacity( float opacity ) {
        this.opacity = opacity;
        return this;
    }

    public DissolvedRouteLineOptions withLayerIndex( int index ) {
        return this;
    }


    public DissolvedRouteLineOptions setMainColor(String mainColor) {
        this.mainColor = mainColor;
        return this;
    }

    public DissolvedRouteLineOptions setAnimationColor(String animationColor) {
        this.animationColor = animationColor;
        return this;
    }


    public DissolvedRouteLineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }


    public String getMainColor() {
        return mainColor;
    }


    public String getAnimationColor() {
        return animationColor;
    }

    public float getOpacity() {
        return opacity;
    }


}
