package fr.ac6.mcu.utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class MCUUtilsActivator extends Plugin {
	
	public static final String ARG_NON_INTRUSIVE = "-nonIntrusive";
	public static final String ARG_STLINKSERVER = "-stlinkserver";
	public static final String ARG_MONITOR_SOCKET = "-powermonitor";

	/** The plug-in ID */
	private static final String PLUGIN_ID = "fr.ac6.mcu.utils"; //$NON-NLS-1$
	private static final String TRUE = "true"; //$NON-NLS-1$

	/** The shared instance */
	private static MCUUtilsActivator instance;

	/**
	 * Each constant carries the full option key, so toString() returns exactly the string looked
	 * up with Platform.getDebugOption.
	 */
	public enum DebugOption {
		DEBUG_DOWNLOAD(PLUGIN_ID + "/debug/download"), //$NON-NLS-1$
		DEBUG_FILEUI(PLUGIN_ID + "/debug/fileui"); //$NON-NLS-1$

		final String debugOption;

		private DebugOption(String debugOption) {
			this.debugOption = debugOption;
		}

		@Override
		public String toString() {
			return debugOption;
		}
	}

	/**
	 * Returns null before start() and after stop(), so static helpers that call it then throw a
	 * NullPointerException.
	 */
	public static MCUUtilsActivator getDefault() {
		return instance;
	}

	private static boolean isDebuggingStatic() {
		return getDefault().isDebugging();
	}

	/**
	 * Runs debugLog(null, message)
	 * 
	 * @param message
	 *            The message to log
	 * 
	 * @see #debugLog(DebugOption, String)
	 * @see #getDefault()
	 */
	public static void debugLog(String message) {
		debugLog(null, message);
	}

	/**
	 * Log a message only if platform debug mode is enabled and the given option
	 * is set. If the option is null, the message is logged if debug mode is
	 * enabled.
	 * 
	 * @param option
	 *            The debug option
	 * @param message
	 *            The message to log
	 * 
	 * @see #getDefault()
	 */
	public static void debugLog(DebugOption option, String message) {
		if (isDebuggingStatic()) {
			// A null option skips the per-option lookup; an option absent from the platform's
			// options gives null and is not logged.
			String opt = (option == null) ? TRUE : Platform.getDebugOption(option.toString());

			// The comparison is case-insensitive, so "TRUE" in the options enables logging too.
			if (TRUE.equalsIgnoreCase(opt)) {
				getDefault().getLog().log(new Status(Status.INFO, PLUGIN_ID, message));
			}
		}
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// The shared instance is only set here; any static method that calls getDefault() must run
		// after the bundle has started.
		instance = this;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		instance = null;
	}

	/**
	 * Checks whether the runtime argument "-nonIntrusive" is present.
	 *
	 * @return true if the runtime argument "-nonIntrusive" is present, false
	 *         otherwise
	 */
	public static boolean isNonIntrusiveRuntime() {
		return hasRuntimeArgument(ARG_NON_INTRUSIVE);
	}

	public static boolean isSTLinkServerRuntime() {
		return hasRuntimeArgument(ARG_STLINKSERVER);
	}

	public static boolean isMonitorSocketRuntime() {
		return hasRuntimeArgument(ARG_MONITOR_SOCKET);
	}

	/**
	 * Checks whether a given runtime argument is present. (for example: "-vmargs"
	 * or "-nonIntrusive")
	 *
	 * @param arg argument string to test (for example: "-vmargs" or "-nonIntrusive"
	 *            )
	 * @return true if argument is present, false otherwise
	 */
	public static boolean hasRuntimeArgument(final String arg) {
		for (String applicationArg : Platform.getApplicationArgs()) {
			// The match is exact and case-sensitive against each whole argument, so a value
			// attached to the flag, as in "-flag=x", does not count.
			if (applicationArg.equals(arg)) {
				return true;
			}
		}

		return false;
	}
}
