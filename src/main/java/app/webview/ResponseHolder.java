/*
 * An intercept listener passes its response out by setting this field.
 */
package app.webview;

import android.webkit.WebResourceResponse;

// The response an InterceptRequestListener hands back; null lets the web view load the request itself
public class ResponseHolder {
	public WebResourceResponse mWebResourceResponse;
}
