/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime is not rebuilt here.
 */
package com.adobe.fre;

/**
 * Holds the value that it was made with; a getter of another type throws FRETypeMismatchException.
 */
public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(double value) {
		return new FREObject(Double.valueOf(value));
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(Boolean.valueOf(value));
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	/**
	 * AIR throws FREWrongThreadException off the runtime thread; these getters never check the
	 * thread.
	 */
	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(Integer.class).intValue();
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(Double.class).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return as(Boolean.class).booleanValue();
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return value == null ? null : as(String.class);
	}

	private <T> T as(Class<T> type) throws FRETypeMismatchException {
		if (!type.isInstance(value)) {
			throw new FRETypeMismatchException("not a " + type.getSimpleName() + ": " + value);
		}
		return type.cast(value);
	}
}
