/*
 * Checks how ShieldManager picks a sprite and drawing values for a country and road name. The
 * manager reads the sprites map, which tests fill with SpriteBuilder lambdas that return a fixed
 * template. generateSvgString therefore shows which template parts were replaced. A country with
 * no entry falls back to manager.defaultSprite, whose output is parsed as real XML.
 */
package ai.garvevel.navigation.shields.chache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Pair;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ShieldManagerTest {

  /**
   * The manager holds this map, so entries put into it after construction are still used.
   */
  private final Map<Pair<String, String>, SpriteBuilder> sprites = new HashMap<>();
  private final ShieldManager manager = new ShieldManager(sprites);

  private String shield(String country, String road) {
    DrawingConfig config = manager.getSpriteDrawingConfig(country, road);
    // Reduces a config to "roadNumber textSize" so the table below can compare plain strings.
    return config.getReplaceRoadNumber() + " " + config.getTextSize();
  }

  @Test
  public void shieldsAreDrawnFromTheirSprites() throws Exception {
    sprites.put(new Pair<>("US", "USInterstateRoad"), () -> "TEXT|SIZE1|STATE|SIZE2");
    sprites.put(new Pair<>("IN", "INNationalHighway"), () -> "TEXT|SIZE1|STATE|SIZE2");
    // Only the first ref of "I-95 Express;US-1" is used: TEXT becomes its number 95 and SIZE1
    // becomes 110, while STATE and SIZE2 stay as they are. For the Indian NH44 both sizes are
    // filled, 280 and 220.
    assertEquals("95|110|STATE|SIZE2", manager.getSpriteDrawingConfig("US", "I-95 Express;US-1").generateSvgString());
    assertEquals("44|280|STATE|220", manager.getSpriteDrawingConfig("IN", "NH44").generateSvgString());
    assertSame(manager.defaultSprite, manager.getSpriteDrawingConfig("DE", "A7").getSpriteBuilder());
    // GB has no map entry, so the default sprite draws it; the rect height and the text are read
    // from the parsed SVG.
    String svg = manager.getSpriteDrawingConfig("GB", "M25").generateSvgString();
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(svg))).getDocumentElement();
    assertEquals("svg", root.getTagName());
    assertEquals("182", ((Element) root.getElementsByTagName("rect").item(0)).getAttribute("height"));
    assertEquals("M25", root.getElementsByTagName("text").item(0).getTextContent().trim());
  }

  @Test
  public void roadNumbersAndSizesPerCountry() {
    String[] cases = {"US", "US-101", "101 140", "US", "Hwy-12", "12 110", "US", "I-2345", "2345 90",
        "IN", "NE1234", "1234 150", "IN", "SH12", "SH12 96", "ES", "CV-365", "CV-365 270",
        "ES", "M-607", "M-607 305", "DE", "B1234", "B1234 115", "GB", "AB-12345", "AB-12345 50"};
    // cases holds triples of country, road name and the expected "number size", and the road name
    // is also the failure message. For example, US "I-2345" gives "2345 90", and IN "SH12" keeps
    // the whole "SH12" at size 96.
    for (int i = 0; i < cases.length; i += 3) {
      assertEquals(cases[i + 1], cases[i + 2], shield(cases[i], cases[i + 1]));
    }
    // Country codes match case-sensitively, so "us" is not supported, and null gives false.
    assertEquals("true false false", ShieldManager.isShieldSupportedCountry("SG") + " "
        + ShieldManager.isShieldSupportedCountry("us") + " " + ShieldManager.isShieldSupportedCountry(null));
  }
}
