/*
 * Loads services.properties from the class path once, on the first call, and answers every later
 * key from that cached table.
 */
package com.nd.commplatform.errors;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks a service key up in the service settings, services.properties on the class path.
 */
public class StringLookup {

	private static Properties settings;

	public static synchronized String resolve(String key) throws IOException {
		// The table is cached only after a successful load, so a missing file throws again on
		// every call rather than leaving a partly filled table.
		if (settings == null) {
			Properties loaded = new Properties();
			InputStream in = StringLookup.class.getResourceAsStream("/services.properties");
			if (in == null) {
				throw new IOException("services.properties is missing");
			}
			try {
				loaded.load(in);
			} finally {
				in.close();
			}
			settings = loaded;
		}
		String value = settings.getProperty(key);
		// An unknown key fails with IllegalArgumentException instead of returning null.
		if (value == null) {
			throw new IllegalArgumentException("no service setting for " + key);
		}
		return value;
	}
}
