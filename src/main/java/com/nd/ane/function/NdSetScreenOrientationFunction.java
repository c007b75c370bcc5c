/*
 * Forwards a screen orientation to the SDK, mapping the ActionScript int onto 0, 1 or 2; it always
 * returns null.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

public class NdSetScreenOrientationFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;
        int orientation;
        try {
            // 0 and 1 pass through unchanged, and any other value, for example 5 or -1, becomes 2.
            if (args[0].getAsInt() == 0) {
                orientation = 0;
            } else if (args[0].getAsInt() == 1) {
                orientation = 1;
            } else {
                orientation = 2;
            }
            NdCommplatform.getInstance().ndSetScreenOrientation(orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
