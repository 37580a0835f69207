// Stand-in for the runtime library's toast helper (hsh.anzh.jb).
package hsh.anzh.jb;

import android.widget.Toast;

public class rg_n18545 {
	public static void rg_n18553(String text) {
		Toast.makeText(rg_n5320.rg_n5359(), text, Toast.LENGTH_SHORT).show();
	}
}
