/*
 * Captures a finger-drawn signature by wrapping an inner signing view that is never attached to a
 * layout. This view forwards its draw, size and touch callbacks to that inner view and reads the
 * signature bitmap back from it. save() looks up a reservation from cache only, checks that a
 * signature was drawn and registers the bitmap on that reservation, reporting every outcome
 * through the single listener passed in.
 */
package com.dortanex.zdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dortanex.sdk.SigningView;

public class FingertipSigningView extends View {

    private static final String TAG = "Offer";

    /**
     * Created with a null attribute set and style 0; it gets its size, touches and drawing only
     * through the forwarding overrides below.
     */
    private SigningView mSigView;

    public FingertipSigningView(Context context) {
        super(context);
        mSigView = new SigningView(context, null, 0);
    }

    /**
     * Clear the signatures view and reset it for signing.
     */
    public void clear() {
        mSigView.clear();
    }

    /**
     * Get the bitmap representation of the drawn signature
     * @return Bitmap the representation of the drawn signature
     */
    public Bitmap getSignature() {
        return mSigView.getSignatureBitmap();
    }

    /**
     * Get signature validity.
     * @return True if the signature exists and is valid
     */
    public boolean isSignatureValid() {
        return mSigView.getSignatureExists();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inner view draws onto this view's canvas, and invalidate() then asks for another
        // frame, so the view redraws continuously and new strokes appear as touches are forwarded.
        mSigView.draw(canvas);
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The inner view is not placed in a layout here, so this call is the only way it learns
        // the size.
        mSigView.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every forwarded event, including each move, before the inner view decides
        // whether the event was consumed.
        performClick();
        return mSigView.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void save(final String reservationId, final Reservation.OnSignatureRegisterListener listener) {
        try {
            ZDK.getDortanexManager().fetchReservation(CachePolicy.CACHED_ONLY, reservationId, new DortanexManager.OnFetchReservationListener() {
                @Override
                public void onFetchReservationFinished(Reservation reservation) {
                    Bitmap signatureBitmap = mSigView.getSignatureBitmap();
                    // Both the bitmap and the existence flag must pass; either one failing reports
                    // INVALID_SIGNATURE without touching the reservation.
                    if (signatureBitmap == null || !mSigView.getSignatureExists()) {
                        ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.INVALID_SIGNATURE.name(), "Signature missing");
                        listener.onSignatureRegisterFailed(errorType);
                    } else {
                        reservation.registerSignature(signatureBitmap, new Reservation.OnSignatureRegisterListener() {
                            @Override
                            public void onSignatureRegistered() {
                                listener.onSignatureRegistered();
                            }

                            @Override
                            public void onSignatureRegisterFailed(ErrorType errorType) {
                                listener.onSignatureRegisterFailed(errorType);
                            }
                        });
                    }
                }

                @Override
                public void onFetchReservationFailed(ErrorType errorType) {
                    listener.onSignatureRegisterFailed(errorType);
                }
            });
        } catch (DortanexException e) {
            e.printStackTrace();
            // Raised, for example, by getDortanexManager before setup has completed; that case is
            // reported as RESERVATION_NOT_FOUND rather than as an initialisation error.
            ErrorType errorType = ZDKErrorType.registerError(ZDKErrorType.RESERVATION_NOT_FOUND.name(), "Couldn't fetch reservation.");
            listener.onSignatureRegisterFailed(errorType);
        }
    }
}
