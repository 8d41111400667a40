package fr.ac6.mcu.utils;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the plug-in's host, Equinox with org.eclipse.core.runtime, as an Eclipse install would,
 * then calls the plug-in as another plug-in does.
 */
public class Example {
	static final String ACTIVATOR = "fr.ac6.mcu.utils.MCUUtilsActivator";

	/** Starts Equinox with the platform arguments, installs target/bundles and the plug-in, starts it. */
	static Bundle start(String... args) throws Exception {
		System.setProperty("osgi.configuration.area", new File("target/configuration").toURI().toString());
		// Cleans the framework's cached state at startup, so bundles installed by an earlier run
		// do not linger in target/configuration.
		System.setProperty("osgi.clean", "true");
		BundleContext context = EclipseStarter.startup(args, null);
		// target/bundles must exist; listFiles returns null otherwise and the loop throws.
		for (File jar : new File("target/bundles").listFiles()) {
			// A "reference:" location makes the framework use the file where it lies rather than
			// copying it.
			context.installBundle("reference:" + jar.toURI());
		}
		Bundle plugin = context.installBundle("reference:" + new File("target/classes").toURI());
		plugin.start();
		return plugin;
	}

	/** Calls a public static method of a class as the plug-in's bundle loads it. */
	static Object call(Bundle plugin, String className, String name, Object... args) throws Exception {
		// Parameter types are the arguments' runtime classes, so only an exact signature matches:
		// a boxed Boolean never finds a boolean parameter, and a null argument throws here.
		Class<?>[] types = Arrays.stream(args).map(Object::getClass).toArray(Class[]::new);
		// The class comes from the bundle's class loader, not the test classpath; invoke gets null
		// because the method is static.
		return plugin.loadClass(className).getMethod(name, types).invoke(null, args);
	}

	public static void main(String[] args) throws Exception {
		Bundle plugin = start(args);
		for (String check : new String[] { "isNonIntrusiveRuntime", "isSTLinkServerRuntime", "isMonitorSocketRuntime" }) {
			System.out.println(check + ": " + call(plugin, ACTIVATOR, check));
		}
		call(plugin, ACTIVATOR, "debugLog", "debug mode is on");
		for (Object option : plugin.loadClass(ACTIVATOR + "$DebugOption").getEnumConstants()) {
			call(plugin, ACTIVATOR, "debugLog", option, "option " + option + " is on");
		}
		String[] joined = (String[]) call(plugin, "fr.ac6.mcu.utils.strings.StringUtils", "join",
				new String[] { "a" }, new String[] { "b", "c" });
		System.out.println("join: " + Arrays.toString(joined));
		EclipseStarter.shutdown();
	}
}
