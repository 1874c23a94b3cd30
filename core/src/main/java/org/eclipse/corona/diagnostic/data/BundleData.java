package org.eclipse.corona.diagnostic.data;

import org.osgi.framework.Bundle;

/**
 * The bundle that one entry of the bundle diagnostics describes.
 */
public class BundleData {

	protected Bundle bundle;

	public BundleData(Bundle bundle) {
		this.bundle = bundle;
	}
}
