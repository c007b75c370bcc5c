/*
 * Builds an NdBuyInfo from seven ActionScript arguments and starts ndUniPayAsyn. It returns the
 * SDK's immediate int flag and later sends the final pay code as a status event. The return value
 * and the event are separate results, so ActionScript has to handle both.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;

/**
 * NdUniPayAsyn 方法ANE声明的方法
 */
public class NdUniPayAsynFunction implements FREFunction {

    public static final String NDUNIPAY_ASYN_EVENT = "NdUniPayAsynFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        int nflag;

        try {

            NdBuyInfo buyInfo = new NdBuyInfo();

            // Argument order is serial, product id, product name, original price, price, count,
            // then pay description. Both prices are read with getAsDouble and the count with
            // getAsInt.
            buyInfo.setSerial(args[0].getAsString());
            buyInfo.setProductId(args[1].getAsString());
            buyInfo.setProductName(args[2].getAsString());
            buyInfo.setProductOrginalPrice(args[3].getAsDouble());
            buyInfo.setProductPrice(args[4].getAsDouble());
            buyInfo.setCount(args[5].getAsInt());
            buyInfo.setPayDescription(args[6].getAsString());

            nflag = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, context.getActivity(),
                    new NdMiscCallbackListener.OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {

                    // The code arrives as text under the NdUniPayAsynFunction event code; code 0
                    // becomes level "0".
                    context.dispatchStatusEventAsync(NDUNIPAY_ASYN_EVENT, String.valueOf(code));

                }
            });

            // If reading an argument or the SDK call throws, this line is skipped and null is
            // returned instead of the flag.
            _obj = FREObject.newObject(nflag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
