package ai.garvevel.navigation.ui.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class ArriveDialog$1 implements View.OnClickListener {
    BottomSheetDialog bottomSheetDialog;
    ArriveDialog arriveDialog;

    @Override
    public void onClick(View view) {
        // The flag is set and the sheet dismissed before the callback runs, so the callback
        // already sees the dialog as dismissed.
        arriveDialog.dismissed = true;
        bottomSheetDialog.dismiss();
        if (arriveDialog.clickListener != null) {
            arriveDialog.clickListener.onClick(view);
        }
    }
}
