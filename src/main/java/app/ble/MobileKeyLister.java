/*
 * Lists the mobile keys held in the secure element. It opens an admin Seos session through the
 * injected session manager, runs a list-ADF command, and wraps each returned OID/metadata pair as
 * a MobileKey. Both public getters go through listKeys, which owns the session and closes it in a
 * finally block even when listing fails. The allAdfs flag is the only difference between the two
 * getters.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MobileKeyLister {
	
	private final SeosSessionManager sessionFactory;

	public MobileKeyLister(final SeosSessionManager sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	/**
	 * The list-ADF command runs with its first argument fixed to true. A SeosException becomes a
	 * SecureElementException, and anything else thrown in the block becomes an ApiException with
	 * UNKNOWN_ERROR.
	 */
	private Map<Oid, Metadata> listAdfs(final Session session, final boolean allAdfs) {
		try {
			final CommandResult result = session.execute(Commands.listAdf(true, allAdfs));
			ResultChecker.check(result, StringDecoder2.decode("", (char)144, (char)142, (char)3));
			// The unchecked cast relies on the list-ADF response data being a map keyed by Oid.
			return (Map<Oid, Metadata>) result.responseData();
		}
		catch (SeosException ex) {
			throw new SecureElementException(StringDecoder2.decode("", (char)56, (char)12, (char)1), ex);
		}
		catch (Exception ex2) {
			throw new ApiException(InternalErrorCode.UNKNOWN_ERROR, ex2);
		}
	}
	
	/**
	 * Keeps the map's iteration order, and an empty map yields an empty list.
	 */
	private List<MobileKey> toMobileKeys(final Map<Oid, Metadata> adfs) {
		final LinkedList<MobileKey> list = new LinkedList<MobileKey>();
		for (final Map.Entry<Oid, Metadata> entry : adfs.entrySet()) {
			list.add(new MobileKey(entry.getKey(), entry.getValue()));
		}
		return list;
	}
	
	private List<MobileKey> listKeys(final boolean listAll) throws SessionException {
		// Stays null until establishment succeeds, so the finally block closes only a session that
		// was actually opened; if establishSession throws, nothing is closed.
		Session establishSession = null;
		try {
			establishSession = this.sessionFactory.establishSession(MobileKeys.ADMIN_SESSION_PARAMS);
			return this.toMobileKeys(this.listAdfs(establishSession, listAll));
		}
		finally {
			if (establishSession != null) {
				establishSession.close();
			}
		}
	}
	
	public List<MobileKey> getMobileKeys() throws SessionException {
		return this.listKeys(false);
	}
	
	public List<MobileKey> getAllMobileKeys() throws SessionException {
		return this.listKeys(true);
	}
}
