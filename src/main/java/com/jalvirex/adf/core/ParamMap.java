/*
 * Serializable bag of values keyed by string, backed by a raw HashMap. Each single-key method
 * first tests the key with CommonUtils.isNotBlankNot and returns early when that is true. In that
 * case put and removeParameter do nothing, get returns null and getString returns an empty string.
 * Otherwise the call goes to the map.
 */
package com.jalvirex.adf.core;

import com.jalvirex.adf.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 元素值载体的参数集合对象
 */
public class ParamMap implements Serializable {
    /**
     * 参数集合,初始化的一个Map集合
     */
    private Map params = null;

    /**
     * 初始化参数集合,重写toString方法时即使没有参数也返回"{}"
     */
    public ParamMap() {
        this.params = new HashMap();
    }

    /**
     * 放入一个对象,相同的键只放入一个
     */
    public void put(String key, Object value) {
        if (CommonUtils.isNotBlankNot(key)) {
            return;
        }
        // The first value wins: a later put with an existing key is ignored, so replacing a value
        // needs removeParameter first.
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * 移除一个参数
     *
     * @param key 参数的键
     */
    public void removeParameter(String key) {
        if (CommonUtils.isNotBlankNot(key)) {
            return;
        }
        params.remove(key);
    }

    /**
     * 通过变量名获取值
     *
     * @param key 取得某个键的参数值
     * @return Object
     */
    public Object get(String key) {
        if (CommonUtils.isNotBlankNot(key)) {
            return null;
        }
        return params.get(key);
    }


    /**
     * 通过变量名字获取值
     *
     * @param key 取得某个键的参数值
     * @return String
     */
    public String getString(String key) {
        if (CommonUtils.isNotBlankNot(key)) {
            return "";
        }
        // The stored value is cast, so a value that is not a String throws ClassCastException. A
        // missing key gives null, not an empty string.
        return (String)params.get(key);
    }

    /**
     * 判断ParamMap是否为空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return params.isEmpty();
    }

    /**
     * 返回键值的迭代器
     *
     * @return Iterator
     */
    public Iterator keyIterator() {
        return params.keySet().iterator();
    }

    /**
     * 将参数对象Map加入参数集合
     *
     * @param param 包含变量名字和变量值的参数对象集合
     */
    public void addFromMap(Map<String, Object> param) {
        // Unlike put, this skips the key test and overwrites values already stored under the same
        // keys.
        this.params.putAll(param);
    }

    @Override
    public String toString() {
        return this.params.toString();
    }
}
