/*
 * Runs card payment verification in a WebView: startVerification looks up a cached reservation,
 * registers a payment on it and loads the payment's verification page. The WebViewClient then
 * watches every navigation and request for the cancel and accept registration URLs. A cancel URL
 * reports a decline, and an accept URL either reports success directly or first registers a card
 * token cut from the URL and then reports the result. currentPayment, set by the registration
 * callback, is shared with the client so it can report the payment's zuid, and all results go to
 * the listener given to the constructor.
 */
package com.dortanex.zdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

public class VerificationView extends WebView {

    final static String TAG = ZDK.class.getName();

    /**
     * Set only by the constructor that takes a listener; the other constructors leave it null and
     * also install no client and no JavaScript setting.
     */
    OnPaymentVerificationListener listener;
    /**
     * Each registration constant has the form host followed by a path; matchesRegistrationUrl
     * splits it at its first slash.
     */
    private final String REGISTRATION_URL_ACCEPT = "acme.example/accept";
    private final String REGISTRATION_URL_CANCEL = "acme.example/cancel";
    /**
     * The card token is whatever follows the last occurrence of this marker in the decoded URL.
     */
    private final String TOKEN_DELIMITER = "/paycard/";

    /**
     * Assigned only when a registered payment has a verification URL, just before that URL loads,
     * and read by the client callbacks to report the payment's zuid.
     */
    Payment currentPayment;

    public VerificationView(Context context) {
        super(context);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationView(Context context, OnPaymentVerificationListener listener) {
        super(context);
        this.listener = listener;
        // JavaScript is enabled and the client installed only here, so the verification flow
        // depends on building the view with this constructor.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(webViewClient);
    }

    /**
     * The reservation must already be cached, since the fetch uses CACHED_ONLY. A fetch failure, a
     * registration failure and an uninitialised SDK all reach onRegisterPaymentFailed, while
     * success arrives only later through the client.
     */
    public void startVerification(final String reservationId, final List<PaymentWindow> paymentWindows, final String currency, final Reservation.PaymentType paymentType) {
        try {
            ZDK.getDortanexManager().fetchReservation(CachePolicy.CACHED_ONLY, reservationId, new DortanexManager.OnFetchReservationListener() {
                @Override
                public void onFetchReservationFinished(Reservation reservation) {
                    reservation.registerPayment(paymentType, paymentWindows, currency, new Reservation.OnReservationPaymentRegisterListener() {
                        @Override
                        public void onReservationPaymentRegistered(Payment payment) {
                            logPayment(payment);
                            // Without a verification URL nothing is loaded and no listener method
                            // is called.
                            if (payment.getVerificationUrl() != null) {
                                currentPayment = payment;
                                Uri verificationUri = Uri.parse(payment.getVerificationUrl());
                                loadUrl(verificationUri.toString());
                            }
                        }

                        // Reads the payment fields; nothing is written to the log.
                        private void logPayment(Payment payment) {
                            payment.getCurrency();
                            payment.getVerificationUrl();
                            payment.getTotalAmount();
                        }

                        @Override
                        public void onReservationPaymentRegisterFailed(ErrorType errorType) {
                            listener.onRegisterPaymentFailed(errorType);
                        }
                    });
                }

                @Override
                public void onFetchReservationFailed(ErrorType errorType) {
                    listener.onRegisterPaymentFailed(errorType);
                }
            });
        } catch (DortanexException e) {
            e.printStackTrace();
            ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(), "Couldn't fetch reservation.");
            listener.onRegisterPaymentFailed(errorType);
        }
    }

    public void stopViewLoading() {
        this.stopLoading();
    }

    /**
     * Splits registrationUrl at its first slash into an expected host and a path prefix. For a
     * constant H/P, a URI whose host is H or a subdomain such as x.H, compared case-insensitively,
     * and whose path starts with /P, compared case-sensitively, matches. A missing host or path,
     * or a constant with no slash, gives false.
     */
    private static boolean matchesRegistrationUrl(Uri uri, String registrationUrl) {
        String host = uri.getHost();
        String path = uri.getPath();
        int slash = registrationUrl.indexOf('/');
        if (host == null || path == null || slash < 0) {
            return false;
        }
        String expectedHost = registrationUrl.substring(0, slash).toLowerCase(Locale.ROOT);
        String expectedPath = registrationUrl.substring(slash);
        host = host.toLowerCase(Locale.ROOT);
        // The leading dot keeps a host that merely ends in the same letters, such as xH, from
        // matching.
        boolean hostMatches = host.equals(expectedHost) || host.endsWith("." + expectedHost);
        return hostMatches && path.startsWith(expectedPath);
    }

