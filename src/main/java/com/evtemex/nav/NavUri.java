/*
 * Every chain method changes the single Uri.Builder of its NavUri and returns the same instance.
 * fromScheme hands back a Schemed step, so a host must be given before any other call, while
 * fromHost fixes the scheme to http.
 */
package com.evtemex.nav;

import android.net.Uri;

/**
 * Fluent wrapper over Uri.Builder; build is package-private, so only com.evtemex.nav turns it into
 * a Uri.
 */
public class NavUri {

	public static Schemed fromScheme(String scheme) {
		final NavUri navUri = new NavUri();
		navUri.builder.scheme(scheme);
		return new Schemed() {
			@Override
			public NavUri host(String host) {
				navUri.builder.authority(host);
				return navUri;
			}
		};
	}

	public static NavUri fromHost(String host) {
		NavUri navUri = new NavUri();
		navUri.builder.scheme("http").authority(host);
		return navUri;
	}

	public NavUri path(String path) {
		builder.path(path);
		return this;
	}

	/**
	 * The text is added without encoding, so reserved characters must already be escaped; the
	 * numbers from appendSegment need no escaping.
	 */
	public NavUri appendPath(String path) {
		builder.appendEncodedPath(path);
		return this;
	}

	public NavUri appendSegment(long segment) {
		builder.appendEncodedPath(String.valueOf(segment));
		return this;
	}

	public NavUri appendSegment(int segment) {
		builder.appendEncodedPath(String.valueOf(segment));
		return this;
	}

	/**
	 * Uri.Builder encodes the key and value and appends them, so a repeated key yields duplicate
	 * parameters.
	 */
	public NavUri addQueryParam(String key, String value) {
		builder.appendQueryParameter(key, value);
		return this;
	}

	public NavUri addQueryParam(String key, long value) {
		builder.appendQueryParameter(key, String.valueOf(value));
		return this;
	}

	public NavUri addQueryParam(String key, int value) {
		builder.appendQueryParameter(key, String.valueOf(value));
		return this;
	}

	public NavUri fragment(String fragment) {
		builder.fragment(fragment);
		return this;
	}

	Uri build() {
		return builder.build();
	}

	protected Uri.Builder builder = new Uri.Builder();

	/**
	 * The constructor is private, so instances come only from the two factories.
	 */
	private NavUri() {
	}

	public interface Schemed {
		NavUri host(String host);
	}
}
