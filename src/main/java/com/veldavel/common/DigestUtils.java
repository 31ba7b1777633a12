package com.veldavel.common;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigestUtils {

	public static byte[] decryptBASE64(String key) {
		return Base64.decode(key, Base64.DEFAULT);
	}

	public static String encryptBASE64(byte[] key) {
		return Base64.encodeToString(key, Base64.DEFAULT);
	}

	public static byte[] encryptMD5(byte[] data) throws NoSuchAlgorithmException {

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data);

		return md5.digest();

	}

	static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Each digest byte becomes two lowercase hex chars, high nibble first. The mask after the
	 * unsigned shift drops the sign bits, so byte 0xAB gives 'a' then 'b'.
	 */
	public static String encryptMD5ToHex(byte[] data) throws NoSuchAlgorithmException {

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data);

		byte[] res = md5.digest();

		int j = res.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; ++i) {
			byte byte0 = res[i];
			str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
			str[k++] = HEX_DIGITS[byte0 & 0xf];
		}

		return new String(str);
	}

	public static String getURLSig(String url) throws NoSuchAlgorithmException {

		String urlWithoutHeader = "";

		Pattern pattern = Pattern.compile("http://(.*)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.matches()) {
			urlWithoutHeader = matcher.group(1);
		}

		String ret = "";
		if (!TextUtils.isEmpty(urlWithoutHeader)) {
			long currentTime = System.currentTimeMillis();
			String originKey = urlWithoutHeader + currentTime;
			String md5Key = encryptMD5ToHex(originKey.getBytes());
			ret = currentTime + "_" + md5Key;
			return DigestUtils.encryptBASE64(ret.getBytes());
		}

		return ret;
	}

}
