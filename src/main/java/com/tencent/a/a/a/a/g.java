/*
 * Process-wide singleton over three f stores keyed 1, 2 and 4. a() queries them in priority order
 * and returns the first c whose mid passes h.b, or else a new default c. a(String) takes that
 * current entity, swaps in the given mid, fills an empty ui or mc from h.a(c) or h.b(c), stamps
 * the current time and writes the result to every store. Callers obtain the instance through the
 * static a(Context).
 */
package com.tencent.a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MID获取接口, 单例
 */
public final class g {
    /**
     * 单例
     */
    private static g V = null;

    /**
     * 不同类型的mid控制
     */
    private Map<Integer, f> U = null;

    private int b = 0;

    /**
     * 上下文环境
     */
    private Context c = null;
    /**
     * 单例的初始化过程
     *
     * @param context
     */
    private g(Context context) {
        // Keeping the application context stops the singleton from holding the caller's Context
        // for the life of the process.
        c = context.getApplicationContext();
        // 定义存储类型
        U = new HashMap<Integer, f>(3);
        U.put(1, new e(context));
        U.put(2, new b_2(context));
        U.put(4, new d(context));
    }

    /**
     * 挑选有效的provider
     */
    private c a(List<Integer> priorities) {
        c ret, result = null;
        if (priorities.size() >= 0) {
            for (Integer t : priorities) {
                f p = U.get(t);
                if (p != null) {
                    ret = p.c();
                    // A store returning null or a mid failing h.b is skipped; e.g. if store 1 is
                    // empty and store 2 is valid, store 2's entity wins.
                    if (ret != null && h.b(ret.c)) {
                        result = ret;
                        break;
                    }
                }
            }
        }
        // Never returns null; with no valid store, the caller gets a fresh c whose mid is "0".
        return result != null ? result : new c();
    }

    /**
     * 对外的取值/生成接口
     *
     * @param context
     * @return
     */
    public static synchronized g a(Context context) {
        // Synchronized so that only one instance is created; the context matters only on the first
        // call, and later arguments are ignored.
        if (V == null)
            V = new g(context);
        return V;
    }

    /**
     * 获取当前的mid信息, 已经被校验
     *
     * @return
     */
    public final c a() {
        return a(new ArrayList<Integer>(Arrays.asList(
                1,
                2,
                4)));
    }

    /**
     * 保存mid/其他关键的信息
     *
     * @param mid 为自定义的mid
     */
    public final void a(String mid) {
        c entity = a(); //获取当前的有效mid
        // The given mid replaces whatever was read, with no check on its value.
        entity.c = mid;// 更换新的mid
        if (!h.a(entity.a))
            entity.a = h.a(c);
        if (!h.a(entity.b))
            entity.b = h.b(c);
        entity.T = System.currentTimeMillis();

        // 全部字段同时往其他地方写一份
        for (Map.Entry<Integer, f> entry : U.entrySet()) {
            // HashMap iteration order is not guaranteed to be 1, 2, 4.
            entry.getValue().a(entity);
        }
    }

}
