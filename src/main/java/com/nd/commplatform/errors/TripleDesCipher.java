/*
 * Encrypts and decrypts bytes and strings with Triple DES in CBC mode with PKCS7 padding, using
 * one secret key per instance. The key is either generated at random or built from caller bytes,
 * which are zero-padded when shorter than 24 bytes. Each encrypt or decrypt call takes its 8-byte
 * IV from the first 8 bytes of the encoded key, so both directions use the same IV for a given
 * key. Strings are converted with the charsetName field, which setCharsetName can change between
 * calls.
 */
package com.nd.commplatform.errors;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

	private KeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private SecretKey secretKey;
	/**
	 * getInstance is called with this transformation on every encrypt and decrypt, so a provider
	 * without PKCS7Padding makes each call throw NoSuchAlgorithmException or
	 * NoSuchPaddingException.
	 */
	private String transformation = "DESede/CBC/PKCS7Padding";
	/**
	 * Used both for the key string in the constructor and for message text; field initializers run
	 * before the constructor body, so the constructor sees utf-8.
	 */
	private String charsetName = "utf-8";

	/**
	 * 构造函数使用随机密钥
	 */
	public TripleDesCipher() {
		try {
			// If DESede is unavailable, the exception is only printed and secretKey stays null, so
			// later calls throw NullPointerException.
			secretKey = KeyGenerator.getInstance("DESede").generateKey();
			// 生成密钥
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造函数使用密钥字符串。
	 * 
	 * @param key
	 *            密钥字符串
	 */
	public TripleDesCipher(String key) {
		try {
			initKey(key.getBytes(charsetName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造函数使用密钥字节数组。
	 * 
	 * @param key
	 *            密钥字节数组
	 */
	public TripleDesCipher(byte[] key) {
		initKey(key);
	}

	/**
	 * 初始化密钥。
	 * 
	 * @param key
	 *            密钥字节数组
	 */
	private void initKey(byte[] key) {
		try {
			keyFactory = SecretKeyFactory.getInstance("DESede");
			// DESedeKeySpec uses only the first 24 bytes, so longer keys are cut to those; any
			// exception here is only printed and leaves secretKey null.
			keySpec = new DESedeKeySpec(padKey(key));
			secretKey = keyFactory.generateSecret(keySpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充密钥至适合长度（24字节）。
	 * 
	 * @param key
	 *            密钥字节数组
	 * @return 填充后的密钥字节数组
	 */
	private byte[] padKey(byte[] key) {
		int keyLength = key.length;
		byte[] result = key;
		// A 10-byte key becomes its 10 bytes followed by 14 zero bytes; a key of 24 or more bytes
		// is returned as the same array.
		if (keyLength < 24) {
			result = new byte[24];
			byte[] padding = new byte[24 - keyLength];
			for (int i = 0; i < 24 - keyLength; i++) {
				padding[i] = 0;
			}
			System.arraycopy(key, 0, result, 0, keyLength);
			System.arraycopy(padding, 0, result, keyLength, 24 - keyLength);
		}
		return result;
	}

	/**
	 * 建立一个初始向量，以加密/解密所用。
	 * 
	 * @return IVParamterSpec初始向量
	 */
	private static IvParameterSpec buildIv(byte[] key) {
		// 提取初始向量
		byte[] iv = new byte[8];
		// Copies key bytes 0 to 7, so the key must be at least 8 bytes long; padKey ensures that
		// for keys given as bytes or strings.
		System.arraycopy(key, 0, iv, 0, 8);
		// 初始向量
		IvParameterSpec ips = new IvParameterSpec(iv);
		return ips;
	}

	/**
	 * 获取密钥字节数组。
	 * 
	 * @return 密钥字节数组
	 */
	public byte[] getKeyBytes() {
		// Passing these bytes to the byte-array constructor gives a cipher with the same key.
		return secretKey.getEncoded();
	}

	public byte[] encryptString(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encrypt(message.getBytes(charsetName));
	}

	/**
	 * 加密消息字节数组。
	 * 
	 * @param message
	 *            消息字节数组
	 * @return 加密后的字节数组
	 */
	public byte[] encrypt(byte[] message) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A new Cipher is created on every call, so no cipher state carries over from one message
		// to the next.
		byte[] key = secretKey.getEncoded();
		IvParameterSpec iv = buildIv(key);
		byte[] data = null;
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// The output is padded up to the next multiple of 8 bytes, and a whole padding block is
		// added when the input already fills its blocks, so 8 bytes of input give 16.
		data = cipher.doFinal(message);
		return data;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public void setCharsetName(String charsetName) {
		this.charsetName = charsetName;
	}

	/**
	 * 解密消息字节数组。
	 * 
	 * @param message
	 *            消息字节数组
	 * @return 解密后的字节数组
	 */
	public byte[] decrypt(byte[] message) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = secretKey.getEncoded();
		IvParameterSpec iv = buildIv(key);
		byte[] data = null;
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		// Can throw BadPaddingException when the data was encrypted under another key or was
		// altered, because the padding check then fails.
		data = cipher.doFinal(message);
		return data;
	}

	public String decryptToString(byte[] message) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] decryptedMessage = decrypt(message);
		// The text is decoded with the current charsetName, which must match the one encryptString
		// used.
		return new String(decryptedMessage, charsetName);
	}
}
