// Stand-in for the runtime library's view group control (hsh.anzh.jb): adds and removes child controls.
package hsh.anzh.jb;

import android.content.Context;
import android.view.ViewGroup;

public class AndroidViewGroup extends AndroidView {
	public AndroidViewGroup(Context context, ViewGroup view, Object p) {
		super(context, view, p);
	}

	public void rg_n8988(AndroidView child, Object layoutParams) {
		ViewGroup group = (ViewGroup) GetView();
		if (layoutParams == null) {
			group.addView(child.GetView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			group.addView(child.GetView(), (ViewGroup.LayoutParams) layoutParams);
		}
	}

	public void rg_n8995(AndroidView child) {
		((ViewGroup) GetView()).removeView(child.GetView());
	}
}
