package org.eclipse.corona.test;

import java.util.List;

/**
 * The result of one test suite run: its counts, failures and execution status.
 */
public interface ITestResult {

	public enum TestSuiteExecutionStatus {
		UNKNOWN("Unknown"), //$NON-NLS-1$
		PASSED("Passed"), //$NON-NLS-1$
		FAILURES("Failures"), //$NON-NLS-1$
		ERRORS("Errors"); //$NON-NLS-1$

		private final String label;

		private TestSuiteExecutionStatus(String label) {
			this.label = label;
		}

		public String label() {
			return label;
		}
	}

	public long getFailureCount();

	public long getIgnoreCount();

	public long getRunCount();

	public long getErrorCount();

	public long getRunTime();

	public ITestSuite getTestSuite();

	public void setCTFTestSuiteExecutionStatus(TestSuiteExecutionStatus status);

	public TestSuiteExecutionStatus getCTFTestSuiteExecutionStatus();

	public void addTestSuiteExecutionStatus(TestSuiteExecutionStatus status);

	public List<TestSuiteExecutionStatus> getTestSuiteExecutionStatuses();

	/**
	 * @return true when the suite ran with no failure and no error
	 */
	public boolean wasSuccessful();

	public ITestFailure[] listFailures();
}
