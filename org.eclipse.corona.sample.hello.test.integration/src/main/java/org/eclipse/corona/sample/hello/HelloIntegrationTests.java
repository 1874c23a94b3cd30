package org.eclipse.corona.sample.hello;

import org.eclipse.corona.internal.sample.hello.TestHelloWorld;
import org.eclipse.corona.test.AbstractTestSuite;

/**
 * Test suite that consolidates all test cases for the Hello World sample.
 */
public class HelloIntegrationTests extends AbstractTestSuite {
	
	/**
	 * Each test case this suite should run must be added here.
	 */
	public HelloIntegrationTests() {
		//include desired test cases
		addTestCase(new TestHelloWorld());
	}
	
}
