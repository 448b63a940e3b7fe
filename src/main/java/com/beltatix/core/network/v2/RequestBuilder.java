package com.beltatix.core.network.v2;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
	private StringBuilder url;
	/**
	 * Tells whether the next param starts the query with ? or continues it with &. The url passed
	 * in must not already carry a query.
	 */
	private boolean hasParams = false;

	public RequestBuilder(String url){
		this.url = new StringBuilder(url);
	}

	public void addRequestParam(String name, String value) {
		// For example, ("q", "a b") then ("n", "1") appends ?q=a%20b&n=1.
		url.append(hasParams ? '&' : '?')
				.append(Uri.encode(name)).append('=')
				.append(Uri.encode(value));
		hasParams = true;
	}

	/**
	 * Opens, but does not yet send, a GET request to the url with its query.
	 */
	public HttpURLConnection createGet() throws IOException {
		// The url is read only here, so params added after this never reach the connection.
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setRequestMethod("GET");
		return connection;
	}
}
