/*
 * Holds one inflated instruction row and fills it through the InstructionListView setters, each
 * writing straight to a child view. The constructor looks up the maneuver icon, the distance,
 * primary and secondary texts and the text container, then applies theme colors once, so later
 * binds change only content, visibility, line count and position. The vertical bias shifts the
 * text container inside its ConstraintLayout parent.
 */
package ai.garvevel.navigation.ui.summary.list;

import ai.garvevel.navigation.core.utils.LogUtil;
import ai.garvevel.navigation.ui.R;
import ai.garvevel.navigation.ui.instruction.maneuver.ManeuverView;
import ai.garvevel.navigation.ui.utils.ViewUtils;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

class InstructionViewHolder extends RecyclerView.ViewHolder implements InstructionListView {

  private final ManeuverView maneuverView;
  private final TextView distanceText;
  private final TextView primaryText;
  private final TextView secondaryText;
  private final View instructionLayout;

  InstructionViewHolder(View view) {
    super(view);
    maneuverView = view.findViewById(R.id.maneuverView);
    distanceText = view.findViewById(R.id.stepDistanceText);
    primaryText = view.findViewById(R.id.stepPrimaryText);
    secondaryText = view.findViewById(R.id.stepSecondaryText);
    instructionLayout = view.findViewById(R.id.instructionLayoutText);
    initColors();
  }

  /**
   * Background and colors come from ViewUtils theme lookups; distance and secondary text share the
   * secondary text color, and the maneuver icon gets its own pair.
   */
  private void initColors() {
    ViewUtils.setBackgroundColor(itemView, ViewUtils.getBackgroundColor(itemView.getContext()));
    int primaryTextColor = ViewUtils.getPrimaryTextColor(primaryText.getContext());
    int secondaryTextColor = ViewUtils.getSecondaryTextColor(primaryText.getContext());
    int primaryColor = ViewUtils.getManeuverPrimaryColor(primaryText.getContext());
    int secondaryColor = ViewUtils.getManeuverSecondaryColor(primaryText.getContext());
    primaryText.setTextColor(primaryTextColor);
    distanceText.setTextColor(secondaryTextColor);
    secondaryText.setTextColor(secondaryTextColor);
    maneuverView.setPrimaryColor(primaryColor);
    maneuverView.setSecondaryColor(secondaryColor);
  }

  @Override
  public void setSecondaryText(String value) {
    secondaryText.setText(value);
  }

  @Override
  public void setSecondaryVisibility(int visibility) {
    secondaryText.setVisibility(visibility);
  }

  private void applyVerticalBias(float bias) {
    // The cast requires the container's parent to be a ConstraintLayout; setting the params back
    // after changing the bias is what makes the layout apply the new value.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) instructionLayout.getLayoutParams();
    params.verticalBias = bias;
    instructionLayout.setLayoutParams(params);
  }

  @Override
  public void setManeuver(String type, String modifier, Double degrees) {
    LogUtil.e("U-TURN", "updateManeuverViewTypeAndModifier");
    // A null angle becomes 0f, and the third argument to the maneuver view is always passed as
    // null from here.
    float finalDegrees = degrees != null ? degrees.floatValue() : 0f;

    maneuverView.setManeuverTypeAndModifier(type, modifier, null, finalDegrees);
  }

  @Override
  public void setDistanceText(SpannableString distance) {
    distanceText.setText(distance);
  }

  @Override
  public void setPrimaryText(String value) {
    primaryText.setText(value);
  }

  @Override
  public void setPrimaryMaxLines(int maxLines) {
    primaryText.setMaxLines(maxLines);
  }

  @Override
  public void setVerticalBias(float value) {
    applyVerticalBias(value);
  }
}
