package org.eclipse.corona.diagnostic;

import java.io.IOException;

/**
 * Thrown when diagnostic data cannot be processed; the cause tells why.
 */
public class DiagnosticException extends IOException {

	private static final long serialVersionUID = 1L;

	public DiagnosticException(String message) {
		super(message);
	}
}
