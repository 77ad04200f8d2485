/*
 * Runnable that performs one of many small jobs chosen by kind, so that one class can be posted to
 * handlers or the UI thread for unrelated callers. target and payload are untyped, and each kind
 * casts them to the types it expects. A runner built with the wrong objects for its kind therefore
 * fails with ClassCastException only when run. Kinds 6 and 7 map WebView permission requests to
 * runtime permissions. Other kinds dispatch cache entries, schedule jobs, publish outcomes, load
 * URLs, show a file dialog or toast, set a typeface, report permission state, and, by default,
 * invoke a reflective hook.
 */
package app.webview.tasks;

import app.tasks.BrowserCache;

import core.Job;
import core.Scheduler;
import core.TaskQueue;

import app.dialog.AppUtils2;
import dialog.ResultHolder;

import listener.ButtonListener;
import events.EventBus;
import events.Outcome;

import ui.DownloadHandler;
import app.ui.DialogActionListener;
import app.ui.DialogClickHandler;

import app.web.BrowserChromeClient;
import app.web.X5ChromeClient;

import alert.AlertBuilder;

import alert.AlertParams;

import font.FontHolder;

import util.FontTarget;

import view.ViewCallback;

import permission.ActivityTracker;
import permission.PermissionCallback;
import permission.ReflectiveHooks;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 14 have their own case, and any other value falls to
     * the reflective default branch.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Argument order is target, kind, payload. The four-argument form takes payload first and
     * never reads its boolean, so picking the other constructor swaps the roles of the two
     * objects.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        marker();
    }

    public TaskRunner(Object payload, Object target, int kind, boolean unused) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        marker();
    }

    /**
     * Fixed kind 2: when run, it publishes the result of a fresh ResultHolder(11, false) to the
     * given bus.
     */
    public TaskRunner(EventBus eventBus) {
        this.kind = 2;
        this.target = eventBus;
        this.payload = new ResultHolder(11, false);
        marker();
    }

    public static void ignore(String first, String second) {
    }

    /**
     * Returns the argument unchanged on any failure, such as invalid Base64
     * (IllegalArgumentException) or decoded text too short for index 1.
     */
    public static String decodeBase64(String encoded) {
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            marker();
            return decoded.split("")[1].replace("\\'", "'").replace("", "\n").replace("", "");
        } catch (Exception e) {
            marker();
            return encoded;
        }
    }

    public static String marker() {
        return "";
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BrowserCache browserCache = (BrowserCache) this.target;
                CacheEntry entry = (CacheEntry) this.payload;
                marker();
                ignore("", "");
                String key = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                // The first lookup is unsynchronized. On a miss it is repeated while holding the
                // monitor of the interned key string, so all callers using an equal key string
                // lock the same object.
                LinkedList tasks = (LinkedList) ((HashMap) browserCache.entries).get(key);
                if (tasks == null) {
                    String intern = key.intern();
                    synchronized (intern) {
                        tasks = (LinkedList) ((HashMap) browserCache.entries).get(key);
                    }
                }
                // Nothing is dispatched when no list is registered for the key
                if (tasks != null) {
                    // Only a list found by one of the two lookups reaches dispatch, together with
                    // the entry from payload.
                    BrowserCache.dispatch(tasks, entry);
                }
                marker();
                return;
            case 1:
                TaskQueue taskQueue = (TaskQueue) this.target;
                ((Scheduler) taskQueue.holder.scheduler).schedule((Job) this.payload);
                Job job = (Job) this.payload;
                taskQueue.pending.remove(Integer.valueOf(job.id));
                marker();
                return;
            case 2:
                Outcome outcome = ((ResultHolder) this.payload).getResult();
                // A null outcome throws IllegalStateException with a decoded message instead of
                // publishing.
                if (outcome == null) {
                    marker();
                    ignore("", "");
                    String key2 = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                    throw new IllegalStateException(key2);
                }
                ((EventBus) this.target).publish(outcome);
                marker();
                return;
            // Kind 3 loads payload as a URL in the BrowserActivity target.
            case 3:
                ((BrowserActivity) this.target).loadPageUrl((String) this.payload);
                marker();
                return;
            case 4:
                ButtonListener buttonListener = (ButtonListener) this.target;
                BrowserActivity browserActivity = (BrowserActivity) buttonListener.activity;
                // If resolveUrl returns false, a follow-up async.TaskRunner of kind 10 wrapping
                // this runner is posted to the activity's main handler. Kind 5 below does the same
                // with kind 11.
                if (!browserActivity.resolveUrl(browserActivity.thisActivity, (String) this.payload)) {
                    ((BrowserActivity) buttonListener.activity).mainHandler.post(new async.TaskRunner(10, this));
                }
                marker();
                return;
            case 5:
                DownloadHandler activity = (DownloadHandler) this.target;
                BrowserActivity activityHolder2 = activity.activity;
                if (!activityHolder2.resolveUrl(activityHolder2.thisActivity, (String) this.payload)) {
                    activity.activity.mainHandler.post(new async.TaskRunner(11, this));
                }
                marker();
                return;
            case 6:
                PermissionRequest permissionRequest = (PermissionRequest) this.payload;
                // Each requested resource is matched against decoded names, and later resources
                // overwrite earlier matches, so the last matching resource decides the permission.
                // An empty array skips the loop.
                String[] resources = permissionRequest.getResources();
                BrowserChromeClient chromeClient = (BrowserChromeClient) this.target;
                String permission = "";
                for (String resource : resources) {
                    marker();
                    ignore("", "");
                    if (resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                        marker();
                        ignore("", "");
                        permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                    } else {
                        marker();
                        ignore("", "");
                        if (resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                            marker();
                            ignore("", "");
                            permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                        }
                    }
                    marker();
                    ignore("", "");
                    // Runs for every resource. The continue skips the final assignment unless one
                    // of these two other names matches.
                    if (!resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                        marker();
                        ignore("", "");
                        if (!resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                            continue;
                        }
                    }
                    marker();
                    permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                }
                // An empty result means no runtime permission applies, and every requested
                // resource is granted. Otherwise verifyPermissions receives a ButtonListener of
                // kind 17 holding the request.
                if (!"".equals(permission)) {
                    AppUtils2.verifyPermissions(chromeClient.host.activity, new ButtonListener(17, permissionRequest), permission);
                } else {
                    permissionRequest.grant(permissionRequest.getResources());
                }
                marker();
                return;
            case 7:
                // Same mapping as kind 6, but for the X5 request type. It uses the X5 client's
                // controller activity and a ButtonListener of kind 18.
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.payload;
                String[] resources2 = request.getResources();
                X5ChromeClient x5ChromeClient = (X5ChromeClient) this.target;
                String x5Permission = "";
                for (String resource : resources2) {
                    marker();
                    ignore("", "");
                    if (resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                        marker();
                        x5Permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                    } else {
                        marker();
                        if (resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                            marker();
                            x5Permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                        }
                    }
                    marker();
                    if (!resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                        marker();
                        if (!resource.contains(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                            continue;
                        }
                    }
                    marker();
                    x5Permission = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                }
                if (!"".equals(x5Permission)) {
                    AppUtils2.verifyPermissions(x5ChromeClient.container.activity, new ButtonListener(18, request), x5Permission);
                } else {
                    request.grant(request.getResources());
                }
                marker();
                return;
            case 8:
                File file = (File) this.target;
                Uri parse = Uri.parse(file.getAbsolutePath());
                marker();
                String decoded = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                Intent intent = new Intent(decoded, parse);
                Context context = (Context) this.payload;
                // Broadcasts an intent with a decoded action for the file, then builds an alert
                // from numeric resource ids. String.format inserts the File through its toString,
                // which is its path.
                context.sendBroadcast(intent);
                AlertBuilder alertBuilder = new AlertBuilder(context);
                AlertParams alertParams = alertBuilder.params;
                alertParams.title = alertParams.context.getText(2131492933);
                alertParams.message = String.format(context.getString(2131492916), file);
                DialogActionListener clickHandler = new DialogActionListener(5);
                alertParams.positiveText = alertParams.context.getText(2131492909);
                alertParams.positiveListener = clickHandler;
                DialogClickHandler actionListener = new DialogClickHandler(1, this);
                alertParams.negativeText = alertParams.context.getText(2131492911);
                alertParams.negativeListener = actionListener;
                Dialog dialog = alertBuilder.create();
                // The dialog cannot be dismissed by back or an outside tap, so one of the two
                // buttons must be pressed. The negative button's DialogClickHandler holds this
                // runner.
                dialog.setCancelable(false);
                dialog.show();
                marker();
                return;
            case 9:
                // Kind 9 reverses the usual roles: payload is the Context and target is the
                // message text.
                Toast.makeText((Context) this.payload, (String) this.target, Toast.LENGTH_LONG).show();
                marker();
                return;
            case 10:
                FontTarget fontTarget = (FontTarget) ((FontHolder) this.payload).holder;
                // A holder without a target is skipped, so the typeface is simply not applied.
                if (fontTarget != null) {
                    fontTarget.setTypeface((Typeface) this.target);
                }
                marker();
                return;
            case 11:
                ((ViewCallback) this.payload).apply(this.target);
                marker();
                return;
            case 12:
                // Builds grant results from the current permission state without prompting. Each
                // entry is checkPermission's PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), and
                // the results are passed on with request code 1. The target must be both an
                // Activity and a PermissionCallback.
                String[] permissions = (String[]) this.payload;
                int[] grantResults = new int[permissions.length];
                PackageManager packageManager = ((Activity) this.target).getPackageManager();
                String packageName = ((Activity) this.target).getPackageName();
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((PermissionCallback) this.target).onRequestPermissionsResult(1, permissions, grantResults);
                marker();
                return;
            // Kind 13 records target as the tracker's activity; kind 14 unregisters the target
            // tracker from the Application in payload.
            case 13:
                ((ActivityTracker) this.payload).activity = this.target;
                marker();
                return;
            case 14:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((ActivityTracker) this.target);
                marker();
                return;
            default:
                Object activity2 = this.target;
                Object newValue = this.payload;
                try {
                    // Calls ReflectiveHooks.method on payload with (target, false, decoded
                    // string). When that method is null, the two-argument fallback is called
                    // instead.
                    Method method = ReflectiveHooks.method;
                    if (method != null) {
                        Object[] args = new Object[3];
                        args[0] = activity2;
                        args[1] = Boolean.FALSE;
                        marker();
                        args[2] = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                        method.invoke(newValue, args);
                    } else {
                        ReflectiveHooks.fallback.invoke(newValue, activity2, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException with a matching message is rethrown; others are dropped
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message2 = e.getMessage();
                        marker();
                        if (message2.startsWith(StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable th) {
                    // Every non-RuntimeException failure, including reflection errors such as
                    // InvocationTargetException, is logged with decoded tag and message and then
                    // swallowed.
                    marker();
                    ignore("", "");
                    String tag2 = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                    String message3 = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));
                    marker();
                    Log.e(tag2, message3, th);
                }
                marker();
                return;
        }
    }
}
