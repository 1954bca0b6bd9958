/*
 * Wraps Android Base64 with DEFAULT flags. encodeJoined joins its arguments with colons and
 * encodes the UTF-8 bytes, and the decode methods return raw bytes or, through ByteUtils2, a
 * string.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Codec {
	
	public static String encodeJoined(String... str) {
		return android.util.Base64.encodeToString(
				StringUtils
						.join(str, ":")
						.getBytes(
								Charset.forName("UTF8")),
				android.util.Base64.DEFAULT);
	}

	public static byte[] decodeBytes(final String str) {
		return android.util.Base64
				.decode(str, android.util.Base64.DEFAULT);
	}
	
	public static String decodeToString(final String str) {
		return ByteUtils2.bytesToString(decodeBytes(str));
	}

}
