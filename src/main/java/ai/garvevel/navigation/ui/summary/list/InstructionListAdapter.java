package ai.garvevel.navigation.ui.summary.list;

import ai.garvevel.navigation.core.navigator.NavProgress;
import ai.garvevel.navigation.core.utils.DistanceFormatter;
import ai.garvevel.navigation.core.utils.RouteUtils;
import ai.garvevel.navigation.ui.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter over the presenter's banner instructions. The presenter owns the list, so rows and
 * counts always come from it.
 */
public class InstructionListAdapter extends RecyclerView.Adapter<InstructionViewHolder> {

  private final InstructionListPresenter presenter;

  public InstructionListAdapter(RouteUtils routeUtils, DistanceFormatter distanceFormatter) {
    this.presenter = new InstructionListPresenter(routeUtils, distanceFormatter);
  }

  @Override
  public void onBindViewHolder(InstructionViewHolder holder, int position) {
    presenter.bindInstruction(position, holder);
  }

  @Override
  public int getItemCount() {
    return presenter.getItemCount();
  }

  @Override
  public void onViewDetachedFromWindow(InstructionViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // Stops any running animation so it does not carry over to the row when RecyclerView reuses
    // this view.
    holder.itemView.clearAnimation();
  }

  @Override
  public InstructionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.instruction_viewholder_layout, parent, false);
    return new InstructionViewHolder(view);
  }

  /**
   * Updates the instruction list with the given progress. The list is refreshed when the
   * instructions changed, {@code updateDataSet} is true and {@code update} is false, or when
   * the route has just started.
   *
   * @param navigationProgress current navigation progress
   * @param updateDataSet      whether a change in instructions should refresh the list
   * @param update             when true, a change in instructions does not refresh the list
   */
  public void updateProgress(NavProgress navigationProgress, boolean updateDataSet,
                             boolean update) {
    boolean dataSetChanged = presenter.updateProgress(navigationProgress);
    // && binds tighter than ||, so at route start the list is refreshed whatever updateDataSet and
    // update are.
    if ((dataSetChanged && updateDataSet) && !update || isAtRouteStart(navigationProgress)) {
      notifyDataSetChanged();
    }
  }

  /**
   * True only while all four indices are 0, so every progress update at the first point refreshes
   * the list.
   */
  private boolean isAtRouteStart(NavProgress navigationProgress) {
    return navigationProgress.currentLegIndex == 0 && navigationProgress.currentStepIndex == 0
      && navigationProgress.currentRoutePointIndex == 0 && navigationProgress.currentStepPointIndex == 0;
  }

  public void setDistanceFormatter(DistanceFormatter distanceFormatter) {
    presenter.setDistanceFormatter(distanceFormatter);
  }
}
