/*
 * Drives one exchange between a Seos resource and a reader session. The resource supplies APDU
 * commands one at a time, a ReaderSession built around the given handler processes each one, and
 * each result is written back to the resource. Both the resource and the session are registered in
 * a CloseableScope, which is closed at the end whether the loop finishes or throws.
 */
package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.SeosResource;
import com.assaabloy.mobilekeys.api.SeosResourceException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.util.Iterator;

import kotlin.io.CloseableKt;

import kotlin.sequences.SequencesKt;

public final class ResourceSessionKt {
	
	public static final boolean runResourceSession(final MobileKeys pars, final AppletHandler processResponse, final SeosResource readerResource) {
		Intrinsics.checkNotNullParameter(pars, StringDecoder2.decode("", (char)20, 'S', (char)2));
		Intrinsics.checkNotNullParameter(processResponse, StringDecoder2.decode("", (char)55, (char)2));
		// Stays true unless the resource fails with SeosResourceException, which is reported to
		// the handler and turns the return value to false instead of propagating.
		boolean completed = true;
		Intrinsics.checkNotNullParameter(readerResource, StringDecoder2.decode("", (char)71, (char)1));
		final CloseableScope closeableScope = new CloseableScope();
		Throwable failure = null;
		try {
			closeableScope.register(readerResource);
			final ReaderSession readerSession = closeableScope.register(createReaderSession(pars, processResponse));
			try {
				readerResource.open();
				// generateSequence calls the reader repeatedly until it returns null, so the loop
				// ends when the resource has no more commands to supply.
				final Iterator iterator = SequencesKt.generateSequence(new SeosResourceReader(readerResource)).iterator();
				while (iterator.hasNext()) {
					final ApduResult process = readerSession.process((ApduCommand)iterator.next());
					Intrinsics.checkNotNullExpressionValue(process, StringDecoder2.decode("", (char)45, (char)0));
					readerResource.write(process);
				}
			}
			catch (SeosResourceException ex) {
				processResponse.getLogger();
				// The resource failure is reported as StatusWord.UNKNOWN. handleStatus may return
				// null, in which case nothing is posted to the handler's bus.
				final StatusWord unknown = StatusWord.UNKNOWN;
				Intrinsics.checkNotNullExpressionValue(unknown, StringDecoder2.decode("", (char)59, (char)234, (char)3));
				final Object event = processResponse.handleStatus(unknown);
				if (event != null) {
					processResponse.getSession().post(event);
				}
				completed = false;
			}
		}
		catch (Throwable t) {
			// Recorded so that closeFinally attaches any failure from closing as a suppressed
			// exception on this throwable rather than replacing it.
			failure = t;
			throw t;
		}
		finally {
			CloseableKt.closeFinally(closeableScope, failure);
		}
		return completed;
	}

	public static final ReaderSession createReaderSession(final MobileKeys pars, final AppletHandler processResponse) {
		Intrinsics.checkNotNullParameter(pars, StringDecoder2.decode("", (char)11, (char)2));
		Intrinsics.checkNotNullParameter(processResponse, StringDecoder2.decode("", (char)106, (char)4));
		return new ReaderSessionImpl(pars, processResponse);
	}
}
