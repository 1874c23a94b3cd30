package org.eclipse.corona.test;

/*
 * The summary of an individual test suite run.  It also keeps
 * track of the time elapsed for doing the tests
 */

public interface ITestSummary {
	/**
	 * Attaches the suite, result and output lines; timing is kept separately through start and
	 * stop.
	 */
	public void initialize(ITestSuite testsuite, ITestResult testResult, String[] methodOutput);
	public ITestSuite getTestSuite();
	public String getName();
	public int getLevel();
	public ITestResult getTestResult();
	public long getRunStartTime();
	public long getRunStopTime();
	public String[] getOutput();
	public String toString();
	
	public void start();
	public void stop();
	
}
