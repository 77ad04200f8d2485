/*
 * Rejects null or empty chains and auth types, then delegates each client or server check to the
 * platform's default X509TrustManager, looked up afresh from a TrustManagerFactory on every call.
 * Lookup failures are rethrown as CertificateException, so callers see a failed check rather than
 * another exception type. No accepted issuers are reported.
 */
package app.dialog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {

	// the system trust manager, backed by the installed CA certificates
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager among those returned is used; if there is none, the loop
			// ends and the method throws.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("no default X509TrustManager");
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Empty input is rejected here, so the platform manager never receives a null or empty
		// chain or auth type.
		if (chain == null || chain.length == 0 || authType == null || authType.isEmpty()) {
			throw new CertificateException("empty certificate chain or auth type");
		}
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0 || authType == null || authType.isEmpty()) {
			throw new CertificateException("empty certificate chain or auth type");
		}
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
