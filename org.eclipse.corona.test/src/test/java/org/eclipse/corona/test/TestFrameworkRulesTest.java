/*
 * Exercises the runner on in-memory suites: invalid suites are reported alongside the valid ones,
 * suites are ordered by level then name, failures are listed only when there are any, captured
 * output is labelled by stream, and a summary with null output still goes into the document.
 * Case.pass is shared static state that each test sets before it runs suites.
 */
package org.eclipse.corona.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TestFrameworkRulesTest {

	/** A test case of the suites below; it prints, then passes or fails. */
	public static class Case {
		/**
		 * Static because JUnit runs check on its own instance of Case, not on the one added to the
		 * suite.
		 */
		static boolean pass;

		@Test
		public void check() {
			System.out.println("checking");
			Assert.assertTrue("it failed", pass);
		}
	}

	private static class Suite extends AbstractTestSuite {
		Suite(String name, int level) {
			setName(name);
			setLevel(level);
			addTestCase(new Case());
		}
	}

	/**
	 * Searches all descendants and returns the first match, so nested lists such as ListFailures
	 * are searched as well; null when no property has that name.
	 */
	private static String property(Element summary, String name) {
		NodeList properties = summary.getElementsByTagName("Property");
		for (int i = 0; i < properties.getLength(); i++) {
			Element property = (Element) properties.item(i);
			if (name.equals(property.getAttribute("name")))
				return property.getTextContent();
		}
		return null;
	}

	private static NodeList summaries(ITestSuite... suites) throws Exception {
		// A modifiable copy, since runTestSuites sorts the list it is given.
		List<ITestSuite> list = new ArrayList<ITestSuite>(Arrays.asList(suites));
		return TestRunner.runTestSuites(list).getDocument().getElementsByTagName("TestSummary");
	}

	@Test
	public void anInvalidSuiteIsReportedAndTheOthersStillRun() throws Exception {
		InvalidTestSuite invalid = new InvalidTestSuite(new ClassNotFoundException("Missing"));
		invalid.setName("Broken");
		ITestResult result = TestResultsBuilder.createTestResult(invalid);
		// Creating the result for an invalid suite already gives ERRORS and a failure carrying the
		// cause's stack trace.
		assertEquals(ITestResult.TestSuiteExecutionStatus.ERRORS, result.getCTFTestSuiteExecutionStatus());
		assertTrue(result.listFailures()[0].getTrace().contains("ClassNotFoundException: Missing"));

		Case.pass = true;
		// ordered by level, then by name
		NodeList summaries = summaries(new Suite("Second", 5), invalid, new Suite("First", 7));
		// Broken sorts before Second, and First comes last despite its name because its level 7 is
		// above 5.
		assertEquals("Broken", ((Element) summaries.item(0)).getAttribute("name"));
		// The invalid suite reports "fail" although none of its tests ran.
		assertEquals("fail", property((Element) summaries.item(0), "test.result"));
		assertEquals("0", property((Element) summaries.item(0), "count.run"));
		assertEquals("Second", ((Element) summaries.item(1)).getAttribute("name"));
		assertEquals("pass", property((Element) summaries.item(1), "test.result"));
		assertEquals("1", property((Element) summaries.item(1), "count.run"));
		assertEquals("First", ((Element) summaries.item(2)).getAttribute("name"));
	}

	@Test
	public void failuresAreListedOnlyWhenThereAreAny() throws Exception {
		Case.pass = true;
		Element passed = (Element) summaries(new Suite("Passing", 5)).item(0);
		assertEquals(0, passed.getElementsByTagName("ListFailures").getLength());
		// Captured lines carry the stream label, here "System.out] checking".
		assertTrue(property(passed, "test.output").contains("System.out] checking"));

		Case.pass = false;
		Element failed = (Element) summaries(new Suite("Failing", 5)).item(0);
		assertEquals("fail", property(failed, "test.result"));
		assertEquals("1", property(failed, "count.failure"));
		assertEquals("it failed", property((Element) failed.getElementsByTagName("ListFailures").item(0),
				"failure.message"));
	}

	@Test
	public void outputDropsOnlyWindowsLineEnds() throws Exception {
		TestMergedOutput merged = new TestMergedOutput();
		PrintStream out = new PrintStream(new TestOutput("out", merged), true);
		out.print("text");
		out.print("\r\n");
		out.print("\n");
		String[] output = merged.getOutput();
		// Three entries: the second holds "text", the third the bare "\n", which is kept, so
		// "\r\n" adds no entry of its own.
		assertEquals(3, output.length);
		assertTrue(output[1].endsWith(" out] text"));
		assertTrue(output[2].endsWith(" out] \n"));
	}

	@Test
	public void aSummaryWithoutOutputIsStillAdded() throws Exception {
		Suite silent = new Suite("Silent", 5);
		TestSummary summary = new TestSummary();
		// A null output still yields a test.output property, with empty text.
		summary.initialize(silent, new TestResult(silent), null);
		TestSummaryDocBuilder builder = new TestSummaryDocBuilder();
		builder.addTestSummary(summary);
		Element added = (Element) builder.getDocument().getElementsByTagName("TestSummary").item(0);
		assertEquals("", property(added, "test.output"));
	}
}
