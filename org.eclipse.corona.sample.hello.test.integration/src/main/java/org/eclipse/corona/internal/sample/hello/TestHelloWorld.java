/*
 * Integration tests that look up the IHelloWorld OSGi service through the BundleContext kept by
 * Activator and check that sayHi echoes its argument. setUp fetches the reference and the service
 * before each test, and tearDown releases them afterwards. The test bundle must already be
 * started, or Activator.getDefault returns null.
 */
package org.eclipse.corona.internal.sample.hello;

import org.eclipse.corona.internal.sample.hello.test.integration.Activator;
import org.eclipse.corona.sample.hello.IHelloWorld;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class TestHelloWorld {
	
	IHelloWorld helloWorld = null;
	ServiceReference srvReference = null;
	
	/**
	 * Runs before every test, so each test gets its own service lookup.
	 */
	@Before
	public void setUp() {
		BundleContext bundleContext = Activator.getDefault().getBundleContext();
		srvReference = bundleContext.getServiceReference(IHelloWorld.class.getName());
		helloWorld = (IHelloWorld)bundleContext.getService(srvReference);
	}
	
	@After
	public void tearDown() {
		// Balances the getService call in setUp, so each test releases the service it acquired.
		Activator.getDefault().getBundleContext().ungetService(srvReference);
		srvReference = null;
		helloWorld = null;
	}
	
	@Test
	public void validateHello() {
		String strToSay = "Hello";
		// Passes when the reply contains the input anywhere; "Hello" alone would also pass.
		Assert.assertTrue("Unable to verify 'hello'.", helloWorld.sayHi(strToSay).contains(strToSay));
	}
	
	@Test
	public void validateName() {
		String strToSay = "John Doe";
		Assert.assertTrue("Unable to verify 'name'.", helloWorld.sayHi(strToSay).contains(strToSay));
	}
}
