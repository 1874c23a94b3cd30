/*
 * Builds one suite per contribution to the test extension point, using an InvalidTestSuite when
 * the class cannot be created, then sorts the suites by their natural order (level, then name, for
 * AbstractTestSuite). Each valid suite runs under JUnit with System.out and System.err captured,
 * and each summary is printed and added to one XML document. The suites run before the arguments
 * are read, so they run even without "-output"; the document is then written, indented, to each
 * file named after "-output".
 */
package org.eclipse.corona.test;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import junit.framework.Test;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.internal.runners.JUnit38ClassRunner;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;

/**
 * Runs every test suite contributed to {@link ITestSuite#EXT_POINT} in their order, prints the
 * summary of each and, with "-output FILE", writes the results as XML to FILE.
 */
public class TestRunner implements IApplication {

	private static final String OUTPUT = "-output"; //$NON-NLS-1$

	public Object start(IApplicationContext context) throws Exception {
		List<ITestSuite> suites = new ArrayList<ITestSuite>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(ITestSuite.EXT_POINT))
			suites.add(createTestSuite(element));
		TestSummaryDocBuilder docBuilder = runTestSuites(suites);

		Map<?, ?> arguments = context.getArguments();
		String[] args = (String[]) arguments.get(IApplicationContext.APPLICATION_ARGS);
		// The i + 1 bound ensures a value follows; a trailing "-output" with no file is ignored,
		// and several "-output" pairs write the same document to each file.
		for (int i = 0; args != null && i + 1 < args.length; i++) {
			if (OUTPUT.equals(args[i])) {
				try (OutputStream out = new FileOutputStream(args[i + 1])) {
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
					transformer.transform(new DOMSource(docBuilder.getDocument()),
							new StreamResult(out));
				}
			}
		}
		return IApplication.EXIT_OK;
	}

	public void stop() {
		// the suites run to their end
	}

	/**
	 * Creates the suite of a contribution, or an {@link InvalidTestSuite} holding the reason when
	 * its class cannot be created, and sets what the contribution tells of it.
	 */
	static ITestSuite createTestSuite(IConfigurationElement element) {
		ITestSuite suite;
		try {
			// Catching Throwable also turns linkage errors into an invalid suite, so one broken
			// contribution does not stop the others.
			suite = (ITestSuite) element.createExecutableExtension(ITestSuite.PROPERTY_CLASS);
		} catch (Throwable e) {
			suite = new InvalidTestSuite(e);
		}
		// The attributes are set on invalid suites too, so they are named and ordered in the
		// report like any other.
		suite.setName(attribute(element, ITestSuite.PROPERTY_NAME, ITestSuite.DEFAULT_NAME));
		suite.setLevel(attribute(element, ITestSuite.PROPERTY_LEVEL, ITestSuite.DEFAULT_LEVEL));
		suite.setRunnerType(attribute(element, ITestSuite.PROPERTY_RUNNER, ITestSuite.DEFAULT_RUNNER));
		suite.setContributorLabel(element.getContributor().getName());
		return suite;
	}

	private static String attribute(IConfigurationElement element, String name, String defaultValue) {
		String value = element.getAttribute(name);
		// An absent attribute falls back to the default; an empty one is kept as it is.
		return value == null ? defaultValue : value;
	}

	/**
	 * Runs the suites in their order and prints the summary of each.
	 * 
	 * @return the document of all the summaries
	 */
	static TestSummaryDocBuilder runTestSuites(List<ITestSuite> suites)
			throws ParserConfigurationException {
		// Sorts the caller's list in place.
		Collections.sort(suites);
		TestSummaryDocBuilder docBuilder = new TestSummaryDocBuilder();
		for (ITestSuite suite : suites) {
			ITestSummary summary = runTestSuite(suite);
			System.out.println(summary);
			docBuilder.addTestSummary(summary);
		}
		return docBuilder;
	}

	/**
	 * Runs the test cases of a valid suite with its runner type, capturing what they print.
	 */
	static ITestSummary runTestSuite(ITestSuite suite) {
		ITestSummary summary = new TestSummary();
		// The cast is needed because the counts are added straight to the TestResult fields below.
		TestResult result = (TestResult) TestResultsBuilder.createTestResult(suite);
		TestMergedOutput output = new TestMergedOutput();
		if (suite.isValid()) {
			PrintStream out = System.out;
			PrintStream err = System.err;
			// Auto-flush makes each println reach the merged output at once; the original streams
			// are restored in the finally block even if a runner throws.
			System.setOut(new PrintStream(new TestOutput("System.out", output), true)); //$NON-NLS-1$
			System.setErr(new PrintStream(new TestOutput("System.err", output), true)); //$NON-NLS-1$
			try {
				for (Object testCase : suite.listTestCases()) {
					// For JUnit 4 the case instance only supplies its class; JUnit builds its own
					// instances from it.
					Runner runner = ITestSuite.JUNIT_3_8.equals(suite.getRunnerType())
							? new JUnit38ClassRunner((Test) testCase)
							: Request.aClass(testCase.getClass()).getRunner();
					Result run = new JUnitCore().run(runner);
					// Counts add up across cases: cases with 2 and 3 runs give a runCount of 5.
					result.runCount += run.getRunCount();
					result.failureCount += run.getFailureCount();
					result.ignoreCount += run.getIgnoreCount();
					result.runTime += run.getRunTime();
					for (Failure junitFailure : run.getFailures()) {
						TestFailure failure = new TestFailure();
						failure.message = junitFailure.getMessage();
						failure.description = junitFailure.getDescription().getDisplayName();
						failure.setTrace(junitFailure.getException());
						result.addFailure(failure);
					}
				}
			} finally {
				System.setOut(out);
				System.setErr(err);
			}
			// Only PASSED or FAILURES is set here; an invalid suite skips this block and keeps the
			// status its result was created with.
			ITestResult.TestSuiteExecutionStatus status = result.wasSuccessful()
					? ITestResult.TestSuiteExecutionStatus.PASSED
					: ITestResult.TestSuiteExecutionStatus.FAILURES;
			result.addTestSuiteExecutionStatus(status);
			result.setCTFTestSuiteExecutionStatus(status);
		}
		// Runs for invalid suites too, so every suite yields a summary.
		summary.stop();
		summary.initialize(suite, result, output.getOutput());
		return summary;
	}
}
