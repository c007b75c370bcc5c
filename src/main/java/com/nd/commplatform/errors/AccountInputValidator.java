/*
 * Checks account names, nicknames and passwords against fixed length and character rules, and
 * returns 0 or a negative error code. Each static method trims its argument and returns at the
 * first rule that fails. The checks run in this order: emptiness, then length, then characters.
 * For email-style names, the '@' count and the end characters are checked last.
 */
package com.nd.commplatform.errors;

class AccountInputValidator {
	public static final int RESULT_OK = 0;
	public static final int ERR_EMPTY = -1;
	public static final int ERR_LENGTH = -2;
	public static final int ERR_CHARS = -3;
	public static final int ERR_DUPLICATE_AT = -4;
	public static final int ERR_BAD_FIRST_CHAR = -5;
	public static final int ERR_BAD_LAST_CHAR = -6;
	public static final int MIN_NAME_LENGTH = 4;
	public static final int MAX_EMAIL_LENGTH = 70;
	public static final int MIN_PASSWORD_LENGTH = 6;
	public static final int MAX_PASSWORD_LENGTH = 12;
	public static final int MAX_NICKNAME_LENGTH = 10;
	
	public static int validateAccountName(String name) {
		char ch;
		// Reassigning the parameter keeps the trimmed value for every later check; a null argument
		// throws here.
		name = name.trim();
		if (name.length() == 0)
			return ERR_EMPTY;

		int atPos = name.indexOf('@');

		// Any '@' at all selects the email rules; otherwise only lowercase letters and digits are
		// allowed.
		if (atPos < 0) {
			// plain user name
			if (name.length() < MIN_NAME_LENGTH
					|| name.length() > MAX_EMAIL_LENGTH)
				return ERR_LENGTH;

			for (int i = 0; i < name.length(); i++) {
				ch = name.charAt(i);
				if (!(ch >= '0' && ch <= '9'
						|| ch >= 'a' && ch <= 'z'))
					return ERR_CHARS;
			}
		} else {
			// should be a email
			name = name.toLowerCase();

			if (name.length() < MIN_NAME_LENGTH
					|| name.length() > MAX_EMAIL_LENGTH)
				return ERR_LENGTH;
			for (int i = 0; i < name.length(); i++) {
				ch = name.charAt(i);
				if (!(ch >= '0' && ch <= '9'
						|| ch >= 'a' && ch <= 'z' || ch == '-' || ch == '_'
						|| ch == '@' || ch == '.'))
					return ERR_CHARS;
			}

			// Rejects more than one '@': for "a@b@c", indexOf is 1 and lastIndexOf is 3.
			if (atPos != name.lastIndexOf('@'))
				return ERR_DUPLICATE_AT;

			char firstChar = name.charAt(0);
			char lastChar = name.charAt(name.length() - 1);
			// This runs after the character loop, so "@abc" returns ERR_BAD_FIRST_CHAR, while
			// "#abc@x" has already returned ERR_CHARS.
			if (firstChar == '-' || firstChar == '_' || firstChar == '@'
					|| firstChar == '.') {
				return ERR_BAD_FIRST_CHAR;
			}
			if (lastChar == '-' || lastChar == '_' || lastChar == '@'
					|| lastChar == '.') {
				return ERR_BAD_LAST_CHAR;
			}
		}
		return RESULT_OK;
	}

	public static int validateNickname(String nickname) {
		nickname = nickname.trim();
		if (nickname.length() == 0)
			return ERR_EMPTY;
		// There is only an upper bound, so any non-empty trimmed nickname of up to 10 characters
		// passes, whatever its characters.
		if (nickname.length() > MAX_NICKNAME_LENGTH)
			return ERR_LENGTH;
		return RESULT_OK;
	}

	public static int validatePassword(String password) {
		char ch;
		password = password.trim();
		if (password.length() == 0)
			return ERR_EMPTY;
		if (password.length() < MIN_PASSWORD_LENGTH
				|| password.length() > MAX_PASSWORD_LENGTH)
			return ERR_LENGTH;
		// Letters of both cases and digits are accepted; any symbol, as in "abc-123", returns
		// ERR_CHARS.
		for (int i = 0; i < password.length(); i++) {
			ch = password.charAt(i);
			if (!(ch >= '0' && ch <= '9'
					|| ch >= 'a' && ch <= 'z'
					|| ch >= 'A' && ch <= 'Z'))
				return ERR_CHARS;
		}
		return RESULT_OK;
	}

}
