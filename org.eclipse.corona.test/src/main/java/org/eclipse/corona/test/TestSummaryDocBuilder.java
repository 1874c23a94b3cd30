package org.eclipse.corona.test;

import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Create XML document that represents test results.
 */
public class TestSummaryDocBuilder {

	/* Tags used for XML Document */
	private static final String VERSION_ATTRIBUTE = "version";
	private static final String VERSION_NUMBER = "1.0";
	private static final String TEST_FAILURE = "TestFailure";
	private static final String TEST_SUMMARY = "TestSummary";
	private static final String LIST_FAILURES = "ListFailures";
	private static final String TEST_FRAMEWORK = "TestFramework";

	private Document xmlDoc = null;

	/**
	 * Constructor, will create DOM document and capture system and runtime
	 * properties.
	 * 
	 * @throws ParserConfigurationException
	 */
	public TestSummaryDocBuilder() throws ParserConfigurationException {
		/* create document factory */
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		/* create the document builder */
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		xmlDoc = docBuilder.newDocument();
		/* create document and set root element */
		Element root = xmlDoc.createElement(TEST_FRAMEWORK);
		root.setAttribute(VERSION_ATTRIBUTE, VERSION_NUMBER);
		xmlDoc.appendChild(root);
		/* capture system and runtime properties */
		captureSystemProperties();
		// Both capture methods append to getDocumentElement(), so the root must already be
		// attached to the document at this point.
		captureRuntimeProperties();
	}

	/**
	 * Save system properties.
	 * 
	 */
	private void captureSystemProperties() {
		/* create section for properties */
		Element sysProperties = xmlDoc.createElement("SystemProperties");
		/* get properties */
		Properties props = System.getProperties();
		Enumeration e = props.propertyNames();
		for (; e.hasMoreElements();) {
			String name = (String) (e.nextElement());
			// propertyNames() also lists names that come only from defaults, and getProperty
			// resolves them too. A null value is skipped by createPropertyElement.
			Object value = System.getProperty(name);
			/* add properties to file */
			createPropertyElement(sysProperties, name, value, false);
		}
		xmlDoc.getDocumentElement().appendChild(sysProperties);
	}

	/**
	 * Save runtime properties.
	 * 
	 */
	private void captureRuntimeProperties() {
		/* create section for properties */
		Element rtProperties = xmlDoc.createElement("RuntimeProperties");

		/* get and save runtime properties */
		Runtime runtime = Runtime.getRuntime();
		// These values are a snapshot taken when the builder is constructed, not when summaries
		// are added.
		createPropertyElement(rtProperties, "runtime.max.memory",
				new Long(runtime.maxMemory()), false);
		createPropertyElement(rtProperties, "runtime.free.memory",
				new Long(runtime.freeMemory()), false);
		createPropertyElement(rtProperties, "runtime.total.memory",
				new Long(runtime.totalMemory()), false);
		createPropertyElement(rtProperties, "runtime.available.processors",
				new Integer(runtime.availableProcessors()), false);
		xmlDoc.getDocumentElement().appendChild(rtProperties);
	}

	/**
	 * Returns document result.
	 * 
	 * @return DOM document with test result with system an runtime properties.
	 */
	public Document getDocument() {
		// This is the live document, so summaries added after this call also appear in the
		// returned object.
		return xmlDoc;
	}

