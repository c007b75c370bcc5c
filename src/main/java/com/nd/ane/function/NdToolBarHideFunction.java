/*
 * Hides the shared toolbar held in NdFREContext.sdkToolBar if one exists, and always returns null.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.ane.context.NdFREContext;

public class NdToolBarHideFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	FREObject _obj = null;
        try {          
            if(NdFREContext.sdkToolBar!=null){
            	NdFREContext.sdkToolBar.hide();
            	// Clearing the field makes the next NdToolBarShowFunction call create a new
            	// toolbar from whatever first argument it then receives.
            	NdFREContext.sdkToolBar=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return _obj;
    }

}
