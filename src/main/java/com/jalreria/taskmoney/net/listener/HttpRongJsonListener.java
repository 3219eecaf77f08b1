/*
 * Routes the raw body by HTTP status alone. Code 200 is parsed into a Gson JSON tree and handed to
 * the three-argument onSuccess. Any other code goes to onError unchanged. No envelope code field
 * is checked here.
 */
package com.jalreria.taskmoney.net.listener;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evrirex.net_okhttp3library.listener.BaseListener;

public class HttpRongJsonListener extends BaseListener<JsonElement> {
    @Override
    public void onSuccess(int what, int code, String message, String response) {
        if (code ==200){
            onSuccess(what,new JsonParser().parse(response),message);
        }else {
            onError(what,code,message);
        }
    }

    @Override
    public void onError(int what, int statuCode, String message) {

    }
    public void  onSuccess(int what,JsonElement data,String message){}
}
