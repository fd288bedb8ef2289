/*
 * Builds one WebApi from RetrofitClient on first use and returns that cached instance afterwards.
 */
package com.eltaza.quicksave.services;

public class WebService {
    public static WebApi webApi;
    public static WebApi getWebApi(){
        if (webApi == null) {
            webApi = RetrofitClient.getRetrofitClient().create(WebApi.class);
        }
        return webApi;
    }
}
