package ai.garvevel.navigation.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AnnouncementConvertorTest {

  private static void assertConverted(String expected, String input) {
    assertEquals(expected, AnnouncementConvertor.convertAnnouncement(input));
  }

  @Test
  public void abbreviationsAreSpelledOut() {
    assertConverted("Turn right onto Main street and stop at house number 12",
        "Turn right onto Main St and stop at house No 12");
    assertConverted("Take King road north", "Take King RD north");
    assertConverted("Keep left on Queen road, then Elm street", "Keep left on Queen Rd, then Elm St");
    assertConverted("Number 7 road.", "No 7 Rd.");
  }

  @Test
  public void wordsContainingAbbreviationsStay() {
    assertConverted("Stay on Stone Road", "Stay on Stone Road");
    assertConverted("Nothing 5 ahead", "Nothing 5 ahead");
    assertConverted("", "");
    assertNull(AnnouncementConvertor.convertAnnouncement(null));
  }
}
