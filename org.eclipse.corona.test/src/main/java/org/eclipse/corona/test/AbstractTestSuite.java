package org.eclipse.corona.test;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the contributed test suites: a suite holds its test cases and the name, level,
 * contributor and runner type of its contribution.
 */
public abstract class AbstractTestSuite implements ITestSuite {

	/**
	 * False for a suite that could not be created; {@link #exception} then tells why.
	 */
	protected boolean valid = true;

	protected Throwable exception;

	private final List<Object> testCases = new ArrayList<Object>();

	private String name = DEFAULT_NAME;

	private int level = Integer.parseInt(DEFAULT_LEVEL);

	private String contributorLabel;

	private String runnerType = DEFAULT_RUNNER;

	/**
	 * Adds a test case: for the JUnit 4 runner an instance of the test class, for the JUnit 3.8
	 * runner a junit.framework.Test.
	 */
	public void addTestCase(Object testCase) {
		testCases.add(testCase);
	}

	public Object[] listTestCases() {
		return testCases.toArray();
	}

	public boolean isValid() {
		return valid;
	}

	public Throwable getException() {
		return exception;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevel(String level) {
		setLevel(Integer.parseInt(level));
	}

	public String getContributorLabel() {
		return contributorLabel;
	}

	public void setContributorLabel(String contributorLabel) {
		this.contributorLabel = contributorLabel;
	}

	public String getRunnerType() {
		return runnerType;
	}

	public void setRunnerType(String type) {
		this.runnerType = type;
	}

	/**
	 * Orders by level, then by name.
	 */
	public int compareTo(ITestSuite other) {
		int byLevel = Integer.compare(getLevel(), other.getLevel());
		return byLevel != 0 ? byLevel : getName().compareTo(other.getName());
	}
}
