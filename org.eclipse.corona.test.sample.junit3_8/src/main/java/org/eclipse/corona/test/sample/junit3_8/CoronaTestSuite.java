/*
 * Test suite that, once constructed, holds every public test-prefixed method of SampleTestCases,
 * collected by JUnit 3.8's TestSuite.
 */
package org.eclipse.corona.test.sample.junit3_8;

import junit.framework.TestSuite;

import org.eclipse.corona.test.AbstractTestSuite;
import org.eclipse.corona.test.ITestSuite;

public class CoronaTestSuite extends AbstractTestSuite implements ITestSuite {

	public CoronaTestSuite() {
		super();
		addTestCase(new TestSuite(SampleTestCases.class));
	}

}
