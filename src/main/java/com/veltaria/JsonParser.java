/*
 * Sends one form-encoded POST and returns the raw response text for the caller to parse. Any
 * exception, whether in encoding, connecting or reading, comes back as an empty string.
 */
package com.veltaria;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class JsonParser {

	// Posts params form-encoded to url and returns the response body, or "" when the call fails.
	// The system property backend.url (say http://localhost:8080), where set, stands for http(s)://backend.example.
	public String getJSONFromUrl(String url, HashMap<String, String> params) {
		String backend = System.getProperty("backend.url");
		if (backend != null) {
			url = url.replaceFirst("^https?://backend\\.example", backend);
		}
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// An & goes in only before the second and later pairs. HashMap order sets the pair
				// order, and a null value makes URLEncoder throw, which ends in "".
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the whole stream as one token; an empty body
			// has no token, hence the hasNext check.
			Scanner response = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return response.hasNext() ? response.next() : "";
		} catch (Exception e) {
			Log.e("JsonParser", e.toString());
			return "";
		}
	}
}
