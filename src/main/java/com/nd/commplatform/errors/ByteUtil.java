/*
 * Converts between Java primitives and 2- or 4-byte arrays in either byte order, and formats byte
 * arrays as text. The float methods go through the raw int bits, so floats and ints share the same
 * byte layouts. The normalize methods feed a little-endian writer into a big-endian reader, which
 * swaps the byte order. The readers index fixed positions, so they need arrays of at least 2 or 4
 * bytes.
 */
package com.nd.commplatform.errors;

public class ByteUtil {  

	 /** 
     * bytes转String 
     */  
    public static String bytesToString (byte[] bytes){  
        StringBuffer mStr = new StringBuffer("");  
        for(int i=0;i<bytes.length;i++){  
            // Masking with 0xFF maps each byte to a char from 0 to 255, so byte -1 becomes char
            // 255 rather than a negative value.
            mStr.append ((char)(bytes[i] & 0xFF));  
        }  
        return mStr.toString();  
    }
	
	public static byte[] floatToBytesLittleEndian(float num) {
		return intToBytesLittleEndian(Float.floatToRawIntBits(num));
	}
	
	/**
	 * 
	 * @param num int转换为字节数组, 小头在前,大头在后
	 */
	public static byte[] intToBytesLittleEndian(int num) {
		byte[] b = new byte[4];
		int mask = 0xff;
		for (int i = 0; i < 4; ++i) {
			// Byte i holds bits 8*i to 8*i+7, so 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
			b[i] = (byte) (num >> (8 * i) & mask);
		}
		return b;
	}
	
	
	/**
	 * 
	 * @param str string转换为字节数组
	 */
	public static byte[] stringToBytes(String str){
		return str.getBytes();
	}
	
	/**
	 * 将String类型转换为byte数组, 
	 * @param length 补齐成指定长度, 当转化的长度大于长度时，当前没有处理，应该调用方去处理。
	 */
	public static byte[] padStringToBytes(String str, int length){
		// Length is measured in bytes of the platform default charset, so a multi-byte character
		// counts more than once. A string already at or over the length is returned unpadded.
		while(str.getBytes().length<length){
			str += " ";
		}
		return str.getBytes();
	}
	
	
	/**
	 * 
	 * @param num short int转换为字节数组, 小头在前,大头在后
	 */
	public static byte[] shortToBytesLittleEndian(short num) {
		byte[] b = new byte[2];
		int mask = 0xff;
		for (int i = 0; i < 2; ++i) {
			b[i] = (byte) (num >> (8 * i) & mask);
		}
		return b;
	}

	/**
	 * 
	 * @param b 无符号大端字节数组转换为int，大头在前
	 */
	public static int unsignedBytesToIntBE(byte[] b) {
        int n = 0;
        for (int i = 0; i < 3; i++) {
        	// Negative bytes are lifted by 256 to their unsigned value before being shifted up one
        	// byte, so {0x01,0x02,0x03,0x04} yields 0x01020304. The int arithmetic wraps, so a
        	// first byte of 0xFF gives a negative result.
        	n += b[i] < 0 ? 256 + b[i] : b[i];
        	n *= 256;
        }
        n += b[3] < 0 ? 256 + b[3] : b[3];
        return n;
	}
	
	
	/**
	 * 
	 * @param num float转换为字节数组, 大头在前,小头在后
	 */
	public static byte[] floatToBytesBigEndian(float num){
		return intToBytesBigEndian(Float.floatToRawIntBits(num));
	}
	
	/**
	 * 
	 * @param num int转换为字节数组, 大头在前,小头在后  (高字节在前, 地字节在后)
	 */
	public static byte[] intToBytesBigEndian(int num){
		byte[] b = new byte[4];
		int mask = 0xff;
		for(int i = 0; i < b.length; i++){
			// Writes from the end backward, so the lowest byte lands last: 0x01020304 gives {0x01,
			// 0x02, 0x03, 0x04}.
			b[ b.length -1 - i] = (byte)(num >> 8* i & mask);
		}
		return b;
	}
	
