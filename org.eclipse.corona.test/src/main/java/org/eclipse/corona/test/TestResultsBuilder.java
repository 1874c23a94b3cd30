/*
 * Turns a suite into its starting TestResult; a suite that reports an instantiation exception gets
 * one failure carrying that trace and ERRORS in both status fields.
 */
package org.eclipse.corona.test;

public class TestResultsBuilder {
	
	public static ITestResult createTestResult(ITestSuite testSuite) {
		
		TestResult testResult = new TestResult(testSuite);
		
		Throwable exception = testSuite.getException();
		// A suite with no exception gets an empty result whose status stays UNKNOWN.
		if (exception != null) {

			TestFailure failure = new TestFailure();
			failure.message = "Invalid Test Suite: " + testSuite.getName();
			failure.description = "Unable to instantiate TestSuite class";
			failure.setTrace(exception);
			testResult.addFailure(failure);
		
			testResult.addTestSuiteExecutionStatus(ITestResult.TestSuiteExecutionStatus.ERRORS);
			testResult.setCTFTestSuiteExecutionStatus(ITestResult.TestSuiteExecutionStatus.ERRORS);
		}
		
		return testResult;
		
	}

}
