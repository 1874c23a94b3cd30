package org.eclipse.corona.test;

/**
 * One failure of a test suite run.
 */
public interface ITestFailure {

	public String getMessage();

	/**
	 * @return the stack trace of what was thrown, as text
	 */
	public String getTrace();
}
