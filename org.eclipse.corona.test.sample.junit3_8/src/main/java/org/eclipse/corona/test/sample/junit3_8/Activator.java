/*
 * Bundle activator that keeps a static handle to the running instance and its BundleContext, so
 * test code can reach the OSGi framework through getDefault() while the bundle is started.
 */
package org.eclipse.corona.test.sample.junit3_8;

import org.eclipse.corona.CoronaPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends CoronaPlugin {

	private BundleContext ctxBundle;

	private static Activator plugin;

	public static final String PLUGIN_ID = "org.eclipse.corona.test.sample.junit3_8";

	public Activator() {
		super(PLUGIN_ID);
		plugin = this;
	}

	@Override
	public void start(BundleContext ctxBundle) throws Exception {
		super.start(ctxBundle);
		plugin = this;
		this.ctxBundle = ctxBundle;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault() and getBundleContext() both return null, so any test that runs
		// later fails on dereference.
		plugin = null;
		this.ctxBundle = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public BundleContext getBundleContext() {
		return this.ctxBundle;
	}
}
