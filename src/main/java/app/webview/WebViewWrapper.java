/*
 * Adapts an Android WebView into an AndroidView whose browser events reach listeners that the
 * embedding code registers. OnInitView caches the WebView and installs a find listener, a chrome
 * client, a view client, a download listener and a script bridge. Each of these forwards its
 * callback to a dispatch method. Every dispatch method reads one listener and its integer tag
 * under the instance lock, and a missing listener yields 0. Some callbacks act on the listener's
 * int result: nonzero cancels URL loading or takes ownership of a file chooser, and 0 lets a
 * download fall back to opening the URL. The file chooser and the fullscreen custom view keep
 * state between a show callback and the later call that completes or hides it.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hsh.anzh.jb.AndroidView;
import hsh.anzh.jb.ThreadUtil;

/**
 * Each event kind has a listener field and an int tag field, a setter that writes both, a dispatch
 * method, and a single-method listener interface that receives this wrapper and the tag back.
 */
public class WebViewWrapper extends AndroidView {
	public WebViewWrapper() {
	}
	/**
	 * Passes a null init parameter, so this is the same as the three-argument form with p absent.
	 */
	public WebViewWrapper(Context context,WebView v) {
		this(context, v, null);
	}
	public WebViewWrapper(Context context,WebView v,Object p) {
		super(context, v, p);
	}
	
	/**
	 * The cast throws ClassCastException if the base class holds a view that is not a WebView.
	 */
	public WebView GetWebView(){
		return (WebView)GetView();
	}
	
	/**
	 * Assigned only in OnInitView. loadUrl, goBack, getUrl, getSettings and the download fallback
	 * dereference it, so they need OnInitView to have run first.
	 */
	private WebView m_view;
	
