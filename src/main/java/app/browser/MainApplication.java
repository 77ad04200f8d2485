/*
 * Sets up process-wide statics when the process starts, before any activity runs, and starts the
 * X5 web core with SdkInitCallback as the listener for its result.
 */
package app.browser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;

import app.dialog.SdkInitCallback;

public class MainApplication extends Application {
    /**
     * Built when the class loads and bound to the main looper, so posts from any thread run on the
     * UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int mainThreadId;
    public static Context instance;
    public static boolean initialized;
    public static boolean enabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Records the thread id of the main thread, because onCreate always runs on it.
        mainThreadId = android.os.Process.myTid();
        QbSdk.initX5Environment(this, new SdkInitCallback());
    }
}
