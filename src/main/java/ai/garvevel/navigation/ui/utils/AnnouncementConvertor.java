/*
 * Rewrites abbreviations in announcement text into spoken words, such as Rd to road, St to street
 * and No before digits to number. Each map entry pairs a regex with its replacement, and
 * convertAnnouncement compiles every key in turn and applies it to the output of the previous one.
 * HashMap iteration order is unspecified, so overlapping patterns may run in any order.
 */
package ai.garvevel.navigation.ui.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnouncementConvertor {

  // Define replacements using a map
  private static final HashMap<String, String> replacements = new HashMap<>();

  static {
    // Patterns are case-sensitive, so each capitalisation needs its own entry; the leading
    // whitespace is consumed and put back as one space, and keys ending in $ match only at the end
    // of the text.
    replacements.put("\\s+Rd\\s+", " road ");
    replacements.put("\\s+RD\\s+", " road ");
    replacements.put("\\s+Rd\\.", " road.");
    replacements.put("\\s+RD\\.", " road.");
    replacements.put("\\s+Rd\\.\\s+", " road. ");
    replacements.put("\\s+r-d\\.", " road.");
    replacements.put("\\s+r-d\\.\\s+", " road. ");
    replacements.put("\\s+r-d\\s+", " road ");
    replacements.put("\\s+St\\s+", " street ");
    replacements.put("\\s+St\\.\\s+", " street. ");
    replacements.put("\\s+ST\\s+", " street ");
    replacements.put("\\s+ST\\.\\s+", " street. ");
    replacements.put("\\s+St\\.", " street.");
    replacements.put("\\s+s-t\\.", " street.");
    replacements.put("\\s+s-t\\s+", " street ");
    replacements.put("\\s+s-t$", " street");
    replacements.put("\\s+st$", " street");
    replacements.put("\\s+ST$", " street");
    replacements.put("\\s+S-T$", " street");
    replacements.put("\\s+St$", " street");
    replacements.put("\\s+Rd$", " road");
    replacements.put("\\s+RD$", " road");
    replacements.put("\\s+R-D$", " road");
    replacements.put("\\s+rd$", " road");
    replacements.put("\\s+r-d$", " road");
    replacements.put("\\s+s-t,\\s+", " street, ");
    replacements.put("\\s+st,\\s+", " street, ");
    replacements.put("\\s+ST,\\s+", " street, ");
    replacements.put("\\s+S-T,\\s+", " street, ");
    replacements.put("\\s+St,", " street,");
    replacements.put("\\s+Rd,\\s+", " road, ");
    replacements.put("\\s+RD,\\s+", " road, ");
    replacements.put("\\s+R-D,\\s+", " road, ");
    replacements.put("\\s+rd,\\s+", " road, ");
    replacements.put("\\s+r-d,\\s+", " road, ");
    // The lookahead keeps the digits out of the match, so only the abbreviation and the whitespace
    // before it are replaced.
    replacements.put("\\s+No (?=\\d+)", " number ");
    replacements.put("\\s+No\\. (?=\\d+)", " number ");
    replacements.put("\\s+No(?=\\d+)", " number ");
    replacements.put("\\s+No\\.(?=\\d+)", " number ");
    replacements.put("\\s+no (?=\\d+)", " number ");
    replacements.put("\\s+no\\. (?=\\d+)", " number ");
    // Anchored at the start, where no whitespace precedes, so the replacement is capitalised.
    replacements.put("^No (?=\\d+)", "Number ");
    replacements.put("^No\\. (?=\\d+)", "Number ");
  }


  /**
   * Null or empty input is returned as is. Example: "Main St, 5" matches the "St," entry and
   * becomes "Main street, 5"; "Exit No 5" becomes "Exit number 5".
   */
  public static String convertAnnouncement(String input) {
    String output = input;
    if (input != null && !input.isEmpty()) {
      for (Map.Entry<String, String> entry : replacements.entrySet()) {
        Pattern pattern = Pattern.compile(entry.getKey());
        Matcher matcher = pattern.matcher(output);
        if (matcher.find()) {
          // perform the replacement
          output = matcher.replaceAll(entry.getValue());
        }
      }
    }
    return output;
  }
}
