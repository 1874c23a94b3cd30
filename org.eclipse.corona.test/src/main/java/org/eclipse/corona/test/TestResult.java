package org.eclipse.corona.test;

import java.util.ArrayList;
import java.util.List;

public class TestResult implements ITestResult {

	/**
	 * Overall suite status. It stays UNKNOWN until something sets it.
	 */
	protected TestSuiteExecutionStatus ctfTestSuiteExecutionStatus = TestSuiteExecutionStatus.UNKNOWN;
	/**
	 * Holds one entry per reported status, in the order added, duplicates included.
	 */
	protected List<ITestResult.TestSuiteExecutionStatus> testSuiteExecutionStatuses;

	// Counts of the test run, used to determine the
	// overall execution status.
	protected long errorCount = 0;
	/**
	 * Nothing in this class changes the counts; they stay zero unless code in the package or a
	 * subclass sets them.
	 */
	protected long failureCount = 0;
	protected long ignoreCount = 0;
	protected long runCount = 0;
	protected long runTime = 0;
	
	private ITestSuite testSuite;

	/**
	 * The failures of the run, in the order they were added.
	 */
	protected List<ITestFailure> failures = new ArrayList<ITestFailure>();
	
	public TestResult (ITestSuite testSuite) {
		this.testSuite = testSuite;
		testSuiteExecutionStatuses = new ArrayList<TestSuiteExecutionStatus>();
	}


	/**
	 * @return the failureCount
	 */
	public long getFailureCount() {
		return failureCount;
	}


	/**
	 * @return the ignoreCount
	 */
	public long getIgnoreCount() {
		return ignoreCount;
	}


	/**
	 * @return the runCount
	 */
	public long getRunCount() {
		return runCount;
	}


	/**
	 * @return the errorCount
	 */
	public long getErrorCount() {
		return errorCount;
	}


	/**
	 * @return the runTime
	 */
	public long getRunTime() {
		return runTime;
	}


	/**
	 * @return the testSuite
	 */
	public ITestSuite getTestSuite() {
		return testSuite;
	}

	public void setCTFTestSuiteExecutionStatus(TestSuiteExecutionStatus status) {
		ctfTestSuiteExecutionStatus = status;
	}
	
	public TestSuiteExecutionStatus getCTFTestSuiteExecutionStatus() {
		return ctfTestSuiteExecutionStatus;
	}
	
	
	public void addTestSuiteExecutionStatus(TestSuiteExecutionStatus status) {
		testSuiteExecutionStatuses.add(status);
	}
	
	public List<TestSuiteExecutionStatus> getTestSuiteExecutionStatuses() {
		// Returns the live list, so changes made by callers affect this result.
		return testSuiteExecutionStatuses;
	}

	public void addFailure(ITestFailure failure) {
		failures.add(failure);
	}

	public ITestFailure[] listFailures() {
		return failures.toArray(new ITestFailure[failures.size()]);
	}

	public boolean wasSuccessful() {
		return failureCount == 0 && errorCount == 0 && failures.isEmpty();
	}
	
	

}