	/**
	 * Add test summary to XML document.
	 * 
	 * @param testRun Test run information.
	 */
	public void addTestSummary(ITestSummary testRun) {
		Element summary = xmlDoc.createElement(TEST_SUMMARY);
		summary.setAttribute("name", testRun.getName());
		summary.setAttribute("level", Integer.toString(testRun.getLevel()));

		long startTime = testRun.getRunStartTime();
		createPropertyElement(summary, "time.start", new Long(startTime), false);
		long stopTime = testRun.getRunStopTime();
		createPropertyElement(summary, "time.stop", new Long(stopTime), false);
		// Dividing by 1000.0 keeps fractional seconds: start 1000 and stop 3500 give 2.5.
		double elapsed = (stopTime - startTime) / 1000.0;
		createPropertyElement(summary, "time.elapsed", new Double(elapsed),
				false);

		ITestResult result = testRun.getTestResult();
		createPropertyElement(summary, "test.result",
				result.wasSuccessful() ? "pass" : "fail", false);
		createPropertyElement(summary, "count.run", new Integer((int) result
				.getRunCount()), false);
		createPropertyElement(summary, "count.failure", new Integer((int) result
				.getFailureCount()), false);
		createPropertyElement(summary, "count.ignore", new Integer((int) result
				.getIgnoreCount()), false);

		StringBuffer buffer = new StringBuffer();
		String[] stringArray = testRun.getOutput();
		for (int i = 0; stringArray != null && i < stringArray.length; i++) {
			// Every line, including the last, is followed by CRLF. A null or empty output array
			// still writes an empty test.output property, because an empty string is not null.
			buffer.append(stringArray[i]+"\r\n");
		}
		createPropertyElement(summary, "test.output", buffer.toString(), true);

		// ListFailures is only added when the count is positive, so a passing run has no empty
		// failure list.
		if (result.getFailureCount() > 0) {
			ITestFailure[] failures = result.listFailures();
			addTestResultFailures(summary, failures);
		}
		// Summaries follow the two property sections, in the order addTestSummary is called.
		xmlDoc.getDocumentElement().appendChild(summary);
	}

	/**
	 * Add failures to the test summary.
	 * 
	 * @param summary Test summary
	 * @param failures Test failure information.
	 */
	private void addTestResultFailures(Element summary, ITestFailure[] failures) {
		Element listElement = xmlDoc.createElement(LIST_FAILURES);
		for (int i = 0; i < failures.length; i++) {
			Element failureElement = xmlDoc.createElement(TEST_FAILURE);
			createPropertyElement(failureElement, "failure.message", failures[i]
					.getMessage(), false);
			createPropertyElement(failureElement, "failure.trace", failures[i]
					.getTrace(), true);
			listElement.appendChild(failureElement);
		}
		summary.appendChild(listElement);
	}

	/**
	 * Create element for XML document.
	 * 
	 * @param elementName Name of the element to be created.
	 * @param elementValue Content of the element to be created. The content is
	 *            stored as string object.
	 * @return the created element
	 */
	protected Element createElement(String elementName, String elementValue) {
		Element thisElement = xmlDoc.createElement(elementName);
		// A null value throws NullPointerException here, unlike createPropertyElement, which skips
		// null.
		thisElement.appendChild(xmlDoc.createTextNode(elementValue.toString()));
		return thisElement;
	}

	/**
	 * Create property element.
	 * 
	 * @param container Property container.
	 * @param name Name of the property.
	 * @param value Value of the property. Recognized data types are integer,
	 *            long, double and string; others are typed "unknown".
	 * @param cdata Defines if the result is stored as CDATA or text.
	 * 
	 */
	protected void createPropertyElement(Element container, String name,
			Object value, boolean cdata) {

		/* ignore if no value was passed */
		if (value == null)
			return;

		/* add property */
		Element property = xmlDoc.createElement("Property");
		property.setAttribute("name", name);

		/* save data type */
		String type = "unknown";
		// The checked types are disjoint, so at most one branch matches. Any other object keeps
		// "unknown" and is written through toString().
		if (value instanceof String)
			type = "string";
		if (value instanceof Integer)
			type = "int";
		if (value instanceof Long)
			type = "long";
		if (value instanceof Double)
			type = "double";
		property.setAttribute("type", type);

		/* add the property to the document */
		Text text;
		// Output and traces use CDATA so that multi-line text is kept as a single raw section.
		if (cdata) {
			text = xmlDoc.createCDATASection(value.toString());
		} else {
			text = xmlDoc.createTextNode(value.toString());
		}
		property.appendChild(text);
		container.appendChild(property);
	}
}
