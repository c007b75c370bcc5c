/*
 * Validates account names, nicknames and passwords, and returns 0 on success or a negative code
 * for the first rule broken. Each static method trims its input, then checks in a fixed order:
 * empty, then length, then characters. Names containing an '@' also get checks on the '@' count
 * and on their first and last characters. The methods share no state and can be called in any
 * order.
 */
package com.nd.commplatform.errors;

class AccountInputChecker {
	/**
	 * All three methods return these codes. The order of the checks decides which code a string
	 * that breaks several rules gets.
	 */
	public static final int RESULT_OK = 0;
	public static final int ERR_EMPTY = -1;
	public static final int ERR_LENGTH = -2;
	public static final int ERR_CHARS = -3;
	public static final int ERR_DUPLICATE_AT = -4;
	public static final int ERR_BAD_FIRST_CHAR = -5;
	public static final int ERR_BAD_LAST_CHAR = -6;
	/**
	 * MIN_NAME_LENGTH and MAX_EMAIL_LENGTH bound plain names as well as email-style names, so a
	 * plain name may be up to 70 characters.
	 */
	public static final int MIN_NAME_LENGTH = 4;
	public static final int MAX_EMAIL_LENGTH = 70;
	public static final int MIN_PASSWORD_LENGTH = 6;
	public static final int MAX_PASSWORD_LENGTH = 12;
	public static final int MAX_NICKNAME_LENGTH = 10;
	
	public static int validateAccountName(String name) {
		int result;
		char ch;
		// trim is called on the argument, so a null name throws NullPointerException, and leading
		// or trailing whitespace does not count toward the length.
		String trimmed = name.trim();
		if(trimmed.length() == 0) {
			result = ERR_EMPTY;
		}
		else {
			int atPos = trimmed.indexOf('@');
			// Without an '@', only lowercase ASCII letters and digits pass, and case is not
			// folded, so "Abcd" returns ERR_CHARS.
			if(atPos < 0) {
				if(trimmed.length() < MIN_NAME_LENGTH || trimmed.length() > MAX_EMAIL_LENGTH) {
					return ERR_LENGTH;
				}

				int i;
				for(i = 0; i < trimmed.length(); ++i) {
					ch = trimmed.charAt(i);
					if(!(ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z')) {
						return ERR_CHARS;
					}
				}
			}
			else {
				String lowerName = trimmed.toLowerCase();
				if(lowerName.length() < MIN_NAME_LENGTH || lowerName.length() > MAX_EMAIL_LENGTH) {
					return ERR_LENGTH;
				}

				int i;
				for(i = 0; i < lowerName.length(); ++i) {
					ch = lowerName.charAt(i);
					if(!(ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch == '-' || ch == '_' || ch == '@' || ch == '.')) {
						return ERR_CHARS;
					}
				}

				// indexOf and lastIndexOf differ only when there are two or more '@'; for "a@b@c"
				// they are 1 and 3.
				if(atPos != lowerName.lastIndexOf('@')) {
					return ERR_DUPLICATE_AT;
				}

				char firstChar = lowerName.charAt(0);
				char lastChar = lowerName.charAt(lowerName.length() - 1);
				if(firstChar == '-' || firstChar == '_' || firstChar == '@' || firstChar == '.') {
					return ERR_BAD_FIRST_CHAR;
				}

				if(lastChar == '-' || lastChar == '_' || lastChar == '@' || lastChar == '.') {
					return ERR_BAD_LAST_CHAR;
				}
			}

			result = RESULT_OK;
		}

		return result;
	}

	public static int validateNickname(String nickname) {
		String trimmed = nickname.trim();
		// Only the length is checked and any characters are allowed: "  " trims to empty and gives
		// ERR_EMPTY, and 11 characters give ERR_LENGTH.
		return trimmed.length() == 0?ERR_EMPTY: trimmed.length() > MAX_NICKNAME_LENGTH?ERR_LENGTH: RESULT_OK;
	}

	public static int validatePassword(String password) {
		int result;
		char ch;
		String trimmed = password.trim();
		if(trimmed.length() == 0) {
			result = ERR_EMPTY;
		}
		else if(trimmed.length() < MIN_PASSWORD_LENGTH || trimmed.length() > MAX_PASSWORD_LENGTH) {
			result = ERR_LENGTH;
		}
		else {
			int i;
			for(i = 0; i < trimmed.length(); ++i) {
				ch = trimmed.charAt(i);
				// Unlike plain account names, uppercase letters are accepted here.
				if(!(ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z')) {
					return ERR_CHARS;
				}
			}

			result = RESULT_OK;
		}

		return result;
	}
}
