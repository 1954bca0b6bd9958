/*
 * Kotlin function object that forwards a status word to the owning reader session's applet handler
 * and posts the resulting event, if any, to that handler's event bus. It returns Unit when an
 * event was posted and null otherwise.
 */
package app.ble;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.assaabloy.seos.access.apdu.StatusWord;

import kotlin.Unit;

public final class StatusWordHandler extends Lambda<Unit> implements Function1<StatusWord, Unit> {
	public final ReaderSessionImpl readerSession;

	public StatusWordHandler(final ReaderSessionImpl readerSession) {
		super(1);
		this.readerSession = readerSession;
	}

	@Override
	public final Unit invoke(final StatusWord statusWord) {
		Intrinsics.checkNotNullParameter(statusWord, StringDecoder2.decode("", (char)194, (char)3));
		final Object handleStatus = ReaderSessionImpl.getEvents(this.readerSession).handleStatus(statusWord);
		if (handleStatus != null) {
			ReaderSessionImpl.getEvents(this.readerSession).getSession().post(handleStatus);
			return Unit.INSTANCE;
		}
		return null;
	}
}
