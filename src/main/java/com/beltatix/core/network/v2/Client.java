package com.beltatix.core.network.v2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Client {

	/**
	 * Sends the request on the calling thread and returns the response body; throws when the
	 * request fails or the server answers with an error status.
	 */
	public String executeSync(HttpURLConnection request) throws IOException {
		try {
			// getResponseCode sends the request, so a connection failure surfaces here as an
			// IOException.
			int status = request.getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + request.getURL());
			}
			InputStream in = request.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return body.toString("UTF-8");
		} finally {
			// Releases the connection even when the status check throws, so request cannot be used
			// again after this call.
			request.disconnect();
		}
	}
}
