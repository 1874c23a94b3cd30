/*
 * Bundle activator that stores the running instance statically and keeps the BundleContext given
 * to start, so tests can reach OSGi services. stop clears both, after which getDefault returns
 * null.
 */
package org.eclipse.corona.internal.sample.hello.test.integration;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.corona.sample.hello.test.integration";

	private static Activator plugin;
	private BundleContext ctxBundle;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		ctxBundle = context;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
		ctxBundle = null;
	}

	/**
	 * Null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	public BundleContext getBundleContext() {
		return ctxBundle;
	}
}
