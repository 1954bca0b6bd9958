/*
 * Supplies TLS sockets from an SSLContext and sets each one to a fixed protocol list and a cipher
 * suite list filtered to what the platform supports. Each constructor initializes the context and
 * then computes both lists once. Every createSocket overload delegates to the context's own
 * factory and passes the new socket through configureSocket. ApiClient uses it with either default
 * trust or a custom trust store.
 */
package com.telmerex.mobile.sdk.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

	private String[] protocols;
	private String[] cipherSuites;

	private SSLContext sslContext;

	public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
		// Null managers and a null random make SSLContext fall back to the platform defaults.
		initContext(null, null, null);
	}

	public TlsSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom secureRandom) throws NoSuchAlgorithmException, KeyManagementException {
		initContext(keyManagers, trustManagers, secureRandom);
	}

	private void initContext(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom secureRandom) throws NoSuchAlgorithmException, KeyManagementException {
		this.sslContext = SSLContext.getInstance("TLS");
		this.sslContext.init(keyManagers, trustManagers, secureRandom);
		// The lists are built after init because defaultCipherSuites asks the initialized context
		// for its supported suites.
		this.protocols = defaultProtocols();
		this.cipherSuites = defaultCipherSuites();
	}

	private String[] defaultProtocols() {
		List<String> protocols = new ArrayList<>();
		protocols.add("TLSv1.2");
		protocols.add("TLSv1.1");
		protocols.add("TLSv1");

		return protocols.toArray(new String[0]);
	}

	private String[] defaultCipherSuites() {
		final String[] defaults = {
		  "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
		  "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
		  "TLS_RSA_WITH_AES_256_CBC_SHA",
		  "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
		  "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
		  "TLS_RSA_WITH_AES_128_CBC_SHA",
		};

		String[] supported;
		try {
			supported = sslContext.getSocketFactory().getSupportedCipherSuites();
			// Sorting is required for the binarySearch below, which gives unreliable answers on an
			// unsorted array.
			Arrays.sort(supported);
		} catch (Exception e) {
			// If the supported suites can't be read, this fixed list is returned without
			// filtering.
			return new String[]{
			  "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
			  "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
			  "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
			  "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
			  "TLS_RSA_WITH_AES_256_CBC_SHA256",
			  "TLS_RSA_WITH_AES_256_CBC_SHA",
			  "TLS_RSA_WITH_AES_128_CBC_SHA256",
			  "TLS_RSA_WITH_AES_128_CBC_SHA",
			  "TLS_EMPTY_RENEGOTIATION_INFO_SCSV",
			};
		}

		List<String> list = new ArrayList<>();
		// Keeps the six preferred suites in preference order and drops any the platform lacks. For
		// example, if only TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA and TLS_RSA_WITH_AES_128_CBC_SHA are
		// supported, the result is those two plus the SCSV.
		for (int i = 0; i < 6; i++) {
			if (Arrays.binarySearch(supported, defaults[i]) >= 0) {
				list.add(defaults[i]);
			}
		}

		// The renegotiation signalling value is always appended, so the list is never empty.
		list.add("TLS_EMPTY_RENEGOTIATION_INFO_SCSV");

		return list.toArray(new String[0]);
	}

	private Socket configureSocket(Socket socket) {
		// Only SSL sockets get the lists; any other socket is returned untouched.
		if (socket instanceof SSLSocket) {
			SSLSocket s = (SSLSocket) socket;

			s.setEnabledProtocols(protocols);
			s.setEnabledCipherSuites(cipherSuites);
		}

		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		// Both methods report the configured list, not the platform's full set. Returning copies
		// keeps callers from altering the field.
		return this.cipherSuites.clone();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return this.cipherSuites.clone();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return configureSocket(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return configureSocket(sslContext.getSocketFactory().createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return configureSocket(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return configureSocket(sslContext.getSocketFactory().createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return configureSocket(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
	}
}
