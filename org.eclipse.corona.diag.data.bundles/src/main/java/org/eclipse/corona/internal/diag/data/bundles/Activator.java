package org.eclipse.corona.internal.diag.data.bundles;

import org.eclipse.corona.CoronaPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends CoronaPlugin {

	public static final String PLUGIN_ID = "org.eclipse.corona.diag.data.bundles"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
		super(PLUGIN_ID);
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance, null while the bundle is not started
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
