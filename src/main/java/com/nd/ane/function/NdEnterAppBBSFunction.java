/*
 * Exposes ndEnterAppBBS to ActionScript, passing the activity and a fixed 0 and returning the
 * SDK's int flag.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdEnterAppBBSFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        int nflag;

        try {
            // If getActivity or the SDK call throws, the stack trace is printed and null is
            // returned instead of a number.
            nflag = NdCommplatform.getInstance().ndEnterAppBBS(context.getActivity(), 0);

            _obj = FREObject.newObject(nflag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
