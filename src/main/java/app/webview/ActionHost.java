package app.webview;

// The sender type of WebViewWrapper.onFlagEvent
public interface ActionHost {
}
