/*
 * Starts the SDK login flow and reports its outcome asynchronously. The method itself always
 * returns null, because _obj is never assigned, and the status arrives later as a status event.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

public class NdLoginFunction implements FREFunction {

    public static final String NDLOGIN_EVENT = "NdLoginFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            NdCommplatform.getInstance().ndLogin(context.getActivity(),
                    new NdMiscCallbackListener.OnLoginProcessListener() {

                @Override
                public void finishLoginProcess(int status) {
                    // The status int is sent as text in the event level; for example, status 0
                    // becomes level "0" under code NdLoginFunction.
                    context.dispatchStatusEventAsync(NDLOGIN_EVENT, String.valueOf(status));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
