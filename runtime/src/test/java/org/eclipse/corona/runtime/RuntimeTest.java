/*
 * Launches the runtime through run.sh as a separate process, once per application run, and checks
 * what each application does from the outside. The help container must serve its page until "stop
 * 0" is typed on its console, and must exit with 255 when its default port is taken. The test
 * runner must report the three sample suites in order, and the bundle diagnostics must save every
 * installed bundle and load the same records back. Each run writes its merged stdout and stderr to
 * a new temporary file that console() reads.
 */
package org.eclipse.corona.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Starts the runtime as the README does, with run.sh, and checks what each application does.
 */
public class RuntimeTest {

	private static final String HELP = "org.eclipse.corona.container.help.HelpContainer";

	private static final String DIAGNOSTICS = "org.eclipse.corona.diag.data.bundles.diagnostics";

	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File console;

	/**
	 * Each call replaces console, so console() always reads the latest process; run.sh is resolved
	 * against the test's working directory.
	 */
	private Process start(String... args) throws IOException {
		List<String> command = new ArrayList<String>(Arrays.asList("sh", "run.sh"));
		command.addAll(Arrays.asList(args));
		console = folder.newFile();
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(console).start();
	}

	/** Runs an application to its end and returns the exit code. */
	private int run(String... args) throws Exception {
		Process process = start(args);
		// Fails if the runtime has not ended within two minutes, rather than waiting forever.
		assertTrue("the runtime did not end", process.waitFor(2, TimeUnit.MINUTES));
		return process.exitValue();
	}

	private String console() throws IOException {
		return new String(Files.readAllBytes(console.toPath()), StandardCharsets.UTF_8);
	}

