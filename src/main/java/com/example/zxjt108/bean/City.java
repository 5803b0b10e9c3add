/*
 * Holds one city's id and name as strings; Location.init creates one per JSON row and files it
 * under its province id.
 */
package com.example.zxjt108.bean;

public class City {  
  
    private String _id; // id  
    private String _name; // 城市名称  
  
    /* 
     * @param id 城市id 
     *  
     * @param name 城市名称 
     */  
    public City(String id, String name) {  
        // Values are stored as given, null included.
        _id = id;  
        _name = name;  
    }  
  
    public String get_id() {  
        return _id;  
    }  
  
    public void set_id(String _id) {  
        this._id = _id;  
    }  
  
    public String get_name() {  
        return _name;  
    }  
  
    public void set_name(String _name) {  
        this._name = _name;  
    }  
  
}
