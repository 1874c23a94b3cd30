/*
 * Holds the record of one suite run: the suite, its result, the captured output lines and start
 * and stop times in epoch milliseconds. The clock starts when the object is built, and initialize
 * supplies the data that the getters and toString read. toString renders a tab-indented report of
 * name, times, counts, final status and the flattened output.
 */
package org.eclipse.corona.test;

import java.util.Date;

/*
 * This class is the summary of an individual test suite run.  It also keeps
 * track of the time elapsed for doing the tests
 */

public class TestSummary implements ITestSummary {
	private long tsRunStart;
	private long tsRunStop;
	private String[] output;
	private ITestSuite testSuite;
	private ITestResult testResult;
	
	/**
	 * Creation time is the start time unless start() is called again later.
	 */
	public TestSummary() {		
		start();
	}
	
	/**
	 * Must be called before getName, getLevel or toString, which dereference the suite and result
	 * set here.
	 */
	public void initialize(ITestSuite testsuite, ITestResult testResult, String[] methodOutput) {
		this.testSuite = testsuite;
		this.output = methodOutput;
		this.testResult = testResult;
	}
	
	public void start() {
		tsRunStart = System.currentTimeMillis();
	}

	public void stop() {
		tsRunStop = System.currentTimeMillis();
	}

	public long getRunStartTime() {
		return tsRunStart;
	}
	
	public long getRunStopTime() {
		return tsRunStop;
	}
	
	public String[] getOutput() {
		return output;
	}
	
	public String getName() {
		return testSuite.getName();
	}
	
	public int getLevel() {
		return testSuite.getLevel();
	}

	public ITestSuite getTestSuite() {
		return testSuite;
	}

	public ITestResult getTestResult() {
		return testResult;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\n\tCTF Test Suite: " + getName() + "\n");

		buff.append("\n");
		buff.append("\tTime\n");
		long startTime = getRunStartTime();
		long stopTime = getRunStopTime();
		// Dividing by 1000.0 gives fractional seconds, e.g. start 1000 and stop 3500 give 2.5.
		double elapsed = (stopTime - startTime)/1000.0;
		buff.append("\t\t   Start: " + new Date(startTime) + "\n");
		buff.append("\t\t    Stop: " + new Date(stopTime) + "\n");
		buff.append("\t\t Elapsed: " + elapsed + " (seconds)\n");

		ITestResult summaryTestResult = getTestResult();
		buff.append("\tCounts\n");
		buff.append("\t\t Tests count : " + summaryTestResult.getRunCount() + "\n");
		
		// Success is runs minus errors minus failures, with ignored tests not subtracted: 10 runs,
		// 1 error and 2 failures give 7.
		buff.append("\t\t Success     : " 
				+ (summaryTestResult.getRunCount() - summaryTestResult.getErrorCount() - summaryTestResult.getFailureCount()) 
				+ "\n");
		
		buff.append("\t\t Failures    : " + summaryTestResult.getFailureCount() + "\n");
		
		buff.append("\t\t Errors      : " + summaryTestResult.getErrorCount() + "\n");
		
		buff.append("\tResult: " + summaryTestResult.getCTFTestSuiteExecutionStatus().label() + "\n");

		buff.append(getTestMergedOutput(getOutput()));

		return buff.toString();
	}
	
	/*
	 * Flatten out the test output to a string
	 */
	public static String getTestMergedOutput(String[]mergedOutput){
		StringBuffer buff = new StringBuffer();
		// A null array adds nothing, not even the header, so the report simply ends after the
		// result line.
		if(mergedOutput!=null){
			buff.append("\tTest System Output...\n");
			for(int i=0; i<mergedOutput.length; i++){
				buff.append("\t"+mergedOutput[i]+"\n");
			}
		}
		return buff.toString(); 
	}
}
