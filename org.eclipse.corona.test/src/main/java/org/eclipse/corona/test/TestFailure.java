/*
 * Holds one JUnit failure as text (message, test description and stack trace), filled by the
 * runner through its fields and setTrace.
 */
package org.eclipse.corona.test;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TestFailure implements ITestFailure {

	protected String message;

	protected String description;

	protected String trace;

	public String getMessage() {
		return message;
	}

	public String getTrace() {
		return trace;
	}

	/**
	 * Keeps the stack trace of the throwable as text.
	 */
	public void setTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		trace = writer.toString();
	}
}
