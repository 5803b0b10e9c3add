/*
 * Holds a province's id and name; Location.init creates one each time the province id in its JSON
 * rows changes and keeps them in provinceList in file order.
 */
package com.example.zxjt108.bean;

public class Province {  
      
    private String _id; // id  
    private String _name; // 地址名称  
  
    /* 
     * @param id 地址id 
     *  
     * @param name 地址名称 
     */  
    public Province(String id,String name){  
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
