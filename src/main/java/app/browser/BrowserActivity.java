/*
 * Hosts one web page in either a system web view or an X5 web view and builds the browser shell
 * around it: toolbar, address bar, popup menu, dialogs, permission prompts and an EventBus
 * subscriber. onCreate reads AppSettings to set the window mode, orientation, panels, alert,
 * update and expiry dialogs, then binds the click listeners. Whether webContainer is a
 * BaseX5WebView decides, in every navigation method, whether x5WebView or systemWebView is called.
 * Page loads go through loadPageUrl. File-chooser results come back through onActivityResult,
 * which hands URIs to one of three pending callbacks and nulls it, so each callback gets one
 * value. Back presses walk the page history first and fall back to confirmExit.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import app.config.AppSettings;

import app.webview.tasks.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.MessageDialog;
import app.ui.ToolbarClickListener;
import app.ui.PopupCountdownTimer;
import app.ui.ImageSourceClickListener;
import app.ui.DialogActionListener;
import app.ui.CancelHandler;
import app.ui.EnterKeyListener;
import app.ui.SearchFocusListener;
import app.ui.SearchTextWatcher;
import app.ui.NoOpTouchListener;
import app.ui.UrlCheckTask;
import ui.ViewClickListener;

import alert.AlertBuilder;

import alert.AlertParams;
import alert.AlertDialogImpl;

import request.PermissionRequester;

import check.PermissionChecker;
import permission.PermissionCallback;

import app.ui2.ConstantsHolder;

import links.LinkClickListener;

import app.dialog.ActionClickListener;
import app.dialog.AppUtils;
import app.dialog.AppUtils2;
import app.dialog.ExitOnClickListener;
import app.dialog.PageLoadHandler;
import app.dialog.PreferenceStore;
import app.dialog.TaggedText;
import app.dialog.UpdateChecker;

import app.web.view.TouchWebView;
import app.web.view.X5TouchWebView;

import app.web.browser.x5.BaseX5WebView;

public class BrowserActivity extends Activity implements PermissionCallback {

	/**
	 * Set at the start of onCreate and read by confirmExit and setFullscreen.
	 */
	public BrowserActivity thisActivity;
	public URL launchUrl;
	/**
	 * Rebuilt by loadHomeUrl from the configured home URLs plus a query parameter and a device
	 * key.
	 */
	public String currentUrl = "";
	public EditText urlInput;

	public WebView nativeWebView;
	public TouchWebView systemWebView;
	public X5TouchWebView x5WebView;
	/**
	 * Its runtime type is the switch every method tests: a BaseX5WebView routes calls to
	 * x5WebView, anything else to systemWebView.
	 */
	public ViewGroup webContainer;
	public ViewGroup homeContainer;

	/**
	 * Takes a single Uri; onActivityResult passes it pendingUri or the chooser's data URI.
	 */
	public ValueCallback filePathCallback;
	/**
	 * Matched by both onActivityResult and deliverFileChooserResult; request code 11 uses a
	 * separate path that delivers pendingUri instead.
	 */
	private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
	/**
	 * Reapplied in onWindowFocusChanged so the hidden bars are restored each time the window
	 * regains focus.
	 */
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	/**
	 * Platform callback used when webContainer is not an X5 view; it receives a Uri array or null.
	 */
	public android.webkit.ValueCallback legacyFileCallback;
	/**
	 * X5 callback that receives a Uri array; onActivityResult tries it before filePathCallback.
	 */
	public ValueCallback filePathCallbackArray;
	/**
	 * Delivered to the pending callback when request code 11 returns RESULT_OK.
	 */
	public Uri pendingUri;

	/**
	 * Static, so the two-press exit window in confirmExit is shared by every instance of this
	 * activity.
	 */
	public static long lastBackPressTime = 0;

	public ProgressBar progressBar = null;
	public LinearLayout searchBar;

	public View overlayView;
	public FrameLayout loadingLayer;
	public TextView statusText;
	public Button primaryButton;
	public Button secondaryButton;
	public Button tertiaryButton;
	public FrameLayout errorLayer;
	public TextView hintView;
	public AlertDialogImpl permissionDialog;
	/**
	 * Written by checkStoragePermission and by onRequestPermissionsResult for request code 1.
	 */
	public boolean permissionGranted = false;

	public PopupWindow popupMenu;

	public ImageButton backButton;
	public ImageButton forwardButton;
	public ImageButton refreshButton;
	public ImageButton homeButton;
	public ImageButton clearButton;
	public ImageView logoView;

	/**
	 * Gets message 1 ten milliseconds after onCreate; onDestroy clears its queue.
	 */
	public final PageLoadHandler uiHandler = new PageLoadHandler(this);
	public final Handler mainHandler = MainApplication.mainHandler;

	// Base64 payload whose second segment is unescaped; the input is returned as-is when decoding fails
	public static String decodeString(String paramString)
	{
		// Decoding uses Base64 flag 0 (DEFAULT); a decoding failure or a missing second segment
		// throws and lands in the catch below.
		String value;
		try
		{
			String decoded = new String(Base64.decode(paramString, 0));
			traceTag();
			markTrace("", "");
			value = decoded.split("")[1];
		}
		catch (Exception e)
		{
			traceTag();
			return paramString;
		}
		traceTag();
		markTrace("\\'", "\\'");
		traceTag();
		// Turns every escaped \' back into a plain single quote.
		String unescaped = value.replace("\\'", "'");
		traceTag();
		markTrace("", "");
		traceTag();
		markTrace("\n", "\n");
		String withNewlines = unescaped.replace("", "\n");
		traceTag();
		markTrace("", "");
		traceTag();
		markTrace("", "");
		String result = withNewlines.replace("", "");
		traceTag();
		return result;
	}

	/**
	 * Both entries are computed once, at class load, by passing decodeString output through
	 * StringDecoder.decode.
	 */
	public static final String[] configPair;

	static {
		traceTag();
		String[] pair = new String[2];
		pair[0] = StringDecoder.decode(decodeString(""));
		traceTag();
		markTrace("", "");
		pair[1] = StringDecoder.decode(decodeString(""));
		configPair = pair;
		traceTag();
	}

	public BrowserActivity()
	{
		traceTag();
		markTrace("", "");
		traceTag();
	}

	/**
	 * markTrace ignores both arguments and traceTag always returns an empty string, so the calls
	 * to them in every method have no effect on results or control flow.
	 */
	public static void markTrace(String genFirst, String obfSecond) {}
	public static String traceTag()
	{
		return "";
	}

	/**
	 * Builds a query intent from a decoded action and category and lists the matching activities
	 * with MATCH_DEFAULT_ONLY. The first app, in list order, whose lowercase label contains any of
	 * three decoded substrings gets an explicit view intent for the URL, and the method returns.
	 * When the list is empty or no label matches, it falls back to a system chooser.
	 */
	public static void launchBrowserChooser(Activity activity, String url)
	{
		PackageManager packageManager = activity.getPackageManager();
		traceTag();
		markTrace("", "");
		String queryAction = StringDecoder.decode(decodeString(""));
		Intent queryIntent = new Intent(queryAction, null);
		traceTag();
		markTrace("", "");
		queryIntent.addCategory(StringDecoder.decode(decodeString("")));
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		traceTag();
		markTrace("", "");
		String viewAction = StringDecoder.decode(decodeString(""));
		if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
			for (ResolveInfo info : resolveInfos)
			{
				// Locale.ROOT keeps the lowercase match independent of the device language.
				String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
						.toLowerCase(Locale.ROOT);
				traceTag();
				if (!label.contains(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (!label.contains(StringDecoder.decode(decodeString(""))))
					{
						traceTag();
						if (!label.contains(StringDecoder.decode(decodeString(""))))
							continue;
					}
				}
				Intent viewIntent = new Intent();
				viewIntent.setAction(viewAction);
				viewIntent.setData(Uri.parse(url));
				ActivityInfo activityInfo = info.activityInfo;
				// Targets exactly the matched package and activity, so no chooser appears.
				viewIntent.setClassName(activityInfo.packageName, activityInfo.name);
				activity.startActivity(viewIntent);
				traceTag();
				return;
			}
		}
		Intent chooserTarget = new Intent();
		chooserTarget.setAction(viewAction);
		chooserTarget.setData(Uri.parse(url));
		// The chooser is started only if some activity resolves the view intent; otherwise nothing
		// happens.
		if (chooserTarget.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(Intent.createChooser(chooserTarget, activity.getString(2131492910)));
		}
		traceTag();
	}

	/**
	 * Returns true when the URL starts with any of four decoded prefixes, tested in order; a null
	 * URL throws.
	 */
	public static boolean isIntentScheme(BrowserActivity activity, String url)
	{
		traceTag();
		if (!url.startsWith(StringDecoder.decode(decodeString(""))))
		{
			traceTag();
			markTrace("", "");
			if (!url.startsWith(StringDecoder.decode(decodeString(""))))
			{
				traceTag();
				markTrace("", "");
				if (!url.startsWith(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (!url.startsWith(StringDecoder.decode(decodeString(""))))
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs on the main thread for every posted TaggedText: tag 33221 loads its text as a URL, tag
	 * 332341 starts a PopupCountdownTimer in mode 1, and any other tag is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void message(TaggedText taggedText) {
		int tag = taggedText.tag;
		if (tag == 33221)
			loadPageUrl(taggedText.text);
		if (tag == 332341)
			new PopupCountdownTimer(this, 1).start();
		traceTag();
	}

	/**
	 * Parses the string as an intent URI, adds the browsable category and clears component and
	 * selector, so the intent can reach only activities that resolve it implicitly.
	 */
	public static void openExternalUri(BrowserActivity activity, String uri) {
		try {
			Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			// When nothing resolves the parsed intent, it is replaced by a plain intent with a
			// decoded action and the raw URI as data; the two branches differ only in how that
			// intent is built.
			if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
				traceTag();
				if (uri.contains(StringDecoder.decode(decodeString("")))) {
					traceTag();
					String action = StringDecoder.decode(decodeString(""));
					intent = new Intent(action);
					intent.setData(Uri.parse(uri));
				} else {
					traceTag();
					String action = StringDecoder.decode(decodeString(""));
					intent = new Intent(action, Uri.parse(uri));
				}
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			traceTag();
			markTrace("==", "==");
			Log.e("==", e.getMessage());
		}
		traceTag();
	}

	/**
	 * Hides the soft keyboard first so the dialog is not covered. It then shows three
	 * string-resource items whose taps are handled by ImageSourceClickListener in mode 2.
	 */
	public final void showMenuDialog() {
		AppUtils2.hideSoftInput(this);
		String[] items = new String[3];
		items[0] = getString(2131492907);
		items[1] = getString(2131492920);
		items[2] = getString(2131492905);
		AlertBuilder alertBuilder = new AlertBuilder(this);
		ImageSourceClickListener itemListener = new ImageSourceClickListener(this, 2);
		AlertParams params = alertBuilder.params;
		params.items = items;
		params.itemsListener = itemListener;
		params.onCancelListener = new CancelHandler(this);
		alertBuilder.create().show();
		traceTag();
	}

	/**
	 * Sends the chooser result to filePathCallbackArray on the X5 path or to legacyFileCallback
	 * otherwise, then nulls that callback so it fires only once. Any other request code, or no
	 * pending callback, does nothing.
	 */
	public final void deliverFileChooserResult(int requestCode, int resultCode, Intent data)
	{
		if (webContainer instanceof BaseX5WebView)
		{
			if ((requestCode != FILE_CHOOSER_REQUEST_CODE) || (filePathCallbackArray == null))
			{
				traceTag();
				return;
			}
			Uri[] uris;
			if ((resultCode == RESULT_OK) && (data != null))
			{
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				// Multi-selection arrives as ClipData, one Uri per item. If the intent also has a
				// data string, it replaces that array: picking three files with no data string
				// gives Uri[3]; with one it gives Uri[1].
				if (clipData != null)
				{
					uris = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++)
						uris[i] = clipData.getItemAt(i).getUri();
				}
				else
					uris = null;
				if (dataString != null)
					uris = new Uri[] { Uri.parse(dataString) };
			}
			else
				uris = null;
			// A cancelled result or missing data sends null, which tells the web view the chooser
			// closed empty.
			filePathCallbackArray.onReceiveValue(uris);
			filePathCallbackArray = null;
		}
		else if ((requestCode == FILE_CHOOSER_REQUEST_CODE) && (legacyFileCallback != null))
		{
			Uri[] uris;
			if ((resultCode == RESULT_OK) && (data != null))
			{
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null)
				{
					uris = new Uri[clipData.getItemCount()];
					for (int j = 0; j < clipData.getItemCount(); j++)
						uris[j] = clipData.getItemAt(j).getUri();
				}
				else
					uris = null;
				if (dataString != null)
					uris = new Uri[] { Uri.parse(dataString) };
			}
			else
				uris = null;
			legacyFileCallback.onReceiveValue(uris);
			legacyFileCallback = null;
		}
		traceTag();
	}

	/**
	 * Logs the request code, result code and data, then handles three cases. RESULT_OK with
	 * request code 11 delivers pendingUri. RESULT_CANCELED clears every pending callback. The
	 * chooser request code routes to deliverFileChooserResult or to the single-Uri callback.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		traceTag();
		String requestLabel = StringDecoder.decode(decodeString(""));
		StringBuilder logBuilder = new StringBuilder(requestLabel).append(requestCode);
		traceTag();
		StringBuilder logBuilder1 = logBuilder.append(StringDecoder.decode(decodeString(""))).append(resultCode);
		traceTag();
		markTrace("", "");
		String logMessage = logBuilder1.append(StringDecoder.decode(decodeString(""))).append(data).toString();
		traceTag();
		markTrace("==", "==");
		Log.e("==", logMessage);
		if (resultCode == RESULT_OK)
		{
			if (webContainer instanceof BaseX5WebView)
			{
				// On the X5 path the array callback takes priority; the single-Uri callback is
				// used only when no array callback is pending.
				if (requestCode == 11)
				{
					ValueCallback callback = filePathCallbackArray;
					if (callback != null)
					{
						callback.onReceiveValue(new Uri[] { pendingUri });
						filePathCallbackArray = null;
					}
					else
					{
						ValueCallback callback1 = filePathCallback;
						if (callback1 != null)
						{
							callback1.onReceiveValue(pendingUri);
							filePathCallback = null;
						}
					}
				}
			}
			else if (requestCode == 11)
			{
				android.webkit.ValueCallback callback = legacyFileCallback;
				if (callback != null)
				{
					callback.onReceiveValue(new Uri[] { pendingUri });
					legacyFileCallback = null;
				}
			}
		}
		else if (resultCode == RESULT_CANCELED)
			cancelFileCallbacks();

		if (requestCode == FILE_CHOOSER_REQUEST_CODE)
		{
			if (webContainer instanceof BaseX5WebView)
			{
				if ((filePathCallback == null) && (filePathCallbackArray == null)) {
					traceTag();
					return;
				}
				// Only the first URI is kept here, because filePathCallback takes a single value.
				Uri chosen = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
				if (filePathCallbackArray != null) {
					deliverFileChooserResult(requestCode, resultCode, data);
				} else {
					ValueCallback callback = filePathCallback;
					if (callback != null) {
						callback.onReceiveValue(chosen);
						filePathCallback = null;
					}
				}
			}
			else
			{
				if (legacyFileCallback == null) {
					traceTag();
					return;
				}
				if (legacyFileCallback != null)
					deliverFileChooserResult(requestCode, resultCode, data);
			}
		}
		traceTag();
	}

	/**
	 * Goes back one page if the active web view has history; otherwise, or when there is no
	 * container on the system path, it asks confirmExit.
	 */
	@Override
	public final void onBackPressed()
	{
		ViewGroup container = webContainer;
		if (container instanceof BaseX5WebView)
		{
			if ((container != null) && (x5WebView.canGoBack()))
				x5WebView.goBack();
			else
				confirmExit();
		}
		else if ((container != null) && (systemWebView.canGoBack()))
			systemWebView.goBack();
		else
			confirmExit();
		traceTag();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;

		// requestWindowFeature must run before setContentView further down, or the platform
		// throws; that is why this block comes first.
		if (AppSettings.immersiveMode) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// Cutout mode exists only from API 28, so older devices keep the default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
			getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		traceTag();

		// Color.parseColor throws on an unparsable value, which would abort onCreate.
		if (!"".equals(AppSettings.statusBarColor))
			AppUtils2.applyStatusBarColor(this, Color.parseColor(AppSettings.statusBarColor));
		traceTag();

		if (!"".equals(AppSettings.orientation))
		{
			traceTag();
			// A value equal to the decoded string selects portrait; any other non-empty value
			// selects landscape.
			setRequestedOrientation(decodeString("").equals(AppSettings.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// When an existing instance is brought to the front, this new instance finishes at once
		// and skips all further setup.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();
			traceTag();
			return;
		}
		Hashtable storedEntries = PreferenceStore.entries;
		traceTag();
		String key = StringDecoder.decode(decodeString(""));
		String storedValue;
		if (storedEntries.containsKey(key)) {
			storedValue = (String) storedEntries.get(key);
		} else {
			traceTag();
			storedValue = decodeString("");
		}
		traceTag();
		// update is true when the stored entry equals a decoded value or web content is disabled.
		// It triggers initAnalytics and later controls the splash and hint logic.
		boolean update = storedValue.equals(decodeString(""));
		if (!AppSettings.webEnabled)
			update = true;
		if (update)
			initAnalytics();
		setContentView(2131427365);

		View popupView = getLayoutInflater().inflate(2131427369, null);

		// The popup wraps its content and is dismissed by touches outside it.
		popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupMenu.setOutsideTouchable(true);

		popupView.findViewById(2131230899).setOnClickListener(new ToolbarClickListener(this, 3));
		popupView.findViewById(2131230900).setOnClickListener(new ToolbarClickListener(this, 6));

		EventBus messageBus = EventBus.getDefault();
		boolean registered;
		// EventBus throws if the same subscriber registers twice, so registration happens only
		// when isRegistered is false.
		synchronized (messageBus) {
			registered = messageBus.isRegistered(this);
		}
		if (!registered)
			EventBus.getDefault().register(this);

		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			try
			{
				// A launch without data makes getData() return null; the generic catch then leaves
				// launchUrl null and loadHomeUrl uses the built URL.
				String s = launchIntent.getData().toString();
				launchUrl = new URL(s);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				// launched without data
			}
		}
		try
		{
			if (Integer.parseInt(Build.VERSION.SDK) >= 11)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		catch (Exception e)
		{
		}
		homeContainer = findViewById(2131230866);
		searchBar = findViewById(2131230865);
		// FLAG_SECURE blocks screenshots and screen recording of this window.
		if (!AppSettings.screenshotsAllowed)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		backButton = findViewById(2131230852);
		forwardButton = findViewById(2131230855);
		refreshButton = findViewById(2131230854);
		homeButton = findViewById(2131230856);
		urlInput = findViewById(2131230892);
		clearButton = findViewById(2131230857);
		logoView = findViewById(2131230849);

		findViewById(2131230896).setVisibility(AppSettings.showTopPanel ? View.VISIBLE : View.GONE);
		findViewById(2131230851).setVisibility(AppSettings.showBottomPanel ? View.VISIBLE : View.GONE);
		backButton.setOnClickListener(new ToolbarClickListener(this, 4));
		forwardButton.setOnClickListener(new ToolbarClickListener(this, 5));
		urlInput.setOnKeyListener(new EnterKeyListener(this));
		clearButton.setOnClickListener(new ToolbarClickListener(this, 7));
		urlInput.setOnFocusChangeListener(new SearchFocusListener(this, 0));
		urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
		homeButton.setOnClickListener(new ToolbarClickListener(this, 8));
		refreshButton.setOnClickListener(new ToolbarClickListener(this, 9));
		logoView.setOnClickListener(new ToolbarClickListener(this, 10));

		// Message 1 is handled later by PageLoadHandler, after the layout has had a chance to
		// attach.
		uiHandler.sendEmptyMessageDelayed(1, 10L);

		// The cancelable setting controls both back-key dismissal and the behaviour of
		// ExitOnClickListener.
		if (AppSettings.showAlertDialog) {
			String alertMessage = AppSettings.alertMessage;
			String alertUrl = AppSettings.alertUrl;
			boolean cancelable = AppSettings.alertCancelable;
			Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(2131492933)).setMessage(alertMessage)
					.setCancelable(cancelable).setNegativeButton(getString(2131492909), new ExitOnClickListener(cancelable))
					.setPositiveButton(getString(2131492911), new LinkClickListener(alertUrl, 2, this)).create();
			if (!cancelable)
				alertDialog.setCancelable(false);
			alertDialog.show();
		}
		if (AppSettings.updateCheckEnabled)
		{
			String updateUrl = AppSettings.updateUrl;
			boolean forceUpdate = AppSettings.forceUpdate;
			// From API 22, two permissions are requested when the first is not yet granted; the
			// check itself proceeds without waiting for the answer.
			if (Build.VERSION.SDK_INT > 21) {
				traceTag();
				markTrace("", "");
				String permission = StringDecoder.decode(decodeString(""));
				if (PermissionChecker.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					traceTag();
					markTrace("", "");
					PermissionRequester.requestPermissions(this,
							new String[] { StringDecoder.decode(decodeString("")), permission });
				}
			}
			UpdateChecker updateChecker = new UpdateChecker(forceUpdate, this, updateUrl);
			// The update check runs on a new thread so its work stays off the main thread.
			new Thread(updateChecker).start();
		}
		// The label lets the expired branch break out, skipping the remaining-time toast and the
		// device check.
		expiryCheck:
		if (AppSettings.expiryCheckEnabled) {
			String expiryMessage = AppSettings.expiryMessage;
			String expiryUrl = AppSettings.expiryUrl;
			traceTag();
			String str5 = StringDecoder.decode(decodeString(""));
			traceTag();
			markTrace("", "");
			int defaultValue = ConstantsHolder.defaultValue;
			SharedPreferences preferences = getPreferences(0);
			traceTag();
			String str6 = StringDecoder.decode(decodeString(""));
			traceTag();

			// Runs only when a stored value exists. The date is parsed with the Date(String)
			// constructor, which throws on text it cannot parse. A compareTo result of zero or
			// less means the expiry is at or before now, which shows a non-cancelable dialog.
			if (!preferences.getString(str6, "").equals("")) {
				String expiry = getPreferences(0).getString(str5, "");
				if (new Date(expiry).compareTo(new Date()) <= 0) {
					AlertDialog expiryDialog = new AlertDialog.Builder(this).create();
					traceTag();
					markTrace("", "");
					expiryDialog.setMessage(StringDecoder.decode(decodeString("")));
					traceTag();
					markTrace("", "");
					expiryDialog.setTitle(StringDecoder.decode(decodeString("")));
					expiryDialog.setCancelable(false);
					ActionClickListener actionClickListener = new ActionClickListener(this, expiryMessage, expiryUrl);
					traceTag();
					markTrace("", "");
					expiryDialog.setButton(-2, StringDecoder.decode(decodeString("")), actionClickListener);
					expiryDialog.show();
					break expiryCheck;
				}
				// Not yet expired: a long toast shows the stored expiry date, formatted with a
				// decoded pattern.
				traceTag();
				markTrace("", "");
				String prefix = StringDecoder.decode(decodeString(""));
				StringBuilder toastBuilder = new StringBuilder(prefix);
				traceTag();
				String pattern = StringDecoder.decode(decodeString(""));
				DateFormat format = new SimpleDateFormat(pattern);
				String storedExpiry = getPreferences(0).getString(str5, "");
				StringBuilder toastBuilder1 = toastBuilder.append(format.format(new Date(storedExpiry)));
				traceTag();
				Toast.makeText(this, toastBuilder1.append(StringDecoder.decode(decodeString(""))).toString(),
						Toast.LENGTH_LONG).show();
			}
			// If the stored marker equals a decoded value, the input dialog appears only when the
			// saved ID differs from AppUtils2.getDeviceId; any other marker shows it
			// unconditionally.
			SharedPreferences preferences1 = getPreferences(0);
			traceTag();
			markTrace("", "");
			String stored = preferences1.getString(StringDecoder.decode(decodeString("")), "");
			traceTag();
			if (stored.equals(decodeString(""))) {
				SharedPreferences preferences2 = getPreferences(0);
				traceTag();
				if (!preferences2.getString(StringDecoder.decode(decodeString("")), "").equals(AppUtils2.getDeviceId(this)))
					AppUtils2.showInputDialog(this, expiryMessage, expiryUrl);
			} else {
				AppUtils2.showInputDialog(this, expiryMessage, expiryUrl);
			}
		}
		homeContainer.setVisibility(AppSettings.webEnabled ? View.VISIBLE : View.GONE);
		new EditText(this).setOnTouchListener(new NoOpTouchListener(0));
		statusText = findViewById(2131230877);
		primaryButton = findViewById(2131230875);
		secondaryButton = findViewById(2131230878);
		tertiaryButton = findViewById(2131230876);
		overlayView = findViewById(2131230864);
		if (!AppSettings.screenshotsAllowed)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// With web content disabled, setup stops here, so the web views and the listeners below
		// are never bound.
		if (!AppSettings.webEnabled) {
			traceTag();
			return;
		}

		nativeWebView = findViewById(2131230906);
		loadingLayer = findViewById(2131230870);
		errorLayer = findViewById(2131230869);
		hintView = findViewById(2131230860);

		// Not in update state with splash enabled: the loading layer is shown and the hint hidden.
		// Otherwise the loading layer is hidden and, if splash is on and the stored entry differs
		// from a decoded value, the activity restarts itself and finishes this instance.
		if (!update && AppSettings.splashEnabled) {
			if (hintView != null)
				hintView.setVisibility(View.GONE);
			if (loadingLayer != null)
				loadingLayer.setVisibility(View.VISIBLE);
		} else {
			if (loadingLayer != null)
				loadingLayer.setVisibility(View.GONE);

			if (AppSettings.splashEnabled)
			{
				Hashtable entries = PreferenceStore.entries;
				traceTag();
				String entryKey = StringDecoder.decode(decodeString(""));
				String entryValue;
				if (entries.containsKey(entryKey)) {
					entryValue = (String) entries.get(entryKey);
				} else {
					traceTag();
					markTrace("", "");
					entryValue = decodeString("");
				}
				traceTag();
				if (!entryValue.equals(decodeString("")))
				{
					startActivity(new Intent(this, BrowserActivity.class));
					finish();
				}
			}
		}

		findViewById(2131230898).setOnClickListener(new ToolbarClickListener(this, 11));
		findViewById(2131230897).setOnClickListener(new ToolbarClickListener(this, 12));
		// Both listeners receive the update flag, so their behaviour can differ between update and
		// normal launches.
		findViewById(2131230871).setOnClickListener(new ViewClickListener(this, update, 0));
		findViewById(2131230860).setOnClickListener(new ViewClickListener(this, update, 1));
		findViewById(2131230873).setOnClickListener(new ToolbarClickListener(this, 13));
		findViewById(2131230874).setOnClickListener(new ToolbarClickListener(this, 14));
		findViewById(2131230853).setOnClickListener(new ToolbarClickListener(this, 0));

		// The hint is hidden first; it reappears according to hintVisible only when splash is off
		// or update is true, and mode-0 countdown starts in that same case.
		hintView.setVisibility(View.GONE);

		if (!AppSettings.splashEnabled || update) {
			hintView.setVisibility(AppSettings.hintVisible ? View.VISIBLE : View.GONE);
			new PopupCountdownTimer(this, 0).start();
		}

		traceTag();
	}

	@Override
	public final void onDestroy()
	{
		// Pending handler messages are dropped first, so nothing posted by PageLoadHandler runs
		// against a destroyed web view.
		uiHandler.removeCallbacksAndMessages(null);
		ViewGroup container = webContainer;
		if (container != null)
		{
			if (container instanceof BaseX5WebView)
				x5WebView.destroy();
			else
				systemWebView.destroy();
		}
		super.onDestroy();
		traceTag();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key after MainApplication.initialized is set gets this handling. The
		// flag is cleared here, so later back keys go straight to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (MainApplication.initialized)) {
			MainApplication.initialized = false;

			String orientation = AppSettings.orientation;
			traceTag();
			markTrace("", "");

			if (!"".equals(orientation))
			{
				traceTag();
				setRequestedOrientation(decodeString("").equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Leaves fullscreen unless immersive mode is configured, restoring the panels and
			// progress bar.
			setFullscreen(AppSettings.immersiveMode);

			if (AppSettings.backNavigation) {
				ViewGroup container = webContainer;
				if (container instanceof BaseX5WebView) {
					if ((container != null) && (x5WebView.canGoBack())) {
						x5WebView.goBack();
						// The button alpha is refreshed after going back, then the key is consumed
						// so the default back handling does not also run.
						if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
							updateNavButtons();
						}
						return true;
					}
				} else if ((container != null) && (systemWebView.canGoBack())) {
					systemWebView.goBack();
					if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
						updateNavButtons();
					}
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		// Loads the new intent's URI only when a web container exists and the intent carries data.
		if ((intent != null) && (webContainer != null) && (intent.getData() != null))
			loadPageUrl(intent.getData().toString());
		traceTag();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		traceTag();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is tracked, and only its first result decides the flag; an empty
		// result array counts as denied.
		if (requestCode == 1)
			permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		traceTag();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		traceTag();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Immersive flags are reapplied each time focus returns, because the system can reveal the
		// bars while the window is unfocused.
		if ((AppSettings.immersiveMode) && (hasFocus))
			getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
		traceTag();
	}

	/**
	 * Full alpha 255 marks an available direction and 120 a dimmed one, checked separately for
	 * back and forward on the active view.
	 */
	public final void updateNavButtons()
	{
		if (webContainer instanceof BaseX5WebView)
		{
			if (x5WebView.canGoBack())
				backButton.setAlpha(255);
			else
				backButton.setAlpha(120);
			if (x5WebView.canGoForward())
				forwardButton.setAlpha(255);
			else
				forwardButton.setAlpha(120);
		}
		else
		{
			if (systemWebView.canGoBack())
				backButton.setAlpha(255);
			else
				backButton.setAlpha(120);
			if (systemWebView.canGoForward())
				forwardButton.setAlpha(255);
			else
				forwardButton.setAlpha(120);
		}
		traceTag();
	}

	/**
	 * Returns at once. false means a dialog is now showing, and a grant can only arrive later
	 * through its listeners. API 30+ checks all-files access with cancel and confirm buttons. APIs
	 * 24 to 29 check a decoded runtime permission with a confirm button only. Older versions count
	 * as granted. An earlier dialog is dismissed first so only one is visible.
	 */
	public final boolean checkStoragePermission() {
		permissionGranted = false;
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				AlertDialogImpl previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.dismiss();
					permissionDialog = null;
				}
				AlertBuilder alertBuilder = new AlertBuilder(this);
				AlertParams params = alertBuilder.params;
				params.title = params.context.getText(2131492933);
				params.message = params.context.getText(2131492919);
				DialogActionListener negativeListener = new DialogActionListener(0);
				params.negativeText = params.context.getText(2131492909);
				params.negativeListener = negativeListener;
				ImageSourceClickListener positiveListener = new ImageSourceClickListener(this, 0);
				params.positiveText = params.context.getText(2131492911);
				params.positiveListener = positiveListener;
				(permissionDialog = alertBuilder.create()).show();
			} else {
				permissionGranted = true;
			}
		} else if (sdk > Build.VERSION_CODES.M) {
			traceTag();
			if (PermissionChecker.checkPermission(this,
					StringDecoder.decode(decodeString(""))) != PackageManager.PERMISSION_GRANTED) {
				AlertDialogImpl previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.dismiss();
					permissionDialog = null;
				}
				AlertBuilder alertBuilder = new AlertBuilder(this);
				AlertParams params = alertBuilder.params;
				params.title = params.context.getText(2131492933);
				params.message = params.context.getText(2131492919);
				ImageSourceClickListener positiveListener = new ImageSourceClickListener(this, 1);
				params.positiveText = params.context.getText(2131492911);
				params.positiveListener = positiveListener;
				(permissionDialog = alertBuilder.create()).show();
			} else {
				permissionGranted = true;
			}
		} else {
			permissionGranted = true;
		}

		return permissionGranted;
	}

	public final void clearClipboard()
	{
		traceTag();
		// The service name is decoded at run time; if the lookup yields null, nothing is cleared.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(decodeString("")));
		if (clipboard != null) {
			try
			{
				// The current clip is set again and then overwritten with empty text; any
				// exception from either call is swallowed.
				clipboard.setPrimaryClip(clipboard.getPrimaryClip());
				traceTag();
				clipboard.setText("");
			}
			catch (Exception ignored)
			{
			}
		}
		traceTag();
	}

	/**
	 * Acts only when an X5 view exists and exposes its extension. It passes a bundle of two flags
	 * and one integer to invokeMiscMethod under a decoded method name.
	 */
	public final void applyX5Settings() {
		com.tencent.smtt.sdk.WebView view = x5WebView;
		if ((view != null) && (view.getX5WebViewExtension() != null)) {
			Bundle bundle = new Bundle();
			traceTag();
			markTrace("", "");
			bundle.putBoolean(
					StringDecoder.decode(decodeString("")),
					true);
			traceTag();
			bundle.putBoolean(
					StringDecoder.decode(decodeString("")),
					false);
			traceTag();
			bundle.putInt(
					StringDecoder.decode(decodeString("")),
					2);
			IX5WebViewExtension extension = x5WebView.getX5WebViewExtension();
			traceTag();
			markTrace("", "");
			extension.invokeMiscMethod(
					StringDecoder.decode(decodeString("")),
					bundle);
		}
		traceTag();
	}

	public final void confirmExit()
	{
		// Without exit confirmation a two-press rule applies. A press more than 2000 ms after the
		// last one shows a toast and records the time; a press within 2000 ms finishes and kills
		// the process. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms give
		// two toasts.
		if (!AppSettings.exitConfirm)
		{
			if (System.currentTimeMillis() - lastBackPressTime > 2000L)
			{
				Toast.makeText(getApplicationContext(), getString(2131492930), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else
			{
				finish();
				System.exit(0);
			}
			traceTag();
			return;
		}
		// With confirmation on, a MessageDialog asks first; the confirm button uses
		// ImageSourceClickListener mode 3 and the other button DialogActionListener mode 1.
		MessageDialog messageDialog = new MessageDialog(this);
		messageDialog.messageText = thisActivity.getString(2131492933);
		messageDialog.htmlMessage = getString(2131492914);
		String positiveText = thisActivity.getString(2131492911);
		ImageSourceClickListener positiveListener = new ImageSourceClickListener(this, 3);
		messageDialog.positiveText = positiveText;
		messageDialog.positiveListener = positiveListener;
		String negativeText = getString(2131492926);
		DialogActionListener negativeListener = new DialogActionListener(1);
		messageDialog.negativeText = negativeText;
		messageDialog.negativeListener = negativeListener;
		messageDialog.show();
		traceTag();
	}

	public final void initAnalytics()
	{
		String umengKey = AppSettings.umengKey;
		traceTag();
		markTrace("", "");
		boolean keyEmpty = umengKey.equals("");
		if (!keyEmpty) {
			// The analytics SDK is initialised only when a key is configured.
			UMConfigure.init(this, umengKey, null, 1, null);
		}
		if ((AppSettings.analyticsEnabled) && (Build.VERSION.SDK_INT > 21))
		{
			String permissionFlags = AppSettings.permissionFlags;
			traceTag();
			markTrace(",", ",");
			// Exactly four comma-separated values are expected: storage, camera, audio, location.
			// Any other count skips all requests. Boolean.parseBoolean treats only
			// case-insensitive "true" as true.
			String[] flags = permissionFlags.split(",");
			ArrayList<String> permissions = new ArrayList<>();
			int missing;
			if (flags.length == 4)
			{
				boolean checkStorage = Boolean.parseBoolean(flags[0]);
				boolean checkCamera = Boolean.parseBoolean(flags[1]);
				boolean checkAudio = Boolean.parseBoolean(flags[2]);
				boolean checkLocation = Boolean.parseBoolean(flags[3]);
				if (checkStorage)
				{
					traceTag();
					markTrace("", "");
					String storagePermission = StringDecoder.decode(decodeString(""));
					int storageStatus = PermissionChecker.checkPermission(this, storagePermission);
					traceTag();
					String otherStoragePermission = StringDecoder.decode(decodeString(""));
					// missing turns to 1 as soon as one permission is absent. Because later checks
					// require missing to be 0, it never resets to 0.
					if ((storageStatus == PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkPermission(this, otherStoragePermission) == PackageManager.PERMISSION_GRANTED))
						missing = 0;
					else
						missing = 1;
					// Every enabled group's permissions are listed whether granted or not. For
					// "true,false,false,true" four permissions are listed, and if any is missing
					// all four are requested together.
					permissions.add(storagePermission);
					permissions.add(otherStoragePermission);
				}
				else
					missing = 0;
				if (checkCamera)
				{
					traceTag();
					String permission = StringDecoder.decode(decodeString(""));
					if ((missing == 0) && (PermissionChecker.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED))
						missing = 0;
					else
						missing = 1;
					permissions.add(permission);
				}
				if (checkAudio)
				{
					traceTag();
					markTrace("", "");
					String permission = StringDecoder.decode(decodeString(""));
					if ((missing == 0) && (PermissionChecker.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED))
						missing = 0;
					else
						missing = 1;
					permissions.add(permission);
				}
				if (checkLocation)
				{
					traceTag();
					markTrace("", "");
					String otherLocationPermission = StringDecoder.decode(decodeString(""));
					traceTag();
					String permission = StringDecoder.decode(decodeString(""));
					missing = ((missing == 0) && (PermissionChecker.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
							&& (PermissionChecker.checkPermission(this, otherLocationPermission) == PackageManager.PERMISSION_GRANTED)) ? 0 : 1;
					permissions.add(permission);
					permissions.add(otherLocationPermission);
				}
			}
			else
				missing = 0;
			if (missing != 0)
			{
				PermissionRequester.requestPermissions(this, permissions.toArray(new String[0]));
			}
		}
		traceTag();
	}

	public final void initProgressBar()
	{
		progressBar = findViewById(2131230881);

		// A maximum of 100 lets page progress percentages be set directly; a failure to load the
		// custom drawable keeps the default one.
		progressBar.setMax(100);
		try
		{
			progressBar.setProgressDrawable(getResources().getDrawable(2131165293));
		}
		catch (Exception ignored)
		{
		}
		traceTag();
	}

	public final boolean resolveUrl(Activity activity, String url)
	{
		// Returns false, after a message, when intent resolution is disabled. A URL with a decoded
		// prefix shows a message and, for a second prefix, posts a script built around the URL to
		// the web container; both cases return true. Any other URL is fetched with GET and its
		// response headers decide the result.
		if (!AppSettings.resolveIntents)
		{
			AppUtils.showMessage(activity, activity.getString(2131492924));
			return false;
		}
		traceTag();
		if (url.startsWith(StringDecoder.decode(decodeString(""))))
		{
			AppUtils.showMessage(this, activity.getString(2131492939));
			traceTag();
			if (url.startsWith(StringDecoder.decode(decodeString("")))) {
				traceTag();
				markTrace("", "");
				String prefix = StringDecoder.decode(decodeString(""));
				StringBuilder scriptBuilder = new StringBuilder(prefix).append(url);
				traceTag();
				markTrace("", "");
				StringBuilder scriptBuilder1 = scriptBuilder.append(StringDecoder.decode(decodeString(""))).append(url);
				traceTag();
				String script = scriptBuilder1.append(StringDecoder.decode(decodeString(""))).toString();
				traceTag();
				markTrace("", "");
				String scheme = StringDecoder.decode(decodeString(""));
				String command = new StringBuilder(scheme).append(script).toString();
				webContainer.post(new TaskRunner(this, 3, command));
			}
			return true;
		}
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			traceTag();
			connection.setRequestMethod("GET");
			// getHeaderFields sends the request and blocks until the headers arrive; any exception
			// returns false.
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			traceTag();
			markTrace("", "");
			List<String> header = headerFields.get(StringDecoder.decode(decodeString("")));
			// A missing header, or one containing the decoded marker, stops the check with false
			// before the UrlCheckTask is created.
			if (header == null)
				return false;
			String headerValue = header.toString();
			traceTag();
			if (headerValue.contains(StringDecoder.decode(decodeString(""))))
				return false;
			traceTag();
			markTrace("", "");
			List<String> storedList = headerFields.get(StringDecoder.decode(decodeString("")));
			if (storedList != null)
				AppUtils.storeParsedValue(url, storedList.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// The connection is closed on every exit from the try, including the early returns.
			if (connection != null)
				connection.disconnect();
		}
		UrlCheckTask urlCheckTask = new UrlCheckTask(this, activity, url);

		// UrlCheckTask runs directly when already on the main thread; otherwise it is posted
		// there.
		if (MainApplication.mainThreadId == android.os.Process.myTid())
			urlCheckTask.run();
		else
			MainApplication.mainHandler.post(urlCheckTask);
		return true;
	}

	public final void loadHomeUrl()
	{
		String homeUrls = currentUrl = AppSettings.homeUrls;
		traceTag();
		markTrace(",", ",");
		// Several comma-separated home URLs make one of them chosen at random for each call.
		if (homeUrls.contains(",")) {
			String[] urls = currentUrl.split(",");
			currentUrl = urls[new Random().nextInt(urls.length)];
		}
		StringBuilder urlBuilder = new StringBuilder().append(currentUrl);
		String url = currentUrl;
		traceTag();
		String separator = "?";
		// The separator keeps the query valid: a URL like "page?x=1" gets "&", and "page" gets
		// "?".
		if (url.contains("?")) {
			traceTag();
			separator = "&";
			markTrace("&", "&");
		}
		StringBuilder urlBuilder1 = urlBuilder.append(separator);
		traceTag();
		StringBuilder urlBuilder2 = urlBuilder1.append(StringDecoder.decode(decodeString("")));
		ContentResolver contentResolver = getContentResolver();
		traceTag();
		// The device key concatenates a secure setting, the package name and the hardware serial
		// before hashing.
		String deviceKey = Settings.Secure.getString(contentResolver, StringDecoder.decode(decodeString("")))
				+ getPackageName() + Build.SERIAL;
		try
		{
			traceTag();
			byte[] digest = MessageDigest.getInstance("").digest(deviceKey.getBytes());
			StringBuilder hexBuilder = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				// Each byte is masked to 0 to 255 and padded to two hex digits, so 0x0A becomes
				// "0a"; the first ten digits, from five bytes, are kept.
				String hex = Integer.toHexString(digest[i] & 0xFF);
				if (hex.length() < 2)
					hexBuilder.append(0);
				hexBuilder.append(hex);
			}
			deviceKey = hexBuilder.toString().substring(0, 10);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		currentUrl = urlBuilder2.append(deviceKey).toString();

		searchBar.setVisibility(View.VISIBLE);
		URL startUrl = launchUrl;
		// A URL from the launch intent wins over the built home URL, but currentUrl still holds
		// the built one.
		if (startUrl == null) {
			loadPageUrl(currentUrl);
		} else {
			loadPageUrl(startUrl.toString());
		}
		homeContainer.setVisibility(View.GONE);
		traceTag();
	}

	/**
	 * Loads into the active web view and then focuses the container; with no container it does
	 * nothing, and load exceptions are swallowed.
	 */
	public final void loadPageUrl(String url)
	{
		try
		{
			ViewGroup container = webContainer;
			if (container == null)
			{
				traceTag();
				return;
			}
			if (container instanceof BaseX5WebView)
			{
				x5WebView.loadUrl(url);
			}
			else
				systemWebView.loadUrl(url);
			webContainer.requestFocus();
		}
		catch (Exception ignored)
		{
		}
		traceTag();
	}

	/**
	 * Shows the address, then tests four decoded substrings in order; the first match loads its
	 * decoded URL, and no match loads nothing.
	 */
	public final void setAddressAndLoad(String address)
	{
		urlInput.setText(address);
		traceTag();
		markTrace("", "");
		if (!address.contains(StringDecoder.decode(decodeString(""))))
		{
			traceTag();
			markTrace("", "");
			if (!address.contains(StringDecoder.decode(decodeString(""))))
			{
				traceTag();
				markTrace("", "");
				if (!address.contains(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (address.contains(StringDecoder.decode(decodeString(""))))
					{
						traceTag();
						loadPageUrl(StringDecoder.decode(decodeString("")));
					}
				}
				else
				{
					traceTag();
					loadPageUrl(StringDecoder.decode(decodeString("")));
				}
			}
			else
			{
				traceTag();
				loadPageUrl(StringDecoder.decode(decodeString("")));
			}
		}
		else
		{
			traceTag();
			loadPageUrl(StringDecoder.decode(decodeString("")));
		}

		traceTag();
	}

	/**
	 * Sends null to every pending callback and clears it, so the web view's file chooser stops
	 * waiting; on the X5 path both callbacks are cleared.
	 */
	public final void cancelFileCallbacks()
	{
		if (webContainer instanceof BaseX5WebView)
		{
			if (filePathCallbackArray != null)
			{
				filePathCallbackArray.onReceiveValue(null);
				filePathCallbackArray = null;
			}
			if (filePathCallback != null)
			{
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}
		else if (legacyFileCallback != null)
		{
			legacyFileCallback.onReceiveValue(null);
			legacyFileCallback = null;
		}
		traceTag();
	}

	public final void setFullscreen(boolean fullscreen)
	{
		// Panels are toggled only if configured to show, so a hidden panel never reappears when
		// fullscreen ends.
		if (AppSettings.showTopPanel)
			findViewById(2131230896).setVisibility(!fullscreen ? View.VISIBLE : View.GONE);
		if (AppSettings.showBottomPanel)
			findViewById(2131230851).setVisibility(!fullscreen ? View.VISIBLE : View.GONE);
		findViewById(2131230881).setVisibility(!fullscreen ? View.VISIBLE : View.GONE);
		int flags = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
		// The mask limits the change to FLAG_FULLSCREEN, so it is set or cleared without touching
		// other window flags.
		thisActivity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		traceTag();
	}
}
