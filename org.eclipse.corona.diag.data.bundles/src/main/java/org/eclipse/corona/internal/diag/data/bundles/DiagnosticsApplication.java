package org.eclipse.corona.internal.diag.data.bundles;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.corona.diag.data.bundles.CoronaBundleDiagnostics;
import org.eclipse.corona.diag.data.bundles.IBundleDiagnosticData;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * With "-save FILE", captures the state of every installed bundle and saves it to FILE; with
 * "-load FILE", loads FILE and prints one line per bundle record.
 */
public class DiagnosticsApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Map<?, ?> arguments = context.getArguments();
		String[] args = (String[]) arguments.get(IApplicationContext.APPLICATION_ARGS);
		CoronaBundleDiagnostics diagnostics = new CoronaBundleDiagnostics();
		for (int i = 0; args != null && i + 1 < args.length; i++) {
			if ("-save".equals(args[i])) { //$NON-NLS-1$
				diagnostics.capture();
				try (OutputStream out = new FileOutputStream(args[i + 1])) {
					diagnostics.save(out);
				}
			} else if ("-load".equals(args[i])) { //$NON-NLS-1$
				try (InputStream in = new FileInputStream(args[i + 1])) {
					diagnostics.load(in);
				}
				for (IBundleDiagnosticData record : diagnostics.getBundleDiagnostics())
					System.out.println(record.getId() + " " + record.getState() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ record.getSymbolicName() + " " + record.getVersion()); //$NON-NLS-1$
			}
		}
		return IApplication.EXIT_OK;
	}

	public void stop() {
		// ends with its single task
	}
}
