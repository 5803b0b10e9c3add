/*
 * Builds the province list and a province-to-city map from the raw JSON resource location, once
 * per process, and then serves them to callers. On its first call getInstance creates the single
 * instance and runs init. init reads the "dictsubitem" array, where each row pairs a province with
 * one of its cities, and groups the rows by province id. Later calls return the same instance
 * without reading the resource again.
 */
package com.example.zxjt108.bean;

import android.content.Context;

import com.example.zxjt108.util.Tools;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析地址
 */
public class Location { 
  
    /* 全局地址信息变量 */  
    private static Location location = null;  
  
    // 省列表  
    private ArrayList<Province> provinceList;  
    // 城市列表集合，通过key-value形式形成一对多对应关系  
    private HashMap<String, ArrayList<City>> cityMap;  
  
    public ArrayList<Province> getProvinceList() {  
        return provinceList;  
    }  
  
    /* 
     * @param provinceId 省ID 
     *  
     * @return 省ID对应的城市列表信息 
     */  
    public ArrayList<City> getCityList(String provinceId) {  
        // Returns null when the id has no entry, for example an id not in the file, or a province
        // the parse never reached after an error.
        return cityMap.get(provinceId);  
    }  
  
    private Location() {  
    }  
  
    /* 
     * 获取全局地址信息单例 
     *  
     * @param context 
     *  
     * @return 
     */  
    public static Location getInstance(Context context) {  
        // The context is only read on the first call; contexts passed in later calls are ignored.
        if (location == null) {  
            location = new Location();  
            init(context);  
        }  
  
        return location;  
    }  
  
    /* 
     * 解析静态JSON数据 
     *  
     * @param context 应用域对象 
     * */  
    private static void init(Context context) {  
        location.provinceList = new ArrayList<Province>();  
        location.cityMap = new HashMap<String, ArrayList<City>>();  
        InputStream inputStream = context.getResources().openRawResource(  
                R.raw.location);  
  
        // Sentinel so the first row starts a new province, unless that row's id is also "-1".
        String preProvinceId = "-1";  
        // Any parse error stops the loop, and the lists keep the rows read so far; the instance is
        // still returned.
        try {  
            // 将JsonArray文本流数据转成Json数组  
            JSONArray jsonArray = NBSJSONObjectInstrumentation.init(Tools.readStream(inputStream)).getJSONArray("dictsubitem");  
            int jsonLength = jsonArray.length();  
            ArrayList<City> cityList = null;  
  
            // 循环取出省市JSON封装到实体类中  
            for (int i = 0; i < jsonLength; ++i) {  
                JSONObject jsonObj = jsonArray.getJSONObject(i);  
                String provinceId = jsonObj.getString("subitem");// 省id  
                String provinceName = jsonObj.getString("subitemname");// 省名称  
                  
                String cityId = jsonObj.getString("subitem2");// 市id  
                String cityName = jsonObj.getString("subitemname2");// 市名称  
  
                // Rows must be grouped by province, because a new Province and city list start
                // only when the id changes from the previous row. Rows (p1,c1),(p1,c2),(p2,c3)
                // give provinces [p1,p2], with p1 -> [c1,c2] and p2 -> [c3]. If p1 appeared again
                // later, a second p1 Province would be added and put would replace p1's list.
                if (!provinceId.equals(preProvinceId)) {  
                    Province province = new Province(provinceId, provinceName);  
  
                    location.provinceList.add(province);  
                    preProvinceId = provinceId;  
                    cityList = new ArrayList<City>();  
                    location.cityMap.put(provinceId, cityList); 
                }  
                  
                City city = new City(cityId, cityName);  
                cityList.add(city);  
            }  
        } catch (Exception e) {  
            // JsonArray文本流转换成JsonArray发生异常时  
            e.printStackTrace();  
        }  
    }  
}
