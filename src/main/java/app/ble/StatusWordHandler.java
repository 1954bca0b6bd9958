package app.ble;

import b7.l_2;

import c7.i_2;
import c7.k_2;

import com.assaabloy.seos.access.apdu.StatusWord;

import p6.n_2;

public final class StatusWordHandler extends k_2<n_2> implements l_2<StatusWord, n_2> {
	public final ReaderSessionImpl readerSession;

	public StatusWordHandler(final ReaderSessionImpl readerSession) {
		super(1);
		this.readerSession = readerSession;
	}

	@Override
	public final n_2 invoke(final StatusWord statusWord) {
		i_2.f(statusWord, StringDecoder2.decode("", (char)194, (char)3));
		final Object handleStatus = ReaderSessionImpl.getEvents(this.readerSession).handleStatus(statusWord);
		if (handleStatus != null) {
			ReaderSessionImpl.getEvents(this.readerSession).getSession().post(handleStatus);
			return n_2.a;
		}
		return null;
	}
}
