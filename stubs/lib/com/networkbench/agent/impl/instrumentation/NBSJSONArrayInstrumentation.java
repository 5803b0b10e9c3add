/* Stand-in for the Tingyun (networkbench) APM SDK, which is not rebuilt: calls pass straight through to the platform. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
