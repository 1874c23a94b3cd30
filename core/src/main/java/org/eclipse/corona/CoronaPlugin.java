package org.eclipse.corona;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;

/**
 * Base class of the Corona plug-in activators: keeps the plug-in id and hands out the bundle
 * context and the framework's log service while the plug-in is started.
 */
public class CoronaPlugin extends Plugin {

	/** The symbolic name of the plug-in. */
	protected final String pluginId;

	private BundleContext ctxBundle;

	/**
	 * @param pluginId
	 *            the symbolic name of the plug-in
	 */
	public CoronaPlugin(String pluginId) {
		super();
		this.pluginId = pluginId;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		ctxBundle = context;
	}

	public void stop(BundleContext context) throws Exception {
		ctxBundle = null;
		super.stop(context);
	}

	/**
	 * @return the context of this plug-in's bundle, null while the plug-in is not started
	 */
	public BundleContext getBundleContext() {
		return ctxBundle;
	}

	/**
	 * Returns the log service as this plug-in sees it, so that its entries name the plug-in.
	 * 
	 * @return the framework's log service; the plug-in must be started
	 */
	public LogService getLogService() {
		ServiceReference<LogService> reference = ctxBundle.getServiceReference(LogService.class);
		return ctxBundle.getService(reference);
	}
}
