/*
 * Runs one backend call off the main thread and delivers its outcome on the main thread.
 * performRequest builds a POST whose JSON body wraps the data under op + "Request", adds auth
 * through ApiClient, and executes it with ApiClient's shared OkHttpClient. parseResponse then
 * returns the object found under op + "Response". Every failure becomes an error Result2 instead
 * of being thrown, and onPostExecute hands the result to the callback.
 */
package com.telmerex.mobile.sdk.network;

import android.os.AsyncTask;

import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatus.StatusCode;
import com.telmerex.mobile.sdk.listener.ResultCallback;
import com.telmerex.mobile.sdk.model.BackendErrorCode;
import com.telmerex.mobile.sdk.syncerror.SyncException;

import java.io.Reader;

import java.security.cert.CertificateException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestTask extends AsyncTask {

	private ApiClient apiClient;
	private ResultCallback callback;

	public RequestTask(ApiClient client, ResultCallback requestCallback) {
		callback = requestCallback;
		apiClient = client;
	}

	private Request buildRequest(String url, String op, JSONObject reqData) throws JSONException {
		// For op "synchronize" the envelope key is "synchronizeRequest", and parseResponse expects
		// the matching "synchronizeResponse".
		JSONObject envelope = JsonUtils.wrap(op + "Request", reqData);
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, envelope.toString());
		Request request = new Request.Builder()
		  .url(url)
		  .post(body)
		  .build();
		return request;
	}

	private String readAll(Reader reader) {
		@SuppressWarnings("resource")
		Scanner s = new Scanner(reader).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	public Result2<JSONObject> performRequest(Object... params) {
		try {
			// Expects exactly [operation name, request JSONObject], in the order ApiClient.send
			// passes them.
			if (params.length != 2) {
				return new Result2<>(new RuntimeException("Invalid parameters"));
			}
			String op = (String) params[0];
			JSONObject reqData = (JSONObject) params[1];

			Request request = buildRequest(buildUrl(op), op, reqData);
			request = apiClient.addAuthHeader(request);

			OkHttpClient httpClient = apiClient.getHttpClient();
			Response response = httpClient.newCall(request).execute();

			// The finally closes the response even when parsing throws, which releases its
			// connection.
			try {
				return new Result2<>(parseResponse(response, op));
			} finally {
				response.close();
			}
		} catch (Exception ex) {
			// With custom trust, a certificate failure seen as the exception's cause is reported
			// as HTTP_SSL_PINNING. All other exceptions, including the SyncExceptions from
			// parseResponse, pass through unchanged.
			if (apiClient.isCustomTrust() && ex.getCause() instanceof CertificateException) {
				SdkReason reason = new SdkReason(
				  BackendErrorCode.HTTP_SSL_PINNING.getCode(),
				  ex.getLocalizedMessage());
				SdkStatus status = new SdkStatus(StatusCode.BACKEND_ERROR, reason);
				return new Result2<>(new SyncException(status));
			} else {
				return new Result2<>(ex);
			}
		}
	}

	public String buildUrl(String op) {
		String baseUrl = apiClient.getBaseUrl();
		// Adds a missing slash so that "base" and "base/" build the same URL, e.g. "base" becomes
		// "base/" + path.
		if (!baseUrl.endsWith("/")) {
			baseUrl = baseUrl + "/";
		}
		return new StringBuilder(baseUrl)
		  .append(JsonUtils.operationPath(op))
		  .toString();
	}

	public JSONObject parseResponse(Response res, String op) throws SyncException {
		// Any non-2xx status becomes BACKEND_HTTP_ERROR, with the HTTP code used as the reason
		// code.
		if (!res.isSuccessful()) {
			String strerror = String.format("HTTP status code %s (%s) received", res.code(), res.message());
			SdkReason reason = new SdkReason(res.code(), strerror);
			SdkStatus status = new SdkStatus(StatusCode.BACKEND_HTTP_ERROR, reason);
			throw new SyncException(status);
		} else {
			// Only a declared length of zero counts as empty. An unknown length is -1, so such
			// bodies are still read and parsed.
			if (res.body().contentLength() == 0) {
				SdkReason reason = new SdkReason(
				  BackendErrorCode.INVALID_RESPONSE.getCode(),
				  "Empty response received");
				SdkStatus status = new SdkStatus(StatusCode.BACKEND_ERROR, reason);
				throw new SyncException(status);
			} else {
				try {
					String body = readAll(res.body().charStream());
					JSONObject respContent = JsonUtils.parse(body); // extract envelope
					return JsonUtils.unwrap(op + "Response", respContent); // extract result
				} catch (JSONException e) {
					SdkReason reason = new SdkReason(
					  BackendErrorCode.INVALID_RESPONSE.getCode(),
					  "Problem parsing/unwrapping response");
					SdkStatus status = new SdkStatus(StatusCode.BACKEND_ERROR, reason);
					throw new SyncException(status);
				}
			}
		}
	}

	public void deliverResult(Result2<JSONObject> result) {
		callback.onResult(result);
	}

	@Override
	public Object doInBackground(Object[] objects) {
		return performRequest(objects);
	}

	@Override
	public void onPostExecute(Object param) {
		// Runs on the main thread after doInBackground. The cast holds because performRequest
		// always returns a Result2.
		deliverResult((Result2<JSONObject>) param);
	}

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
}
