/*
 * Supplies an SVG template with placeholders that DrawingConfig fills.
 */
package ai.garvevel.navigation.shields.chache;

public interface SpriteBuilder {
    String buildSprite();
}
