/*
 * FRE function that opens the platform's exit confirmation through NdCommplatform.ndExit with the
 * context's Activity. It passes the player's confirmation on to ActionScript as an asynchronous
 * status event. An exception while opening is only printed, and then nothing is dispatched.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

public class NdExitFunction implements FREFunction {

    /**
     * Event code sent on confirmation; it is the same string as the name the function is
     * registered under.
     */
    public static final String NDEXIT_EVENT = "NdExitFunction";

    /**
     * Always returns null; when the player confirms leaving on the platform's exit page,
     * ActionScript gets this event with level "0".
     */
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            NdCommplatform.getInstance().ndExit(context.getActivity(),
                    new NdMiscCallbackListener.OnExitConfirmListener() {

                @Override
                public void onExitConfirm() {
                    context.dispatchStatusEventAsync(NDEXIT_EVENT, "0");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
