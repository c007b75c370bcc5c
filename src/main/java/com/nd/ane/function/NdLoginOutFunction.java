/*
 * Passes the first ActionScript argument, read as an int, to ndLogout along with the activity. It
 * always returns null and prints any exception.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdLoginOutFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            int nFlag = args[0].getAsInt();
            NdCommplatform.getInstance().ndLogout(nFlag, context.getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
