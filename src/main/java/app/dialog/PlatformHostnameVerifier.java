package app.dialog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {

	// taken when the class loads, before an instance can be installed as the default
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		if (hostname == null || session == null) {
			return false;
		}
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
