/*
 * Records a snapshot of every bundle known to the OSGi framework as XML diagnostic data. The
 * bundle context is fetched from the activator when the object is built. save builds the DOM from
 * the live bundle list, lets the base class write it, then calls cleanUp. For each bundle the XML
 * holds its id, its state, its manifest headers and the properties of the services it registers
 * and uses. capture and load only defer to the base class.
 */
package org.eclipse.corona.diag.data.bundles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.corona.diagnostic.AbstractDiagnosticData;
import org.eclipse.corona.diagnostic.IDiagnosticData;
import org.eclipse.corona.diagnostic.data.BundleData;
import org.eclipse.corona.internal.diag.data.bundles.Activator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.w3c.dom.Element;

@SuppressWarnings({"rawtypes","unchecked","deprecation"})

public class DiagnosticData extends AbstractDiagnosticData implements IDiagnosticData {
	
	// Marked transient, so the live framework context is left out of Java serialization.
	private transient BundleContext ctxBundle;
	// createXML fills this with one BundleData per bundle, in the same order as the XML Bundle
	// elements.
	private BundleData[] bundleData;
	
	public DiagnosticData() {
		// The activator must already have been started, because the context is read here and not
		// at save time.
		this.ctxBundle = Activator.getDefault().getBundleContext();
	}
	
	public String getType() {
		return "xml";
	}

	/* XML version of capture */
	public void capture() {
		super.capture();
	}

	/* XML version of store */
	public void save(OutputStream out) throws IOException {
		
		try {
			createXML();
		} catch (ParserConfigurationException e) {
			// The parser error is wrapped so save keeps its IOException-only signature, with the
			// original exception kept as the cause.
			IOException e2 = new IOException(e.getMessage());
			e2.initCause(e);
			throw e2;
		}

		// The DOM must be built before super.save writes it. cleanUp is reached only when saving
		// returns normally, because an exception skips it.
		super.save(out);
		
		cleanUp();
	}

	/* XML version of load */
	public void load(InputStream in) throws IOException {
		super.load(in);
	}
	
	/* Builds the diagnostic XML from all installed bundles */
	private void createXML() throws ParserConfigurationException{
		
		super.initXmlDocument();
		Element theDiagnostic  = super.createElementDiagnostic();
		
		Bundle[] bundles = ctxBundle.getBundles();
		// The count is the bundle total at snapshot time. For example, three installed bundles
		// give count="3".
		theDiagnostic.setAttribute("count", Integer.toString(bundles.length));
		
		// Save Bundle data:
		bundleData = new BundleData[bundles.length];
		for(int i=0; i<bundles.length; i++) {
			bundleData[i] = new BundleData(bundles[i]);
			
			Bundle info = bundles[i];
			
			/* Create Bundle container */
			Element elmentBundle = docDiag.createElement("Bundle");
			elmentBundle.setAttribute("id", Long.toString(info.getBundleId()));
			// The state is written as the raw numeric OSGi state constant, not as a name.
			elmentBundle.setAttribute("state", Integer.toString(info.getState()));
			theDiagnostic.appendChild(elmentBundle);
			
			/* Create Properties list */
			Element elementProperties = docDiag.createElement("PropertyList");
			elmentBundle.appendChild(elementProperties);
			
			/* Saving properties */ 
			Dictionary dict = info.getHeaders();
			
			Enumeration keys = dict.keys();
			while ( keys.hasMoreElements() ) {

				// The casts assume every header key and value is a String. Any other type throws
				// ClassCastException.
				String key = (String)keys.nextElement();
				String value = (String)dict.get(key);
				
				/* Create Property container */
				elementProperties.appendChild( createElementProperty(docDiag, key, value) ); 
			}
			
			/* Registered services  */
			ServiceReference[] registedServices = info.getRegisteredServices();
			// OSGi returns null when a bundle registers no services, so the RegisteredServices
			// element is left out rather than written empty.
			if (registedServices!=null){
				
				/* Create RegisteredServices container */
				Element elmentRegistedServices = docDiag.createElement("RegisteredServices");
				elmentBundle.appendChild(elmentRegistedServices);
				
				for(int j=0; j<registedServices.length; j++){
					Element elementService = docDiag.createElement("Service");
					elmentRegistedServices.appendChild(elementService);
					
					Element elementProp = docDiag.createElement("PropertyList");
					elementService.appendChild(elementProp);
					
					String[] propKeys = registedServices[j].getPropertyKeys();
					for(int k=0; k<propKeys.length; k++){
						// Unlike header values, service property values are passed on uncast as
						// Object.
						Object value = registedServices[j].getProperty(propKeys[k]);
						elementProp.appendChild( createElementProperty(docDiag, propKeys[k], value) );
					}
				}
			}
			
			/* Services in use */
			ServiceReference[] usingServices = info.getServicesInUse();
			// A null result means the bundle uses no services, so no ServicesInUse element is
			// written.
			if (usingServices!=null){
				
				/* Create ServicesInUse container */
				Element elmentUsingServices = docDiag.createElement("ServicesInUse");
				elmentBundle.appendChild(elmentUsingServices);

				for(int j=0; j<usingServices.length; j++){
					Element elementService = docDiag.createElement("Service");
					elmentUsingServices.appendChild(elementService);
					
					Element elementProp = docDiag.createElement("PropertyList");
					elementService.appendChild(elementProp);
					
					String[] propKeys = usingServices[j].getPropertyKeys();
					for(int k=0; k<propKeys.length; k++){
						Object value = usingServices[j].getProperty(propKeys[k]);
						elementProp.appendChild( createElementProperty(docDiag, propKeys[k], value) );
					}				
				}
			}

		}
		
		
		// The Diagnostic element is attached to the root only after every bundle has been added to
		// it.
		rootDiag.appendChild(theDiagnostic);
		
	}
	
}
