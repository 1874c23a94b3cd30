/*
 * Builds a test suite on AbstractTestSuite that holds one TestHelloWorld instance, added in its
 * constructor.
 */
package org.eclipse.corona.sample.hello;

import org.eclipse.corona.internal.sample.hello.TestHelloWorld;
import org.eclipse.corona.test.AbstractTestSuite;

public class HelloLogicalTests extends AbstractTestSuite {
	
	public HelloLogicalTests(){
		super();
		addTestCase(new TestHelloWorld());
	}

}
