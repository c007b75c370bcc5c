/*
 * Creates the shared toolbar on first use and then shows it; always returns null.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.ane.context.NdFREContext;
import com.nd.commplatform.gc.widget.NdToolBar;

public class NdToolBarShowFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	FREObject _obj = null;
        try {
            int ndtbp;
            if(NdFREContext.sdkToolBar==null){
            	// args[0] is read only when no toolbar exists. For example, show(1) and then
            	// show(3) with no hide in between shows the toolbar created with 1 again.
            	ndtbp = args[0].getAsInt();
            	NdFREContext.sdkToolBar = NdToolBar.create(context.getActivity(), ndtbp);
            }
            NdFREContext.sdkToolBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _obj;
    }

}
