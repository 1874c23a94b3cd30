/*
 * Checks that the help container application, when stopped before it has started, still returns
 * EXIT_OK from start instead of hanging; the test fails if start takes longer than a minute. The
 * OSGi and application contexts are dynamic proxies, so the plug-in activator can start without a
 * running framework.
 */
package org.eclipse.corona.container.help;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.Function;

import org.eclipse.corona.internal.container.help.Activator;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.log.LogService;

public class ApplicationTest {

	/** An object of the given type whose every method returns what answer gives for its name. */
	private static <T> T fake(Class<T> type, Function<String, Object> answer) {
		// Arguments are ignored and only the method name picks the answer, so every call of one
		// method gets the same value.
		InvocationHandler handler = (proxy, method, args) -> answer.apply(method.getName());
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	@Test(timeout = 60000)
	public void aStopBeforeTheWaitEndsTheApplication() throws Exception {
		Bundle bundle = fake(Bundle.class, name -> null);
		LogService log = fake(LogService.class, name -> null);
		// Only getBundle and getService answer; getServiceReference yields null, and
		// getService(null) still returns the fake log.
		new Activator().start(fake(BundleContext.class,
				name -> name.equals("getBundle") ? bundle : name.equals("getService") ? log : null));
		System.setProperty("osgi.install.area", new File("target").toURI().toString());
		int port;
		// Port 0 lets the system pick a free loopback port; closing the probe frees it for the
		// application.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		String[] args = { "-port", Integer.toString(port) };
		// Every method returns the map, so getArguments yields the "-port" pair.
		IApplicationContext context = fake(IApplicationContext.class,
				name -> Collections.singletonMap(IApplicationContext.APPLICATION_ARGS, args));

		// the application container may stop the application while it is still starting
		Application application = new Application();
		application.stop();
		assertEquals(IApplication.EXIT_OK, application.start(context));
	}
}
