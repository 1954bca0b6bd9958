/*
 * Builds the single OkHttpClient used for backend calls and starts one call per send. The
 * constructor fixes base URL, trust mode and optional basic credentials, then configures TLS,
 * 60-second timeouts and, when credentials exist, an authenticator. Credentials reach the server
 * in two ways: addAuthHeader stamps each request up front, and the authenticator answers
 * challenges. send hands the operation and payload to a fresh RequestTask, which reads the client,
 * base URL and trust mode back through the getters.
 */
package com.telmerex.mobile.sdk.network;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import com.telmerex.mobile.sdk.listener.ResultCallback;
import com.telmerex.mobile.sdk.syncerror.SyncException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class ApiClient {
	public static String authHeaderOf(ApiClient apiClient) {
		return apiClient.authHeader;
	}

	private OkHttpClient httpClient;
	private String baseUrl;
	/**
	 * Basic credentials header. It stays null unless both username and password are non-empty, and
	 * in that case authEnabled is true.
	 */
	private String authHeader;
	private boolean authEnabled = false;

	private boolean customTrust;
	private Certificate[] certificates;

	public ApiClient(String baseUrl, String username, String password, boolean customTrust, Certificate[] certificates) throws SyncException {
		this.baseUrl = baseUrl;
		this.customTrust = customTrust;

		if (certificates != null) {
			// The clone keeps later changes to the caller's array out of the trust store. A null
			// argument becomes an empty array.
			this.certificates = certificates.clone();
		} else {
			this.certificates = new Certificate[0];
		}

		if (username != null && !"".equals(username) && password != null && !"".equals(password)) {
			authEnabled = true;
			authHeader = Credentials.basic(username, password);
		}

		OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
		// Runs after customTrust and certificates are assigned, since configureTls reads both.
		configureTls(httpClientBuilder);
		httpClientBuilder
		  .connectTimeout(60, TimeUnit.SECONDS)
		  .readTimeout(60, TimeUnit.SECONDS)
		  .writeTimeout(60, TimeUnit.SECONDS);

		if (authEnabled) {
			addAuthInterceptor(httpClientBuilder);
		}

		this.httpClient = httpClientBuilder.build();
	}

	private void configureTls(OkHttpClient.Builder builder) throws SyncException {
		try {
			TlsSocketFactory sslSocketFactory;
			TrustManagerFactory tmf;

			if (customTrust) {
				KeyStore localTrustStore = KeyStore.getInstance("BKS");
				// Loading with null initializes an empty store, and entries can't be added to an
				// unloaded KeyStore.
				localTrustStore.load(null);
				if (certificates != null) {
					for (Certificate c : certificates) {
						try {
							// The alias is the subject name, so of two certificates with the same
							// subject only the last is kept. An entry whose cast or insert throws
							// is skipped.
							localTrustStore.setCertificateEntry(((X509Certificate) c).getSubjectDN().getName(), c);
						} catch (Exception e) {
						}
					}
				}
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(localTrustStore);

				sslSocketFactory = new TlsSocketFactory(null, tmf.getTrustManagers(), null);
			} else {
				sslSocketFactory = new TlsSocketFactory();
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null key store makes the factory use the platform's default trust anchors.
				tmf.init((KeyStore) null);
			}

			// OkHttp needs the trust manager as well as the socket factory. Taking the first one
			// from the same factory keeps both on the same trust decisions.
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) tmf.getTrustManagers()[0]);
		} catch (Exception e) {
			throw JsonUtils.toSyncException(e);
		}
	}

	/**
	 * Sends credentials on the first attempt, so no challenge round trip is needed. Without
	 * credentials the request is returned unchanged.
	 */
	public Request addAuthHeader(Request r) {
		if (authEnabled) {
			return r.newBuilder().header("Authorization", authHeader).build();
		} else {
			return r;
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void addAuthInterceptor(OkHttpClient.Builder builder) {
		if (authEnabled) {
			builder.authenticator(new Authenticator() {
				@Override
				public Request authenticate(Route route, Response response) throws IOException {
					// If the rejected request already carried these credentials, returning null
					// stops OkHttp from retrying. Otherwise it retries once with the header added.
					if (authHeaderOf(ApiClient.this).equals(response.request().header("Authorization"))) {
						return null;
					} else {
						return response.request().newBuilder().header("Authorization", authHeaderOf(ApiClient.this)).build();
					}
				}
			});
		}
	}

	public void send(String operation, JSONObject object, final ResultCallback callback) {
		final ResultCallback newcb = new ResultCallback() {
			@Override
			public void onResult(Result2<JSONObject> result) {
				callback.onResult(result);
			}
		};
		// operation and object become the two params that performRequest expects. A new task is
		// needed for each call because an AsyncTask executes only once.
		new RequestTask(this, newcb).execute(operation, object);
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	public boolean isCustomTrust() {
		return customTrust;
	}
}
