package org.eclipse.corona.diagnostic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Diagnostic data of one kind, captured from the running platform, saved to a stream and loaded
 * back from one.
 */
public interface IDiagnosticData {

	/**
	 * @return the format the data is saved in, such as "xml"
	 */
	public String getType();

	public void capture();

	public void save(OutputStream out) throws IOException;

	public void load(InputStream in) throws IOException;
}
