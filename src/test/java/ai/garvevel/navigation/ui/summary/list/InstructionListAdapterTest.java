/*
 * Drives the instruction list adapter with TestRoute progress at chosen longitudes and reads back
 * the primary, secondary and distance text of laid-out rows. It checks which rows show at the
 * route start and after steps are passed. A data observer counting onChanged calls shows when the
 * adapter's update flag lets a full refresh through.
 */
package ai.garvevel.navigation.ui.summary.list;

import static org.junit.Assert.assertEquals;

import ai.garvevel.navigation.core.navigator.NBNavigator;
import ai.garvevel.navigation.core.utils.DistanceFormatter;
import ai.garvevel.navigation.core.utils.RouteUtils;
import ai.garvevel.navigation.ui.R;
import ai.garvevel.navigation.ui.TestRoute;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionListAdapterTest {

  private final InstructionListAdapter adapter = new InstructionListAdapter(new RouteUtils(), new DistanceFormatter());
  private final NBNavigator navigator = TestRoute.navigator();
  private RecyclerView list;

  /**
   * Measures and lays out the list before each lookup so view holders exist for visible positions.
   * A hidden text reads as gone, so visibility and content are checked in one string.
   */
  private String row(int position, int textId) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
    return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "gone";
  }

  /**
   * Concatenating the three expected strings compares a whole row in one assertion, and the
   * failure message shows all three parts.
   */
  private void assertRow(int position, String primary, String secondary, String distance) {
    assertEquals(primary + secondary + distance, row(position, R.id.stepPrimaryText)
        + row(position, R.id.stepSecondaryText) + row(position, R.id.stepDistanceText));
  }

  /**
   * The second argument to updateProgress is always true in this test; only the last one, the
   * update flag, varies.
   */
  private void update(double longitude, boolean update) {
    adapter.updateProgress(TestRoute.progress(navigator, longitude), true, update);
  }

  @Test
  public void listShowsTheLegsComingInstructions() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    AtomicInteger refreshes = new AtomicInteger();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        refreshes.incrementAndGet();
      }
    });
    // at the route start the list is refreshed whatever update says
    update(0, true);
    assertRow(0, "Head east", "gone", "334 m");
    assertEquals("120 m", row(1, R.id.stepDistanceText));
    assertRow(2, "Turn left", "Towards Town", "270 m");

    // in step B both banners of step A are passed; update holds the refresh
    update(0.004, true);
    // One onChanged call has been counted so far, the one from the route start.
    assertEquals(1, adapter.getItemCount());
    assertEquals(1, refreshes.get());
    update(0.0041, false);
    assertRow(0, "Turn left", "Towards Town", "100 m");

    update(0.0065, false);
    assertRow(0, "Continue", "gone", "56 m");
  }
}
