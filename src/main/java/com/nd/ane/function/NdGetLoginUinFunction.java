/*
 * Returns the SDK's login uin to ActionScript as a string.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdGetLoginUinFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        String uin = null;

        try {
            // If the SDK call or the wrapping throws, the stack trace is printed and null is
            // returned.
            uin = NdCommplatform.getInstance().getLoginUin();
            _obj = FREObject.newObject(uin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
