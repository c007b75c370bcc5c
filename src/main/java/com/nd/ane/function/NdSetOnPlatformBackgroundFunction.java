/*
 * Registers a listener with the SDK and turns each onPlatformBackground callback into a status
 * event for ActionScript; the call itself always returns null.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

public class NdSetOnPlatformBackgroundFunction implements FREFunction {

    public static final String NDEXIT_PLATFORM_EVENT = "NdSetOnPlatformBackgroundFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        try {
            NdCommplatform.getInstance().setOnPlatformBackground(
            		new NdMiscCallbackListener.OnPlatformBackground() {				
						@Override
						public void onPlatformBackground() {
							// The level is always "0", so only the event code
							// NdSetOnPlatformBackgroundFunction tells ActionScript what happened.
							context.dispatchStatusEventAsync(NDEXIT_PLATFORM_EVENT, "0");
						}
					});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
