/*
 * Builds the common request fields and parses replies; a parsed reply keeps only its code and data
 * object.
 */
package com.ly.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's reply: {"code":0,"msg":"...","data":{...}}, a success when code is 0.
 */
public class JsonModel {

    private int mCode;
    private JSONObject mData;

    public static JSONObject genRequestJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Every request carries the device, app, project, channel and package identifiers read
        // through AppInfoUtil.
        jsonObject.put("device_id", AppInfoUtil.getDeviceId());
        jsonObject.put("app_id", AppInfoUtil.getAppId());
        jsonObject.put("project_id", AppInfoUtil.getAppProjectId());
        jsonObject.put("channel_id", AppInfoUtil.getAppChannelId());
        jsonObject.put("pac_name", AppInfoUtil.getPackageName());
        return jsonObject;
    }

    public static JsonModel parseJson(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        JsonModel jsonModel = new JsonModel();
        // getInt throws JSONException when code is absent or not numeric, whereas a data entry
        // that is missing or not an object leaves getData returning null.
        jsonModel.mCode = jsonObject.getInt("code");
        jsonModel.mData = jsonObject.optJSONObject("data");
        return jsonModel;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public JSONObject getData() {
        return mData;
    }
}
