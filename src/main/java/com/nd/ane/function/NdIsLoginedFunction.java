/*
 * Returns the SDK's isLogined result to ActionScript as a Boolean, or null if the call throws.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdIsLoginedFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject _obj = null;
		boolean nFlag;
		
		try {
			nFlag = NdCommplatform.getInstance().isLogined();
			
			_obj = FREObject.newObject(nFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _obj;
	}

}
