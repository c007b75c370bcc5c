/*
 * Sends one virtual-payment request through HttpEngine and turns the reply into an
 * NdVirtualPayResult for the listener. requestVirtualPay stores the inputs and registers
 * callbacks. sendRequest then encodes the product parameters, sends them, and records the request
 * id with its RawResponse. The success callback leads to handleResponse, which unregisters the
 * request and maps the parsed error code to a result, while the failure and exception callbacks
 * report -2. The requestId field ties callbacks to the latest request, so calling
 * requestVirtualPay again on the same object makes the earlier request's callbacks be ignored.
 */
package com.nd.commplatform.errors;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdVirtualPayResult;

import java.util.HashMap;

public class VirtualPayRequest extends BaseRequest
{
	private int productCount;
	private String productId;
	private String payDescription;
	// 发送请求后收到的回应
	private ResponseParser response;
	/**
	 * Holds the id returned by HttpEngine.send; callbacks carrying any other id are ignored.
	 */
	private int requestId;
	// 所有的回调监听器
	private RequestCallbackHub requestCallbacks;
	/**
	 * Holds the RawResponse that HttpEngine fills for each request id, until unregisterRequest
	 * removes it.
	 */
	private HashMap<Integer, RawResponse> pendingResponses = new HashMap<Integer, RawResponse>();

	/**
	 * Used both to look up the request URL and as the service type in the encoded body.
	 */
	private final short serviceType = 622;

	public VirtualPayRequest()
	{
		super();
	}

	private void registerListeners()
	{
		requestCallbacks = new RequestCallbackHub();

		requestCallbacks.setOnSuccessListener(new RequestCallbackHub.OnSuccessListener()
		{
			@Override
			public void onSuccess(int handlerId, int totalBytes)
			{
				if (handlerId != requestId)
				{
					return;
				}
				handleResponse(handlerId);
			}
		});

		requestCallbacks.setOnFailureListener(new RequestCallbackHub.OnFailureListener()
		{
			@Override
			public void onFailure(int handlerId, int totalBytes)
			{
				// Failure is reported as -2 only when totalBytes is non-zero; with a zero count
				// this callback gives the listener no result.
				if (totalBytes != 0 && handlerId == requestId)
				{
					unregisterRequest();
					notifyResult(response, -2, null);
				}
			}
		});

		requestCallbacks.setOnExceptionListener(new RequestCallbackHub.OnExceptionListener()
		{
			@Override
			public void onException(int handlerId, int totalBytes, Exception exception)
			{
				if (handlerId == requestId && totalBytes != 0)
				{
					unregisterRequest();
					notifyResult(response, -2, null);
				}
			}
		});
	}

	/**
	 * Runs before the listener is notified on every callback path, so the pending entry and the
	 * engine registration are already gone when the listener runs.
	 */
	private void unregisterRequest()
	{
		try
		{
			HttpEngine.getInstance().cancel(requestId, requestCallbacks);
			pendingResponses.remove(requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void handleResponse(int requestId)
	{
		// The response is fetched before unregisterRequest, because that call removes its map
		// entry.
		RawResponse rawResponse = pendingResponses.get(Integer.valueOf(requestId));
		unregisterRequest();
		// A missing or empty body and a body that fails to parse both give -3.
		if (rawResponse.getBody() == null || rawResponse.getBody().length == 0)
		{
			notifyResult(response, -3, null);
			return;
		}
		response = new ResponseParser(rawResponse.getBody());
		if (!response.isValid())
		{
			LogUtil.warn(tag, "Invalid data!", context);
			notifyResult(response, -3, null);
		}
		else
		{
			int errorCode = response.getErrorCode();
			switch (errorCode)
			{
			case 0:
				LogUtil.info(tag, "success request data!", context);
				parseVirtualPayResponse(errorCode);
				break;
			// Error code 2 clears the shared session flag and token in BaseRequest.SessionState
			// before notifying.
			case 2:
				LogUtil.warn(tag, "this error code is " + errorCode, context);
				BaseRequest.SessionState.sessionValid = false;
				BaseRequest.SessionState.sessionToken = null;
				notifyResult(response, errorCode, null);
				break;
			default:
				LogUtil.warn(tag, "this error code is " + errorCode, context);
				notifyResult(response, errorCode, null);
				break;
			}
		}
	}

	private int sendRequest()
	{
		RawResponse rawResponse = new RawResponse();
		HttpEngine httpEngine = HttpEngine.getInstance();
		// The URL is looked up by service type and ServiceCode.VIRTUAL_PAY; the rawResponse passed
		// here is the object that handleResponse later reads by request id.
		int rid = httpEngine.send(AdResourceCache.getInstance().getString(serviceType, ServiceCode.VIRTUAL_PAY),
				buildRequestBody(), rawResponse, null, requestCallbacks, context);
		requestId = rid;
		pendingResponses.put(rid, rawResponse);
		return rid;
	}

	private void parseVirtualPayResponse(int errorCode)
	{
		NdVirtualPayResult virtualPayResult = new NdVirtualPayResult();
		String canBuy = response.getValue("CanBuy");
		// CanBuy starts as false and only the exact string "1" sets it true, so a missing, blank
		// or other value means it cannot be bought.
		virtualPayResult.setCanBuy(false);
		if (!(canBuy == null || canBuy.trim().isEmpty()))
		{
			if (canBuy.equals("1"))
			{
				virtualPayResult.setCanBuy(true);
			} else if (canBuy.equals("0"))
			{
				virtualPayResult.setCanBuy(false);
			}
		}
		if (!virtualPayResult.isCanBuy())
		{
			virtualPayResult.setErrDesc(response.getValue("ErrDesc"));
			try
			{
				// A missing or non-numeric ErrCode is caught and printed, and the result keeps its
				// initial error code.
				virtualPayResult.setErrorCode(Integer.parseInt(response.getValue("ErrCode")));
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		String balance = response.getValue("Balance");
		// Balance is copied into shared session state whatever CanBuy says, and may be null.
		BaseRequest.SessionState.balance = balance;
		String orderSerial = response.getValue("OrderSerial");
		// A missing OrderSerial becomes an empty string, so the result never carries null here.
		if (orderSerial == null)
		{
			orderSerial = "";
		}
		virtualPayResult.setOrderSerial(orderSerial);
		// This path runs only for error code 0, so the listener gets 0 with the filled result even
		// when CanBuy is false.
		notifyResult(response, errorCode, virtualPayResult);
	}

	private byte[] buildRequestBody()
	{
		RequestEncoder requestEncoder = new RequestEncoder((byte) 2, serviceType, context);
		return requestEncoder.encode(buildRequestParams());
	}

	private HashMap<String, String> buildRequestParams()
	{
		LogUtil.info("TAG", "Set request parameters!", context);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ProductId", productId);
		hashMap.put("ProductCount", String.valueOf(productCount));
		// PayDescription is left out entirely when null, while ProductId is put in even if it is
		// null.
		if (payDescription != null)
		{
			hashMap.put("PayDescription", payDescription);
		}
		return hashMap;
	}

	/**
	 * Returns the request id from HttpEngine; the result arrives later through the callback
	 * listener.
	 */
	public int requestVirtualPay(String productId, int productCount, String payDesc, Context context,
			NdCallbackListener<NdVirtualPayResult> callbackListener)
	{
		this.context = context;
		listener = callbackListener;
		this.productId = productId;
		this.productCount = productCount;
		this.payDescription = payDesc;
		registerListeners();
		LogUtil.info(tag, "begin request data!", context);
		return sendRequest();
	}

}
