/*
 * Static helpers that each forward one boolean to the matching WebSettings setter and do nothing
 * more; the calls are independent of one another, so their order does not matter.
 */
package app.webview;

import android.webkit.WebSettings;

public class WebSettingsHelper {
	public static void setJavaScriptEnabled(WebSettings settings,boolean flag){
		settings.setJavaScriptEnabled(flag);
	}
	public static void setDomStorageEnabled(WebSettings settings,boolean flag){
		settings.setDomStorageEnabled(flag);
	}
	public static void setAllowFileAccess(WebSettings settings,boolean flag){
		settings.setAllowFileAccess(flag);
	}
	public static void setAllowContentAccess(WebSettings settings,boolean flag){
		settings.setAllowContentAccess(flag);
	}
	public static void setDatabaseEnabled(WebSettings settings,boolean flag){
		settings.setDatabaseEnabled(flag);
	}
}
