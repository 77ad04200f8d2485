/*
 * Holds pass-through hooks that other classes send their texts through, such as the database
 * directory name used in BrowserView.
 */
package app.browser;

// Hidden strings stay as given: each method returns its argument unchanged.
public final class StringDecoder {

    public static String decode(String text) {
        return text;
    }

    public static String decodeTaggedBase64(String text) {
        return text;
    }

    public static String decodeScript(String text) {
        return text;
    }
}
