/*
 * Captures every installed OSGi bundle into an XML document on save and reads such a document back
 * into BundleDiagnosticData records on load. save builds the DOM through createXML and then hands
 * the writing to the inherited save. load parses the stream and passes the document to
 * BundleDiagnosticDataFactory. Both directions share the inherited docDiag document, and
 * getBundleDiagnostics exposes the list from the last successful load, which is empty before any
 * load.
 */
package org.eclipse.corona.diag.data.bundles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.corona.diagnostic.AbstractDiagnosticData;
import org.eclipse.corona.diagnostic.DiagnosticException;
import org.eclipse.corona.diagnostic.IDiagnosticData;
import org.eclipse.corona.diagnostic.data.BundleData;
import org.eclipse.corona.internal.diag.data.bundles.Activator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.w3c.dom.Element;

public class CoronaBundleDiagnostics extends AbstractDiagnosticData
		implements IDiagnosticData {

	/**
	 * Fetched from the activator when the instance is created, and marked transient so Java
	 * serialization skips it.
	 */
	private transient BundleContext ctxBundle = Activator.getDefault()
			.getBundleContext();

	/**
	 * Filled by createXML with one BundleData per bundle, in the same order as the Bundle
	 * elements.
	 */
	private BundleData[] bundleData;

	/**
	 * The records of the last load.
	 */
	private List<BundleDiagnosticData> bundleDiagnostics = new ArrayList<BundleDiagnosticData>();

	public String getType() {
		return "xml";
	}

	/**
	 * Default Constructor
	 */
	public CoronaBundleDiagnostics() {
		super();
	}

	public void capture() {
		super.capture();
	}

	/**
	 * Save data as XML.
	 */
	public void save(OutputStream out) throws IOException {
		try {
			// The document must be built before the inherited save writes it. A
			// ParserConfigurationException is rethrown as an IOException that keeps the original
			// as its cause, so callers only handle IOException.
			createXML();
		} catch (ParserConfigurationException ex) {
			IOException exIO = new IOException(ex.getMessage());
			exIO.initCause(ex);
			throw exIO;
		}

		super.save(out);

		cleanUp();
	}

	public void load(InputStream in) throws DiagnosticException {
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so external entities are never resolved
			try {
				// If the parser lacks this feature, the exception is swallowed and parsing
				// continues with only the entity-expansion setting below.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// Parser does not support the feature
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// Stored in the inherited field before the records are built, so if the factory then
			// fails, docDiag already holds the new document while bundleDiagnostics keeps the
			// previous list.
			docDiag = builder.parse(in);
			
			BundleDiagnosticDataFactory factory = new BundleDiagnosticDataFactory();
			bundleDiagnostics = factory.listBundleDiagnostics(docDiag);
		} catch (Throwable e) {
			DiagnosticException ex = new DiagnosticException(
			"Unable to process diagnostic data"); 
			ex.initCause(e);
			throw ex;
		}
		
	}

	/**
	 * @return one record per bundle of the last loaded document
	 */
	public List<BundleDiagnosticData> getBundleDiagnostics() {
		return bundleDiagnostics;
	}

	/**
	 * Create XML doc.
	 */
	private void createXML() throws ParserConfigurationException {
		// Must run first because the root element is read from docDiag right after it.
		super.initXmlDocument();

		Element rootElt = docDiag.getDocumentElement();

		Bundle[] bundles = ctxBundle.getBundles();
		// With three installed bundles, count is "3" and three Bundle children follow in the order
		// getBundles returned them.
		rootElt.setAttribute("count", Integer.toString(bundles.length));
		bundleData = new BundleData[bundles.length];

		// Report the status for each bundle
		for (int i = 0; i < bundles.length; i++) {
			bundleData[i] = new BundleData(bundles[i]);

			// Get a description of the bundle.
			Bundle bundle = bundles[i];

			// Insert the bundle data into the data model.
			Element bundleElt = docDiag.createElement("Bundle");
			bundleElt.setAttribute("id", Long.toString(bundle.getBundleId()));
			bundleElt.setAttribute("state", Integer.toString(bundle.getState()));
			rootElt.appendChild(bundleElt);

			// Dump bundle headers.
			{
				Element propListElt = docDiag.createElement("PropertyList");
				bundleElt.appendChild(propListElt);

				// Each header becomes one property element under PropertyList; keys and values are
				// cast to String.
				Dictionary headers = bundle.getHeaders();
				for (Enumeration en = headers.keys(); en.hasMoreElements();) {
					String key = (String) en.nextElement();
					String value = (String) headers.get(key);
					Element descElt = createElementProperty(docDiag, key, value);
					propListElt.appendChild(descElt);
				}
			}

			// Dump registered services.
			ServiceReference[] registeredServices = bundle.getRegisteredServices();
			// OSGi returns null rather than an empty array when a bundle registers no services, so
			// the RegisteredServices element is left out entirely in that case.
			if (registeredServices != null) {
				Element regSrvListElt = docDiag
						.createElement("RegisteredServices");
				bundleElt.appendChild(regSrvListElt);

				for (int regSrvInx = 0; regSrvInx < registeredServices.length; regSrvInx++) {

					Element regSrvElt = docDiag.createElement("Service");
					regSrvListElt.appendChild(regSrvElt);

					Element propListElt = docDiag.createElement("PropertyList");
					regSrvElt.appendChild(propListElt);

					String[] properties = registeredServices[regSrvInx]
							.getPropertyKeys();
					for (int propInx = 0; propInx < properties.length; propInx++) {

						Object value = registeredServices[regSrvInx]
								.getProperty(properties[propInx]);

						Element propElt = createElementProperty(docDiag,
								properties[propInx], value);
						propListElt.appendChild(propElt);
					}
				}
			}

			// Dump services in use.
			ServiceReference[] servicesInUse = bundle.getServicesInUse();
			// Same shape as the registered services block: one Service element with its own
			// PropertyList per reference, omitted when the bundle uses no services.
			if (servicesInUse != null) {
				Element regSrvListElt = docDiag
						.createElement("ServicesInUse");
				bundleElt.appendChild(regSrvListElt);

				for (int regSrvInx = 0; regSrvInx < servicesInUse.length; regSrvInx++) {

					Element regSrvElt = docDiag.createElement("Service");
					regSrvListElt.appendChild(regSrvElt);

					Element propListElt = docDiag.createElement("PropertyList");
					regSrvElt.appendChild(propListElt);

					String[] properties = servicesInUse[regSrvInx]
							.getPropertyKeys();
					for (int propInx = 0; propInx < properties.length; propInx++) {

						Object value = servicesInUse[regSrvInx]
								.getProperty(properties[propInx]);
						Element propElt = createElementProperty(docDiag,
								properties[propInx], value);
						propListElt.appendChild(propElt);
					}
				}
			}
		}
	}
}
