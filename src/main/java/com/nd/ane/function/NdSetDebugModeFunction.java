/*
 * Calls ndSetDebugMode with a fixed 0, ignores every ActionScript argument, and always returns
 * null.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdSetDebugModeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            
        	NdCommplatform.getInstance().ndSetDebugMode( 0);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
