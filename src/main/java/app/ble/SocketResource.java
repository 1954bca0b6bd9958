package app.ble;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.SeosResource;
import com.assaabloy.mobilekeys.api.SeosResourceException;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class SocketResource implements SeosResource {
    private final byte[] buffer;
    private final NetworkParameters parameters;
    private final Socket socket;
    private final Uri uri;

    @Override // com.assaabloy.mobilekeys.api.SeosResource
    public void open() {
        try {
            try {
                String host = this.uri.getHost();
                if (host == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                this.socket.connect(new InetSocketAddress(host, this.uri.getPort()), this.parameters.connectionTimeout());
            } catch (Exception e) {
                if (!(e instanceof IOException) && !(e instanceof SocketTimeoutException)) {
                    throw e;
                }
                throw new SeosResourceException(StringDecoder2.decodeString("", '\u009c', '\u0005'), e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // com.assaabloy.mobilekeys.api.SeosResource
    public ApduCommand read() {
        int read;
        try {
            try {
                Socket socket = this.socket;
                // The socket's stream accessor is resolved by reflection.
                Method method = Class.forName(NameDecoder.decodeString("", '\u0093', '\0'))
                        .getMethod(NameDecoder.decodeStringAt("", 'h', '\u00d6', '\0'));
                Object[] args = new Object[0];
                try {
                    Object invoke = method.invoke(socket, args);
                    return ((read = ((InputStream) invoke).read(this.buffer)) == -1 ? null : ApduCommand.parse(java.util.Arrays.copyOfRange(this.buffer, 0, read)));
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e2) {
                if (!(e2 instanceof IOException) && !(e2 instanceof SocketTimeoutException)) {
                    throw e2;
                }
                throw new SeosResourceException(StringDecoder2.decodeString("", '\u0013', '\u0003'), e2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // com.assaabloy.mobilekeys.api.SeosResource
    public void write(ApduResult apduResult) {
        try {
            Intrinsics.checkNotNullParameter(apduResult, StringDecoder2.decodeString("", '\u00fa', '\u0002'));
            try {
                Socket socket = this.socket;
                Method method = Class.forName(NameDecoder.decodeString("", '`', '\u0004'))
                        .getMethod(NameDecoder.decodeString("", 'z', '\0'));
                Object[] args = new Object[0];
                try {
                    Object invoke = method.invoke(socket, args);
                    ((OutputStream) invoke).write(apduResult.toBytes());
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (IOException e2) {
                throw new SeosResourceException(StringDecoder2.decodeString("", 'o', '\u0001'), e2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // com.assaabloy.mobilekeys.api.SeosResource
    public void close() {
        try {
            try {
                Socket socket = this.socket;
                Method method = Class.forName(NameDecoder.decodeString("", 'x', '\u0002'))
                        .getMethod(NameDecoder.decodeString("", 'k', '\u0004'));
                Object[] args = new Object[0];
                try {
                    method.invoke(socket, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (IOException e2) {
                throw new SeosResourceException(StringDecoder2.decodeString("", '\u00a9', '\u0001'), e2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public SocketResource(NetworkParameters networkParameters, Uri uri, int bufferSize) {
        try {
            Intrinsics.checkNotNullParameter(networkParameters, StringDecoder2.decodeString("", '\u009a', '\u0004'));
            Intrinsics.checkNotNullParameter(uri, StringDecoder2.decodeString("", 'j', '\u0005'));
            this.parameters = networkParameters;
            this.uri = uri;
            Socket socket = new Socket();
            socket.setSoTimeout(networkParameters.packetTimeout());
            this.socket = socket;
            this.buffer = new byte[bufferSize];
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Uses a 1 MiB buffer when bit 4 of the defaults mask is set.
    public SocketResource(NetworkParameters networkParameters, Uri uri, int bufferSize, int defaultsMask, DefaultConstructorMarker marker) {
        this(networkParameters, uri, (defaultsMask & 4) != 0 ? 1048576 : bufferSize);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
