package org.eclipse.corona.diagnostic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Diagnostic data kept as an XML document: subclasses build {@link #docDiag} under its root
 * element {@link #rootDiag}; save writes the document and load parses one.
 */
public abstract class AbstractDiagnosticData implements IDiagnosticData {

	protected Document docDiag;

	protected Element rootDiag;

	/**
	 * The data is read from the platform when it is saved.
	 */
	public void capture() {
	}

	/**
	 * Starts a new document whose root element is {@link #rootDiag}.
	 */
	protected void initXmlDocument() throws ParserConfigurationException {
		docDiag = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		rootDiag = docDiag.createElement("Diagnostics"); //$NON-NLS-1$
		rootDiag.setAttribute("type", getType()); //$NON-NLS-1$
		docDiag.appendChild(rootDiag);
	}

	protected Element createElementDiagnostic() {
		return docDiag.createElement("Diagnostic"); //$NON-NLS-1$
	}

	/**
	 * Creates a Property element named name whose text is the value; an array value is written
	 * as the list of its items.
	 */
	protected Element createElementProperty(Document doc, String name, Object value) {
		Element property = doc.createElement("Property"); //$NON-NLS-1$
		property.setAttribute("name", name); //$NON-NLS-1$
		property.setTextContent(value instanceof Object[] ? Arrays.toString((Object[]) value)
				: String.valueOf(value));
		return property;
	}

	/**
	 * Releases the document.
	 */
	protected void cleanUp() {
		docDiag = null;
		rootDiag = null;
	}

	public void save(OutputStream out) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(docDiag), new StreamResult(out));
		} catch (TransformerException e) {
			DiagnosticException ex = new DiagnosticException("Unable to save diagnostic data"); //$NON-NLS-1$
			ex.initCause(e);
			throw ex;
		}
	}

	public void load(InputStream in) throws IOException {
		try {
			docDiag = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			rootDiag = docDiag.getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			DiagnosticException ex = new DiagnosticException("Unable to load diagnostic data"); //$NON-NLS-1$
			ex.initCause(e);
			throw ex;
		}
	}
}
