/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform.entry;

public class NdVirtualPayResult {

	private boolean canBuy;
	private String errDesc;
	private int errorCode;
	private String orderSerial;

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public String getOrderSerial() {
		return orderSerial;
	}
}
