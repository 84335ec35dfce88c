/*
 * Connects the app's WebView page with native Android features in both directions. The page calls
 * native code by loading a URI with scheme js and authority webview. CheckJSCall walks the query
 * parameter names of that URI and runs every action whose name matches. These actions share
 * images, use the clipboard, check permissions, control the floating window or write into the
 * shared UserData singleton. Replies go back through CallPhWebViewJS, which wraps a type and
 * optional content into JSON and evaluates it as a call to the page's bridge function. Most
 * helpers take or cast to MainActivity so they can reach its WebView.
 */
package com.se.biteeny;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ph.service.OpenAccessibilitySettingHelper;
import com.ph.service.TaskService;
import com.ph.wxapi.wxConnect;
import com.se.biteeny.FloatView.MyFloatingManager;
import com.se.biteeny.floating.FloatingCmd;
import com.se.biteeny.util.CommonTool;
import com.se.biteeny.util.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge {

    /**
     * Returns the query part of the intent's data URI, or an empty string when the intent or its
     * data is null; the scheme is only printed, never checked.
     */
    public static String CheckInentData(Intent intent) {
        if (intent == null)
            return "";
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        System.out.println("scheme:" + scheme);
        if (data != null) {
            return data.getQuery();
        } else {
            return "";
        }
    }

    public static void OpenUrl(Activity activity, Uri uri) {
        String query = uri.toString();
        String subQuery = "openurl=";
        // The target is everything after the first openurl= in the full URI text, so later
        // parameters stay part of it: a URI ending in openurl=X&y=1 opens X&y=1.
        query = query.substring(query.indexOf(subQuery) + subQuery.length());
        uri = Uri.parse(query);
        // openErr stays true only when startActivity throws, for example when no installed app
        // handles the view intent.
        boolean openErr = true;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            openErr = false;
        } catch (Exception exception) {
        }
        if (openErr) {
            // The cast requires the activity to be a MainActivity; the page then gets an
            // openurl_fail message carrying the target text.
            NativeBridge.CallPhWebViewJS(((MainActivity) activity).GetWebView(), "openurl_fail", query, null);
        }
    }

    public static boolean IsWebJsCallNative(Uri uri) {
        return uri.getScheme().equals("js") && uri.getAuthority().equals("webview");
    }

    /**
     * Each parameter name is tested against every action suffix in turn, so one URI can trigger
     * several actions, and a prefixed name such as a_wxlogin still matches because endsWith is
     * used.
     */
    public static void CheckJSCall(MainActivity activity, Uri uri) {
        // Returns early for any other authority; the scheme is not checked in this method.
        if (!uri.getAuthority().equals("webview"))
            return;
        System.out.println("js调用了Android的方法");

        Set<String> querys = uri.getQueryParameterNames();
        for (String query : querys) {
            if (query.endsWith("removecache")) {
                // Only a value ending in remove clears the cache and reloads the page; any other
                // value is ignored.
                if (uri.getQueryParameter(query).endsWith("remove")) {
                    activity.clearWebViewCache();
                    activity.GetWebView().reload();
                }
            }
            if (query.endsWith("shareimg")) {
                PhShare.getInstance().ShareImageWithData(uri.getQueryParameter(query));
            }
            if (query.endsWith("saveimg")) {
                PhShare.getInstance().SaveImageWithData(uri.getQueryParameter(query));
            }
            if (query.endsWith("openurl")) {
                OpenUrl(activity, uri);
            }
            if (query.endsWith("savescreen")) {
                ImageUtil.ScreenShoot();
            }
            if (query.endsWith("webofline")) {
                activity.ldView.AddLoadingView();
            }
            if (query.endsWith("wxlogin")) {
                wxConnect.getInstance().WxLogin();
            }
            if (query.endsWith("checkpermissions")) {
                // checkpermissions sends both states as two separate messages, the same ones
                // checkaccess and checkfloat send on their own; each value is enable or unable.
                CallPhWebViewJS(activity.GetWebView(), "android_access_enable", OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(activity, TaskService.class.getName()) ? "enable" : "unable", null);
                CallPhWebViewJS(activity.GetWebView(), "android_float_enable", MyFloatingManager.checkPermission(activity) ? "enable" : "unable", null);
            }
            if (query.endsWith("checkaccess")) {
                CallPhWebViewJS(activity.GetWebView(), "android_access_enable", OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(activity, TaskService.class.getName()) ? "enable" : "unable", null);
            }
            if (query.endsWith("openaccess")) {
                OpenAccessibilitySettingHelper.jumpToSettingPage(activity);
            }
            if (query.endsWith("checkfloat")) {
                CallPhWebViewJS(activity.GetWebView(), "android_float_enable", MyFloatingManager.checkPermission(activity) ? "enable" : "unable", null);
            }
            // Asks for overlay permission only when it is not granted yet, whereas openfloat asks
            // every time.
            if (query.endsWith("checkfloatopen") && !MyFloatingManager.checkPermission(activity)) {
                MyFloatingManager.getInstance().getOverlayPermission();
            }
            if (query.endsWith("openfloat")) {
                MyFloatingManager.getInstance().getOverlayPermission();
            }
            if (query.endsWith("addfloat")) {
                MyFloatingManager.getInstance().addFloatingView(UserData.getInstance().GetGoodsFloatingText(null));
            }
            if (query.endsWith("openwxmini")) {
                // The JSON is parsed from the raw text after openwxmini=, so it has to be the last
                // parameter; a missing mini_id or path key is caught and only logged.
                JSONObject wxobj = GetJSCallQueryObject("openwxmini",uri);
                try {
                    wxConnect.getInstance().OpenMiniProgram(wxobj.getString("mini_id"),wxobj.getString("path"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (query.endsWith("sharewxmini")) {
                JSONObject wxobj = GetJSCallQueryObject("sharewxmini",uri);
                try {
                    // title and desc are percent-decoded here, while mini_id, path and image are
                    // passed exactly as they appear in the raw URI text.
                    wxConnect.getInstance().ShareMini(
                            wxobj.getString("mini_id"),wxobj.getString("path"),URLDecoder.decode(wxobj.getString("title"), "UTF-8"),
                            URLDecoder.decode(wxobj.getString("desc"), "UTF-8"),wxobj.getString("image"));
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (query.endsWith("setusertoken")) {
                // getQueryParameter decodes the value, unlike the raw reads done with
                // GetJSCallQueryString.
                UserData.getInstance().user_token = uri.getQueryParameter(query);
            }
            if (query.endsWith("setuserpromote")) {
                // Any value other than exactly join sets join_promote to false.
                UserData.getInstance().join_promote = uri.getQueryParameter(query).equals("join");
            }
            if (query.endsWith("setfloatingstate")) {
                // Any value other than open means closed; FloatingCmd runs only when the state
                // actually changes, so sending the same value twice does nothing.
                boolean floatingState = uri.getQueryParameter(query).equals("open");
                if(floatingState != UserData.getInstance().floating){
                    UserData.getInstance().floating = floatingState;
                    if(floatingState){
                        FloatingCmd.open();
                    }else {
                        FloatingCmd.close();
                    }
                }
            }
            if (query.endsWith("setuserconfig")) {
                // As with the other raw reads, the config JSON must sit at the end of the URI,
                // since everything after setuserconfig= is taken.
                String jsConfigQueryString = GetJSCallQueryString("setuserconfig", uri);
                Config.update(CommonTool.getJsonObject(jsConfigQueryString));
            }
            if (query.endsWith("getclipboard")) {
                SendClipboardToWeb(activity);
            }
            if (query.endsWith("callphone")) {
                String numberString = GetJSCallQueryString("callphone", uri);
                MakePhoneCall(activity, numberString);
            }
            if (query.endsWith("setclipboard")) {
                String valueString = GetJSCallQueryString("setclipboard", uri);
                SetClipboard(activity, valueString);
            }
        }

    }

    public static void BackApp(MainActivity activity) {
    }

    /**
     * Returns everything after the first key= in the full URI string, with no decoding and no stop
     * at the next &, so callphone=123&x=1 yields 123&x=1.
     */
    public static String GetJSCallQueryString(String key, Uri uri) {
        String query = uri.toString();
        String subQuery = key + "=";
        return query.substring(query.indexOf(subQuery) + subQuery.length());
    }

    public static JSONObject GetJSCallQueryObject(String key, Uri uri) {
        return CommonTool.getJsonObject(GetJSCallQueryString(key, uri));
    }

    /**
     * JSONObject overload: content is nested as an object and left out when null, so a null
     * content sends only {"type":"x"}; a JSONException is only logged.
     */
    public static String getJSBridgeData(String type, JSONObject content) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", type);
            if (content != null) {
                jsonData.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    /**
     * String overload: content becomes a JSON string, so ("clipboard_data", "hi") gives
     * {"type":"clipboard_data","content":"hi"}, with quotes and special characters escaped by
     * JSONObject.
     */
    public static String getJSBridgeData(String type, String content) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", type);
            if (content != null) {
                jsonData.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    /**
     * Does nothing when the WebView is null; evaluateJavascript must run on the WebView's thread,
     * and the callback, when given, receives the script's result.
     */
    public static void CallPhWebViewJS(WebView webView, String type, ValueCallback<String> callback) {
        if (webView != null) {
            // type is the JSON text of the message, handed to the page as an object literal
            String url = "uni.PhNativeBridge.PhJsBridge(" + type + ")";
            webView.evaluateJavascript(url, callback);
        }
    }

    /**
     * The two overloads below differ only in whether content is encoded as a JSON object or as a
     * string.
     */
    public static void CallPhWebViewJS(WebView webView, String type, JSONObject content, ValueCallback<String> callback) {
        CallPhWebViewJS(webView, getJSBridgeData(type, content), callback);
    }

    public static void CallPhWebViewJS(WebView webView, String type, String content, ValueCallback<String> callback) {
        CallPhWebViewJS(webView, getJSBridgeData(type, content), callback);
    }

    /**
     * Replaces the whole primary clip with a single plain-text item labelled text.
     */
    public static void SetClipboard(MainActivity activity, String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(clip);
    }
    /**
     * Sends only the first item's text as clipboard_data; an empty clipboard or a non-text item
     * sends nothing, so the page gets no reply then.
     */
    public static void SendClipboardToWeb(MainActivity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                CallPhWebViewJS(activity.GetWebView(), "clipboard_data", text.toString(), null);
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * and no call permission is needed.
     */
    public static void MakePhoneCall(MainActivity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
