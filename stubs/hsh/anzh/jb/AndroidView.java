// Stand-in for the runtime library's view control (hsh.anzh.jb): wraps one Android view.
package hsh.anzh.jb;

import android.content.Context;
import android.view.View;

public class AndroidView {
	private View m_view;

	public AndroidView() {
	}

	public AndroidView(Context context, View view, Object p) {
		m_view = view;
	}

	public View GetView() {
		return m_view;
	}

	public void onInitControlContent(Context context, Object p) {
		OnInitView(context, p);
		onInitSettings(context, p);
	}

	protected void OnInitView(Context context, Object p) {
	}

	protected void onInitSettings(Context context, Object p) {
	}

	// the view takes focus, also in touch mode
	public void setFlag(boolean flag) {
		m_view.setFocusable(flag);
		m_view.setFocusableInTouchMode(flag);
	}
}
