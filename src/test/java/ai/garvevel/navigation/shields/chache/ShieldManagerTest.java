package ai.garvevel.navigation.shields.chache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ShieldManagerTest {

  private final SpriteBuilder sprite = () -> "<svg>TEXT|SIZE1|STATE|SIZE2</svg>";

  private ShieldManager manager() {
    Map<Pair<String, String>, SpriteBuilder> sprites = new HashMap<>();
    sprites.put(new Pair<>("US", "USInterstateRoad"), sprite);
    sprites.put(new Pair<>("IN", "INNationalHighway"), sprite);
    return new ShieldManager(sprites);
  }

  private void assertConfig(String country, String road, String number, int size) {
    DrawingConfig config = manager().getSpriteDrawingConfig(country, road);
    assertEquals(country + " " + road, number, config.getReplaceRoadNumber());
    assertEquals(country + " " + road, size, config.getTextSize());
  }

  @Test
  public void interstateShieldIsDrawnFromItsSprite() {
    DrawingConfig config = manager().getSpriteDrawingConfig("US", "I-95 Express;US-1");
    assertSame(sprite, config.getSpriteBuilder());
    assertEquals("<svg>95|110|STATE|SIZE2</svg>", config.generateSvgString());
  }

  @Test
  public void indianHighwayGetsStateNameSize() {
    DrawingConfig config = manager().getSpriteDrawingConfig("IN", "NH44");
    assertEquals("<svg>44|280|STATE|220</svg>", config.generateSvgString());
  }

  @Test
  public void roadNumbersAndSizesPerCountry() {
    assertConfig("US", "US-101", "101", 140);
    assertConfig("US", "US-9", "9", 180);
    assertConfig("US", "Hwy-12", "12", 110);
    assertConfig("US", "I-2345", "2345", 90);
    assertConfig("IN", "NE1234", "1234", 150);
    assertConfig("IN", "SH12", "SH12", 96);
    assertConfig("ES", "CV-365", "CV-365", 270);
    assertConfig("ES", "M-607", "M-607", 305);
    assertConfig("DE", "B96", "B96", 130);
    assertConfig("DE", "B1234", "B1234", 115);
    assertConfig("DE", "A7", "A7", 0);
    assertConfig("FR", "A1", "A1", 0);
    assertConfig("GB", "AB-12345", "AB-12345", 50);
  }

  @Test
  public void unknownSpriteFallsBackToDefault() {
    ShieldManager manager = manager();
    DrawingConfig config = manager.getSpriteDrawingConfig("DE", "A7");
    assertSame(manager.defaultSprite, config.getSpriteBuilder());
    assertTrue(config.generateSvgString().contains("A7"));
  }

  @Test
  public void supportedCountries() {
    assertTrue(ShieldManager.isShieldSupportedCountry("SG"));
    assertFalse(ShieldManager.isShieldSupportedCountry("us"));
    assertFalse(ShieldManager.isShieldSupportedCountry("GB"));
    assertFalse(ShieldManager.isShieldSupportedCountry(null));
  }
}
