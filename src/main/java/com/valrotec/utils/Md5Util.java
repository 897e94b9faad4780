/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest into 32 characters.
 */
package com.valrotec.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的MD5
 */
public class Md5Util {

	/**
	 * UTF-8字节的MD5, 32位小写十六进制
	 */
	public static String md5(String str) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff gives a value from 0 to 255, so each byte prints as exactly two
			// digits; 0x0a prints "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
