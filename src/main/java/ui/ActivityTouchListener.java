package ui;

import android.view.MotionEvent;
import android.view.View;

import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
      public final TellaNoActivity activity;

      public ActivityTouchListener(TellaNoActivity activity) {
            this.activity = activity;
      }

      // A click fires on release only if no other action came between press and release.
      @Override
      public final boolean onTouch(View view, MotionEvent event) {
           TellaNoActivity owner = this.activity;

           // 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action, such as a move or cancel,
           // clears the flag, so the release then doesn't click.
           switch (event.getAction()) {
                case 0:
                    owner.hasPendingUpdate = true;
                    break;
                case 1:
                    if (owner.hasPendingUpdate) {
                        view.setPressed(false);
                        view.performClick();
                        return true;
                    }
                    break;
                default:
                    owner.hasPendingUpdate = false;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs, except for a release that has already clicked above.
            return false;
        }
}
