/*
 * Holds the app's global settings as mutable static defaults that other classes read directly,
 * such as the cache, image-saving and user-agent choices in BrowserView and WebLongClick. There is
 * also a helper that writes Base64 data to a file.
 */
package app.config;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

// The app's settings: plain defaults.
public final class AppSettings {
    public static boolean useX5Core = true;
    public static boolean webEnabled = true;
    public static boolean showTopPanel = true;
    public static boolean showBottomPanel = true;
    public static boolean resolveIntents = true;
    public static boolean enableLongPress = true;
    public static boolean backNavigation = true;
    public static boolean screenshotsAllowed = true;
    /**
     * When false, WebLongClick still consumes a long press on an image but shows no save menu.
     */
    public static boolean saveImageEnabled = true;
    /**
     * BrowserView uses LOAD_DEFAULT when this is true and LOAD_NO_CACHE when it is false.
     */
    public static boolean cacheEnabled = true;
    public static boolean loadHomeOnStart = false;
    public static boolean showAlertDialog = false;
    public static boolean alertCancelable = true;
    public static boolean updateCheckEnabled = false;
    public static boolean forceUpdate = false;
    public static boolean expiryCheckEnabled = false;
    public static boolean exitConfirm = false;
    public static boolean analyticsEnabled = false;
    public static boolean splashEnabled = false;
    public static boolean hintVisible = false;
    public static boolean immersiveMode = false;
    public static boolean tabletMode = false;
    public static boolean fullscreen = false;
    public static boolean blockCustomView = false;
    public static boolean showPopupMenu = false;
    public static boolean skipDefaultScript = false;
    public static boolean appendExtraScript = false;
    /**
     * Start page used by the browser.
     */
    public static String homeUrls = "http://localhost:8080/";
    public static String updateUrl = "http://localhost:8080/update.xml";
    public static String statusBarColor = "";
    public static String orientation = "";
    public static String umengKey = "";
    /**
     * Four comma-separated boolean flags.
     */
    public static String permissionFlags = "true,true,true,true";
    /**
     * BrowserView overrides the WebView's user agent only when this is not empty.
     */
    public static String userAgent = "";
    public static String injectedScript = "";
    public static String pageMarker = "";
    public static String inAppUrlPatterns = "";
    public static String alertMessage = "";
    public static String alertUrl = "";
    public static String expiryMessage = "";
    public static String expiryUrl = "";

    /**
     * Decodes the whole string and writes it to path, replacing any existing file there. An
     * IOException is only printed, so the caller cannot tell whether the write failed. Malformed
     * Base64 makes Base64.decode throw IllegalArgumentException, which this catch does not handle.
     */
    public static void saveBase64ToFile(String base64, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
