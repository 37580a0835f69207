/*
 * Starts MainActivity once per test with its System.exit caught, then takes its web view and the
 * webController wrapper. It calls the WebViewClient, WebChromeClient, download listener and find
 * listener directly, as the engine would. Each test registers listeners on the wrapper that append
 * to events or return a chosen int. The assertions therefore check both the order of the callbacks
 * and how the listeners' answers steer what the clients return. Robolectric's shadow web view
 * supplies the history, URL and script-interface records that the checks read.
 */
package com.zenvira.haijuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.webview.WebViewWrapper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web view behind the licence check: the app is started (the check ends it), then the page's events are
 * driven the way the browser engine would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private MainActivity activity;
    private WebView web;
    private WebViewWrapper wrapper;
    /**
     * A per-test log that the listeners append to, checked for order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The start ends in System.exit(0); catching it leaves the activity alive for the test.
        assertEquals(Integer.valueOf(0), AppExit.run(controller::setup));
        activity = controller.get();
        web = activity.findViewById(R.id.rg_n2);
        wrapper = activity.webController;
    }

    private boolean fullScreen() {
        // FLAG_FULLSCREEN is set while a custom view shows and is cleared when it hides.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void setUpEnablesSettingsAndScriptObject() {
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getAllowFileAccess()
                && settings.getAllowContentAccess() && settings.getDatabaseEnabled());
        // Page script reaches the wrapper itself under the name VolDev.
        assertSame(wrapper, shadowOf(web).getJavascriptInterface("VolDev"));
        assertTrue(web.isFocusableInTouchMode());
        assertEquals("https://www.webapp.example", web.getUrl());
        // sNewInstance builds another web view from the application context, also with JavaScript
        // on.
        assertTrue(WebViewWrapper.sNewInstance(activity.getApplication()).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void backKeyGoesBackThenAsksTwiceOnIndexPage() {
        // Two history entries let the first back press go back instead of asking.
        shadowOf(web).pushEntryToHistory("https://www.webapp.example");
        shadowOf(web).pushEntryToHistory("https://www.webapp.example/news.php");
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // On index.php, back asks for a second press rather than going back, even though history
        // remains, so goBack stays at 1.
        wrapper.loadUrl("https://www.webapp.example/index.php");
        activity.onBackPressed();
        assertEquals("再按一次关闭程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press finishes the activity and exits with 0.
        assertEquals(Integer.valueOf(0), AppExit.run(activity::onBackPressed));
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void fullScreenVideoShowsInFrameAndHides() {
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        FrameLayout frame = activity.findViewById(R.id.rg_n1);
        View video = new View(activity);
        View second = new View(activity);
        // A lambda serves as the CustomViewCallback, which has a single method.
        chrome.onShowCustomView(video, () -> events.add("video hidden"));
        assertSame(frame, video.getParent());
        assertTrue(fullScreen());
        // While one view is shown, another is refused: it is not attached and its callback runs at
        // once, which is why its event comes first.
        chrome.onShowCustomView(second, () -> events.add("second refused"));
        assertNull(second.getParent());
        // Hiding detaches the first view, leaves full screen and calls the first view's callback.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertFalse(fullScreen());
        assertEquals(Arrays.asList("second refused", "video hidden"), events);
    }

    @Test
    public void pageAndChromeEventsReachTheirListeners() {
        // add(...) ? 0 : 0 records the event and answers 0 either way.
        wrapper.setReceivedTitleListener((w, tag, title) -> events.add("title " + title) ? 0 : 0, 0);
        wrapper.setProgressChangedListener((w, tag, p) -> events.add("progress " + p) ? 0 : 0, 0);
        wrapper.setReceivedIconListener((w, tag, icon) -> events.add("icon " + icon) ? 0 : 0, 0);
        wrapper.setTouchIconListener((w, tag, url, pre) -> events.add("touch " + url + " " + pre) ? 0 : 0, 0);
        wrapper.setPageStartedListener((w, tag, url, icon) -> events.add("started " + url) ? 0 : 0, 0);
        wrapper.setPageFinishedListener((w, tag, url) -> events.add("finished " + url) ? 0 : 0, 0);
        wrapper.setReceivedErrorListener((w, tag, code, text, url) -> events.add("error " + code + " " + text + " " + url) ? 0 : 0, 0);
        wrapper.setLoadResourceListener((w, tag, url) -> events.add("resource " + url) ? 0 : 0, 0);
        wrapper.setScaleChangedListener((w, tag, a, b) -> events.add("scale " + a + " " + b) ? 0 : 0, 0);
        wrapper.setCloseWindowListener((w, tag) -> events.add("close") ? 0 : 0, 0);
        wrapper.setFindResultListener((w, tag, active, count) -> events.add("find " + active + "/" + count) ? 0 : 0, 0);
        // This listener answers 1, which makes onShowFileChooser answer true and keeps the
        // callback pending.
        wrapper.setFileChooserListener((w, tag) -> events.add("chooser") ? 1 : 1, 0);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        WebViewClient client = shadowOf(web).getWebViewClient();
        chrome.onReceivedTitle(web, "首页");
        chrome.onProgressChanged(web, 42);
        chrome.onReceivedIcon(web, null);
        chrome.onReceivedTouchIconUrl(web, "https://www.webapp.example/t.png", true);
        client.onPageStarted(web, "https://www.webapp.example/a", null);
        client.onPageFinished(web, "https://www.webapp.example/a");
        client.onReceivedError(web, -2, "lost", "https://www.webapp.example/b");
        client.onLoadResource(web, "https://www.webapp.example/c.js");
        client.onScaleChanged(web, 1f, 2f);
        chrome.onCloseWindow(web);
        // The web view's find listener is read by reflection from its mFindListener field and
        // called as the engine would call it.
        WebView.FindListener engine = ReflectionHelpers.getField(web, "mFindListener");
        // The report of 1 of 3, with counting not yet done, reaches no listener; only the final 2
        // of 3 is logged.
        engine.onFindResultReceived(1, 3, false);
        engine.onFindResultReceived(2, 3, true);
        List<Uri[]> chosen = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(web, chosen::add, null));
        Uri[] picked = {Uri.parse("content://files/1")};
        // Delivers picked to the callback left pending by the first chooser call.
        wrapper.setFileChooserResult(picked);
        wrapper.setFileChooserListener(null, 0);
        // With no listener the chooser is declined, and chosen still holds one array, so the
        // result went out only once.
        assertFalse(chrome.onShowFileChooser(web, chosen::add, null));
        assertEquals(Arrays.<Uri[]>asList(picked), chosen);
        assertEquals(Arrays.asList("title 首页", "progress 42", "icon null", "touch https://www.webapp.example/t.png true",
                "started https://www.webapp.example/a", "finished https://www.webapp.example/a",
                "error -2 lost https://www.webapp.example/b", "resource https://www.webapp.example/c.js", "scale 1.0 2.0",
                "close", "find 2/3", "chooser"), events);
    }

    @Test
    public void scriptDownloadSslInterceptAndOverridesFollowListeners() {
        // The listener answers the message id, which SendMsg returns; missing string arguments
        // arrive as empty strings, not null.
        wrapper.setMsgListener((w, tag, id, a, b) -> events.add(id + "[" + a + "][" + b + "]") ? id : 0, 0);
        assertEquals(3, wrapper.SendMsg(3));
        wrapper.SendMsg(4, "a");
        wrapper.SendMsg(5, "a", "b");
        assertEquals(Arrays.asList("3[][]", "4[a][]", "5[a][b]"), events);

        String file = "https://www.webapp.example/file.zip";
        // With no download listener, the file URL opens through an ACTION_VIEW intent.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/zip", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());
        // A listener answering 1 takes the download over, so no intent starts.
        wrapper.setDownloadStartListener((w, tag, url, agent, disposition, mime, length) -> 1, 0);
        shadowOf(web).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/zip", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A one-element array, so the lambdas see each later change to answer[0].
        int[] answer = {0};
        wrapper.setSslErrorListener((w, tag) -> answer[0], 0);
        List<String> ssl = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                ssl.add("proceed");
            }

            @Override
            public void cancel() {
                ssl.add("cancel");
            }
        };
        // An answer of 0 cancels and an answer of 1 proceeds.
        client.onReceivedSslError(web, handler, (SslError) null);
        answer[0] = 1;
        client.onReceivedSslError(web, handler, (SslError) null);
        assertEquals(Arrays.asList("cancel", "proceed"), ssl);

        // With no intercept listener yet, the engine loads the request itself.
        assertNull(client.shouldInterceptRequest(web, (WebResourceRequest) null));
        WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        // The response travels back through the holder, not through the int that is returned.
        wrapper.setInterceptRequestListener((w, tag, holder, request) -> {
            holder.mWebResourceResponse = response;
            return 0;
        }, 0);
        assertSame(response, client.shouldInterceptRequest(web, (WebResourceRequest) null));

        answer[0] = 0;
        wrapper.setOverrideUrlListener((w, tag, url) -> answer[0], 0);
        wrapper.setOverrideRequestListener((w, tag, request) -> answer[0], 0);
        // Both overloads follow the same answer: 0 lets the web view load, and 1 overrides it.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.webapp.example/x"));
        assertFalse(client.shouldOverrideUrlLoading(web, (WebResourceRequest) null));
        answer[0] = 1;
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.webapp.example/x"));
        assertTrue(client.shouldOverrideUrlLoading(web, (WebResourceRequest) null));
    }
}
