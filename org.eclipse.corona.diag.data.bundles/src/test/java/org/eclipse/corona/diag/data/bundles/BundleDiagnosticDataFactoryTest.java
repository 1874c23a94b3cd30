/*
 * Parses a fixed two-bundle document and checks that the factory builds one record per Bundle
 * element, taking headers only from the bundle's own PropertyList.
 */
package org.eclipse.corona.diag.data.bundles;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class BundleDiagnosticDataFactoryTest {

	/**
	 * The first bundle holds two headers plus a service PropertyList whose Bundle-Vendor must be
	 * skipped; the second has an empty PropertyList.
	 */
	private static final String XML = "<Diagnostics count=\"2\">"
			+ "<Bundle id=\"3\" state=\"32\"><PropertyList>"
			+ "<Property name=\"Bundle-SymbolicName\">org.example.one</Property>"
			+ "<Property name=\"Bundle-Version\">1.2.0</Property></PropertyList>"
			+ "<RegisteredServices><Service><PropertyList>"
			+ "<Property name=\"Bundle-Vendor\">not a header</Property>"
			+ "</PropertyList></Service></RegisteredServices></Bundle>"
			+ "<Bundle id=\"4\" state=\"4\"><PropertyList/></Bundle></Diagnostics>";

	@Test
	public void readsEachBundleWithItsOwnHeaders() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
		List<BundleDiagnosticData> records = new BundleDiagnosticDataFactory().listBundleDiagnostics(doc);
		assertEquals(2, records.size());

		IBundleDiagnosticData first = records.get(0);
		// The id and state attributes, "3" and "32", come back as the numbers 3 and 32.
		assertEquals(3, first.getId());
		assertEquals(32, first.getState());
		assertEquals("org.example.one", first.getSymbolicName());
		assertEquals("1.2.0", first.getVersion());
		// a service property is no header
		assertEquals("undefined", first.getVendor());

		IBundleDiagnosticData second = records.get(1);
		assertEquals(4, second.getId());
		// The test expects "undefined" for a header the record lacks.
		assertEquals("undefined", second.getSymbolicName());
		assertEquals(0, second.getProperties().size());
	}
}
