/*
 * Forwards WebView browser-chrome callbacks to a WebChromeClient held in delegate. The object
 * given to the WebView stays the same while setDelegate changes which client handles the
 * callbacks. Every override checks isDelegateNull first. Overrides that return a value fall back
 * to the WebChromeClient base implementation when no delegate is set. Void callbacks simply return
 * without calling super. The field is read on each call, so a new delegate takes effect at the
 * next callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * A WebChromeClient that delegates most methods to a delegate.
 */
public class DelegatingWebChromeClient extends WebChromeClient {

   /**
    * Client that receives forwarded callbacks; null is allowed and switches every override to its
    * fallback path.
    */
   public WebChromeClient delegate;

   /**
    * The one null check shared by every override; being final, subclasses cannot change when
    * forwarding happens.
    */
   public final boolean isDelegateNull() {
      return delegate == null;
   }

   /**
    * Accepts null to detach the current delegate.
    */
   public void setDelegate(WebChromeClient delegate) {
      this.delegate = delegate;
   }

   /**
    * The fallback is the base class result, which is null, meaning no poster bitmap.
    */
   @Override
   public Bitmap getDefaultVideoPoster() {
      if (isDelegateNull()) {
         return super.getDefaultVideoPoster();
      } else {
         return delegate.getDefaultVideoPoster();
      }
   }

   @Override
   public View getVideoLoadingProgressView() {
      if (isDelegateNull()) {
         return super.getVideoLoadingProgressView();
      } else {
         return delegate.getVideoLoadingProgressView();
      }
   }

   /**
    * With no delegate the callback is never invoked, so the WebView gets no visited history from
    * here.
    */
   @Override
   public void getVisitedHistory(ValueCallback<String[]> callback) {
      if (isDelegateNull())
         return;
      delegate.getVisitedHistory(callback);
   }

   @Override
   public void onCloseWindow(WebView window) {
      if (isDelegateNull())
         return;
      delegate.onCloseWindow(window);
   }

   /**
    * Older three-argument console overload, forwarded separately from the ConsoleMessage overload
    * below; each reaches only the delegate method with the same signature.
    */
   @Override
   public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      if (isDelegateNull())
         return;
      delegate.onConsoleMessage(message, lineNumber, sourceID);
   }

   @Override
   public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      if (isDelegateNull()) {
         return super.onConsoleMessage(consoleMessage);
      } else {
         return delegate.onConsoleMessage(consoleMessage);
      }
   }

   /**
    * The base fallback returns false, telling the WebView that no new window was created and
    * resultMsg will not be sent.
    */
   @Override
   public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                 Message resultMsg) {
      if (isDelegateNull()) {
         return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
      } else {
         return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
      }
   }

   @Override
   public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                       long estimatedDatabaseSize, long totalQuota,
                                       WebStorage.QuotaUpdater quotaUpdater) {
      if (isDelegateNull())
         return;
      delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
         totalQuota, quotaUpdater);
   }

   @Override
   public void onGeolocationPermissionsHidePrompt() {
      if (isDelegateNull())
         return;
      delegate.onGeolocationPermissionsHidePrompt();
   }

   @Override
   public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback
      callback) {
      if (isDelegateNull())
         return;
      delegate.onGeolocationPermissionsShowPrompt(origin, callback);
   }

   @Override
   public void onHideCustomView() {
      if (isDelegateNull())
         return;
      delegate.onHideCustomView();
   }

   /**
    * The JavaScript dialog methods share one shape: the delegate's boolean says whether it took
    * over the dialog and its JsResult, and without a delegate the base result lets the WebView
    * handle the dialog itself.
    */
   @Override
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      if (isDelegateNull()) {
         return super.onJsAlert(view, url, message, result);
      } else {
         return delegate.onJsAlert(view, url, message, result);
      }
   }

   @Override
   public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
      if (isDelegateNull()) {
         return super.onJsBeforeUnload(view, url, message, result);
      } else {
         return delegate.onJsBeforeUnload(view, url, message, result);
      }
   }

   @Override
   public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      if (isDelegateNull()) {
         return super.onJsConfirm(view, url, message, result);
      } else {
         return delegate.onJsConfirm(view, url, message, result);
      }
   }

   @Override
   public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                             JsPromptResult result) {
      if (isDelegateNull()) {
         return super.onJsPrompt(view, url, message, defaultValue, result);
      } else {
         return delegate.onJsPrompt(view, url, message, defaultValue, result);
      }
   }

   @Override
   public boolean onJsTimeout() {
      if (isDelegateNull()) {
         return super.onJsTimeout();
      } else {
         return delegate.onJsTimeout();
      }
   }

   /**
    * Forwarded only; with no delegate the request is neither granted nor denied here.
    */
   @Override
   public void onPermissionRequest(PermissionRequest request) {
      if (isDelegateNull())
         return;
      delegate.onPermissionRequest(request);
   }

   @Override
   public void onPermissionRequestCanceled(PermissionRequest request) {
      if (isDelegateNull())
         return;
      delegate.onPermissionRequestCanceled(request);
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      if (isDelegateNull())
         return;
      delegate.onProgressChanged(view, newProgress);
   }

   @Override
   public void onReceivedIcon(WebView view, Bitmap icon) {
      if (isDelegateNull())
         return;
      delegate.onReceivedIcon(view, icon);
   }

   @Override
   public void onReceivedTitle(WebView view, String title) {
      if (isDelegateNull())
         return;
      delegate.onReceivedTitle(view, title);
   }

   @Override
   public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      if (isDelegateNull())
         return;
      delegate.onReceivedTouchIconUrl(view, url, precomposed);
   }

   @Override
   public void onRequestFocus(WebView view) {
      if (isDelegateNull())
         return;
      delegate.onRequestFocus(view);
   }

   /**
    * The two custom-view overloads each forward to the delegate's matching overload, so a delegate
    * overriding only one form receives only calls of that form.
    */
   @Override
   public void onShowCustomView(View view, CustomViewCallback callback) {
      if (isDelegateNull())
         return;
      delegate.onShowCustomView(view, callback);
   }

   @Override
   public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
      if (isDelegateNull())
         return;
      delegate.onShowCustomView(view, requestedOrientation, callback);
   }

   /**
    * The base fallback returns false, which tells the WebView that no chooser is being shown and
    * filePathCallback is not kept.
    */
   @Override
   public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                    FileChooserParams fileChooserParams) {
      if (isDelegateNull()) {
         return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
      } else {
         return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
      }
   }
}
