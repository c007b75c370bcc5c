/*
 * Asks the SDK for the result of a payment by serial and hands the answer back to ActionScript as
 * an XML string in a status event. The call returns null at once. Later the callback serializes
 * the response code and, on success, the order details, then dispatches the text under the
 * NdSearchPayResultInfoFunction code.
 */
package com.nd.ane.function;

import android.util.Xml;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdPayResultInfo;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class NdSearchPayResultInfoFunction implements FREFunction {

    public static final String NDSEARCH_PAY_RESULT_EVENT = "NdSearchPayResultInfoFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        FREObject _obj = null;

        String sSerial;

        try {
            // args[0] is the serial to look up, read as a string.
            sSerial = args[0].getAsString();
            NdCommplatform.getInstance().ndSearchPayResultInfo(sSerial, context.getActivity(),
                    new NdCallbackListener<NdPayResultInfo>() {

                @Override
                public void callback(int code, NdPayResultInfo data) {
                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    try {
                        serializer.setOutput(writer);
                        // The declaration names utf-8, but the output goes to a StringWriter as
                        // characters, so the encoding is only what the declaration states.
                        serializer.startDocument("utf-8", null);

                        serializer.startTag("", "NdSearchPayResultInfo");
                        serializer.startTag("", "responseCode");
                        serializer.text(String.valueOf(code));
                        serializer.endTag("", "responseCode");
                        // Order details are written only when code is 0 and data is non-null. For
                        // code 3, say, the document holds only an NdSearchPayResultInfo element
                        // containing responseCode 3.
                        if (0 == code && data != null) {
                            serializer.startTag("", "orderSerial");
                            serializer.text(data.getOrderSerial());
                            serializer.endTag("", "orderSerial");

                            serializer.startTag("", "goodsId");
                            serializer.text(data.getGoodsId());
                            serializer.endTag("", "goodsId");

                            serializer.startTag("", "goodsName");
                            serializer.text(data.getGoodsName());
                            serializer.endTag("", "goodsName");

                            serializer.startTag("", "goodsCount");
                            // goodsCount is converted with String.valueOf because text takes a
                            // string.
                            serializer.text(String.valueOf(data.getGoodsCount()));
                            serializer.endTag("", "goodsCount");

                            serializer.startTag("", "payDescription");
                            serializer.text(data.getPayDescription());
                            serializer.endTag("", "payDescription");
                        }
                        serializer.endTag("", "NdSearchPayResultInfo");

                        serializer.endDocument();
                        // The event is sent only after the document is closed. If serialization
                        // throws, the exception is printed and no event is sent, so ActionScript
                        // hears nothing for that query.
                        context.dispatchStatusEventAsync(NDSEARCH_PAY_RESULT_EVENT, writer.toString());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _obj;
    }

}
