package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.l_2;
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
import app.navigation.Navigator;

/**
 * One class serves as the tab listener and as three different observers, chosen by type.
 */
public final class TellaNoNavigationHandler implements NavigationBarView.OnItemSelectedListener, Observer {
     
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
           // Tabs are matched by displayed title against remote config strings, so titles must
           // equal those values exactly. An item matching none skips every UI update here but
           // still reaches handleNavigationItem.
           if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_my_stay"))) {
               // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases any portrait lock set by the
               // room key tab.
               owner.setRequestedOrientation(-1);
               owner.getViewModel().selectTab(R.id.nav_my_stay);
               owner.getViewModel().showDefaultTitle();
               ActionIconDataModel icons = owner.getViewModel().getActionIcons();
               owner.setHeaderIconsVisibility(icons.phoneIconVisible, icons.mapIconVisible, icons.chatIconVisible);
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_room_key"))) {
               owner.getViewModel().selectTab(R.id.nav_room_key);
               owner.getViewModel().hideDefaultTitle();
               Reservation reservation = owner.getViewModel().getReservation();
               if (reservation != null) {
                   // 1 is SCREEN_ORIENTATION_PORTRAIT. Without a reservation, the orientation is
                   // left as it was.
                   owner.setRequestedOrientation(1);
                   if (l_2.B(reservation)) {
                       TellaNoActivity.updateHeaderIcons(owner, false, false, false, 7);
                   }
               }
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_offers"))) {
               owner.setRequestedOrientation(-1);
               owner.getViewModel().selectTab(R.id.nav_offers);
               owner.getViewModel().hideDefaultTitle();
               TellaNoActivity.updateHeaderIcons(owner, false, false, false, 7);
           } else if (Objects.equals(title, RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString("bottom_bar_item_more"))) {
               owner.setRequestedOrientation(-1);
               owner.getViewModel().selectTab(R.id.nav_more);
               owner.getViewModel().showDefaultTitle();
               TellaNoActivity.updateHeaderIcons(owner, false, false, false, 7);
           }
           // The result decides whether the bar shows the item as selected.
           return owner.getViewModel().handleNavigationItem(item.getItemId(), owner.getBinding().viewPager.getCurrentItem());
    }

    @Override
    public void onChanged(Object data) {
           switch (this.type) {
                case 1:
                    TellaNoActivity owner = this.activity;
                    // The count carries a menu item id. Any other data type here throws
                    // ClassCastException.
                    CountDataModel selection = (CountDataModel) data;
                    // If the adapter isn't set yet, the selection change is dropped, not queued.
                    if (owner.pagerAdapter != null) {
                        Class fragmentClass;
                        switch (selection.count) {
                            case R.id.nav_more:
                                fragmentClass = MoreOptionsFragment.class;
                                break;
                            case R.id.nav_offers:
                                fragmentClass = OffersFragment.class;
                                break;
                            case R.id.nav_room_key:
                                fragmentClass = RoomKeyFragment.class;
                                break;
                            default:
                                // Any id not listed, nav_my_stay included, picks one of two
                                // fragments based on r9.o_2.L of the guest name.
                                fragmentClass = r9.o_2.L(owner.getGuestName()) ? NoReservationFragment.class : TellaNoFragment.class;
                                break;
                        }
                        int position = owner.pagerAdapter.positionOf(fragmentClass);
                        owner.getBinding().viewPager.setOffscreenPageLimit(1);
                        owner.getBinding().viewPager.d(position, false);
                    }
                    break;
                case 2:
                    TellaNoActivity mapOwner = this.activity;
                    MapDataModel model = (MapDataModel) data;
                    // In the Kotlin default-args mask, bit 2 makes the boolean take its default,
                    // so the false passed here is ignored.
                    Navigator.showMap$default(mapOwner.getNavigator(), model, false, 2);
                    break;
                default:
                    Activity host = this.activity;
                    Uri uri = (Uri) data;
                    // DIAL only opens the dialer with the number filled in and places no call.
                    // startActivity throws if no app handles it.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(uri);
                    host.startActivity(intent);
                    break;
           }
    }
}
