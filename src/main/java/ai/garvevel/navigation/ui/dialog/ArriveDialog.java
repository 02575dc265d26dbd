/*
 * Shows a bottom sheet whose only content is a confirm button. The nested listener holds
 * references to both the dialog and the sheet; on a click it sets the dialog's dismissed flag,
 * closes the sheet and forwards the click to the listener given to show.
 */
package ai.garvevel.navigation.ui.dialog;

import ai.garvevel.navigation.ui.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ArriveDialog {
    View.OnClickListener clickListener = null;
    /**
     * Set to true only by ConfirmListener; show never clears it, so once a click has happened it
     * stays true for later shows.
     */
    boolean dismissed = false;

    /**
     * Shows the bottom sheet with its confirm button; a click dismisses it and calls clickListener.
     */
    public void show(Context context, View.OnClickListener clickListener) {
        // Stored on the dialog rather than on the listener, so the listener reads whichever
        // callback the latest show call supplied.
        this.clickListener = clickListener;
        ConfirmListener confirmListener = new ConfirmListener();
        confirmListener.arriveDialog = this;
        confirmListener.bottomSheetDialog = new BottomSheetDialog(context);
        Button confirmButton = new Button(context);
        confirmButton.setText(R.string.navigation_arrive_confirm);
        confirmButton.setOnClickListener(confirmListener);
        confirmListener.bottomSheetDialog.setContentView(confirmButton);
        confirmListener.bottomSheetDialog.show();
    }

    /**
     * Dismisses the sheet, marks the dialog dismissed and calls the dialog's clickListener.
     */
    static class ConfirmListener implements View.OnClickListener {
        BottomSheetDialog bottomSheetDialog;
        ArriveDialog arriveDialog;

        @Override
        public void onClick(View view) {
            // The flag is set before the sheet closes and before the callback runs, so the
            // callback already sees dismissed as true.
            arriveDialog.dismissed = true;
            bottomSheetDialog.dismiss();
            if (arriveDialog.clickListener != null) {
                arriveDialog.clickListener.onClick(view);
            }
        }
    }
}
