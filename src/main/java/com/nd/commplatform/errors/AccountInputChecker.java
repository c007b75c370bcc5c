package com.nd.commplatform.errors;

class AccountInputChecker {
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
		int result;
		char ch;
		String trimmed = name.trim();
		if(trimmed.length() == 0) {
			result = -1;
		}
		else {
			int atPos = trimmed.indexOf(64);
			if(atPos < 0) {
				if(trimmed.length() < 4 || trimmed.length() > 70) {
					return -2;
				}

				int i;
				for(i = 0; i < trimmed.length(); ++i) {
					ch = trimmed.charAt(i);
					if(!(ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122)) {
						return -3;
					}
				}
			}
			else {
				String lowerName = trimmed.toLowerCase();
				if(lowerName.length() < 4 || lowerName.length() > 70) {
					return -2;
				}

				int i;
				for(i = 0; i < lowerName.length(); ++i) {
					ch = lowerName.charAt(i);
					if(!(ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122 || ch == 45 || ch == 95 || ch == 64 || ch == 46)) {
						return -3;
					}
				}

				if(atPos != lowerName.lastIndexOf(64)) {
					return -4;
				}

				ch = lowerName.charAt(0);
				char lastChar = lowerName.charAt(lowerName.length() - 1);
				if(ch == 45 || ch == 95 || ch == 64 || ch == 46) {
					return -5;
				}

				if(lastChar == 45 || lastChar == 95 || lastChar == 64 || lastChar == 46) {
					return -6;
				}
			}

			result = 0;
		}

		return result;
	}

	public static int validateNickname(String nickname) {
		String trimmed = nickname.trim();
		return trimmed.length() == 0?-1: trimmed.length() > 10?-2: 0;
	}

	public static int validatePassword(String password) {
		int result;
		char ch;
		String trimmed = password.trim();
		if(trimmed.length() == 0) {
			result = -1;
		}
		else if(trimmed.length() < 6 || trimmed.length() > 12) {
			result = -2;
		}
		else {
			int i;
			for(i = 0; i < trimmed.length(); ++i) {
				ch = trimmed.charAt(i);
				if(!(ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122 || ch >= 65 && ch <= 90)) {
					return -3;
				}
			}

			result = 0;
		}

		return result;
	}
}
