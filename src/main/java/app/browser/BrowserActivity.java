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
import android.widget.RelativeLayout;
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

	public BrowserActivity thisActivity;
	public URL launchUrl;
	public String currentUrl = "";
	public EditText urlInput;

	public WebView nativeWebView;
	public TouchWebView systemWebView;
	public X5TouchWebView x5WebView;
	public ViewGroup webContainer;
	public ViewGroup homeContainer;

	public ValueCallback filePathCallback;
	private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
	public android.webkit.ValueCallback legacyFileCallback;
	public ValueCallback filePathCallbackArray;
	public Uri pendingUri;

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
	public boolean permissionGranted = false;

	public PopupWindow popupMenu;

	public ImageButton backButton;
	public ImageButton forwardButton;
	public ImageButton refreshButton;
	public ImageButton homeButton;
	public ImageButton clearButton;
	public ImageView logoView;

	public final PageLoadHandler uiHandler = new PageLoadHandler(this);
	public final Handler mainHandler = MainApplication.mainHandler;

	// Base64 payload whose second segment is unescaped; the input is returned as-is when decoding fails
	public static String decodeString(String paramString)
	{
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

	public static void markTrace(String genFirst, String obfSecond) {}
	public static String traceTag()
	{
		return "";
	}

	public static void launchBrowserChooser(Activity paramActivity, String paramString)
	{
		PackageManager packageManager = paramActivity.getPackageManager();
		traceTag();
		markTrace("", "");
		String queryAction = StringDecoder.decode(decodeString(""));
		Intent localIntent1 = new Intent(queryAction, null);
		traceTag();
		markTrace("", "");
		localIntent1.addCategory(StringDecoder.decode(decodeString("")));
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(localIntent1, 65536);
		traceTag();
		markTrace("", "");
		String viewAction = StringDecoder.decode(decodeString(""));
		if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
			for (ResolveInfo info : resolveInfos)
			{
				String str = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
						.toLowerCase(Locale.ROOT);
				traceTag();
				if (!str.contains(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (!str.contains(StringDecoder.decode(decodeString(""))))
					{
						traceTag();
						if (!str.contains(StringDecoder.decode(decodeString(""))))
							continue;
					}
				}
				Intent localIntent3 = new Intent();
				localIntent3.setAction(viewAction);
				localIntent3.setData(Uri.parse(paramString));
				ActivityInfo activityInfo = info.activityInfo;
				localIntent3.setClassName(activityInfo.packageName, activityInfo.name);
				paramActivity.startActivity(localIntent3);
				traceTag();
				return;
			}
		}
		Intent chooserTarget = new Intent();
		chooserTarget.setAction(viewAction);
		chooserTarget.setData(Uri.parse(paramString));
		if (chooserTarget.resolveActivity(paramActivity.getPackageManager()) != null) {
			chooserTarget.resolveActivity(paramActivity.getPackageManager());
			paramActivity.startActivity(Intent.createChooser(chooserTarget, paramActivity.getString(2131492910)));
		}
		traceTag();
	}

	public static boolean isIntentScheme(BrowserActivity paramBrowserActivity, String paramString)
	{
		traceTag();
		if (!paramString.startsWith(StringDecoder.decode(decodeString(""))))
		{
			traceTag();
			markTrace("", "");
			if (!paramString.startsWith(StringDecoder.decode(decodeString(""))))
			{
				traceTag();
				markTrace("", "");
				if (!paramString.startsWith(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (!paramString.startsWith(StringDecoder.decode(decodeString(""))))
						return false;
				}
			}
		}
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void message(TaggedText paramTaggedText) {
		int tag = paramTaggedText.tag;
		boolean ready = MainApplication.ready;
		if (tag == 33221)
			loadPageUrl(paramTaggedText.text);
		if (paramTaggedText.tag == 332341)
			new PopupCountdownTimer(this, 1).start();
		traceTag();
	}

	public static void openExternalUri(BrowserActivity paramBrowserActivity, String paramString) {
		try {
			Intent localIntent1 = Intent.parseUri(paramString, Intent.URI_INTENT_SCHEME);
			localIntent1.addCategory(Intent.CATEGORY_BROWSABLE);
			localIntent1.setComponent(null);
			localIntent1.setSelector(null);
			if (paramBrowserActivity.getPackageManager().resolveActivity(localIntent1, 0) == null) {
				traceTag();
				if (paramString.contains(StringDecoder.decode(decodeString("")))) {
					traceTag();
					String action = StringDecoder.decode(decodeString(""));
					localIntent1 = new Intent(action);
					localIntent1.setData(Uri.parse(paramString));
				} else {
					traceTag();
					String action = StringDecoder.decode(decodeString(""));
					Uri uri = Uri.parse(paramString);
					localIntent1 = new Intent(action, uri);
				}
			}
			paramBrowserActivity.startActivity(localIntent1);
		} catch (Exception localException) {
			traceTag();
			markTrace("==", "==");
			Log.e("==", localException.getMessage());
		}
		traceTag();
	}

	public final void showMenuDialog() {
		AppUtils2.hideSoftInput(this);
		String[] arrayOfString = new String[3];
		arrayOfString[0] = getString(2131492907);
		arrayOfString[1] = getString(2131492920);
		arrayOfString[2] = getString(2131492905);
		AlertBuilder alertBuilder = new AlertBuilder(this);
		ImageSourceClickListener itemListener = new ImageSourceClickListener(this, 2);
		AlertParams params = (AlertParams) alertBuilder.params;
		params.items = arrayOfString;
		params.itemsListener = itemListener;
		params.onCancelListener = new CancelHandler(this);
		alertBuilder.create().show();
		traceTag();
	}

	public final void deliverFileChooserResult(int paramInt1, int paramInt2, Intent paramIntent)
	{
		if (webContainer instanceof BaseX5WebView)
		{
			if ((paramInt1 != FILE_CHOOSER_REQUEST_CODE) || (filePathCallbackArray == null))
			{
				traceTag();
				return;
			}
			Uri[] uris;
			if ((paramInt2 == -1) && (paramIntent != null))
			{
				String dataString = paramIntent.getDataString();
				ClipData clipData = paramIntent.getClipData();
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
			filePathCallbackArray.onReceiveValue(uris);
			filePathCallbackArray = null;
		}
		else if ((paramInt1 == FILE_CHOOSER_REQUEST_CODE) && (legacyFileCallback != null))
		{
			Uri[] uris;
			if ((paramInt2 == -1) && (paramIntent != null))
			{
				String dataString = paramIntent.getDataString();
				ClipData clipData = paramIntent.getClipData();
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

	@Override
	public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
	{
		traceTag();
		String requestLabel = StringDecoder.decode(decodeString(""));
		StringBuilder logBuilder = new StringBuilder(requestLabel).append(paramInt1);
		traceTag();
		StringBuilder logBuilder1 = logBuilder.append(StringDecoder.decode(decodeString(""))).append(paramInt2);
		traceTag();
		markTrace("", "");
		String logMessage = logBuilder1.append(StringDecoder.decode(decodeString(""))).append(paramIntent).toString();
		traceTag();
		markTrace("==", "==");
		Log.e("==", logMessage);
		if (paramInt2 == -1)
		{
			if (webContainer instanceof BaseX5WebView)
			{
				if (paramInt1 == 11)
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
			else if (paramInt1 == 11)
			{
				android.webkit.ValueCallback callback = legacyFileCallback;
				if (callback != null)
				{
					callback.onReceiveValue(new Uri[] { pendingUri });
					legacyFileCallback = null;
				}
			}
		}
		else if (paramInt2 == 0)
			cancelFileCallbacks();

		if (paramInt1 == FILE_CHOOSER_REQUEST_CODE)
		{
			if (webContainer instanceof BaseX5WebView)
			{
				if ((filePathCallback == null) && (filePathCallbackArray == null)) {
					traceTag();
					return;
				}
				Uri chosen = (paramIntent != null && paramInt2 == Activity.RESULT_OK) ? paramIntent.getData() : null;
				if (filePathCallbackArray != null) {
					deliverFileChooserResult(paramInt1, paramInt2, paramIntent);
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
				if ((paramIntent != null) && (paramInt2 == Activity.RESULT_OK)) {
					paramIntent.getData();
				}
				if (legacyFileCallback != null)
					deliverFileChooserResult(paramInt1, paramInt2, paramIntent);
			}
		}
		traceTag();
	}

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
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		thisActivity = this;

		if (AppSettings.immersiveMode) {
			int i = Build.VERSION.SDK_INT;
			getWindow().setFlags(512, 512);
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			if (i >= 28)
				localLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(localLayoutParams);
			getWindow().getDecorView().setSystemUiVisibility(5894);
			getWindow().setFlags(128, 128);
			getWindow().setFormat(-3);
			requestWindowFeature(1);
			getWindow().setFlags(1024, 1024);
		}
		traceTag();

		if (!"".equals(AppSettings.statusBarColor))
			AppUtils2.applyStatusBarColor(this, Color.parseColor(AppSettings.statusBarColor));
		traceTag();

		if (!"".equals(AppSettings.orientation))
		{
			traceTag();
			setRequestedOrientation(decodeString("").equals(AppSettings.orientation) ? 1 : 0);
		}
		if ((getIntent().getFlags() & 0x400000) != 0)
		{
			finish();
			traceTag();
			return;
		}
		Hashtable localHashtable = PreferenceStore.entries;
		traceTag();
		String key = StringDecoder.decode(decodeString(""));
		String str;
		if (localHashtable.containsKey(key)) {
			str = (String) localHashtable.get(key);
		} else {
			traceTag();
			str = decodeString("");
		}
		traceTag();
		boolean update = str.equals(decodeString(""));
		if (!AppSettings.webEnabled)
			update = true;
		if (update)
			initAnalytics();
		setContentView(2131427365);

		View localView = getLayoutInflater().inflate(2131427369, null);

		popupMenu = new PopupWindow(localView, -2, -2);
		popupMenu.setOutsideTouchable(true);

		localView.findViewById(2131230899).setOnClickListener(new ToolbarClickListener(this, 3));
		localView.findViewById(2131230900).setOnClickListener(new ToolbarClickListener(this, 6));

		EventBus messageBus = EventBus.getDefault();
		boolean registered;
		synchronized (messageBus) {
			registered = messageBus.isRegistered(this);
		}
		if (!registered)
			EventBus.getDefault().register(this);

		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			try
			{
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
				getWindow().setFlags(16777216, 16777216);
		}
		catch (Exception e)
		{
		}
		homeContainer = ((ViewGroup) findViewById(2131230866));
		searchBar = ((LinearLayout) findViewById(2131230865));
		if (!AppSettings.screenshotsAllowed)
			getWindow().addFlags(8192);
		backButton = ((ImageButton) findViewById(2131230852));
		forwardButton = ((ImageButton) findViewById(2131230855));
		refreshButton = ((ImageButton) findViewById(2131230854));
		homeButton = ((ImageButton) findViewById(2131230856));
		urlInput = ((EditText) findViewById(2131230892));
		clearButton = ((ImageButton) findViewById(2131230857));
		logoView = ((ImageView) findViewById(2131230849));

		findViewById(2131230896).setVisibility(AppSettings.showTopPanel ? 0 : 8);
		findViewById(2131230851).setVisibility(AppSettings.showBottomPanel ? 0 : 8);
		backButton.setOnClickListener(new ToolbarClickListener(this, 4));
		forwardButton.setOnClickListener(new ToolbarClickListener(this, 5));
		urlInput.setOnKeyListener(new EnterKeyListener(this));
		clearButton.setOnClickListener(new ToolbarClickListener(this, 7));
		urlInput.setOnFocusChangeListener(new SearchFocusListener(this, 0));
		urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
		homeButton.setOnClickListener(new ToolbarClickListener(this, 8));
		refreshButton.setOnClickListener(new ToolbarClickListener(this, 9));
		logoView.setOnClickListener(new ToolbarClickListener(this, 10));

		uiHandler.sendEmptyMessageDelayed(1, 10L);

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
			if (Build.VERSION.SDK_INT > 21) {
				traceTag();
				markTrace("", "");
				String permission = StringDecoder.decode(decodeString(""));
				if (PermissionChecker.checkPermission(this, permission) != 0) {
					traceTag();
					markTrace("", "");
					PermissionRequester.requestPermissions(this,
							new String[] { StringDecoder.decode(decodeString("")), permission });
				}
			}
			UpdateChecker updateChecker = new UpdateChecker(forceUpdate, this, updateUrl);
			new Thread(updateChecker).start();
		}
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
		homeContainer.setVisibility(AppSettings.webEnabled ? 0 : 8);
		new EditText(this).setOnTouchListener(new NoOpTouchListener(0));
		statusText = ((TextView) findViewById(2131230877));
		primaryButton = ((Button) findViewById(2131230875));
		secondaryButton = ((Button) findViewById(2131230878));
		tertiaryButton = ((Button) findViewById(2131230876));
		overlayView = findViewById(2131230864);
		if (!AppSettings.screenshotsAllowed)
			getWindow().addFlags(8192);

		if (!AppSettings.webEnabled) {
			traceTag();
			return;
		}

		RelativeLayout canvasView = ((RelativeLayout) findViewById(2131230886));
		ImageView brandImageView = ((ImageView) findViewById(2131230871));
		nativeWebView = ((WebView) findViewById(2131230906));
		loadingLayer = ((FrameLayout) findViewById(2131230870));
		TextView errorMessageText = ((TextView) findViewById(2131230898));
		TextView errorText = ((TextView) findViewById(2131230897));
		errorLayer = ((FrameLayout) findViewById(2131230869));
		TextView hint = ((TextView) findViewById(2131230860));
		hintView = hint;

		if (!update && AppSettings.splashEnabled) {
			if (hint != null)
				hint.setVisibility(8);
			View loading = loadingLayer;
			if (loading != null)
				loading.setVisibility(0);
		} else {
			View loading = loadingLayer;
			if (loading != null)
				loading.setVisibility(8);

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
		findViewById(2131230871).setOnClickListener(new ViewClickListener(this, update, 0));
		findViewById(2131230860).setOnClickListener(new ViewClickListener(this, update, 1));
		findViewById(2131230873).setOnClickListener(new ToolbarClickListener(this, 13));
		findViewById(2131230874).setOnClickListener(new ToolbarClickListener(this, 14));
		findViewById(2131230853).setOnClickListener(new ToolbarClickListener(this, 0));

		hintView.setVisibility(8);

		if (!AppSettings.splashEnabled || update) {
			hintView.setVisibility(AppSettings.hintVisible ? 0 : 8);
			new PopupCountdownTimer(this, 0).start();
		}

		traceTag();
	}

	@Override
	public final void onDestroy()
	{
		Handler handler = uiHandler;
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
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
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == 4) && (MainApplication.initialized)) {
			MainApplication.initialized = false;

			String str = AppSettings.orientation;
			traceTag();
			markTrace("", "");

			if (!"".equals(str))
			{
				str = AppSettings.orientation;
				traceTag();
				setRequestedOrientation(decodeString("").equals(str) ? 1 : 0);
			}
			setFullscreen(AppSettings.immersiveMode);

			if (AppSettings.backNavigation) {
				ViewGroup container = webContainer;
				if (container instanceof BaseX5WebView) {
					if ((container != null) && (x5WebView.canGoBack())) {
						x5WebView.goBack();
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
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public final void onNewIntent(Intent paramIntent)
	{
		if ((paramIntent != null) && (webContainer != null) && (paramIntent.getData() != null))
			loadPageUrl(paramIntent.getData().toString());
		traceTag();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		traceTag();
	}

	@Override
	public final void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
	{
		super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
		if (paramInt == 1)
			permissionGranted = paramArrayOfInt.length > 0 && paramArrayOfInt[0] == 0;
		traceTag();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		traceTag();
	}

	@Override
	public final void onWindowFocusChanged(boolean paramBoolean)
	{
		super.onWindowFocusChanged(paramBoolean);
		if ((AppSettings.immersiveMode) && (paramBoolean))
			getWindow().getDecorView().setSystemUiVisibility(5894);
		traceTag();
	}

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

	public final boolean checkStoragePermission() {
		permissionGranted = false;
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= 30) {
			if (!Environment.isExternalStorageManager()) {
				AlertDialogImpl previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.dismiss();
					permissionDialog = null;
				}
				AlertBuilder alertBuilder = new AlertBuilder(this);
				AlertParams params = (AlertParams) alertBuilder.params;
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
		} else if (sdk > 23) {
			traceTag();
			if (PermissionChecker.checkPermission(this,
					StringDecoder.decode(decodeString(""))) != 0) {
				AlertDialogImpl previousDialog = permissionDialog;
				if (previousDialog != null) {
					previousDialog.dismiss();
					permissionDialog = null;
				}
				AlertBuilder alertBuilder = new AlertBuilder(this);
				AlertParams params = (AlertParams) alertBuilder.params;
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
		ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(decodeString("")));
		if (clipboard != null) {
			try
			{
				clipboard.setPrimaryClip(clipboard.getPrimaryClip());
				traceTag();
				clipboard.setText("");
			}
			catch (Exception localException)
			{
			}
		}
		traceTag();
	}

	public final void applyX5Settings() {
		com.tencent.smtt.sdk.WebView view = x5WebView;
		if ((view != null) && (view.getX5WebViewExtension() != null)) {
			Bundle localBundle = new Bundle();
			traceTag();
			markTrace("", "");
			localBundle.putBoolean(
					StringDecoder.decode(decodeString("")),
					true);
			traceTag();
			localBundle.putBoolean(
					StringDecoder.decode(decodeString("")),
					false);
			traceTag();
			localBundle.putInt(
					StringDecoder.decode(decodeString("")),
					2);
			IX5WebViewExtension extension = x5WebView.getX5WebViewExtension();
			traceTag();
			markTrace("", "");
			extension.invokeMiscMethod(
					StringDecoder.decode(decodeString("")),
					localBundle);
		}
		traceTag();
	}

	public final void confirmExit()
	{
		if (!AppSettings.exitConfirm)
		{
			if (System.currentTimeMillis() - lastBackPressTime > 2000L)
			{
				Toast.makeText(getApplicationContext(), getString(2131492930), 0).show();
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
		MessageDialog localMessageDialog = new MessageDialog(this);
		localMessageDialog.messageText = thisActivity.getString(2131492933);
		localMessageDialog.htmlMessage = getString(2131492914);
		String positiveText = thisActivity.getString(2131492911);
		ImageSourceClickListener positiveListener = new ImageSourceClickListener(this, 3);
		localMessageDialog.positiveText = positiveText;
		localMessageDialog.positiveListener = positiveListener;
		String negativeText = getString(2131492926);
		DialogActionListener negativeListener = new DialogActionListener(1);
		localMessageDialog.negativeText = negativeText;
		localMessageDialog.negativeListener = negativeListener;
		localMessageDialog.show();
		traceTag();
	}

	public final void initAnalytics()
	{
		String umengKey = AppSettings.umengKey;
		traceTag();
		markTrace("", "");
		boolean keyEmpty = umengKey.equals("");
		if (!keyEmpty) {
			UMConfigure.init(this, umengKey, null, 1, null);
		}
		if ((AppSettings.analyticsEnabled) && (Build.VERSION.SDK_INT > 21))
		{
			String permissionFlags = AppSettings.permissionFlags;
			traceTag();
			markTrace(",", ",");
			String[] flags = permissionFlags.split(",");
			ArrayList localArrayList = new ArrayList();
			int i;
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
					String str1 = StringDecoder.decode(decodeString(""));
					int j = PermissionChecker.checkPermission(this, str1);
					traceTag();
					String str2 = StringDecoder.decode(decodeString(""));
					if ((j == 0) && (PermissionChecker.checkPermission(this, str2) == 0))
						i = 0;
					else
						i = 1;
					localArrayList.add(str1);
					localArrayList.add(str2);
				}
				else
					i = 0;
				if (checkCamera)
				{
					traceTag();
					String permission = StringDecoder.decode(decodeString(""));
					if ((i == 0) && (PermissionChecker.checkPermission(this, permission) == 0))
						i = 0;
					else
						i = 1;
					localArrayList.add(permission);
				}
				if (checkAudio)
				{
					traceTag();
					markTrace("", "");
					String permission = StringDecoder.decode(decodeString(""));
					if ((i == 0) && (PermissionChecker.checkPermission(this, permission) == 0))
						i = 0;
					else
						i = 1;
					localArrayList.add(permission);
				}
				if (checkLocation)
				{
					traceTag();
					markTrace("", "");
					String str3 = StringDecoder.decode(decodeString(""));
					traceTag();
					String permission = StringDecoder.decode(decodeString(""));
					i = ((i == 0) && (PermissionChecker.checkPermission(this, permission) == 0)
							&& (PermissionChecker.checkPermission(this, str3) == 0)) ? 0 : 1;
					localArrayList.add(permission);
					localArrayList.add(str3);
				}
			}
			else
				i = 0;
			if (i != 0)
			{
				PermissionRequester.requestPermissions(this, (String[]) localArrayList.toArray(new String[0]));
			}
		}
		traceTag();
	}

	public final void initProgressBar()
	{
		progressBar = ((ProgressBar) findViewById(2131230881));

		progressBar.setMax(100);
		try
		{
			progressBar.setProgressDrawable(getResources().getDrawable(2131165293));
		}
		catch (Exception localException)
		{
		}
		traceTag();
	}

	public final boolean resolveUrl(Activity paramActivity, String paramString)
	{
		if (!AppSettings.resolveIntents)
		{
			AppUtils.showMessage(paramActivity, paramActivity.getString(2131492924));
			return false;
		}
		traceTag();
		if (paramString.startsWith(StringDecoder.decode(decodeString(""))))
		{
			AppUtils.showMessage(this, paramActivity.getString(2131492939));
			traceTag();
			if (paramString.startsWith(StringDecoder.decode(decodeString("")))) {
				traceTag();
				markTrace("", "");
				String prefix = StringDecoder.decode(decodeString(""));
				StringBuilder scriptBuilder = new StringBuilder(prefix).append(paramString);
				traceTag();
				markTrace("", "");
				StringBuilder scriptBuilder1 = scriptBuilder.append(StringDecoder.decode(decodeString(""))).append(paramString);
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
		HttpURLConnection localHttpURLConnection = null;
		try
		{
			localHttpURLConnection = (HttpURLConnection) new URL(paramString).openConnection();
			traceTag();
			localHttpURLConnection.setRequestMethod("GET");
			Map<String, List<String>> headerFields = localHttpURLConnection.getHeaderFields();
			traceTag();
			markTrace("", "");
			List<String> localList = headerFields.get(StringDecoder.decode(decodeString("")));
			if (localList == null)
				return false;
			String headerValue = localList.toString();
			traceTag();
			if (headerValue.contains(StringDecoder.decode(decodeString(""))))
				return false;
			traceTag();
			markTrace("", "");
			List<String> storedList = headerFields.get(StringDecoder.decode(decodeString("")));
			if (storedList != null)
				AppUtils.storeParsedValue(paramString, storedList.toString());
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return false;
		}
		finally
		{
			if (localHttpURLConnection != null)
				localHttpURLConnection.disconnect();
		}
		UrlCheckTask urlCheckTask = new UrlCheckTask(this, paramActivity, paramString);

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
		if (homeUrls.contains(",")) {
			String[] urls = currentUrl.split(",");
			currentUrl = urls[new Random().nextInt(urls.length)];
		}
		StringBuilder urlBuilder = new StringBuilder().append(currentUrl);
		String url = currentUrl;
		traceTag();
		String separator = "?";
		if (url.contains("?")) {
			traceTag();
			separator = "&";
			markTrace("&", "&");
		}
		StringBuilder urlBuilder1 = urlBuilder.append(separator);
		traceTag();
		StringBuilder urlBuilder2 = urlBuilder1.append(StringDecoder.decode(decodeString("")));
		int defaultValue = ConstantsHolder.defaultValue;
		ContentResolver contentResolver = getContentResolver();
		traceTag();
		String deviceKey = Settings.Secure.getString(contentResolver, StringDecoder.decode(decodeString("")))
				+ getPackageName() + Build.SERIAL;
		try
		{
			traceTag();
			byte[] digest = MessageDigest.getInstance("").digest(deviceKey.getBytes());
			StringBuilder localStringBuilder = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				String str2 = Integer.toHexString(digest[i] & 0xFF);
				if (str2.length() < 2)
					localStringBuilder.append(0);
				localStringBuilder.append(str2);
			}
			deviceKey = localStringBuilder.toString().substring(0, 10);
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			localNoSuchAlgorithmException.printStackTrace();
		}
		currentUrl = urlBuilder2.append(deviceKey).toString();

		searchBar.setVisibility(0);
		URL startUrl = launchUrl;
		if (startUrl == null) {
			loadPageUrl(currentUrl);
		} else {
			loadPageUrl(startUrl.toString());
		}
		homeContainer.setVisibility(8);
		traceTag();
	}

	public final void loadPageUrl(String paramString)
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
				x5WebView.loadUrl(paramString);
			}
			else
				systemWebView.loadUrl(paramString);
			webContainer.requestFocus();
		}
		catch (Exception localException)
		{
		}
		traceTag();
	}

	public final void setAddressAndLoad(String paramString)
	{
		urlInput.setText(paramString);
		traceTag();
		markTrace("", "");
		if (!paramString.contains(StringDecoder.decode(decodeString(""))))
		{
			traceTag();
			markTrace("", "");
			if (!paramString.contains(StringDecoder.decode(decodeString(""))))
			{
				traceTag();
				markTrace("", "");
				if (!paramString.contains(StringDecoder.decode(decodeString(""))))
				{
					traceTag();
					markTrace("", "");
					if (paramString.contains(StringDecoder.decode(decodeString(""))))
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

	public final void setFullscreen(boolean paramBoolean)
	{
		if (AppSettings.showTopPanel)
			findViewById(2131230896).setVisibility(!paramBoolean ? 0 : 8);
		if (AppSettings.showBottomPanel)
			findViewById(2131230851).setVisibility(!paramBoolean ? 0 : 8);
		findViewById(2131230881).setVisibility(!paramBoolean ? 0 : 8);
		int i = paramBoolean ? 1024 : 0;
		thisActivity.getWindow().setFlags(i, 1024);
		traceTag();
	}
}
