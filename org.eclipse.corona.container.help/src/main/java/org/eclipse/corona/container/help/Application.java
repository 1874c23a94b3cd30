/*
 * Runs a standalone help Infocenter as a server application. start first calls the superclass
 * start with the bundle context, the application context and a fixed server name, then builds
 * Infocenter arguments from the OSGi install area and the port property, starts the Infocenter and
 * blocks until stop sets a flag and notifies. After waking, or on any failure, it shuts the
 * Infocenter down and returns the superclass result, or -1 on failure.
 */
package org.eclipse.corona.container.help;

import java.io.File;
import java.net.URI;

import org.eclipse.corona.internal.container.help.Activator;
import org.eclipse.corona.server.AbstractServerApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.help.standalone.Infocenter;
import org.osgi.service.log.LogService;

public class Application extends AbstractServerApplication {
	/**
	 * Read at construction, so the Activator must already be started; otherwise getDefault returns
	 * null and this throws a NullPointerException.
	 */
	private LogService logService = Activator.getDefault().getLogService();
	private static final String SERVER_NAME = "HelpContainer"; //$NON-NLS-1$
	private static final String PORT = "port"; //$NON-NLS-1$
	private static final String DEFAULT_PORT = "8088"; //$NON-NLS-1$
	private Infocenter infoCenter;
	/**
	 * Guarded by this object's monitor; checking it before waiting means a stop that comes before
	 * the wait is not lost.
	 */
	private boolean stopRequested;

	public Object start(IApplicationContext context) throws Exception {
		Object result = super.start(
				Activator.getDefault().getBundleContext(), context,
				SERVER_NAME);

		// The property must be a file URI, or the File constructor throws; this runs outside the
		// try, so that error propagates.
		URI uri = new URI(System.getProperty("osgi.install.area")); //$NON-NLS-1$
		File file = new File(uri);
		String shutdownArgs[] = { "-eclipseHome", file.getAbsolutePath(), //$NON-NLS-1$
				"-port", getProperty(PORT), "-noexec" };  //$NON-NLS-1$ //$NON-NLS-2$
		try {
			logService.log(LogService.LOG_INFO,
					"...starting Help Container InfoCenter"); //$NON-NLS-1$
			infoCenter = new Infocenter(shutdownArgs);
			infoCenter.start();
			// wait for shutdown request
			synchronized (this) {
				// Blocks the application thread until stop() has been called, also before this
				// point.
				while (!stopRequested)
					wait();
			}
		} catch (Throwable e) {
			logService.log(LogService.LOG_WARNING, "Failed to start Infocenter", //$NON-NLS-1$
					e);
			// Any Throwable, including an InterruptedException from wait, replaces the superclass
			// result with -1.
			result = new Integer(-1);
		}
		// Null only if the Infocenter constructor threw.
		if (infoCenter != null)
			infoCenter.shutdown();
		return result;
	}

	public void stop() {
		synchronized (this) {
			stopRequested = true;
			notify();
		}
		super.stop();
	}

	protected void initialize() {
		super.initialize();

		if (getProperty(PORT) == null)
			setProperty(PORT, DEFAULT_PORT);

	}

}
