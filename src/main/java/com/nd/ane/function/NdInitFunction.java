/*
 * Initializes NdCommplatform from three ActionScript arguments and reports completion later as a
 * status event, not as a return value. The call itself always returns null. ActionScript must
 * listen for the NdInitFunction event code, whose level carries the completion flag as text.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;

public class NdInitFunction implements FREFunction {

    public static final String NDINIT_EVENT = "NdInitFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {


        int nAppId;

        String sAppKey;

        int versionCheckStatus;

        try {

            // Arguments come in a fixed order: app id as an int, app key as a string, then
            // version-check status as an int. A missing argument raises
            // ArrayIndexOutOfBoundsException, which none of the catch clauses below handle, so it
            // leaves this method.
            nAppId = args[0].getAsInt();
            sAppKey = args[1].getAsString();
            versionCheckStatus = args[2].getAsInt();

            NdAppInfo mAppInfo = new NdAppInfo();

            mAppInfo.setAppId(nAppId);
            mAppInfo.setAppKey(sAppKey);
            mAppInfo.setNdVersionCheckStatus(versionCheckStatus);

            mAppInfo.setCtx(context.getActivity());

            // context is final so the listener can capture it. When the SDK calls onComplete with,
            // say, 0, ActionScript receives a status event with code NdInitFunction and level "0".
            NdCommplatform.getInstance().ndInit(context.getActivity(), mAppInfo, new OnInitCompleteListener() {

                @Override
                protected void onComplete(int ndFlag) {
                    try {
                        context.dispatchStatusEventAsync(NDINIT_EVENT, String.valueOf(ndFlag));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return null;
    }

}
