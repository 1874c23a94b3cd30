/*
 * JUnit 3.8 tests that probe the running OSGi framework: one asserts that a bundle with a given
 * symbolic name is installed, two assert that the EventAdmin and LogService services can be
 * obtained. Each test reads the BundleContext held by Activator, so the bundle must be started
 * before the tests run.
 */
package org.eclipse.corona.test.sample.junit3_8;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.log.LogService;

public class SampleTestCases extends TestCase {

	private LogService logService = null;

	public SampleTestCases(String name) {
		super(name);
		this.logService = Activator.getDefault().getLogService();
	}

	public void test_verifyBogusBundle() throws Exception {
		// Passes only if a bundle with exactly this symbolic name is installed.
		verifyBundleExists("bogus.bundle.name");
	}

	private void verifyBundleExists(String symbolicName) {
		// Scans every installed bundle and stops at the first exact symbolic-name match.
		boolean bundleFound = false;
		for (Bundle bundle : Activator.getDefault().getBundleContext()
				.getBundles()) {
			if (bundle.getSymbolicName().equals(symbolicName)) {
				bundleFound = true;
				break;
			}
		}
		Assert.assertTrue("Bundle NOT found: " + symbolicName, bundleFound);
	}

	private void verifyServiceObject(String serviceName) {
		final BundleContext bundleContext = Activator.getDefault()
				.getBundleContext();
		ServiceReference reference = bundleContext
				.getServiceReference(serviceName);
		// getService is called only for a non-null reference; a missing service leaves null, which
		// the assertion reports.
		Object service = reference == null ? null : bundleContext
				.getService(reference);
		Assert.assertNotNull("Unable to get service object for: " + serviceName,
				service);
		// Reached only after the assertion passed, so reference is non-null here; this releases
		// the use taken by getService.
		bundleContext.ungetService(reference);
	}

	public void test_verifyEquinoxEvent() throws Exception {
		verifyServiceObject(EventAdmin.class.getName());
	}

	public void test_verifyEquinoxLog() throws Exception {
		verifyServiceObject(LogService.class.getName());
	}

}
