/*
 * Takes the same argument layout as NdUniPayAsynFunction but calls ndUniPay. It reports the final
 * code under the NdUniPayFunction event code, so listeners can tell the two pay paths apart. The
 * SDK's immediate int flag is returned as the call's value.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;

/**
 * NdUniPay方法ANE声明的方法
 */
public class NdUniPayFunction implements FREFunction {

    public static final String NDUNIPAY_EVENT = "NdUniPayFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        int nflag;

        try {

            NdBuyInfo buyInfo = new NdBuyInfo();

            // Seven arguments in order: serial, product id, product name, original price, price
            // (both doubles), count (int), description. With fewer than seven, the read throws and
            // the call returns null.
            buyInfo.setSerial(args[0].getAsString());
            buyInfo.setProductId(args[1].getAsString());
            buyInfo.setProductName(args[2].getAsString());
            buyInfo.setProductOrginalPrice(args[3].getAsDouble());
            buyInfo.setProductPrice(args[4].getAsDouble());
            buyInfo.setCount(args[5].getAsInt());
            buyInfo.setPayDescription(args[6].getAsString());

            nflag = NdCommplatform.getInstance().ndUniPay(buyInfo, context.getActivity(),
                    new NdMiscCallbackListener.OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {

                    // The pay code is sent as text; for example, 0 becomes level "0".
                    context.dispatchStatusEventAsync(NDUNIPAY_EVENT, String.valueOf(code));

                }
            });

            _obj = FREObject.newObject(nflag);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return _obj;
    }

}
