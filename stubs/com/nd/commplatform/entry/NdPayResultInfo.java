/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here.
 */
package com.nd.commplatform.entry;

public class NdPayResultInfo {

	private final String orderSerial;
	private final String goodsId;
	private final String goodsName;
	private final int goodsCount;
	private final String payDescription;

	public NdPayResultInfo(NdBuyInfo order) {
		orderSerial = order.getSerial();
		goodsId = order.getProductId();
		goodsName = order.getProductName();
		goodsCount = order.getCount();
		payDescription = order.getPayDescription();
	}

	public String getOrderSerial() {
		return orderSerial;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public String getPayDescription() {
		return payDescription;
	}
}
