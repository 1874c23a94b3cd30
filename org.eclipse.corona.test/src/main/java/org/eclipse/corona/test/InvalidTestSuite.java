package org.eclipse.corona.test;

/**
 * A TestSuite can be invalid - can not be successfully instantiated
 * 
 */
public class InvalidTestSuite extends AbstractTestSuite implements ITestSuite{
	/**
	 * Always invalid; the given throwable is kept as the cause.
	 */
	public InvalidTestSuite(Throwable exception){
		valid = false;
		this.exception = exception;
	}

	@Override
	public Object[] listTestCases() {
		// Null, not an empty array.
		return null;
	}
}
