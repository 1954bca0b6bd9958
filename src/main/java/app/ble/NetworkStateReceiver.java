package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkStateReceiver extends BroadcastReceiver implements ConnectivityListener {
  private static final Logger LOG = LoggerFactory.getLogger(NetworkStateReceiver.class);

  private final Context context;

  private ConnectivityCallback listener;

  public NetworkStateReceiver(Context context) {
    this.context = context;
  }

  @Override
  public void register(ConnectivityCallback callback) {
    Objects.requireNonNull(callback);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(StringDecoder2.decodeAction("",
        'L', ',', (char) 0));

    context.registerReceiver(this, intentFilter);

    listener = callback;
  }

  @Override
  public void unregister() {
    context.unregisterReceiver(this);
    listener = null;
  }

  @Override
  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
        StringDecoder2.decode("",
            '\u0018', '\u0001'));
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
        && activeNetworkInfo.isConnected();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null && isNetworkAvailable()) {
      listener.onConnectivityChanged();
    }
  }
}
