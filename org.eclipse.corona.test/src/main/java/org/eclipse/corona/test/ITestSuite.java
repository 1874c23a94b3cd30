package org.eclipse.corona.test;

/**
 * Suites are Comparable so a set of them can be put in order; the ordering rule is left to
 * implementations.
 */
public interface ITestSuite extends Comparable<ITestSuite>{
	// The extension point and String constants defined for the Test Suite extension point.
	String	EXT_POINT = "org.eclipse.corona.test.suite";
	// The class attribute Name ("class")
	String	PROPERTY_CLASS 	= "class";
	// The Human readable name
	String 	PROPERTY_NAME 	= "name";
	// The default name if a name is not provided
	String	DEFAULT_NAME	= "UnknownTestSuite";
	// The test level within the ".suite" extension point
	String 	PROPERTY_LEVEL 	= "level";
	// The default test level within the the ".suite" extension point
	String	DEFAULT_LEVEL	= "5";
	// indicates test runner is of JUnit 4 type (or just the standard JUnit 4 annotations),
	// otherwise a JUnit 3.8 style runner is used
	String  JUNIT_4	= "junit4";
	String  JUNIT_3_8	= "junit3_8";
	String  PROPERTY_RUNNER = "runner";
	// default is the junit4 runner
	String  DEFAULT_RUNNER = JUNIT_4;
	
	public boolean isValid();
	public Object[] listTestCases();
	public String getName();
	public int getLevel();
	
	public void setName(String name);
	public void setLevel(int level);
	/**
	 * Takes the level as text, as read from the extension attribute, such as DEFAULT_LEVEL "5".
	 */
	public void setLevel(String level);
	
	public void setContributorLabel(String contributorLabel);
	public String getContributorLabel();
	
	/**
	 * Expected values are JUNIT_4 or JUNIT_3_8; DEFAULT_RUNNER is JUNIT_4.
	 */
	public void setRunnerType(String type);
	public String getRunnerType();
	
    /**
     * A non-null value makes TestResultsBuilder mark the result as ERRORS.
     */
    public Throwable getException();
}