    /**
     * Shared by both interception callbacks below, which apply the same cancel and accept
     * handling, so a URL is caught whether it arrives as a navigation or as a resource request.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fires for every finished page, including the verification page and any page it later
            // navigates to.
            listener.onLoadingFinished();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Load and HTTP errors are only logged; the listener is not told about them.
            Log.e(TAG, "WebResourceError: " + error.toString());

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            Log.e(TAG, "WebResourceResponse: " + errorResponse.toString());

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri requestUri = request.getUrl();
            String url = requestUri.toString();
            boolean isCancel = matchesRegistrationUrl(requestUri, REGISTRATION_URL_CANCEL);
            boolean isAccept = matchesRegistrationUrl(requestUri, REGISTRATION_URL_ACCEPT);
            // The two constants have different paths, so a URL matches at most one of them; a URL
            // matching neither goes to default handling.
            if (isCancel && !isAccept) {
                ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Payment declined");
                listener.onRegisterPaymentFailed(errorType);
                return true;
            }

            if (isAccept && !isCancel) {
                String finalUrl;
                try {
                    // The whole URL is decoded first so that a percent-encoded delimiter or token
                    // becomes plain text before the search; URLDecoder also turns + into a space.
                    finalUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    finalUrl = "";
                    Log.e(TAG, "Failed to decode intercepted request URL: " + url + " " + e.toString());
                }
                if (finalUrl.contains(TOKEN_DELIMITER)) {
                    // For a decoded URL ending in /paycard/T the token is T; if the delimiter
                    // appears twice, only the text after the last one is used, and any query
                    // string after it stays part of the token.
                    String cardToken = finalUrl.substring(finalUrl.lastIndexOf(TOKEN_DELIMITER) + TOKEN_DELIMITER.length());
                    try {
                        // Registration is asynchronous: success reports the payment zuid through
                        // onRegisterPayment and an error reports PAYMENT_VERIFICATION_ERROR, both
                        // after this method has returned true.
                        com.dortanex.sdk.domain.Reservation.registerToken(cardToken, currentPayment.getZuid())
                                .withErrorListener(e -> {
                                    ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Failed to register card token with Acme backend");
                                    Log.e(TAG, "Failed to register card token with Acme backend " + "registerToken failed " + e.getMessage());
                                    listener.onRegisterPaymentFailed(errorType);
                                    return false;
                                })
                                .withSuccessListener(aBoolean -> {
                                    listener.onRegisterPayment(currentPayment.getZuid());
                                    return false;
                                });
                    }
                    catch (Exception e) {
                        ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Failed to register card token with Acme backend");
                        Log.e(TAG, "Failed to register card token with Acme backend " + "registerToken failed " + e.getMessage());
                        e.printStackTrace();
                        listener.onRegisterPaymentFailed(errorType);
                    }
                }
                else
                {
                    // An accept URL without a token counts as success at once.
                    listener.onRegisterPayment(currentPayment.getZuid());
                }

                // Returning true keeps the WebView from loading the accept URL itself.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }


        // Also sees requests that do not pass through shouldOverrideUrlLoading, such as
        // subresource loads; the WebView calls it off the main thread, so listener calls made here
        // arrive on that thread.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri requestUri = request.getUrl();
            String url = requestUri.toString();
            boolean isCancel = matchesRegistrationUrl(requestUri, REGISTRATION_URL_CANCEL);
            boolean isAccept = matchesRegistrationUrl(requestUri, REGISTRATION_URL_ACCEPT);
            if (isCancel && !isAccept) {
                ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Payment declined");
                listener.onRegisterPaymentFailed(errorType);
                // An empty text response stands in for the network request, so the cancel URL is
                // never fetched.
                return new WebResourceResponse("text/plain",
                        "utf-8",
                        new ByteArrayInputStream("".getBytes()));
            }

            if (isAccept && !isCancel) {
                String finalUrl;
                try {
                    finalUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    finalUrl = "";
                    Log.e(TAG, "Failed to decode intercepted request URL: " + url + " " + e.toString());
                }
                if (finalUrl.contains(TOKEN_DELIMITER)) {
                    String cardToken = finalUrl.substring(finalUrl.lastIndexOf(TOKEN_DELIMITER) + TOKEN_DELIMITER.length());
                    try {
                        com.dortanex.sdk.domain.Reservation.registerToken(cardToken, currentPayment.getZuid())
                                .withErrorListener(e -> {
                                    ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Failed to register card token with Acme backend");
                                    Log.e(TAG, "Failed to register card token with Acme backend " + "registerToken failed " + e.getMessage());
                                    listener.onRegisterPaymentFailed(errorType);
                                    return false;
                                })
                                .withSuccessListener(aBoolean -> {
                                    listener.onRegisterPayment(currentPayment.getZuid());
                                    return false;
                                });
                    }
                    catch (Exception e) {
                        ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.PAYMENT_VERIFICATION_ERROR.name(), "Failed to register card token with Acme backend");
                        Log.e(TAG, "Failed to register card token with Acme backend " + "registerToken failed " + e.getMessage());
                        e.printStackTrace();
                        listener.onRegisterPaymentFailed(errorType);
                    }
                }
                else
                {
                    listener.onRegisterPayment(currentPayment.getZuid());
                }

                // As with cancel, the accept URL is answered locally with an empty body.
                return new WebResourceResponse("text/plain",
                        "utf-8",
                        new ByteArrayInputStream("".getBytes()));
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * onRegisterPayment receives the payment zuid, not the card token; onLoadingFinished follows
     * each finished page.
     */
    public interface OnPaymentVerificationListener {
        void onRegisterPayment(String paymentZuid);

        void onRegisterPaymentFailed(ErrorType errorType);

        void onLoadingFinished();
    }
}
