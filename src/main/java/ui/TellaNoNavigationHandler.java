/*
 * Handles the activity's tab switching from two directions. A bottom-bar selection is matched by
 * its title against Remote Config strings, which sets the orientation, the selected tab, the
 * default title and the header icons; the view model then decides whether the selection stands. As
 * an observer, type decides how each value is handled: a tab id moves the activity's pager to the
 * matching fragment page, a map model opens the map through the navigator, and any other value is
 * dialed as a Uri.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MenuItem;

import app.util.ReservationTimesKt;
import kotlin.text.StringsKt;
import androidx.lifecycle.Observer;

import java.util.Objects;

import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.dortanex.mobile.apps.R;
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel;
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity;
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment;
import com.dortanex.zdk.Reservation;

import app.about.MoreOptionsFragment;
import app.about.TellaNoFragment;
import app.about.NoReservationFragment;
import app.about.OffersFragment;
import app.datamodel.ActionIconDataModel;
import app.datamodel.CountDataModel;

public final class TellaNoNavigationHandler implements NavigationBarView.OnItemSelectedListener, Observer<Object> {
     
     // Which observed value this instance handles: 1 tab selection, 2 map, otherwise a dial Uri.
     public final int type; 
     public final TellaNoActivity activity;

      public TellaNoNavigationHandler(TellaNoActivity activity, int type) {
            this.type = type;
            this.activity = activity;
      }

      @Override
      public boolean onNavigationItemSelected(MenuItem item) {
           TellaNoActivity owner = this.activity;

           String title = item.getTitle().toString();
           // Items are matched by their displayed title, read again from Remote Config for each
           // comparison. A title that matches none of the four keys changes nothing here and goes
           // straight to the final view-model call.
           if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_my_stay"))) {
               // Releases any portrait lock set by the room key tab.
               owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
               owner.getViewModel().selectTab(R.id.nav_my_stay);
               owner.getViewModel().showDefaultTitle();
               ActionIconDataModel icons = owner.getViewModel().getHeaderIcons();
               owner.setHeaderIconsVisibility(icons.getPhoneIconVisible(), icons.getMapIconVisible(), icons.getChatIconVisible());
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_room_key"))) {
               owner.getViewModel().selectTab(R.id.nav_room_key);
               owner.getViewModel().hideDefaultTitle();
               Reservation reservation = owner.getViewModel().getReservation();
               if (reservation != null) {
                   // Without a reservation, the orientation is left as it was.
                   owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                   // The header icons are hidden only for a valid reservation; otherwise they keep
                   // their current visibility.
                   if (ReservationTimesKt.isValid(reservation)) {
                       owner.setHeaderIconsVisibility(false, false, false);
                   }
               }
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_offers"))) {
               owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
               owner.getViewModel().selectTab(R.id.nav_offers);
               owner.getViewModel().hideDefaultTitle();
               owner.setHeaderIconsVisibility(false, false, false);
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_more"))) {
               owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
               owner.getViewModel().selectTab(R.id.nav_more);
               owner.getViewModel().showDefaultTitle();
               owner.setHeaderIconsVisibility(false, false, false);
           }
           // The bar shows the item as selected only if this returns true, which the view model
           // decides from the item id and the pager's current page.
           return owner.getViewModel().onNavItemSelected(item.getItemId(), owner.getBinding().container.getCurrentItem());
    }

    @Override
    public void onChanged(Object data) {
           switch (this.type) {
                case 1:
                    TellaNoActivity owner = this.activity;
                    // Each cast assumes the observed value matches this instance's type; a value
                    // of the wrong type throws ClassCastException.
                    CountDataModel selection = (CountDataModel) data;
                    // A selection that arrives before the adapter exists is dropped, not kept for
                    // later.
                    if (owner.pagerAdapter != null) {
                        Class fragmentClass;
                        int itemId = selection.getCount();
                        // R ids are not constants in this build, so the ids are compared in turn.
                        if (itemId == R.id.nav_more) {
                            fragmentClass = MoreOptionsFragment.class;
                        } else if (itemId == R.id.nav_offers) {
                            fragmentClass = OffersFragment.class;
                        } else if (itemId == R.id.nav_room_key) {
                            fragmentClass = RoomKeyFragment.class;
                        } else {
                            // Any id not listed, nav_my_stay included, picks one of two
                            // fragments based on whether the guest name is blank.
                            fragmentClass = StringsKt.isBlank(owner.getGuestName()) ? NoReservationFragment.class : TellaNoFragment.class;
                        }
                        // The page index comes from the adapter, looked up by fragment class
                        // rather than by menu id.
                        int position = owner.pagerAdapter.positionOf(fragmentClass);
                        owner.getBinding().container.setOffscreenPageLimit(1);
                        // Passing false switches pages without a smooth-scroll animation.
                        owner.getBinding().container.setCurrentItem(position, false);
                    }
                    break;
                case 2:
                    TellaNoActivity mapOwner = this.activity;
                    MapDataModel model = (MapDataModel) data;
                    mapOwner.getNavigator().openMap(model);
                    break;
                default:
                    Activity host = this.activity;
                    Uri uri = (Uri) data;
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    host.startActivity(intent);
                    break;
           }
    }
}
