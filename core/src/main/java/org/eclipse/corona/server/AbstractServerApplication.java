package org.eclipse.corona.server;

import java.util.Map;
import java.util.Properties;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.BundleContext;

/**
 * Base class of the server applications. The server properties are read from the application's
 * arguments, given as "-name value" pairs: "-port 9090" sets the property "port" to "9090".
 */
public abstract class AbstractServerApplication implements IApplication {

	protected BundleContext ctxBundle;

	protected IApplicationContext ctxApplication;

	protected String serverName;

	private Properties properties = new Properties();

	/**
	 * Keeps the contexts and the server name, then reads the server properties through
	 * {@link #initialize()}.
	 * 
	 * @return {@link IApplication#EXIT_OK}
	 */
	public Object start(BundleContext context, IApplicationContext appContext, String serverName) {
		this.ctxBundle = context;
		this.ctxApplication = appContext;
		this.serverName = serverName;
		initialize();
		return IApplication.EXIT_OK;
	}

	public void stop() {
		// the server was started and is stopped by the subclass
	}

	/**
	 * Reads the "-name value" pairs of the application's arguments into the server properties.
	 * Subclasses call this first, then default what was not given.
	 */
	protected void initialize() {
		Map<?, ?> arguments = ctxApplication.getArguments();
		String[] args = (String[]) arguments.get(IApplicationContext.APPLICATION_ARGS);
		for (int i = 0; args != null && i + 1 < args.length; i++) {
			if (args[i].startsWith("-")) //$NON-NLS-1$
				properties.setProperty(args[i].substring(1), args[++i]);
		}
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}
}
