/*
 * Holds a query for the feedback list of a device ID and app ID, with the reply kept as a JSON
 * array; the constructor selects JSON mode and the feedback select sub-path.
 */
package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.AProtocol;

import org.json.JSONArray;

/**
 * @Description:查询设备和APPId获取问题列表
 */
public class DeviceAppRequest extends AProtocol {
    public String req_deviceId; // 设备ID
    public String req_appId;//APPiD
    public JSONArray   resp_jsonArray;//Json返回值
    
    public DeviceAppRequest(String funName) {
        super(funName, true);
        this.isJson=true;
        this.subFunUrl="/api/system/feedback/select/";
    
    }
}
