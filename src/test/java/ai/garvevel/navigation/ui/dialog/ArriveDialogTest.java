/*
 * Checks that the arrive sheet, once shown on a Robolectric activity, closes itself before its
 * click listener runs and passes that listener the clicked view. The listener asserts the
 * dismissed flag from inside the callback, so the dismiss-then-notify order is what is under test.
 */
package ai.garvevel.navigation.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArriveDialogTest {

  @Test
  public void confirmDismissesTheSheetAndCallsTheListener() {
    ArriveDialog arriveDialog = new ArriveDialog();
    AtomicReference<View> clicked = new AtomicReference<>();
    arriveDialog.show(Robolectric.buildActivity(Activity.class).setup().get(), view -> {
      assertTrue(arriveDialog.dismissed);
      clicked.set(view);
    });
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet.isShowing());
    // The first child inside the design_bottom_sheet container is the view the test clicks as the
    // confirm button.
    ViewGroup content = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
    View button = content.getChildAt(0);
    button.performClick();
    assertSame(button, clicked.get());
    assertFalse(sheet.isShowing());
  }
}
