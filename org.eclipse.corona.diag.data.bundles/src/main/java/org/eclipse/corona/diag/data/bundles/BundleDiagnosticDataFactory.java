package org.eclipse.corona.diag.data.bundles;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the bundle records back from a bundle diagnostics document.
 */
public class BundleDiagnosticDataFactory {

	/**
	 * Builds one record per Bundle element, from its "id" and "state" attributes and the
	 * properties of its header PropertyList.
	 */
	public List<BundleDiagnosticData> listBundleDiagnostics(Document doc) {
		List<BundleDiagnosticData> records = new ArrayList<BundleDiagnosticData>();
		NodeList bundles = doc.getElementsByTagName("Bundle"); //$NON-NLS-1$
		for (int i = 0; i < bundles.getLength(); i++) {
			Element bundle = (Element) bundles.item(i);
			BundleDiagnosticData record = new BundleDiagnosticData();
			record.setId(bundle.getAttribute(IBundleDiagnosticData.ID));
			record.setState(bundle.getAttribute(IBundleDiagnosticData.STATE));
			// The headers are the Bundle element's own PropertyList; the services hold others.
			for (Node child = bundle.getFirstChild(); child != null; child = child.getNextSibling()) {
				if ("PropertyList".equals(child.getNodeName())) { //$NON-NLS-1$
					NodeList properties = ((Element) child).getElementsByTagName("Property"); //$NON-NLS-1$
					for (int j = 0; j < properties.getLength(); j++) {
						Element property = (Element) properties.item(j);
						record.addProperty(property.getAttribute("name"), property.getTextContent()); //$NON-NLS-1$
					}
				}
			}
			records.add(record);
		}
		return records;
	}
}
