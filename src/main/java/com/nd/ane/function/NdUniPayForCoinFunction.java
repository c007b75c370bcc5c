/*
 * Starts ndUniPayForCoin synchronously from three ActionScript arguments. It returns the SDK's int
 * flag, or null if anything throws, and dispatches no event.
 */
package com.nd.ane.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCommplatform;

/**
 * NdUniPayForCoin方法ANE声明的方法
 */
public class NdUniPayForCoinFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject _obj = null;

        int ninPayAmount; // 本次消费所要支付的米币总数
        String cooOrderSerial; // CP的订单流水号
        String payDescription; // 支付描述

        int nflag;

        try {

            // ActionScript passes the serial first, then the amount as an int, then the
            // description, which differs from the order of the declarations above.
            cooOrderSerial = args[0].getAsString();
            ninPayAmount = args[1].getAsInt();
            payDescription = args[2].getAsString();

            nflag = NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial, ninPayAmount, payDescription,
                    context.getActivity());

            _obj = FREObject.newObject(nflag);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
