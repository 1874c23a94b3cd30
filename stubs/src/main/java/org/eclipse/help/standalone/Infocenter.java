/*
 * STAND-IN: the real Infocenter launches a second, separate installation of the platform that
 * runs the help web application, which cannot be assembled here. This stand-in serves, on the
 * loopback address and the "-port" it is given, a short page that names the "-eclipseHome" it is
 * given, so that the help container can run.
 */
package org.eclipse.help.standalone;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class Infocenter {

	private final String[] options;

	private HttpServer server;

	/**
	 * @param options
	 *            "-name value" pairs; "-port" and "-eclipseHome" are used
	 */
	public Infocenter(String[] options) {
		this.options = options;
	}

	private String option(String name) {
		for (int i = 0; i + 1 < options.length; i++) {
			if (options[i].equals(name))
				return options[i + 1];
		}
		return null;
	}

	/**
	 * Opens the port and answers every request with the page.
	 * 
	 * @throws IOException
	 *             when the port cannot be opened
	 */
	public void start() throws IOException {
		int port = Integer.parseInt(option("-port")); //$NON-NLS-1$
		byte[] page = ("<html><body><h1>Help</h1><p>eclipseHome: " + option("-eclipseHome") //$NON-NLS-1$ //$NON-NLS-2$
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> { //$NON-NLS-1$
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(page);
			}
		});
		server.start();
	}

	/**
	 * Closes the port.
	 */
	public void shutdown() {
		if (server != null)
			server.stop(0);
	}
}
