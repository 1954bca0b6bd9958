package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderReceiver extends BroadcastReceiver {
    private final Context context;
    private final ReaderEventListener listener;
    private boolean registered;

    public interface ReaderEventListener {
        void onAttached();

        void onDetached();
    }

    public ReaderReceiver(Context context, ReaderEventListener readerEventListener) {
        Intrinsics.checkNotNullParameter(context, StringDecoder2.decode("", (char) 236, '\u0000'));
        Intrinsics.checkNotNullParameter(readerEventListener, StringDecoder2.decodeKeyed("", (char) 198, (char) 233, '\u0002'));
        this.context = context;
        this.listener = readerEventListener;
    }

    private final IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode("", (char) 148, (char) 4));
        return intentFilter;
    }

    public final void unregister() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this);
                this.registered = false;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public final void register() {
        if (this.registered) {
            return;
        }
        try {
            this.context.registerReceiver(this, createIntentFilter());
            this.registered = true;
        } catch (IllegalArgumentException e) {
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, StringDecoder2.decode("", 'H', '\u0002'));
        if (Intrinsics.areEqual(intent.getAction(), StringDecoder2.decode("", ',', '\u0001'))) {
            int intExtra = intent.getIntExtra(StringDecoder2.decode("", 'w', (char) 3), 1);
            if (intExtra != 1) {
                if (intExtra == 3) {
                    this.listener.onDetached();
                    return;
                }
                return;
            }
            this.listener.onAttached();
        }
    }
}
