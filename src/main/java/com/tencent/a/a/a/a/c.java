/*
 * Entity holding four values, stored in JSON under "ui", "mc", "mid" and "ts". Static a builds one
 * from a JSON string, while b and toString write it back out. mid defaults to "0" and ts to 0 when
 * not supplied.
 */
package com.tencent.a.a.a.a;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MID 合成模型
 */
public final class c {
    String a = null;
    String b = null;
    /**
     * This default is what a() returns when no mid was parsed.
     */
    String c = "0";
    long T = 0L;

    /**
     * json反序列化
     */
    static c a(String jsonStr) {
        c entity = new c();
        // When h.a rejects the string, the entity keeps all its defaults.
        if (h.a(jsonStr)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
                // Keys that are absent or JSON null leave the matching field at its default.
                if (!json.isNull("ui")) entity.a = json.getString("ui");
                if (!json.isNull("mc")) entity.b = json.getString("mc");
                if (!json.isNull("mid")) entity.c = json.getString("mid");
                if (!json.isNull("ts")) entity.T = json.getLong("ts");
            } catch (JSONException e) {
                // Fields assigned before the failing key keep their parsed values.
                Log.w("MID", e);
            }
        }
        return entity;
    }

    /**
     * json序列化
     */
    private JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            h.a(json, "ui", a);
            h.a(json, "mc", b);
            h.a(json, "mid", c);
            // ts is always written, even when it is 0.
            json.put("ts", T);
        } catch (JSONException e) {
            Log.w("MID", e);
        }
        return json;
    }

    /**
     * 返回的mid
     */
    public final String a() {
        return c;
    }

    @Override
    public final String toString() {
        JSONObject json = b();
        // json is never null here, so the instrumented toString branch is the one taken.
        return json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString();
    }

}
