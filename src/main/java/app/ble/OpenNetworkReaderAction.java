package app.ble;

import android.net.Uri;

import b7.Function0;

import c7.Lambda;

import p6.Unit;

public final class OpenNetworkReaderAction extends Lambda implements Function0 {
    public final NetworkReaderControllerImpl reader;
    public final Uri uri;

    public OpenNetworkReaderAction(NetworkReaderControllerImpl networkReaderControllerImpl, Uri uri) {
        super(0);
        this.reader = networkReaderControllerImpl;
        this.uri = uri;
    }

    public final void openNetworkReader() {
        this.reader.openNetworkReaderSynchronous(this.uri);
    }

    @Override // b7.Function0
    public Object invoke() {
        openNetworkReader();
        return Unit.a;
    }
}
