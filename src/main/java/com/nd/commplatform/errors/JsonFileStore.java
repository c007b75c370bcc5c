package com.nd.commplatform.errors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class JsonFileStore {

	/**
	 * The file's text in UTF-8, or null when it is missing or can't be read.
	 */
	public static String read(String path) {
		File file = new File(path);
		// A directory also gives null.
		if (!file.isFile()) {
			return null;
		}
		try {
			// readAll closes the file stream.
			return new String(HttpEngine.readAll(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the JSON's text to the file, replacing what was there.
	 */
	public static void write(String path, JSONObject json) {
		try {
			// This truncates any existing file. Failures are only printed, and the caller is not
			// told.
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(json.toString().getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
