/*
 * Gets the bytes of a long-pressed image, from the network or from an inline data: URL, and writes
 * them to a public storage folder picked by the menu index. The file is first written under a
 * timestamp name, then renamed with an extension detected from its bytes, sent to the media
 * scanner, and reported in a toast on the UI thread. It must run off the main thread, because it
 * may do network I/O.
 */
package app.dialog;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.R;
import app.tasks.FileTypeDetector;
import app.ui2.ConstantsHolder;
import app.ui2.ToastRunnable;

// Saves a long-pressed image (http(s) or data: URL) to the place the user chose: 0 desktop, 1 browser, 2 albums.
public final class SaveImageTask implements Runnable {
    public final String url;
    public final Activity activity;
    /**
     * Menu index: 0 maps to Pictures, 1 to Download, and any other value to DCIM.
     */
    public final int which;
    public final int mode;

    public SaveImageTask(String url, Activity activity, int which, int mode) {
        this.url = url;
        this.activity = activity;
        this.which = which;
        this.mode = mode;
    }

    @Override
    public final void run() {
        String message;
        try {
            byte[] data;
            if (url.startsWith("data:")) {
                // Everything after the first comma is Base64-decoded; the media type in front of
                // the comma is ignored.
                data = Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT);
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 8 KB chunks until the stream ends; the whole image is held in memory
                // before anything is written.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                in.close();
                connection.disconnect();
                data = out.toByteArray();
            }
            String type = which == 0 ? Environment.DIRECTORY_PICTURES : which == 1 ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_DCIM;
            File dir = Environment.getExternalStoragePublicDirectory(type);
            dir.mkdirs();
            // The name has no extension yet, because the real type is only known once the bytes
            // are on disk.
            File file = new File(dir, String.valueOf(System.currentTimeMillis()));
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();
            // The extension comes from the file's magic bytes; for example, PNG data turns
            // "<millis>" into "<millis>.png", and unknown data gets ".bin".
            File image = new File(dir, file.getName() + "." + FileTypeDetector.detectExtension(file));
            file.renameTo(image);
            // Passes the renamed file, so the scanner indexes the name the user will see.
            ConstantsHolder.scanFile(activity, image);
            message = String.format(activity.getString(R.string.str_save_message), image);
        } catch (Exception e) {
            // Any failure, whether network, decode or storage, ends up as the exception text in
            // the toast.
            message = e.toString();
        }
        // Toasts must be shown on the UI thread, while run() executes on a worker thread.
        activity.runOnUiThread(new ToastRunnable(activity, message, 0));
    }
}
