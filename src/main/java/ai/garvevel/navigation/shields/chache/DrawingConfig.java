/*
 * Holds one shield template source plus the values to put into it, and renders them into an SVG
 * string on demand. generateSvgString asks the SpriteBuilder for a template and swaps the
 * placeholders TEXT, SIZE1, STATE and SIZE2 for the road number, its text size, the state name and
 * that name's size. All fields can be changed through setters, so a config can be adjusted and
 * rendered again.
 */
package ai.garvevel.navigation.shields.chache;

import android.text.TextUtils;

public class DrawingConfig {

    private SpriteBuilder spriteBuilder;

    private String replaceRoadNumber;

    private String replaceStateName;

    /**
     * Zero means no size is substituted, so the template keeps whatever SIZE1 or SIZE2 text it
     * has; the two shorter constructors leave these at zero.
     */
    private int textSize;
    private int stateNameTextSize;

    DrawingConfig(SpriteBuilder spriteBuilder, String replaceRoadNumber, String replaceStateName, int textSize, int stateNameTextSize) {
        this.spriteBuilder = spriteBuilder;
        this.replaceRoadNumber = replaceRoadNumber;
        this.replaceStateName = replaceStateName;
        this.textSize = textSize;
        this.stateNameTextSize = stateNameTextSize;
    }

    DrawingConfig(SpriteBuilder spriteBuilder, String replaceRoadNumber, int textSize) {
        this.spriteBuilder = spriteBuilder;
        this.replaceRoadNumber = replaceRoadNumber;
        this.textSize = textSize;
    }

    /**
     * Leaves the state name null and both sizes zero, so generateSvgString fills only TEXT.
     */
    DrawingConfig(SpriteBuilder spriteBuilder, String replaceRoadNumber) {
        this.spriteBuilder = spriteBuilder;
        this.replaceRoadNumber = replaceRoadNumber;
    }

    public int getStateNameTextSize() {
        return stateNameTextSize;
    }

    public SpriteBuilder getSpriteBuilder() {
        return spriteBuilder;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getReplaceRoadNumber() {
        return replaceRoadNumber;
    }

    public String getReplaceStateName() {
        return replaceStateName;
    }

    public void setReplaceRoadNumber(String replaceRoadNumber) {
        this.replaceRoadNumber = replaceRoadNumber;
    }

    public void setReplaceStateName(String replaceStateName) {
        this.replaceStateName = replaceStateName;
    }

    public void setSpriteBuilder(SpriteBuilder spriteBuilder) {
        this.spriteBuilder = spriteBuilder;
    }

    public void setStateNameTextSize(int stateNameTextSize) {
        this.stateNameTextSize = stateNameTextSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String generateSvgString() {
        // String.replace swaps every occurrence and throws if replaceRoadNumber is null, so the
        // road number must be set before rendering.
        String svgString = spriteBuilder.buildSprite().replace("TEXT", replaceRoadNumber);
        if (textSize != 0) {
            svgString = svgString.replace("SIZE1", textSize + "");
        }

        // A null state name and an empty one both leave STATE in the template.
        if (!TextUtils.isEmpty(replaceStateName)) {
            svgString = svgString.replace("STATE", replaceStateName);
        }

        if (stateNameTextSize != 0) {
            svgString = svgString.replace("SIZE2", stateNameTextSize + "");
        }

        return svgString;
    }
}
