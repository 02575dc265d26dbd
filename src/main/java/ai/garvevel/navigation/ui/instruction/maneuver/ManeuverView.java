/*
 * Renders a maneuver arrow whose direction comes from setManeuverTypeAndModifier, which stores one
 * rotation angle and invalidates. onDraw then rebuilds the arrow path for the current size and
 * draws it turned about the view centre. The colour setters change the two paints the same way, so
 * any setter may be called before or after layout.
 */
package ai.garvevel.navigation.ui.instruction.maneuver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the maneuver as one arrow, filled in the primary colour and outlined in the secondary one,
 * turned by the modifier; roundabout maneuvers are turned by their degrees instead.
 */
public class ManeuverView extends View {

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path arrow = new Path();
  /**
   * Degrees clockwise, with 0 meaning straight up; written only by setManeuverTypeAndModifier and
   * read in onDraw.
   */
  private float rotation;

  public ManeuverView(Context context) {
    this(context, null);
  }

  public ManeuverView(Context context, AttributeSet attrs) {
    super(context, attrs);
    fillPaint.setStyle(Paint.Style.FILL);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeWidth(2f);
  }

  public void setPrimaryColor(int color) {
    fillPaint.setColor(color);
    invalidate();
  }

  public void setSecondaryColor(int color) {
    outlinePaint.setColor(color);
    invalidate();
  }

  /**
   * Turns the arrow clockwise from straight ahead: "slight right" 45, "right" 90, "sharp right"
   * 135, "uturn" 180, left the same counter-clockwise. For roundabouts and rotaries degrees is the
   * angle travelled around it, so 90 points right and 270 left.
   */
  public void setManeuverTypeAndModifier(String type, String modifier, String drivingSide, float degrees) {
    // Roundabout case: degrees 90 gives 180 - 90 = 90 (right) and 270 gives -90 (left); degrees 0
    // falls through to the modifier rules.
    if (type != null && (type.contains("roundabout") || type.contains("rotary")) && degrees != 0) {
      rotation = 180 - degrees;
    } else if (modifier == null || modifier.equals("straight")) {
      rotation = 0;
    } else if (modifier.equals("uturn")) {
      rotation = 180;
    } else {
      float angle = modifier.startsWith("slight") ? 45 : modifier.startsWith("sharp") ? 135 : 90;
      // Example: "sharp left" gives 135, then -135; any other modifier not ending in "left" turns
      // clockwise.
      rotation = modifier.endsWith("left") ? -angle : angle;
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float w = getWidth();
    float h = getHeight();
    // The path is a reused field, so it must be cleared here or each frame would append another
    // arrow.
    arrow.reset();
    arrow.moveTo(w / 2, h * 0.1f);
    arrow.lineTo(w * 0.85f, h * 0.5f);
    arrow.lineTo(w * 0.62f, h * 0.5f);
    arrow.lineTo(w * 0.62f, h * 0.9f);
    arrow.lineTo(w * 0.38f, h * 0.9f);
    arrow.lineTo(w * 0.38f, h * 0.5f);
    arrow.lineTo(w * 0.15f, h * 0.5f);
    arrow.close();
    // Save and restore keep the rotation from leaking into later drawing on this canvas.
    canvas.save();
    canvas.rotate(rotation, w / 2, h / 2);
    // The fill goes first so the outline is drawn on top of it.
    canvas.drawPath(arrow, fillPaint);
    canvas.drawPath(arrow, outlinePaint);
    canvas.restore();
  }
}
