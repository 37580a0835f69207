// Stand-in for the runtime library's LinearLayout control (hsh.anzh.jb).
package hsh.anzh.jb;

import android.content.Context;
import android.widget.LinearLayout;

public class rg_n9657 extends AndroidViewGroup {
	public rg_n9657(Context context, LinearLayout view) {
		super(context, view, null);
	}
}
