// Stand-in for the runtime library's activity commands (hsh.anzh.jb): finish, message, status bar.
package hsh.anzh.jb;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

public class AndComActivity {
	public static void rg_n7780(Activity activity) {
		activity.finish();
	}

	public static void rg_n7760(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	// show (true) or hide (false) the status bar
	public static void rg_n7635(Activity activity, boolean show) {
		if (show) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