	private static Element parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	/** The text of the Property child of element that has the given name, or "undefined". */
	private static String property(Element element, String name) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && name.equals(((Element) child).getAttribute("name")))
				return child.getTextContent();
		}
		return "undefined";
	}

	@Test
	public void helpContainerServesUntilStopped() throws Exception {
		int port;
		// The system picks a free loopback port, which is released again before the runtime binds
		// it.
		try (ServerSocket probe = new ServerSocket(0, 1, LOOPBACK)) {
			port = probe.getLocalPort();
		}
		// "-console" makes the runtime read framework commands from its standard input.
		Process process = start("-application", HELP, "-port", Integer.toString(port), "-console");
		try {
			String page = null;
			// Polls up to 240 times, 250 ms apart (about a minute), until the server answers.
			for (int i = 0; page == null && i < 240; i++) {
				try (InputStream in = new URL("http", LOOPBACK.getHostAddress(), port, "/").openStream()) {
					page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				} catch (IOException notYet) {
					Thread.sleep(250);
				}
			}
			assertTrue(page, page.contains("eclipseHome: " + new File("target").getAbsolutePath()));

			// The process's output stream is the runtime's standard input; "stop 0" stops the
			// system bundle, which shuts the framework down.
			OutputStream in = process.getOutputStream();
			in.write("stop 0\n".getBytes(StandardCharsets.UTF_8));
			in.flush();
			assertTrue("stop 0 did not end the runtime", process.waitFor(1, TimeUnit.MINUTES));
			assertEquals(console(), 0, process.exitValue());
			// A refused connection proves the port was closed.
			try (Socket socket = new Socket(LOOPBACK, port)) {
				fail("the port is still open");
			} catch (ConnectException closed) {
				// the Infocenter was shut down
			}
		} finally {
			// Kills the process if an assertion failed before it ended; it does nothing once the
			// process has exited.
			process.destroyForcibly();
		}
	}

	@Test
	public void helpContainerFailsOnItsDefaultPortWhenTaken() throws Exception {
		// Holding port 8088 on loopback while the container starts without "-port" makes its
		// default port unavailable.
		try (ServerSocket taken = new ServerSocket(8088, 1, LOOPBACK)) {
			assertEquals(255, run("-application", HELP));
		}
		assertTrue(console(), console().contains("Failed to start Infocenter"));
	}

	@Test
	public void testRunnerReportsTheSampleSuites() throws Exception {
		File results = folder.newFile("results.xml");
		assertEquals(0, run("-application", "org.eclipse.corona.test.runner", "-output", results.getPath()));
		NodeList summaries = parse(results).getElementsByTagName("TestSummary");
		assertEquals(3, summaries.getLength());
		// in their order: all of level 5, so by name
		String[][] expected = { { "Corona JUnit 3.8 Sample", "3", "1", "fail" },
				{ "Hello Integration Tests", "2", "0", "pass" }, { "Hello Logical Tests", "2", "0", "pass" } };
		for (int i = 0; i < expected.length; i++) {
			Element summary = (Element) summaries.item(i);
			assertEquals(expected[i][0], summary.getAttribute("name"));
			assertEquals(expected[i][1], property(summary, "count.run"));
			assertEquals(expected[i][2], property(summary, "count.failure"));
			assertEquals(expected[i][3], property(summary, "test.result"));
			// The expected prefix is matched exactly as it is spelled.
			assertTrue(property(summary, "test.output").startsWith("Merged Ouput: "));
			assertTrue(console().contains("CTF Test Suite: " + expected[i][0]));
		}
		NodeList failures = ((Element) summaries.item(0)).getElementsByTagName("TestFailure");
		assertEquals(1, failures.getLength());
		assertEquals("Bundle NOT found: bogus.bundle.name", property((Element) failures.item(0), "failure.message"));
	}

	@Test
	public void diagnosticsSaveEveryBundleAndLoadThemBack() throws Exception {
		File saved = folder.newFile("bundles.xml");
		assertEquals(0, run("-application", DIAGNOSTICS, "-save", saved.getPath()));
		Element root = parse(saved);
		NodeList bundles = root.getElementsByTagName("Bundle");
		// The root's count attribute must match the number of Bundle elements written.
		assertEquals(root.getAttribute("count"), Integer.toString(bundles.getLength()));
		// every jar that config.ini names is installed, the framework's among them
		String config = new String(Files.readAllBytes(new File("config.ini").toPath()), StandardCharsets.UTF_8);
		// Splitting on ".jar" counts the occurrences: "a.jar,b.jar\n" gives three pieces, so two
		// bundles.
		assertEquals(config.split("\\.jar").length - 1, bundles.getLength());
		assertTrue(root.getElementsByTagName("RegisteredServices").getLength() > 0);
		assertTrue(root.getElementsByTagName("ServicesInUse").getLength() > 0);

		List<String> records = new ArrayList<String>();
		for (int i = 0; i < bundles.getLength(); i++) {
			Element bundle = (Element) bundles.item(i);
			// In document order the first PropertyList of a bundle is taken as its headers list.
			Element headers = (Element) bundle.getElementsByTagName("PropertyList").item(0);
			records.add(bundle.getAttribute("id") + " " + bundle.getAttribute("state") + " "
					+ property(headers, "Bundle-SymbolicName") + " " + property(headers, "Bundle-Version"));
		}
		// Loading prints one record per bundle, which must equal the records built from the saved
		// XML, in the same order.
		assertEquals(0, run("-application", DIAGNOSTICS, "-load", saved.getPath()));
		assertEquals(records, printedRecords());

		File notXml = folder.newFile("bundles.txt");
		Files.write(notXml.toPath(), "no diagnostics".getBytes(StandardCharsets.UTF_8));
		// A file that is not XML must end the run with a non-zero exit code and the expected
		// exception message on the console.
		assertNotEquals(0, run("-application", DIAGNOSTICS, "-load", notXml.getPath()));
		assertTrue(console(), console().contains("DiagnosticException: Unable to process diagnostic data"));
		// The console now holds only this failed run, so no records are expected.
		assertEquals(0, printedRecords().size());
	}

	/** The lines of the console that are bundle records: id, state, symbolic name, version. */
	private List<String> printedRecords() throws IOException {
		List<String> records = new ArrayList<String>();
		for (String line : console().split("\n")) {
			// Keeps lines that start with two numbers, such as "3 32 org.example.one 1.2.0".
			if (line.matches("\\d+ \\d+ .*"))
				records.add(line);
		}
		return records;
	}
}
