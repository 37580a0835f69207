// Stand-in for the runtime library's thread helper (hsh.anzh.jb): the main looper's thread.
package hsh.anzh.jb;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
	public static boolean sIsUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void sRunOnUiThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
