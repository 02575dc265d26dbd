/*
 * Gson fills the strings and number of one banner line by field name.
 */
package ai.garvevel.kits.directions.models.instruction;

/** One line of a banner with the maneuver it names. */
public class BannerText {

  private String text;
  private String instruction;
  private String type;
  private String modifier;
  /**
   * A boxed Double, so an absent degrees key stays null instead of reading as 0.
   */
  private Double degrees;

  public String text() {
    return text;
  }

  /** The full instruction; may be empty, then {@link #text()} is shown. */
  public String instruction() {
    return instruction;
  }

  public String type() {
    return type;
  }

  public String modifier() {
    return modifier;
  }

  /** Exit angle of a roundabout; may be null. */
  public Double degrees() {
    return degrees;
  }
}
