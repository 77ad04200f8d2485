/*
 * Saves the body of a data URL to a file on a worker thread and reports the result with toasts. It
 * first asks for two permissions, then continues only if BrowserActivity reports storage
 * permission granted. It picks a file name, either from the given name with its directory removed
 * or a random one with an extension taken from the URL's MIME type. It writes the part after the
 * first comma to a file and, if the name ends with a given suffix, renames it using a detected
 * extension. Finally it asks for a media scan of the result. Both branches of the mode switch run
 * the same steps.
 */
package app.web;

import app.tasks.FileTypeDetector;
import app.dialog.AppUtils2;
import app.browser.BrowserActivity;
import app.browser.R;
import app.browser.StringDecoder;
import app.ui2.ConstantsHolder;
import app.config.AppSettings;
import check.PermissionChecker;
import request.PermissionRequester;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

public final class DownloadTask implements Runnable {

    public final int mode;
    public final Activity activity;
    public final String fileName;
    public final String url;

    public DownloadTask(Activity activity, String fileName, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final void run() {
        // Every path, suffix, permission and message text below comes from decoding a constant.
        String base64Prefix = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String download_path = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String outOfMemoryText = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String fileNameFilter = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String charList = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String url = this.url;
        String mimeTypeText = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String fileName = this.fileName;
        String permission1 = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        Activity activity = this.activity;
        String permission2 = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        String warning = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
        switch (this.mode) {
            case 0:
                String fileExt;
                try {
                    // The permission request does not wait for an answer, so
                    // checkStoragePermission on the next step decides whether this run saves
                    // anything.
                    if (Build.VERSION.SDK_INT > 21) {
                        if (PermissionChecker.checkPermission(activity, permission2) != 0) {
                            PermissionRequester.requestPermissions(activity, new String[]{
                                    permission1,
                                    permission2
                            });
                        }
                    }
                    if (((BrowserActivity) activity).checkStoragePermission()) {
                        // Any directory part of the given name is dropped, so "a/b/c.png" becomes
                        // "c.png" and the file stays inside the download folder.
                        fileName = baseName(fileName);
                        if (fileName.equals("")) {
                            // Example: "data:image/png;base64,AAAA" is cut at the ';' to
                            // "data:image/png". The ':' sits at index 4 in both strings, so the
                            // second substring gives "image/png". A URL with no ';' throws here
                            // and ends in the catch toast.
                            String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            fileExt = mimeTypeMap.getExtensionFromMimeType(mimeType);
                            if (fileExt == null) {
                                AppUtils2.showToast(activity, mimeTypeText);
                                return;
                            }
                            Random random = new Random();
                            StringBuilder builder = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                // Each of the 4 characters is picked from index 0 to 35 of
                                // charList, so charList must hold at least 36 characters.
                                builder.append(charList.charAt(random.nextInt(36)));
                            }
                            fileName = fileNameFilter + builder + "." + fileExt;
                        }
                        // A name with no dot, whether given or generated, counts as having no
                        // known type, and nothing is written.
                        if (!fileName.contains("."))
                            AppUtils2.showToast(activity, mimeTypeText);
                        else {
                            if (url.contains(",")) {
                                try {
                                    // Only the text after the first comma is kept, so
                                    // "...;base64,AAAA" leaves "AAAA" to be written.
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError error2) {
                                    AppUtils2.showToast(activity, outOfMemoryText);
                                    return;
                                }
                            }
                            // The folder is created before writing; the return value of mkdirs is
                            // not checked.
                            final File file = new File(download_path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            final String full_filename = base64Prefix + fileName;
                            AppSettings.saveBase64ToFile(url, full_filename);
                            // replace swaps every occurrence of the suffix in the path, not only
                            // the one at the end.
                            if (full_filename.endsWith(warning)) {
                                new FileTypeDetector(activity);
                                String type = FileTypeDetector.detectExtension(new File(full_filename));
                                String new_filename = full_filename.replace(warning, "." + type);
                                new File(full_filename).renameTo(new File(new_filename));
                                fileName = new_filename;
                            } else {
                                fileName = full_filename;
                            }
                            // The toast shows the final path, after any rename.
                            AppUtils2.showToast(activity, String.format(activity.getString(R.string.str_save_message), fileName));
                            ConstantsHolder.scanFile(activity, new File(fileName));
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the steps above, including a bad URL layout or a failed
                    // write, ends here with a single toast.
                    AppUtils2.showToast(activity, StringDecoder.decodeTaggedBase64(decodeBase64Text("")));
                }
                break;
            default:
                try {
                    if (Build.VERSION.SDK_INT > 21) {
                        if (PermissionChecker.checkPermission(activity, permission2) != 0) {
                            PermissionRequester.requestPermissions(activity, new String[]{
                                    permission1,
                                    permission2
                            });
                        }
                    }
                    if (((BrowserActivity) activity).checkStoragePermission()) {
                        fileName = baseName(fileName);
                        if (fileName.equals("")) {
                            String mimeType = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            fileExt = mimeTypeMap.getExtensionFromMimeType(mimeType);
                            if (fileExt == null) {
                                AppUtils2.showToast(activity, mimeTypeText);
                                return;
                            }
                            Random random = new Random();
                            StringBuilder builder = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                builder.append(charList.charAt(random.nextInt(36)));
                            }
                            fileName = fileNameFilter + builder + "." + fileExt;
                        }
                        if (!fileName.contains("."))
                            AppUtils2.showToast(activity, mimeTypeText);
                        else {
                            if (url.contains(",")) {
                                try {
                                    url = url.substring(url.indexOf(",") + 1);
                                } catch (OutOfMemoryError error2) {
                                    AppUtils2.showToast(activity, outOfMemoryText);
                                    return;
                                }
                            }
                            final File file = new File(download_path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            final String full_filename = base64Prefix + fileName;
                            AppSettings.saveBase64ToFile(url, full_filename);
                            if (full_filename.endsWith(warning)) {
                                new FileTypeDetector(activity);
                                String type = FileTypeDetector.detectExtension(new File(full_filename));
                                String new_filename = full_filename.replace(warning, "." + type);
                                new File(full_filename).renameTo(new File(new_filename));
                                fileName = new_filename;
                            } else {
                                fileName = full_filename;
                            }
                            AppUtils2.showToast(activity, String.format(activity.getString(R.string.str_save_message), fileName));
                            ConstantsHolder.scanFile(activity, new File(fileName));
                        }
                    }
                } catch (Exception error) {
                    AppUtils2.showToast(activity, StringDecoder.decodeTaggedBase64(decodeBase64Text("")));
                }
        }
    }

    /**
     * Returns the last path element of a name, or "" for null, empty, "." or "..". The empty
     * result makes run generate a random name instead.
     */
    private static String baseName(String name) {
        if (name == null || name.equals("")) {
            return "";
        }
        String base = new File(name).getName();
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    /**
     * Falls back to returning the input unchanged whenever decoding or splitting throws.
     */
    public static String decodeBase64Text(String str) {
        try {
            return new String(Base64.decode(str, 0)).split("")[1].replace("\\'", "'").replace("", "\n").replace("", "");
        } catch (Exception unused) {
            return str;
        }
    }
}
