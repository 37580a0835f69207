// Stand-in for the runtime library's installer helper (hsh.anzh.jb): opens the package installer on an APK.
package hsh.anzh.jb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class rg_n5396 {
	public static void rg_n5397(Activity activity, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
