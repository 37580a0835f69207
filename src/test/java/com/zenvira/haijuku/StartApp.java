/*
 * Starts MainActivity as the host would, with System.exit caught, then runs the main looper's
 * pending work. It prints the page URL, the latest showing dialog with its title, message and
 * button labels, the latest toast, and any exit status. Nothing is asserted, so the run is for
 * looking at the start, not for checking it.
 */
package com.zenvira.haijuku;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: builds MainActivity as the host does, runs the main looper and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Integer status = AppExit.run(() -> {
            controller.setup();
            // Idling inside AppExit.run means that work posted during setup, which may also exit,
            // is caught too.
            shadowOf(Looper.getMainLooper()).idle();
        });
        System.out.println(screen(controller.get()));
        if (status != null) {
            System.out.println("the app ended itself: System.exit(" + status + ")");
        }
    }

    static String screen(MainActivity activity) {
        StringBuilder sb = new StringBuilder();
        WebView web = activity.findViewById(R.id.rg_n2);
        sb.append("page: ").append(web == null ? null : web.getUrl()).append('\n');
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is remembered after it closes, so isShowing drops a dismissed one.
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog: ").append(shadowOf(dialog).getTitle()).append('\n');
            sb.append(shadowOf(dialog).getMessage()).append('\n');
            for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
                Button b = dialog.getButton(which);
                // Unused buttons have empty text and are left out.
                if (b != null && b.getText().length() > 0) {
                    sb.append("[").append(b.getText()).append("] ");
                }
            }
            sb.append('\n');
        }
        sb.append("toast: ").append(ShadowToast.getTextOfLatestToast());
        return sb.toString();
    }
}
