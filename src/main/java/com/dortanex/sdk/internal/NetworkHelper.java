/*
 * Sends JSON requests to a REST API over HttpURLConnection and turns the replies into model
 * objects. The static setup call fixes the root URL, brand, language and credentials that all
 * requests share. A Transaction must be set on the instance before any request, because each
 * request appends an event to it and sends it as a header. Each verb opens a connection, sets
 * headers, writes the body for POST and PUT, and throws DortanexException on status 400 or above.
 * It then reads the body as UTF-8 and maps it with Gson, wrapping I/O failures in
 * DortanexException.
 */
package com.dortanex.sdk.internal;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dortanex.sdk.CredentialsManager;
import com.dortanex.sdk.DortanexException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class NetworkHelper implements NetworkClient {
  private static final String JSON_CONTENT_TYPE = "application/json";
  private static final String TAG = NetworkHelper.class.getSimpleName();

  private static String acceptLanguage;
  private static String brandName;
  /**
   * May stay null; requests then go out without an Authorization header and with no device id in
   * their event.
   */
  private static CredentialsManager credentialsManager;
  /**
   * Replaced by setup and by overrideInstance; getInstance hands out whatever this holds at the
   * time of the call.
   */
  private static NetworkClient instance;
  private static String rootUrl;

  /**
   * Shared by all requests on this instance; each request adds one event, so the header grows with
   * every call until another Transaction is set.
   */
  private Transaction transaction;

  private NetworkHelper() {
  }

  /**
   * The body is read as UTF-8. The Content-Encoding header names a compression scheme, not a
   * charset.
   */
  private String getContentJson(HttpURLConnection connection) throws IOException, DortanexException {
    String charset = "UTF-8";
    String content;
    if (!Utils.notEmpty(charset)) {
      charset = "UTF-8";
    }
    // Only the success body is read here; error bodies come from the error stream in
    // validateResponse.
    content = getStringFromInputStream(connection.getInputStream(), charset);
    return content;
  }

  /**
   * Builds a new Config on each call from the client and credentials manager the static fields
   * hold at that moment.
   */
  public static Config getInstance() {
    return new Config(instance, credentialsManager);
  }

  private String getStringFromInputStream(InputStream stream, String encoding) throws IOException {
    StringBuilder out = new StringBuilder();
    String line;
    InputStreamReader streamReader = null;
    BufferedReader reader = null;
    try {
      streamReader = new InputStreamReader(stream, encoding);
      reader = new BufferedReader(streamReader);
      // readLine drops line breaks, so a body of "{", "\"a\":1" and "}" on three lines comes back
      // as {"a":1}.
      while ((line = reader.readLine()) != null) {
        out.append(line);
      }
      reader.close();
      streamReader.close();
      stream.close();
      return out.toString();
    } catch (IOException e) {
      throw e;
    }
  }

  public static void largeLog(String tag, String content) {
    if (content.length() > 4000) {
      content.substring(0, 4000);
      largeLog(tag, content.substring(4000));
    }
  }

  /**
   * Swaps the client that getInstance wraps, leaving the root URL, brand and credentials from
   * setup as they were.
   */
  public static void overrideInstance(NetworkClient networkClient) {
    instance = networkClient;
  }
  /**
   * Returns null for an empty body, a null model or Void.class, and the raw text when String is
   * requested. Malformed JSON surfaces as an unchecked JsonSyntaxException, which the request
   * methods do not wrap because they catch only IOException.
   */
  private <T> T parseJson(String json, Class<T> model) {
    if (Utils.isEmpty(json) || model == null || model == Void.class) {
      return null;
    }
    if (model == String.class) {
      return (T) json;
    }
    Gson gson = new Gson();
    try {
      return gson.fromJson(json, model);
    } catch (JsonSyntaxException e) {
      throw e;
    }
  }

  /**
   * Needs setTransaction to have run first, as transaction is dereferenced without a null check.
   */
  private void setCommonHeaders(HttpURLConnection connection, String endpoint) {
    String authToken = null;
    String deviceId = null;
    if (credentialsManager != null) {
      authToken = credentialsManager.getAuthToken();
      deviceId = credentialsManager.getDeviceId();
    }
    // Calls with no credentials manager or an empty token are sent without authorization.
    if (Utils.notEmpty(authToken)) {
      connection.setRequestProperty("Authorization", "Zauth " + authToken);
    }
    if (Utils.notEmpty(endpoint)) {
      // The device id may be null here; Event then records the all-zero ZUID.
      transaction.addEvent(endpoint, deviceId);
    }
    // Serialized after the event is added, so the header already lists the current endpoint.
    connection.setRequestProperty("Z-Transaction", transaction.toString());
    connection.setRequestProperty("Z-Branding", brandName);
    connection.setRequestProperty("Accept-Language", acceptLanguage);
  }

  /**
   * Must run before any request: a null root turns into a URL starting with "null", which new URL
   * rejects as malformed, and the caller gets a DortanexException.
   */
  public static void setup(String apiRoot, String brand, CredentialsManager credentialsMan) {
    instance = new NetworkHelper();
    credentialsManager = credentialsMan;
    brandName = brand;
    rootUrl = apiRoot;
    // getLanguage gives only the language part, for example "de" for a German-Germany locale, and
    // an empty string when the locale has none, hence the fallback.
    acceptLanguage = Locale.getDefault().getLanguage();
    if (acceptLanguage.isEmpty()) {
      acceptLanguage = "en"; // default to english
    }
  }

  /**
   * getResponseCode sends the request if needed and waits for the status line. For a 404 the
   * exception carries code "404" and the error body, or an empty string when the server sent no
   * error stream.
   */
  private void validateResponse(HttpURLConnection connection) throws IOException, DortanexException {
    int statusCode = connection.getResponseCode();
    if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
      String code = Integer.toString(statusCode);
      String encoding = "UTF-8";
      InputStream errorStream = connection.getErrorStream();
      String error = errorStream == null ? "" : getStringFromInputStream(errorStream, encoding);
      throw new DortanexException(code, error);
    }
  }

  @Override
  public <T> T delete(String endpoint, Class<T> model) throws DortanexException {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * The endpoint is appended to rootUrl unchanged, so one of the two must supply the separating
   * slash.
   */
  @Override
  public <T> T get(String endpoint, Class<T> responseType) throws DortanexException {
    HttpURLConnection connection = null;
    try {
      URL url = new URL(rootUrl + endpoint);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      largeLog(TAG, "get: " + url);
      T t;
      setCommonHeaders(connection, endpoint);
      connection.connect();
      // Checked before reading because getInputStream throws on error statuses; checking first
      // turns those into a DortanexException carrying the server's error text.
      validateResponse(connection);
      String json = getContentJson(connection);
      connection.disconnect();
      largeLog(TAG, "response: " + json);
      t = parseJson(json, responseType);
      return t;
    } catch (IOException e) {
      throw new DortanexException(e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
  @Override
  public Transaction getTransaction() {
    return transaction;
  }

  /**
   * A null payload is sent as {}; any other payload, a String included, goes through Gson, so a
   * String is sent as a quoted JSON string literal, unlike in put.
   */
  @Override
  public <T> T post(String endpoint, Object payload, Class<T> responseType) throws DortanexException {
    HttpURLConnection connection = null;
    try {
      String json;
      if (payload != null) {
        json = new Gson().toJson(payload);
      } else {
        json = "{}";
      }
      byte[] postData;
      // The fixed length counts bytes, not characters: "é" is one char but two UTF-8 bytes.
      postData = json.getBytes(Charsets.UTF_8);
      URL url = new URL(rootUrl + endpoint);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", JSON_CONTENT_TYPE + "; charset=utf-8");
      largeLog(TAG, "post: " + url + "\n" + json);
      setCommonHeaders(connection, endpoint);
      connection.setDoOutput(true);
      // Fixed-length mode has to be set before connect, and exactly postData.length bytes must
      // then be written for the request to complete.
      connection.setFixedLengthStreamingMode(postData.length);
      connection.connect();
      BufferedOutputStream outStream;
      if (postData.length > 0) {
        outStream = new BufferedOutputStream(connection.getOutputStream());
        outStream.write(postData);
        outStream.flush();
        outStream.close();
      }
      // The status is read only after the full body has been written, since the server answers the
      // complete request.
      validateResponse(connection);
      T t;
      String responseJson;
      responseJson = getContentJson(connection);
      largeLog(TAG, "response: " + responseJson);
      t = parseJson(responseJson, responseType);
      return t;
    } catch (IOException e) {
      throw new DortanexException(e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /**
   * A String payload is sent verbatim, so callers can pass ready-made JSON such as {"name":"x"};
   * Gson would instead encode it as the string literal "{\"name\":\"x\"}".
   */
  @Override
  public <T> T put(String endpoint, Object payload, Class<T> responseType) throws DortanexException {
    HttpURLConnection connection = null;
    try {
      String json;
      if (null == payload) {
        json = "{}";
      } else if (payload instanceof String) {
        json = (String) payload;
      } else {
        json = new Gson().toJson(payload);
      }
      byte[] postData;
      postData = json.getBytes(Charsets.UTF_8);
      URL url = new URL(rootUrl + endpoint);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("PUT");
      connection.setRequestProperty("Content-Type", JSON_CONTENT_TYPE + "; charset=utf-8");
      largeLog(TAG, "put: " + url + "\n" + json);
      setCommonHeaders(connection, endpoint);
      connection.setDoOutput(true);
      connection.setFixedLengthStreamingMode(postData.length);
      connection.connect();
      if (postData.length > 0) {
        BufferedOutputStream outStream = new BufferedOutputStream(connection.getOutputStream());
        outStream.write(postData);
        outStream.flush();
        outStream.close();
      }
      validateResponse(connection);
      T t;
      String responseJson = getContentJson(connection);
      largeLog(TAG, "response: " + responseJson);
      t = parseJson(responseJson, responseType);
      return t;
    } catch (IOException e) {
      throw new DortanexException(e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  @Override
  public void setTransaction(Transaction trx) {
    transaction = trx;
  }
}
