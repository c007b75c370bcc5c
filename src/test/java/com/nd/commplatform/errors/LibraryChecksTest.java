/*
 * Checks pure helpers against tables of cases: two account input checkers that must agree on every
 * input, the mapping of server error codes to client codes, a 3DES text cipher and byte
 * conversions. Each assertion carries the input as its message, so a failing row names itself.
 */
package com.nd.commplatform.errors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryChecksTest {

	@Test
	public void accountInputCheckersGiveEachCodeAndAgree() {
		// Each row is an input and the code both checkers must return; 0 means accepted and a
		// blank name gives -1.
		Object[][] names = { { " ", -1 }, { "abc", -2 }, { "abC1", -3 }, { "a!b@c.cn", -3 }, { "a@b@c.cn", -4 },
				{ ".ab@c.cn", -5 }, { "ab@c.cn_", -6 }, { "abc1", 0 }, { "Ab.C@c.cn", 0 } };
		for (Object[] c : names) {
			assertEquals((String) c[0], c[1], AccountInputValidator.validateAccountName((String) c[0]));
			assertEquals((String) c[0], c[1], AccountInputChecker.validateAccountName((String) c[0]));
		}
		// "abc12" (5 characters) and "abcdefghij123" (13 characters) both give -2 while "Abc123"
		// (6) passes, so accepted lengths include 6 and exclude 5 and 13.
		Object[][] passwords = { { "", -1 }, { "abc12", -2 }, { "abcdefghij123", -2 }, { "abc_123", -3 },
				{ "Abc123", 0 } };
		for (Object[] c : passwords) {
			assertEquals((String) c[0], c[1], AccountInputValidator.validatePassword((String) c[0]));
			assertEquals((String) c[0], c[1], AccountInputChecker.validatePassword((String) c[0]));
		}
		// "elevenchars" has 11 characters and is refused with -2.
		Object[][] nicknames = { { " ", -1 }, { "elevenchars", -2 }, { "Hero", 0 } };
		for (Object[] c : nicknames) {
			assertEquals((String) c[0], c[1], AccountInputValidator.validateNickname((String) c[0]));
			assertEquals((String) c[0], c[1], AccountInputChecker.validateNickname((String) c[0]));
		}
	}

	@Test
	public void errorCodeMapperMapsEachGroup() {
		// Pairs of server code and expected client code, where codes outside every group, such as
		// 21005 and 123, come back unchanged and both 1001 and 622001 map to -10.
		int[][] cases = { { -3, -3 }, { 0, 0 }, { 2, -4 }, { 5, -7 }, { 17, -15 }, { 998, -7 }, { 1001, -10 },
				{ 622001, -10 }, { 1003, -7 }, { 1006, -8 }, { 2002, -103 }, { 2004, -102 }, { 10003, -10011 },
				{ 22002, -19043 }, { 36002, -19043 }, { 56002, -25001 }, { 62004, -301 }, { 303002, -5 },
				{ 607002, -6 }, { 1002004, -11 }, { 21005, 21005 }, { 123, 123 } };
		for (int[] c : cases) {
			assertEquals(String.valueOf(c[0]), c[1], ErrorCodeMapper.mapErrorCode(c[0]));
		}
	}

	@Test
	public void tripleDesRoundTripsAndAnotherKeyFails() throws Exception {
		TripleDesCipher cipher = new TripleDesCipher("short");
		byte[] sealed = cipher.encryptString("line of text");
		assertEquals("line of text", new TripleDesCipher("short").decryptToString(sealed));
		try {
			// With the wrong key, decryption may either return other text or throw
			// GeneralSecurityException when the padding does not check out, so both outcomes pass.
			assertNotEquals("line of text", new TripleDesCipher("other").decryptToString(sealed));
		} catch (GeneralSecurityException expected) {
		}
	}

	@Test
	public void byteConversionsRoundTrip() {
		assertEquals(-123456789, ByteUtil.unsignedBytesToIntLE(ByteUtil.intToBytesLittleEndian(-123456789)));
		assertEquals(-123456789, ByteUtil.unsignedBytesToIntBE(ByteUtil.intToBytesBigEndian(-123456789)));
		// Big-endian puts the most significant byte first, so 0x01020304 becomes {1, 2, 3, 4}, and
		// the little-endian form is those bytes reversed.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, ByteUtil.intToBytesBigEndian(0x01020304));
		assertEquals((short) -2, ByteUtil.bytesToShortBE(ByteUtil.shortToBytesBigEndian((short) -2)));
		assertEquals((short) 622, ByteUtil.bytesToShortLE(ByteUtil.shortToBytesLittleEndian((short) 622)));
		assertEquals(-1.5f, ByteUtil.bytesToFloatBE(ByteUtil.floatToBytesBigEndian(-1.5f)), 0f);
		assertEquals(3.25f, ByteUtil.bytesToFloatLE(ByteUtil.floatToBytesLittleEndian(3.25f)), 0f);
		assertArrayEquals(ByteUtil.intToBytesLittleEndian(7), ByteUtil.reverseBytes(ByteUtil.intToBytesBigEndian(7)));
		// normalizeInt swaps the byte order, so 0x01020304 reads back as 0x04030201.
		assertEquals(0x04030201, ByteUtil.normalizeInt(0x01020304));
		// Padding fills the remaining two of four bytes with spaces.
		assertEquals("ab  ", ByteUtil.bytesToString(ByteUtil.padStringToBytes("ab", 4)));
	}
}
