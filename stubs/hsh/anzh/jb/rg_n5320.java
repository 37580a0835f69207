// Stand-in for the runtime library's application class (hsh.anzh.jb): the running application, its context and toasts.
package hsh.anzh.jb;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class rg_n5320 extends Application {
	private static rg_n5320 sApp;

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
	}

	public static Application sGetApp() {
		return sApp;
	}

	public static Context rg_n5359() {
		return sApp.getApplicationContext();
	}

	public static void rg_n5360(String text, boolean longTime) {
		Toast.makeText(rg_n5359(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
