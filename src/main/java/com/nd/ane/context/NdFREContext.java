/*
 * Serves as the AIR native-extension context that tells the runtime which Java handler answers
 * each ActionScript function name. The runtime looks a name up in the map from getFunctions when
 * ActionScript makes a native call, and most handlers then call NdCommplatform. The static
 * sdkToolBar is state shared between two handlers. NdToolBarShowFunction creates and shows the
 * toolbar, and NdToolBarHideFunction hides it and clears it, so hide does nothing until show has
 * run.
 */
package com.nd.ane.context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.nd.ane.function.NdCheckAppOnForeground;
import com.nd.ane.function.NdEnterAppBBSFunction;
import com.nd.ane.function.NdEnterPlatfromFunction;
import com.nd.ane.function.NdExitFunction;
import com.nd.ane.function.NdGetLoginUinFunction;
import com.nd.ane.function.NdGetNickNameFunction;
import com.nd.ane.function.NdGetSessionFunction;
import com.nd.ane.function.NdInitFunction;
import com.nd.ane.function.NdIsLoginedFunction;
import com.nd.ane.function.NdLoginFunction;
import com.nd.ane.function.NdLoginOutFunction;
import com.nd.ane.function.NdPauseFunction;
import com.nd.ane.function.NdSearchPayResultInfoFunction;
import com.nd.ane.function.NdSetDebugModeFunction;
import com.nd.ane.function.NdSetOnPlatformBackgroundFunction;
import com.nd.ane.function.NdSetScreenOrientationFunction;
import com.nd.ane.function.NdToolBarHideFunction;
import com.nd.ane.function.NdToolBarShowFunction;
import com.nd.ane.function.NdUniPayAsynFunction;
import com.nd.ane.function.NdUniPayForCoinFunction;
import com.nd.ane.function.NdUniPayFunction;
import com.nd.ane.function.NdUserFeedBackFunction;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.HashMap;
import java.util.Map;

public class NdFREContext extends FREContext {

    public NdFREContext() {
    }

	@Override
    public Map<String, FREFunction> getFunctions() {
        // Each call builds a fresh map with fresh handler instances; the string keys must match
        // the names the ActionScript side passes exactly, case included.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        functionMap.put("NdEnterPlatfromFunction", new NdEnterPlatfromFunction());
        functionMap.put("NdGetLoginUinFunction", new NdGetLoginUinFunction());
        functionMap.put("NdGetNickNameFunction", new NdGetNickNameFunction());
        functionMap.put("NdGetSessionFunction", new NdGetSessionFunction());
        functionMap.put("NdInitFunction", new NdInitFunction());
        functionMap.put("NdPauseFunction", new NdPauseFunction());
        functionMap.put("NdExitFunction", new NdExitFunction());
        functionMap.put("NdLoginFunction", new NdLoginFunction());
        functionMap.put("NdLoginOutFunction", new NdLoginOutFunction());
        functionMap.put("NdSearchPayResultInfoFunction", new NdSearchPayResultInfoFunction());
        functionMap.put("NdSetDebugModeFunction", new NdSetDebugModeFunction());
        functionMap.put("NdSetScreenOrientationFunction", new NdSetScreenOrientationFunction());
        functionMap.put("NdUniPayAsynFunction", new NdUniPayAsynFunction());
        functionMap.put("NdUniPayForCoinFunction", new NdUniPayForCoinFunction());
        functionMap.put("NdUniPayFunction", new NdUniPayFunction());
        functionMap.put("NdUserFeedBackFunction", new NdUserFeedBackFunction());
        functionMap.put("NdIsLoginedFunction", new NdIsLoginedFunction());
        functionMap.put("NdSetOnPlatformBackgroundFunction", new NdSetOnPlatformBackgroundFunction());
        functionMap.put("NdEnterAppBBSFunction", new NdEnterAppBBSFunction());
        functionMap.put("NdToolBarHideFunction", new NdToolBarHideFunction());
        functionMap.put("NdToolBarShowFunction", new NdToolBarShowFunction());
        // Unlike the other keys, this one has no Function suffix, so ActionScript must call it as
        // NdCheckAppOnForeground exactly.
        functionMap.put("NdCheckAppOnForeground",new NdCheckAppOnForeground());
        
        return functionMap;
    }

    /**
     * Does nothing, so sdkToolBar keeps its value after the context is disposed.
     */
    @Override
    public void dispose() {
    }
    
    /**
     * Because it is static, one toolbar is shared by every NdFREContext instance; null means no
     * toolbar has been created or the last one was hidden.
     */
    public static NdToolBar sdkToolBar = null;
}
