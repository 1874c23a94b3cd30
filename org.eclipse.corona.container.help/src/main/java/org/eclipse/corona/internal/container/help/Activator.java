/*
 * Bundle activator that publishes itself as a static shared instance and keeps its bundle context
 * for Application. start sets the instance after the superclass start, and stop clears it before
 * the superclass stop, so getDefault returns null outside that window.
 */
package org.eclipse.corona.internal.container.help;

import org.eclipse.corona.CoronaPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends CoronaPlugin {

	public static final String PLUGIN_ID = "org.eclipse.corona.container.help"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	private BundleContext ctxBundle;

	/**
	 * The constructor
	 */
	public Activator() {
		super(PLUGIN_ID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.corona.CoronaPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		ctxBundle = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.corona.CoronaPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// ctxBundle is not cleared here; only the static reference is.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public BundleContext getBundleContext() {
		return ctxBundle;
	}
}
