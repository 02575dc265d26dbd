package ai.garvevel.navigation.ui.dialog;

import android.view.View;

/**
 * Holds the optional callback for the confirm click and whether the dialog was dismissed.
 */
public class ArriveDialog {
    View.OnClickListener clickListener = null;
    boolean dismissed = false;
}
