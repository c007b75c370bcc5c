/*
 * Returns the SDK's login nickname to ActionScript as a string.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdGetNickNameFunction implements FREFunction  {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
			FREObject _obj = null;
			
			String nickName = null;
			
			try {
				
				// On any exception the trace is printed and ActionScript receives null instead of
				// a name.
				nickName = NdCommplatform.getInstance().getLoginNickName();
				
				_obj = FREObject.newObject(nickName);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			return _obj;
		}

}
