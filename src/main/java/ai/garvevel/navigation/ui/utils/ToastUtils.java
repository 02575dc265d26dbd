package ai.garvevel.navigation.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

  /**
   * Shows a toast centred on screen. duration is passed straight to Toast.makeText, e.g.
   * Toast.LENGTH_SHORT.
   */
  public static void showToast(Context context, String message, int duration) {
    // Create a new Toast with the specified message and duration
    Toast toast = Toast.makeText(context, message, duration);

    // Set the Toast to be centered on the screen
    toast.setGravity(Gravity.CENTER, 0, 0);

    // Show the Toast
    toast.show();
  }

}
