/*
 * Declares the setters a presenter calls to fill one instruction row: primary and secondary text,
 * line limit, visibility, vertical bias, maneuver and distance.
 */
package ai.garvevel.navigation.ui.summary.list;

import android.text.SpannableString;

interface InstructionListView {
  void setSecondaryText(String secondaryInstructionText);

  void setSecondaryVisibility(int visibility);

  void setVerticalBias(float verticalBias);

  void setManeuver(String type, String modifier, Double degrees);

  void setDistanceText(SpannableString distance);

  void setPrimaryText(String primaryInstructionText);

  void setPrimaryMaxLines(int primaryLineCount);
}
