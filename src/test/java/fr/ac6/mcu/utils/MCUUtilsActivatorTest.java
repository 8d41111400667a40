/*
 * Tests the activator inside an Equinox host started once for the class by Example.start, with a
 * debug options file, a log file and runtime flags passed as platform arguments. Each activator
 * method is reached by reflection through the plug-in bundle's class loader. All tests share that
 * one started bundle, so a test that stops it must start it again.
 */
package fr.ac6.mcu.utils;

import static fr.ac6.mcu.utils.Example.ACTIVATOR;
import static fr.ac6.mcu.utils.Example.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/** The activator's jobs, run in Equinox with org.eclipse.core.runtime as the plug-in's host. */
public class MCUUtilsActivatorTest {
	private static final File LOG = new File("target/test.log");
	private static Bundle plugin;

	@BeforeClass
	public static void startHost() throws Exception {
		File options = new File("target/test.options");
		// The option keys are the plug-in's symbolic name plus a path; debug/download is set to
		// upper-case TRUE, and the log test expects that to count as enabled.
		Files.writeString(options.toPath(), "fr.ac6.mcu.utils/debug=true\nfr.ac6.mcu.utils/debug/download=TRUE\n");
		// Messages left from an earlier run would let the contains checks below pass on their own.
		LOG.delete();
		// Set before startup so that the framework log, which debugLog output is read back from,
		// goes to this file.
		System.setProperty("osgi.logfile", LOG.getAbsolutePath());
		plugin = Example.start("-debug", options.getPath(), "-nonIntrusive", "-powermonitor=1");
	}

	@AfterClass
	public static void stopHost() throws Exception {
		EclipseStarter.shutdown();
	}

	@Test
	public void sharedInstanceFollowsBundleLifeCycle() throws Exception {
		// Comparing against the class loaded by the bundle, not by the test class path, checks
		// that the instance is the bundle's own activator.
		assertSame(plugin.loadClass(ACTIVATOR), call(plugin, ACTIVATOR, "getDefault").getClass());
		plugin.stop();
		assertNull(call(plugin, ACTIVATOR, "getDefault"));
		// Restarting leaves the bundle active for tests that run after this one.
		plugin.start();
	}

	@Test
	public void runtimeArgumentsMatchWholeFlagCaseSensitive() throws Exception {
		assertEquals(true, call(plugin, ACTIVATOR, "isNonIntrusiveRuntime"));
		assertEquals(false, call(plugin, ACTIVATOR, "isSTLinkServerRuntime"));
		assertEquals(false, call(plugin, ACTIVATOR, "isMonitorSocketRuntime"));
		// Lower case fails where -nonIntrusive succeeds, so matching is case-sensitive.
		assertEquals(false, call(plugin, ACTIVATOR, "hasRuntimeArgument", "-nonintrusive"));
	}

	@Test
	public void debugLogWritesEnabledOptionsOnly() throws Exception {
		Object[] option = plugin.loadClass(ACTIVATOR + "$DebugOption").getEnumConstants();
		call(plugin, ACTIVATOR, "debugLog", "plain message");
		call(plugin, ACTIVATOR, "debugLog", option[0], "download message");
		call(plugin, ACTIVATOR, "debugLog", option[1], "fileui message");
		// With the plug-in's debug mode off, no option is logged.
		BundleContext context = plugin.getBundleContext();
		// The debug flag is changed at runtime through the DebugOptions service, so it stays false
		// for the rest of the run.
		context.getService(context.getServiceReference(DebugOptions.class)).setOption("fr.ac6.mcu.utils/debug", "false");
		call(plugin, ACTIVATOR, "debugLog", option[0], "debug off message");
		String log = Files.readString(LOG.toPath());
		assertTrue(log, log.contains("plain message") && log.contains("download message"));
		assertFalse(log, log.contains("fileui message") || log.contains("debug off message"));
	}
}
