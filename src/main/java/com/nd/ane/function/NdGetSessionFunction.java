/*
 * Returns the SDK's session id to ActionScript as a string.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdGetSessionFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        String sessionId = null;

        try {
            // If the call or the wrapping throws, the stack trace is printed and ActionScript
            // receives null instead of an id.
            sessionId = NdCommplatform.getInstance().getSessionId();

            _obj = FREObject.newObject(sessionId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
