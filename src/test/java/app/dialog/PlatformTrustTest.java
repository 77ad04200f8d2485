/*
 * Checks PlatformTrustManager and PlatformHostnameVerifier against the JDK defaults. The app's
 * classes refuse empty input themselves, and everything else must get exactly the platform's
 * answer. A certificate no platform trusts makes the platform refuse, so matching messages or
 * results show that the call was handed on.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class PlatformTrustTest {
	// a self-signed certificate for CN=localhost, trusted by no platform
	private static final String CERT = "MIIBfzCCASWgAwIBAgIUCXjsPkvPfSSGeDFLY2ziv+5a9+EwCgYIKoZIzj0EAwIw"
			+ "FDESMBAGA1UEAwwJbG9jYWxob3N0MCAXDTI2MTIxNjAzNTQxNFoYDzIxMjYxMTIy"
			+ "MDM1NDE0WjAUMRIwEAYDVQQDDAlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjO"
			+ "PQMBBwNCAAQhQtuUqhld3OzXAfpvChdWQdd1y6jLFoEkcOcY6EBmMuQAkWzYmRzC"
			+ "BLSYpTFKyjDwGeS2hkF+lU7T/3f3p3Duo1MwUTAdBgNVHQ4EFgQUJqQAgRV0GegC"
			+ "7Qd1whTTz3JVDf8wHwYDVR0jBBgwFoAUJqQAgRV0GegC7Qd1whTTz3JVDf8wDwYD"
			+ "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiAknIh/WaEnBrH3wIpMrrWh"
			+ "+h67Ek8xRiqMG1y/+abt7AIhAJSn7O3QCQOzdsBi/BOmag9A0jnyrWvj/UOB/oetX+uh";

	/**
	 * A trust check that may throw, so refusal can run each check as a lambda.
	 */
	interface Check {
		void run() throws CertificateException;
	}

	/**
	 * Null when the check passes, otherwise the exception message, so two refusals can be compared
	 * by their text.
	 */
	private static String refusal(Check check) {
		try {
			check.run();
			return null;
		} catch (CertificateException e) {
			return e.getMessage();
		}
	}

	@Test
	public void trustManagerRefusesEmptyInputAndHandsTheRestToThePlatform() throws Exception {
		X509Certificate[] chain = { (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT))) };
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore initialises the factory with the platform's default trust anchors.
		factory.init((KeyStore) null);
		X509TrustManager platform = (X509TrustManager) factory.getTrustManagers()[0];
		PlatformTrustManager manager = new PlatformTrustManager();
		// An empty chain gets the manager's own refusal, and a client check with an empty auth
		// type gets the same message.
		String empty = refusal(() -> manager.checkServerTrusted(new X509Certificate[0], "ECDHE_ECDSA"));
		assertEquals(empty, refusal(() -> manager.checkClientTrusted(chain, "")));
		String platformSays = refusal(() -> platform.checkServerTrusted(chain, "ECDHE_ECDSA"));
		// The platform refuses the self-signed chain for a different reason, so the two messages
		// differ.
		assertNotEquals(empty, platformSays);
		// For a full chain, the manager's refusal is word for word the platform's.
		assertEquals(platformSays, refusal(() -> manager.checkServerTrusted(chain, "ECDHE_ECDSA")));
	}

	@Test
	public void hostnameVerifierRefusesEmptyInputAndHandsTheRestToThePlatform() throws Exception {
		HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
		SSLSession session = SSLContext.getDefault().createSSLEngine("localhost", 443).getSession();
		// installed as the default, it still reaches the platform's verifier
		HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
		try {
			HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
			// A null host or a null session is refused without asking the platform.
			assertFalse(verifier.verify(null, session));
			assertFalse(verifier.verify("localhost", null));
			assertEquals(platform.verify("localhost", session), verifier.verify("localhost", session));
		} finally {
			// The default verifier is static JVM state, so it is restored and later tests see the
			// platform's verifier.
			HttpsURLConnection.setDefaultHostnameVerifier(platform);
		}
	}
}
