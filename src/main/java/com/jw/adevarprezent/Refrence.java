/*
 * Reads an input stream to its end as UTF-8 text, line by line, and returns it with a newline
 * after each line, closing the reader even when reading fails.
 */
package com.jw.adevarprezent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Refrence {

	// reads the whole reply of the webservice as text
	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

}