	@Override
	protected void OnInitView(Context context,Object p){
		super.OnInitView(context, p);
		m_view=GetWebView();
		// The hardware acceleration flag is set only when the WebView was created with an Activity
		// context; other contexts skip it.
		if(m_view.getContext() instanceof Activity)
			((Activity)m_view.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		m_view.setFindListener(new WebView.FindListener() {
			@Override
			public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
				// Intermediate updates arrive while the count is still growing and are dropped, so
				// a search reports once with its final numbers. For example, the listener gets (0,
				// 3) when the first of three matches is active.
				if(isDoneCounting){
					dispatchFindResult( activeMatchOrdinal, numberOfMatches);
				}
			}
		});
		m_view.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window) {
				// The listener is told before the default handling runs.
				dispatchCloseWindow();
				super.onCloseWindow(window);
			}
			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				// The null check makes a second hide with nothing shown do nothing. The field is
				// cleared before the callback runs, so a re-entrant show during the callback is
				// accepted. The try block keeps an exception from the callback from leaving this
				// method.
				if(mCustomView!=null){
					mCustomView.setVisibility(View.GONE);
					dispatchCustomViewHidden();
					mCustomView=null;
					try{
						mCustomViewCallback.onCustomViewHidden();
					}catch(Exception e){
					}
				}
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				dispatchProgressChanged(newProgress);
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				dispatchReceivedIcon(icon);
				super.onReceivedIcon(view, icon);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				dispatchReceivedTitle(title);
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onReceivedTouchIconUrl(WebView view, String url,
					boolean precomposed) {
				dispatchTouchIconUrl(url, precomposed);
				super.onReceivedTouchIconUrl(view, url, precomposed);
			}
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				// Only one custom view is held at a time. A second request while one is showing is
				// refused at once by completing its own callback, and the first view stays.
				if(mCustomView!=null){
					callback.onCustomViewHidden();
				}else{
					mCustomView=view;
					mCustomViewCallback=callback;
					mCustomView.setVisibility(View.VISIBLE);
					// The view is wrapped in a fresh AndroidView and initialised with a null
					// parameter before listeners receive it, so they get the same wrapper type as
					// the rest of the program.
					AndroidView v=new AndroidView(mCustomView.getContext(), mCustomView, null);
					v.onInitControlContent(mCustomView.getContext(), null);
					dispatchCustomViewShown(v);
				}
			}
			
			// These overloads carry no @Override. Each one stores the single-Uri callback for
			// setFileChooserResult to complete later, and the dispatch result is ignored.
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,String capture) {
				uploadMessage=valueCallback;
				dispatchFileChooser();
	        }
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
				uploadMessage=uploadMsg;
				dispatchFileChooser();
	        }
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadMessage=uploadMsg;
				dispatchFileChooser();
	        }            
			@Override
			public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
				// Returning true tells WebView that filePathCallback will be completed, so a
				// listener returning nonzero must later call setFileChooserResult. With no
				// listener the result is 0 and WebView handles the request itself, though the
				// callback stays stored until the next setFileChooserResult.
				uploadMessageAboveL = filePathCallback;
				return dispatchFileChooser()!=0;
			}
			
		});
		m_view.setWebViewClient(new WebViewClient(){
			@Override
			public void onLoadResource(WebView view, String url) {
				dispatchLoadResource(url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dispatchPageFinished(url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dispatchPageStarted(url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				dispatchReceivedError(errorCode, description, failingUrl);
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				if(dispatchSslError()==1){
					handler.proceed();
				}else{
					super.onReceivedSslError(view, handler, error);
				}
			}
			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				dispatchScaleChanged(oldScale, newScale);
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,WebResourceRequest request) {
				// WebView calls this off the UI thread. Whatever the listener leaves in the
				// holder's mWebResourceResponse is returned, and a null response lets WebView load
				// the request normally.
				ResponseHolder holder=new ResponseHolder();
				dispatchInterceptRequest(holder,request);
				return holder.mWebResourceResponse;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// A nonzero listener result stops WebView from loading the request. The String
				// overload below routes to a separate listener, so each of the two callbacks needs
				// its own registration.
				return dispatchOverrideRequest(request)!=0;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return dispatchOverrideUrl(url)!=0;
			}
		});
		// Page scripts reach the SendMsg overloads through a global object named VolDev. WebView
		// runs these calls on its own background thread, which is one reason the dispatch methods
		// read their listener under a lock.
		m_view.addJavascriptInterface(this, "VolDev");
		m_view.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
				// A result of 0, which includes the case with no listener, falls back to opening
				// the URL with ACTION_VIEW. The fallback is tried only with an Activity context,
				// and any failure of startActivity, such as no handling app, is swallowed.
				if(dispatchDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)==0){
					final Context ct=m_view.getContext();
					if(ct instanceof Activity){
						final Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						// startActivity is kept on the UI thread: it runs directly when
						// sIsUiThread reports true, and is otherwise posted through
						// sRunOnUiThread.
						if(ThreadUtil.sIsUiThread()){
							try{ct.startActivity(intent);}catch(Exception xxe){}
						}else{
							ThreadUtil.sRunOnUiThread(new Runnable(){
								@Override
								public void run() {
									try{ct.startActivity(intent);}catch(Exception xxe){}
								}
							});
						}
					}
				}
			}
		});
	}
	
	@JavascriptInterface
	public int SendMsg(int id){
		return dispatchMsg(id, "", "");
	}
	@JavascriptInterface
	public int SendMsg(int id,String arg1){
		return dispatchMsg(id, arg1, "");
	}
	@JavascriptInterface
	public int SendMsg(int id,String arg1,String arg2){
		return dispatchMsg(id, arg1, arg2);
	}
	
	@Override
	protected void onInitSettings(Context context,Object p){
		super.onInitSettings(context,p);
		WebSettingsHelper.setJavaScriptEnabled(getSettings(),true);
		WebSettingsHelper.setDomStorageEnabled(getSettings(),true);
		WebSettingsHelper.setAllowFileAccess(getSettings(),true);
		WebSettingsHelper.setAllowContentAccess(getSettings(),true);
		WebSettingsHelper.setDatabaseEnabled(getSettings(),true);
		setFlag(true);
	}
	
	// Messages sent from page scripts through SendMsg
	private MsgListener msgListener;
	private int msgListenerTag;
	/**
	 * The listener and tag are copied together under the lock, so a concurrent setter cannot pair
	 * one listener with another's tag. The call then runs outside the lock, so a listener may
	 * replace itself through a setter without deadlock.
	 */
	public int dispatchMsg(int msgTag,String arg0,String arg1){
		final MsgListener l;
		final int tag;
		synchronized(this){
			l=msgListener;
			tag=msgListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, msgTag, arg0, arg1);
		}
	}
	public interface MsgListener {
		public int dispatch(WebViewWrapper sender,int tag,int msgTag,String arg1,String arg2);
	}
	private InterceptRequestListener interceptRequestListener;
	private int interceptRequestListenerTag;
	/**
	 * The listener answers by filling the holder rather than through its return value. That return
	 * value is ignored by the view client.
	 */
	public int dispatchInterceptRequest(ResponseHolder ret,WebResourceRequest arg0){
		final InterceptRequestListener l;
		final int tag;
		synchronized(this){
			l=interceptRequestListener;
			tag=interceptRequestListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, ret, arg0);
		}
	}
	public interface InterceptRequestListener {
		public int dispatch(WebViewWrapper sender,int tag,ResponseHolder ret,WebResourceRequest arg0);
	}
	private OverrideRequestListener overrideRequestListener;
	private int overrideRequestListenerTag;
	/**
	 * Its result decides whether WebView loads the request: nonzero cancels it.
	 */
	public int dispatchOverrideRequest(WebResourceRequest arg0){
		final OverrideRequestListener l;
		final int tag;
		synchronized(this){
			l=overrideRequestListener;
			tag=overrideRequestListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface OverrideRequestListener {
		public int dispatch(WebViewWrapper sender,int tag,WebResourceRequest arg0);
	}
	private OverrideUrlListener overrideUrlListener;
	private int overrideUrlListenerTag;
	public int dispatchOverrideUrl(String arg0){
		final OverrideUrlListener l;
		final int tag;
		synchronized(this){
			l=overrideUrlListener;
			tag=overrideUrlListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface OverrideUrlListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0);
	}
	private ReceivedTitleListener receivedTitleListener;
	private int receivedTitleListenerTag;
	public int dispatchReceivedTitle(String arg0){
		final ReceivedTitleListener l;
		final int tag;
		synchronized(this){
			l=receivedTitleListener;
			tag=receivedTitleListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface ReceivedTitleListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0);
	}
	private ReceivedIconListener receivedIconListener;
	private int receivedIconListenerTag;
	/**
	 * Receives the page icon Bitmap typed as Object.
	 */
	public int dispatchReceivedIcon(Object arg0){
		final ReceivedIconListener l;
		final int tag;
		synchronized(this){
			l=receivedIconListener;
			tag=receivedIconListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface ReceivedIconListener {
		public int dispatch(WebViewWrapper sender,int tag,Object arg0);
	}
	private CloseWindowListener closeWindowListener;
	private int closeWindowListenerTag;
	public int dispatchCloseWindow(){
		final CloseWindowListener l;
		final int tag;
		synchronized(this){
			l=closeWindowListener;
			tag=closeWindowListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag);
		}
	}
	public interface CloseWindowListener {
		public int dispatch(WebViewWrapper sender,int tag);
	}
	private ScaleChangedListener scaleChangedListener;
	private int scaleChangedListenerTag;
	/**
	 * WebView's float scales are widened to double on the way through.
	 */
	public int dispatchScaleChanged(double arg0,double arg1){
		final ScaleChangedListener l;
		final int tag;
		synchronized(this){
			l=scaleChangedListener;
			tag=scaleChangedListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0, arg1);
		}
	}
	public interface ScaleChangedListener {
		public int dispatch(WebViewWrapper sender,int tag,double arg0,double arg1);
	}
	private SslErrorListener sslErrorListener;
	private int sslErrorListenerTag;
	public int dispatchSslError(){
		final SslErrorListener l;
		final int tag;
		synchronized(this){
			l=sslErrorListener;
			tag=sslErrorListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag);
		}
	}
	public interface SslErrorListener {
		public int dispatch(WebViewWrapper sender,int tag);
	}
	private ReceivedErrorListener receivedErrorListener;
	private int receivedErrorListenerTag;
	public int dispatchReceivedError(int arg0,String arg1,String arg2){
		final ReceivedErrorListener l;
		final int tag;
		synchronized(this){
			l=receivedErrorListener;
			tag=receivedErrorListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0, arg1, arg2);
		}
	}
	public interface ReceivedErrorListener {
		public int dispatch(WebViewWrapper sender,int tag,int arg0,String arg1,String arg2);
	}
	private LoadResourceListener loadResourceListener;
	private int loadResourceListenerTag;
	public int dispatchLoadResource(String arg0){
		final LoadResourceListener l;
		final int tag;
		synchronized(this){
			l=loadResourceListener;
			tag=loadResourceListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface LoadResourceListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0);
	}
	private PageStartedListener pageStartedListener;
	private int pageStartedListenerTag;
	/**
	 * arg1 carries the favicon Bitmap as Object and may be null.
	 */
	public int dispatchPageStarted(String arg0,Object arg1){
		final PageStartedListener l;
		final int tag;
		synchronized(this){
			l=pageStartedListener;
			tag=pageStartedListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0, arg1);
		}
	}
	public interface PageStartedListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0,Object arg1);
	}
	private PageFinishedListener pageFinishedListener;
	private int pageFinishedListenerTag;
	public int dispatchPageFinished(String arg0){
		final PageFinishedListener l;
		final int tag;
		synchronized(this){
			l=pageFinishedListener;
			tag=pageFinishedListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface PageFinishedListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0);
	}
	private ProgressChangedListener progressChangedListener;
	private int progressChangedListenerTag;
	/**
	 * arg0 is WebView's load progress, from 0 to 100.
	 */
	public int dispatchProgressChanged(int arg0){
		final ProgressChangedListener l;
		final int tag;
		synchronized(this){
			l=progressChangedListener;
			tag=progressChangedListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0);
		}
	}
	public interface ProgressChangedListener {
		public int dispatch(WebViewWrapper sender,int tag,int arg0);
	}
	private TouchIconListener touchIconListener;
	private int touchIconListenerTag;
	public int dispatchTouchIconUrl(String arg0,boolean arg1){
		final TouchIconListener l;
		final int tag;
		synchronized(this){
			l=touchIconListener;
			tag=touchIconListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, arg0, arg1);
		}
	}
	public interface TouchIconListener {
		public int dispatch(WebViewWrapper sender,int tag,String arg0,boolean arg1);
	}
	private DownloadStartListener downloadStartListener;
	private int downloadStartListenerTag;
	/**
	 * A 0 result, including the case with no listener, makes the download listener open the URL in
	 * another app. Any nonzero value means the listener handled the download.
	 */
	public int dispatchDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength){
		final DownloadStartListener l;
		final int tag;
		synchronized(this){
			l=downloadStartListener;
			tag=downloadStartListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, url, userAgent,contentDisposition, mimetype,contentLength);
		}
	}
	public interface DownloadStartListener {
		public int dispatch(WebViewWrapper sender,int tag,String url, String userAgent,String contentDisposition, String mimetype,long contentLength);
	}
	/**
	 * Non-null exactly while a custom view is being shown. The paired callback stays set after a
	 * hide but is replaced on the next accepted show.
	 */
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	
	private CustomViewShownListener customViewShownListener;
	private int customViewShownListenerTag;
	/**
	 * p0 is the AndroidView wrapper built around the custom view, not the raw View.
	 */
	public int dispatchCustomViewShown(AndroidView p0){
		final CustomViewShownListener l;
		final int tag;
		synchronized(this){
			l=customViewShownListener;
			tag=customViewShownListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, p0);
		}
	}
	public interface CustomViewShownListener {
		public int dispatch(WebViewWrapper sender,int tag,AndroidView p0);
	}
	private CustomViewHiddenListener customViewHiddenListener;
	private int customViewHiddenListenerTag;
	public int dispatchCustomViewHidden(){
		final CustomViewHiddenListener l;
		final int tag;
		synchronized(this){
			l=customViewHiddenListener;
			tag=customViewHiddenListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag);
		}
	}
	public interface CustomViewHiddenListener {
		public int dispatch(WebViewWrapper sender,int tag);
	}
	
	/**
	 * Creates a new WebView from the given context and runs the full initialisation through
	 * sNewInstanceAndAttachView.
	 */
	public static WebViewWrapper sNewInstance(Context context){
		return sNewInstanceAndAttachView(context, new WebView(context), null);
	}
	public static WebViewWrapper sNewInstance(Context context,Object param){
		return sNewInstanceAndAttachView(context, new WebView(context), param);
	}
	public static WebViewWrapper sNewInstanceAndAttachView(Context context,WebView view){
		return sNewInstanceAndAttachView(context, view, null);
	}
	/**
	 * The factories always follow construction with onInitControlContent. Code that uses the
	 * public constructors directly must make that call itself before the wrapper's listeners are
	 * active.
	 */
	public static WebViewWrapper sNewInstanceAndAttachView(Context context,WebView view,Object param){
		WebViewWrapper ret=new WebViewWrapper(context,view, param);
		ret.onInitControlContent(context, param);
		return ret;
	}
	public static final String JAVASCRIPT_INTERFACE_ANNOTATION = "@"+"android.webkit.JavascriptInterface";
	private static final int FILE_CHOOSER_RESULT_CODE = 10000; 
	/**
	 * Pending single-Uri callback from an openFileChooser overload. At most one is held, and a new
	 * chooser request overwrites it.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Pending multi-Uri callback from onShowFileChooser, held until setFileChooserResult completes
	 * and clears it.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private Uri imageUri;
	
	private FlagListener flagListener;
	private int flagListenerTag;
	/**
	 * Forwards the flag to dispatchFlag and always returns 0, whatever the listener answers.
	 */
	protected int onFlagEvent(ActionHost sender,int tag,boolean flag){
		dispatchFlag(flag);
		return 0;
	}
	public int dispatchFlag(boolean flag){
		final FlagListener l;
		final int tag;
		synchronized(this){
			l=flagListener;
			tag=flagListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag, flag);
		}
	}
	/**
	 * Off the UI thread the load is posted and this returns before it starts. Exceptions from
	 * loadUrl are swallowed in both paths, so a failed load gives no signal here.
	 */
	public void loadUrl(final String url){
		if(ThreadUtil.sIsUiThread()){
			try{
				m_view.loadUrl(url);
			}catch(Exception xe){
			}
		}else{
			ThreadUtil.sRunOnUiThread(new Runnable(){
				@Override
				public void run(){
					try{
						m_view.loadUrl(url);
					}catch(Exception xe){
					}
				}
			});
		}
	}
	/**
	 * Follows the same thread handling as loadUrl. Any exception from goBack is discarded.
	 */
	public void goBack(){
		if(ThreadUtil.sIsUiThread()){
			try{
				m_view.goBack();
			}catch(Exception xe){
			}
		}else{
			ThreadUtil.sRunOnUiThread(new Runnable(){
				@Override
				public void run(){
					try{
						m_view.goBack();
					}catch(Exception xe){
					}
				}
			});
		}
	}
	/**
	 * Unlike loadUrl, this reads the view directly on the calling thread without posting.
	 */
	public String getUrl(){
		return m_view.getUrl();
	}
	// Hands the chosen files to the page and ends its file chooser
	public void setFileChooserResult(Uri[] result){
		// Both pending callbacks are completed and cleared, so each receives a value once. For
		// example, with two Uris the array callback gets both and the single-Uri callback gets the
		// first. A null or empty array gives the single-Uri callback null.
		if(uploadMessageAboveL!=null){
			uploadMessageAboveL.onReceiveValue(result);
			uploadMessageAboveL=null;
		}
		if(uploadMessage!=null){
			uploadMessage.onReceiveValue(result==null||result.length==0?null:result[0]);
			uploadMessage=null;
		}
	}
	
	public WebSettings getSettings() {
		return m_view.getSettings();
	}
	/**
	 * The flag listener is stored with its tag the same way as every other listener.
	 */
	public void setFlagListener(FlagListener flagListener, int tag) {
		synchronized(this){
			this.flagListener = flagListener;
			this.flagListenerTag = tag;
		}
	}
	public interface FlagListener {
		public int dispatch(WebViewWrapper sender,int tag,boolean flag);
	}
	private FileChooserListener fileChooserListener;
	private int fileChooserListenerTag;
	/**
	 * A nonzero result from this listener means it took on the chooser and will call
	 * setFileChooserResult. The three openFileChooser overloads ignore this result.
	 */
	public int dispatchFileChooser(){
		final FileChooserListener l;
		final int tag;
		synchronized(this){
			l=fileChooserListener;
			tag=fileChooserListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag);
		}
	}
	
	private FindResultListener findResultListener;
	private int findResultListenerTag;
	/**
	 * arg0 is the active match index and arg1 the match count, delivered only once counting is
	 * done.
	 */
	public int dispatchFindResult(int arg0,int arg1){
		final FindResultListener l;
		final int tag;
		synchronized(this){
			l=findResultListener;
			tag=findResultListenerTag;
		}
		if(l==null){
			return 0;
		}else{
			return l.dispatch(this, tag,arg0,arg1);
		}
	}
	public interface FindResultListener {
		public int dispatch(WebViewWrapper sender,int tag,int activeMatchOrdinal,int numberOfMatches);
	}
	public interface FileChooserListener {
		public int dispatch(WebViewWrapper sender,int tag);
	}
	/**
	 * Passing null removes the listener, after which dispatchMsg returns 0. The tag is echoed back
	 * unchanged on every dispatch, so one listener can serve several wrappers.
	 */
	public void setMsgListener(MsgListener msgListener, int msgListenerTag) {
		synchronized(this){
			this.msgListener = msgListener;
			this.msgListenerTag = msgListenerTag;
		}
	}
	public void setInterceptRequestListener( InterceptRequestListener interceptRequestListener, int interceptRequestListenerTag) {
		synchronized(this){
			this.interceptRequestListener = interceptRequestListener;
			this.interceptRequestListenerTag = interceptRequestListenerTag;
		}
	}
	public void setOverrideRequestListener( OverrideRequestListener overrideRequestListener, int overrideRequestListenerTag) {
		synchronized(this){
			this.overrideRequestListener = overrideRequestListener;
			this.overrideRequestListenerTag = overrideRequestListenerTag;
		}
	}
	public void setOverrideUrlListener( OverrideUrlListener overrideUrlListener, int overrideUrlListenerTag) {
		synchronized(this){
			this.overrideUrlListener = overrideUrlListener;
			this.overrideUrlListenerTag = overrideUrlListenerTag;
		}
	}
	public void setReceivedTitleListener( ReceivedTitleListener receivedTitleListener,int receivedTitleListenerTag) {
		synchronized(this){
			this.receivedTitleListener = receivedTitleListener;
			this.receivedTitleListenerTag = receivedTitleListenerTag;
		}
	}
	public void setReceivedIconListener( ReceivedIconListener receivedIconListener, int receivedIconListenerTag) {
		synchronized(this){
			this.receivedIconListener = receivedIconListener;
			this.receivedIconListenerTag = receivedIconListenerTag;
		}
	}
	public void setCloseWindowListener( CloseWindowListener closeWindowListener, int closeWindowListenerTag) {
		synchronized(this){
			this.closeWindowListener = closeWindowListener;
			this.closeWindowListenerTag = closeWindowListenerTag;
		}
	}
	public void setScaleChangedListener( ScaleChangedListener scaleChangedListener, int scaleChangedListenerTag) {
		synchronized(this){
			this.scaleChangedListener = scaleChangedListener;
			this.scaleChangedListenerTag = scaleChangedListenerTag;
		}
	}
	public void setSslErrorListener( SslErrorListener sslErrorListener,int sslErrorListenerTag) {
		synchronized(this){
			this.sslErrorListener = sslErrorListener;
			this.sslErrorListenerTag = sslErrorListenerTag;
		}
	}
	public void setReceivedErrorListener( ReceivedErrorListener receivedErrorListener, int receivedErrorListenerTag) {
		synchronized(this){
			this.receivedErrorListener = receivedErrorListener;
			this.receivedErrorListenerTag = receivedErrorListenerTag;
		}
	}
	public void setLoadResourceListener( LoadResourceListener loadResourceListener, int loadResourceListenerTag) {
		synchronized(this){
			this.loadResourceListener = loadResourceListener;
			this.loadResourceListenerTag = loadResourceListenerTag;
		}
	}
	public void setPageStartedListener( PageStartedListener pageStartedListener,int pageStartedListenerTag) {
		synchronized(this){
			this.pageStartedListener = pageStartedListener;
			this.pageStartedListenerTag = pageStartedListenerTag;
		}
	}
	public void setPageFinishedListener( PageFinishedListener pageFinishedListener,int pageFinishedListenerTag) {
		synchronized(this){
			this.pageFinishedListener = pageFinishedListener;
			this.pageFinishedListenerTag = pageFinishedListenerTag;
		}
	}
	public void setProgressChangedListener( ProgressChangedListener progressChangedListener,int progressChangedListenerTag) {
		synchronized(this){
			this.progressChangedListener = progressChangedListener;
			this.progressChangedListenerTag = progressChangedListenerTag;
		}
	}
	public void setTouchIconListener( TouchIconListener touchIconListener,int touchIconListenerTag) {
		synchronized(this){
			this.touchIconListener = touchIconListener;
			this.touchIconListenerTag = touchIconListenerTag;
		}
	}
	/**
	 * A nonzero return from the registered listener suppresses the ACTION_VIEW fallback for every
	 * download.
	 */
	public void setDownloadStartListener( DownloadStartListener downloadStartListener,int downloadStartListenerTag) {
		synchronized(this){
			this.downloadStartListener = downloadStartListener;
			this.downloadStartListenerTag = downloadStartListenerTag;
		}
	}
	public void setCustomViewShownListener(CustomViewShownListener customViewShownListener, int customViewShownListenerTag) {
		synchronized(this){
			this.customViewShownListener = customViewShownListener;
			this.customViewShownListenerTag = customViewShownListenerTag;
		}
	}
	public void setCustomViewHiddenListener(CustomViewHiddenListener customViewHiddenListener, int customViewHiddenListenerTag) {
		synchronized(this){
			this.customViewHiddenListener = customViewHiddenListener;
			this.customViewHiddenListenerTag = customViewHiddenListenerTag;
		}
	}
	public void setFindResultListener(FindResultListener findResultListener, int findResultListenerTag) {
		synchronized(this){
			this.findResultListener = findResultListener;
			this.findResultListenerTag = findResultListenerTag;
		}
	}
	/**
	 * The listener registered here decides the onShowFileChooser result, so it must match its
	 * return value with a later setFileChooserResult call.
	 */
	public void setFileChooserListener(FileChooserListener fileChooserListener, int fileChooserListenerTag) {
		synchronized(this){
			this.fileChooserListener = fileChooserListener;
			this.fileChooserListenerTag = fileChooserListenerTag;
		}
	}
}
