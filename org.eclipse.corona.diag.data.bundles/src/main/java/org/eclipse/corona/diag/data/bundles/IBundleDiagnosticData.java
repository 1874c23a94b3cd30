/*
 * Read-only view of one bundle record. The constants name the OSGi manifest headers that the
 * getters in BundleDiagnosticData use as Properties keys, and ID and STATE match the id and state
 * attributes that CoronaBundleDiagnostics writes on each Bundle element.
 */
package org.eclipse.corona.diag.data.bundles;

import java.util.Properties;

public interface IBundleDiagnosticData {
	
	public static final String ID = "id";
	
	public static final String STATE = "state";
	
	public static final String Manifest_Version = "Manifest-Version";
	
	public static final String Bundle_License = "Bundle-License";
	
	public static final String Import_Package = "Import-Package";
	
	public static final String Export_Package = "Export-Package";
	
	public static final String Bundle_Version = "Bundle-Version";
	
	public static final String Bundle_Name = "Bundle-Name";
	
	public static final String Bundle_Description = "Bundle-Description";
	
	public static final String Bundle_SymbolicName = "Bundle-SymbolicName";
	
	public static final String Bundle_Vendor = "Bundle-Vendor";

	public int getId();
	
	public int getState();
	
	/**
	 * May hold headers beyond the nine that have their own getter below.
	 */
	public Properties getProperties();
	
	public String getManifestVersion();

	public String getBundleLicense();

	public String getImportPackage();
	
	public String getExportPackage();

	public String getVersion();
	
	public String getName();
	
	public String getDescription();
	
	public String getSymbolicName();
	
	public String getVendor();
}
