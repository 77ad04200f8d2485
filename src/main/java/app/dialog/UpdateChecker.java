/*
 * Checks for an update: unless update is true, it skips the work if today's date is already stored
 * in shared preferences and otherwise stores it. It then downloads XML from updateUrl and reads a
 * version, a cancel argument, a message and a download URL from it, comparing the version with the
 * installed versionCode. If they differ, it prepares a Looper on the current thread and shows a
 * non-cancelable dialog whose buttons hand on the download URL or the cancel argument. Preference
 * names, tag names and dialog texts come from StringDecoder.decodeTaggedBase64 applied to
 * decodeBase64Text.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.web.DialogClickListener;
import app.ui.DialogClickHandler;

public final class UpdateChecker implements Runnable {
	public final boolean update;			// true skips the once-a-day check
	public final BrowserActivity context;
	public final String updateUrl;

	public UpdateChecker(boolean update, BrowserActivity context, String updateUrl) {
		this.update = update;
		this.context = context;
		this.updateUrl = updateUrl;
		emptyText();
	}

	public static void discard(String first, String second) {
	}

	public static String emptyText() {
		return "";
	}

	/**
	 * Any exception from decoding or splitting makes the method return x unchanged.
	 */
	public static String decodeBase64Text(String x) {
		String body;
		try {
			String decoded = new String(Base64.decode(x, Base64.DEFAULT));
			emptyText();
			body = decoded.split("")[1];
		} catch (Exception ex) {
			emptyText();
			return x;
		}
		emptyText();
		emptyText();
		discard("'", "'");
		body = body.replace("\\'", "'");
		emptyText();
		emptyText();
		discard("\n", "\n");
		body = body.replace("", "\n");
		emptyText();
		discard("", "");
		emptyText();
		body = body.replace("", "");
		emptyText();
		return body;
	}

	@Override
	public final void run() {
		emptyText();
		boolean checkUpdate = this.update;
		if(!checkUpdate) {
			emptyText();
			discard("", "");
			// 读取上次检查日期
			// 如果上次检查日期是今天就不再检查
			SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decodeTaggedBase64(decodeBase64Text("")), Context.MODE_PRIVATE);
			emptyText();
			discard("", "");
			String key = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
			// The empty default means a first run never matches today's date, so the check goes
			// ahead.
			String lastUpdateCheckTime = prefs.getString(key, "");
			Date date = new Date();
			// Dates use the default locale's date style, so the stored string matches only within
			// the same calendar day under the same locale.
			DateFormat dateFormat = DateFormat.getDateInstance();
			String currentTime = dateFormat.format(date);
			// 如果上次检查时间相同
			if (lastUpdateCheckTime.equals(currentTime)) {
				emptyText();
				return;
			}
			// The date is saved before downloading, so a failed download still counts as today's
			// check.
			prefs.edit().putString(key, currentTime).apply();
		}

		// 获取服务器版本
		String httpUrl = updateUrl;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String xmlResult = "";
		// A download failure breaks out of this block with xmlResult still empty, and no dialog is
		// shown afterwards.
		download: {
			try {
				URL url = new URL(httpUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				try (InputStream inputStream = urlConnection.getInputStream()) {
					byte[] data = new byte[1024];
					int count;
					while((count = inputStream.read(data)) != -1) {
						outputStream.write(data, 0, count);
					}
				} finally {
					// The stream is closed by try-with-resources and the connection is
					// disconnected whether reading succeeds or fails.
					urlConnection.disconnect();
				}
			} catch (Exception e) {
				// 下载失败时按空内容处理
				break download;
			}
			// The bytes are turned into text with the platform default charset.
			xmlResult = outputStream.toString();
			emptyText();
			discard("", "");
			String s = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
			// When the body starts with the decoded prefix, only the first character is dropped,
			// whatever the prefix's length.
			if (xmlResult.startsWith(s)) {
				xmlResult = xmlResult.substring(1);
			}
		}
		emptyText();
		discard("", "");

		// $xml是xml内容
		String xml = xmlResult;
		// 版本节点
		String startNode = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
		// Parsing happens only when the text contains the version tag name; otherwise run ends
		// without a dialog.
		if (xml.contains(startNode)) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// 不加载外部实体；解析器不支持这些特性时忽略
			try {
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			// Entity references are left unexpanded, alongside the external-entity features set
			// above when the parser accepts them.
			documentBuilderFactory.setExpandEntityReferences(false);
			try {
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				InputSource inputSource = new InputSource();
				StringReader reader = new StringReader(xml);
				inputSource.setCharacterStream(reader);
				Document document = documentBuilder.parse(inputSource);
				// 服务器版本
				String serverVersion = document.getElementsByTagName(startNode).item(0).getTextContent().trim();
				emptyText();
				String cancelArgument = document.getElementsByTagName(StringDecoder.decodeTaggedBase64(decodeBase64Text(""))).item(0).getTextContent().toLowerCase().trim();
				emptyText();
				discard("", "");
				String updateMessage = document.getElementsByTagName(StringDecoder.decodeTaggedBase64(decodeBase64Text(""))).item(0).getTextContent().trim();
				emptyText();
				String downloadUrl = document.getElementsByTagName(StringDecoder.decodeTaggedBase64(decodeBase64Text(""))).item(0).getTextContent().trim();
				// 当前版本，取不到时按 0 比较
				long versionCode = 0L;
				try {
					Context applicationContext = context.getApplicationContext();
					versionCode = applicationContext.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (Exception e) {
				}
				// The comparison is on strings, not numbers: versionCode 12 gives "12", so a
				// server value of "13", "11" or "012" all count as an update.
				String currentVersion = "" + versionCode;
				// 服务器版本与当前版本不同就表示有更新
				boolean updateAvailable = !currentVersion.equals(serverVersion);
				if (updateAvailable) {
					// Preparing a Looper lets this thread build and show the dialog; if the thread
					// already has one, prepare throws and the catch below swallows it.
					Looper.prepare();
					AlertDialog alert = new AlertDialog.Builder(context).create();
					emptyText();
					String title = StringDecoder.decodeTaggedBase64(decodeBase64Text(""));
					alert.setTitle(title);
					emptyText();
					alert.setMessage(StringDecoder.decodeTaggedBase64(decodeBase64Text("")) + updateMessage);
					// The positive button passes this checker and the download URL to
					// DialogClickListener, the negative one passes the cancel argument to
					// DialogClickHandler; both labels come from string resources.
					alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(2131492911), new DialogClickListener(this, downloadUrl, 1));
					alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(2131492909), new DialogClickHandler(2, cancelArgument));
					// Not cancelable and with a listener that consumes the search key, so neither
					// the back key nor the search key dismisses the dialog.
					alert.setCancelable(false);
					alert.setOnKeyListener(new SearchKeyListener(0));
					alert.show();
					// loop blocks this thread while the dialog is up, and run does not return
					// until the looper quits.
					Looper.loop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		emptyText();
	}
}