	/**
	 * 
	 * @param num short转换为字节数组, 大头在前,小头在后 (高字节在前, 地字节在后)
	 */
	public static byte[] shortToBytesBigEndian(short num){
		byte[] b = new byte[2];
		int mask = 0xff;
		for(int i = 0; i < b.length; i++){
			b[ b.length -1 - i] = (byte)(num >> 8* i & mask);
		}
		return b;
	}

	
	/**
	 * Writing little-endian and then reading big-endian reverses the byte order; for example,
	 * normalizeInt(0x01020304) returns 0x04030201, and the float and short variants work the same
	 * way.
	 */
	public static float normalizeFloat(float f){
		return bytesToFloatBE(floatToBytesLittleEndian(f));
	}
	
	public static int normalizeInt(int i){
		return unsignedBytesToIntBE(intToBytesLittleEndian(i));
	}
	
	public static short normalizeShort(short s){
		return bytesToShortBE(shortToBytesLittleEndian(s));
	}
	
	/**
	 * 
	 * @param b 无符号小端字节数组转换为int，小头在前
	 */
	public static int unsignedBytesToIntLE(byte[] b) {
        int n = 0;
        for (int i = 0; i < 3; i++) {
        	// Reads from index 3 down to 1 before adding index 0, so b[0] ends up as the lowest
        	// byte.
        	n += b[3 - i] < 0 ? 256 + b[3 - i] : b[3 -i];
        	n *= 256;
        }
        n += b[0] < 0 ? 256 + b[0] : b[0];
        return n;
	}
	
	/**
	 * 
	 * @param b 无符号大端字节数组转换为short, 大头在前， 小头在后 
	 */
	public static short bytesToShortBE(byte[] b){
		int n = 0;
		n += b[0] < 0 ? 256+ b[0] :b[0];
		n *= 256;
		n += b[1] < 0? 256+b[1] :b[1];
		// The cast keeps only the low 16 bits, so {0xFF, 0xFF} returns -1.
		return (short)n;
	}
	
	
	/**
	 * 
	 * @param b 无符号小端字节数组转换为short, 小头在前， 大头在后 
	 */
	public static short bytesToShortLE(byte[] b){
		int n = 0;
		n += b[1] < 0 ? 256+ b[1] :b[1];
		n *= 256;
		n += b[0] < 0? 256+b[0] :b[0];
		return (short)n;
	}

	/**
	 * 
	 * @param b
	 * @return bytes转换为float
	 */
	public static float bytesToFloatBE(byte[] b) {
		return Float.intBitsToFloat(unsignedBytesToIntBE(b));
	}
	
	public static float bytesToFloatLE(byte[] b) {
		return Float.intBitsToFloat(unsignedBytesToIntLE(b));
	}
	/**
	 * 
	 * @param b 字节数组方向反转,例如 {0X01, 0X02} -->{0X02, 0X01}
	 */
	public static byte[] reverseBytes(byte[] b){
		int len = b.length;
		byte[] byteArr = new byte[len];
		for (int i=0;i<len;i++) {
			// Fills a new array, so the input is left unchanged.
			byteArr[len-i-1] = b[i];
		}
		return byteArr;
	}
	
	public static void printBytes(byte[] b){
		int len = b.length;
		for (int i = 0; i < len; i++) {
			// Prints signed decimal values, so 0xFF appears as -1.
			System.out.print(b[i] + " ");
		}
		System.out.println("");
	}
	
	/**
	 * 
	 * @param b 重写将byte数组到string方法
	 */
	public static String joinBytesToString(byte[] b){
		String str = "";
		int len = b.length;
		for (int i = 0; i < len; i++) {
			// Uses the same signed decimal format as printBytes, with a trailing space after every
			// value.
			str += b[i] + " ";
		}
		return str;
	}	
}
