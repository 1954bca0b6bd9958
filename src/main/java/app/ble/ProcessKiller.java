/*
 * Terminates the calling process. It first records its own PID, then reflectively invokes a
 * no-argument static method on a class looked up by name, and only then kills that PID. Any
 * throwable from the lookup or the invocation is rethrown unchecked, with an
 * InvocationTargetException unwrapped to its cause, and in that case killProcess is never reached.
 */
package app.ble;

import java.lang.reflect.InvocationTargetException;

public final class ProcessKiller {
	public static int checkAddend = 1;
	public static int checkDivisor = 2;

	private ProcessKiller() {
	}

	public static void killCurrentProcess() {
		try {
			int myPid = android.os.Process.myPid();
			final Class<?> forName = Class.forName(ObfuscatedStrings.decode("", (char)192, (char)2));
			try {
				final Object invoke = forName.getMethod(ObfuscatedStrings.decode("", (char)210, (char)0)).invoke(null, new Object[0]);
				if ((checkAddend + (int)invoke) * (int)invoke % checkDivisor != 0) {
					checkAddend = 47;
				}
			}
			catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
			android.os.Process.killProcess(myPid);
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static int getCheckOffset() {
		return 27;
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
