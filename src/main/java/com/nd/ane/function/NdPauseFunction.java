/*
 * FRE function that shows the platform's pause page through NdCommplatform.ndPause with the
 * context's Activity. It relays the page's completion to ActionScript as an asynchronous status
 * event. An exception while opening is printed, and nothing is dispatched.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

public class NdPauseFunction implements FREFunction {

    /**
     * Event code sent on completion; it is the same string as the name this function is registered
     * under.
     */
    public static final String NDPAUSE_EVENT = "NdPauseFunction";

    /**
     * Always returns null; when the platform's pause page closes, ActionScript gets this event
     * with level "0".
     */
    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            NdCommplatform.getInstance().ndPause(context.getActivity(),
                    new NdMiscCallbackListener.OnPauseCompleteListener() {

                @Override
                public void onPauseComplete() {
                    context.dispatchStatusEventAsync(NDPAUSE_EVENT, "0");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
