// Stand-in for the runtime library's FrameLayout control (hsh.anzh.jb).
package hsh.anzh.jb;

import android.content.Context;
import android.widget.FrameLayout;

public class rg_n9701 extends AndroidViewGroup {
	public rg_n9701(Context context, FrameLayout view) {
		super(context, view, null);
	}
}
