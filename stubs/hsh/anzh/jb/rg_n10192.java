// Stand-in for the runtime library's ProgressBar control (hsh.anzh.jb).
package hsh.anzh.jb;

import android.content.Context;
import android.widget.ProgressBar;

public class rg_n10192 extends AndroidView {
	public rg_n10192(Context context, ProgressBar view) {
		super(context, view, null);
	}

	public static rg_n10192 rg_n10215(Context context, int styleAttr) {
		rg_n10192 ret = new rg_n10192(context, new ProgressBar(context, null, styleAttr));
		ret.onInitControlContent(context, null);
		return ret;
	}

	public void rg_n10203(int max) {
		((ProgressBar) GetView()).setMax(max);
	}

	public void rg_n10206(int progress) {
		((ProgressBar) GetView()).setProgress(progress);
	}
}
