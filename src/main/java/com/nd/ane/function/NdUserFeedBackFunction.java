/*
 * Opens the SDK's user feedback screen and returns its int flag to ActionScript.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdUserFeedBackFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREObject _obj = null;
		// The -1 never reaches ActionScript, because on an exception _obj stays null and null is
		// returned.
		int Flag = -1;
		
		try {
			Flag = NdCommplatform.getInstance().ndUserFeedback(context.getActivity());
			
			_obj = FREObject.newObject(Flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _obj;
	}

}
