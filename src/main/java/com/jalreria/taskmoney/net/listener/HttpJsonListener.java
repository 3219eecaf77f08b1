/*
 * Parses each response body into the app's envelope and routes it. Envelope code 1 goes to the
 * three-argument onSuccess with its data and msg. Any other code goes to onError with that code
 * and msg.
 */
package com.jalreria.taskmoney.net.listener;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.net.response.AppBaseResponse;
import com.evrirex.net_okhttp3library.listener.BaseListener;
import com.evrirex.other_toolslibrary.tools.JsonTools;

public class HttpJsonListener extends BaseListener<JsonElement> {

    @Override
    public void onSuccess(int what, int code, String message, String response) {
        AppBaseResponse result= JsonTools.fromJson(response,AppBaseResponse.class);
        if (result==null){
            // A body that cannot be turned into an envelope is reported as local error code -7 and
            // never reaches onSuccess.
            onError(what,-7,"服务器数据异常");
            return;
        }
        if (result.getCode()==1){
            onSuccess(what,result.getData(),result.getMsg());
        }else {
            onError(what,result.getCode(),result.getMsg());
        }
    }

    /**
     * Both callbacks are empty by default, so a caller sees results only by overriding them.
     */
    @Override
    public void onError(int what, int statuCode, String message) {}
    public void  onSuccess(int what,JsonElement data,String message){}
}
