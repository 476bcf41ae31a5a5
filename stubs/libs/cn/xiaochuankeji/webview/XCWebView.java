// Stand-in for the in-house XCWebView (no artifact): a WebView with a JavaScript bridge to the API objects registered on it; pages marked untrusted get no bridge.
package cn.xiaochuankeji.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XCWebView extends WebView {
    /** Name of the bridge object in the page's window. */
    public static final String BRIDGE_NAME = "XCJSBridge";

    private final Map<String, Object> apis = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean trusted = true;

    public XCWebView(Context context) {
        super(context);
        init();
    }

    public XCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    /** Makes the api's @JavascriptInterface methods callable from the page, as "method" or, with a namespace, "namespace.method". */
    public void registerJsApi(Object api, String namespace) {
        apis.put(namespace == null ? "" : namespace, api);
    }

    private final class Bridge {
        /**
         * The page calls XCJSBridge.call(name, args). args is a JSON object: its "data" is handed to
         * the method, and its "callback" names the window function that gets the method's result,
         * whether returned or passed to the handler parameter.
         */
        @JavascriptInterface
        public void call(String name, String args) {
            mainHandler.post(() -> dispatch(name, args));
        }
    }

    private void dispatch(String name, String args) {
        if (!trusted || name == null) {
            return;
        }
        int dot = name.lastIndexOf('.');
        Object api = apis.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = dot < 0 ? name : name.substring(dot + 1);
        if (api == null) {
            return;
        }
        Object data = JSONObject.NULL;
        String callback = null;
        try {
            JSONObject json = new JSONObject(args == null ? "{}" : args);
            data = json.opt("data") == null ? JSONObject.NULL : json.opt("data");
            callback = json.has("callback") ? json.optString("callback") : null;
        } catch (JSONException e) {
            data = args;
        }
        for (Method method : api.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i].isInterface() ? handler(types[i], callback) : data;
            }
            try {
                Object result = method.invoke(api, values);
                if (method.getReturnType() != void.class) {
                    reply(callback, result);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
            return;
        }
    }

    /** A handler of the method's own callback type that sends what it is given back to the page. */
    private Object handler(Class<?> type, String callback) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, methodArgs) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == methodArgs[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + "@" + callback;
                }
            }
            reply(callback, methodArgs == null || methodArgs.length == 0 ? null : methodArgs[0]);
            return null;
        });
    }

    private void reply(String callback, Object value) {
        if (callback == null || callback.isEmpty()) {
            return;
        }
        String json;
        if (value == null) {
            json = "null";
        } else if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
            json = value.toString();
        } else {
            json = JSONObject.quote(String.valueOf(value));
        }
        String script = "window[" + JSONObject.quote(callback) + "](" + json + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }
}
