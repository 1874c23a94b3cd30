/*
 * Holds one bundle record read back from diagnostic data: a numeric id and state plus a Properties
 * table of manifest headers. The String setters parse text into ints, and addProperty fills the
 * table. Each named getter looks up one header key from IBundleDiagnosticData and returns
 * "undefined" when that key is absent.
 */
package org.eclipse.corona.diag.data.bundles;

import java.util.Properties;

public class BundleDiagnosticData implements IBundleDiagnosticData {

	private int id;

	private int state;

	private Properties properties = new Properties();

	/**
	 * Default that every header getter returns when its key was never added, so callers get this
	 * text rather than null.
	 */
	private static final String UNDEFINED = "undefined";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text such as "4a";
	 * "42" gives 42.
	 */
	public void setId(String idValue) {
		this.id = Integer.parseInt(idValue);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setState(String stateValue) {
		this.state = Integer.parseInt(stateValue);
	}

	/**
	 * A repeated key replaces the earlier value; Properties rejects a null key or value with
	 * NullPointerException.
	 */
	public void addProperty(String key, String value) {
		properties.put(key, value);
	}

	/**
	 * Returns the table itself, so changes made through it show in the getters.
	 */
	public Properties getProperties() {
		return properties;
	}

	public String getBundleLicense() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_License, UNDEFINED);
	}

	public String getDescription() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_Description, UNDEFINED);
	}

	public String getExportPackage() {
		return properties.getProperty(IBundleDiagnosticData.Export_Package, UNDEFINED);
	}

	public String getImportPackage() {
		return properties.getProperty(IBundleDiagnosticData.Import_Package, UNDEFINED);
	}

	public String getManifestVersion() {
		return properties.getProperty(IBundleDiagnosticData.Manifest_Version, UNDEFINED);
	}

	public String getName() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_Name, UNDEFINED);
	}

	public String getSymbolicName() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_SymbolicName, UNDEFINED);
	}

	public String getVendor() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_Vendor, UNDEFINED);
	}

	public String getVersion() {
		return properties.getProperty(IBundleDiagnosticData.Bundle_Version, UNDEFINED);
	}
}
