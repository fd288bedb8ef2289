/*
 * Retrofit calls that take the full request URL; one parses the body into ResponseModelClass, one
 * ignores it.
 */
package com.eltaza.quicksave.services;

import com.eltaza.quicksave.models.ResponseModelClass;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WebApi {
    @GET
    Call<ResponseModelClass> GetDataFromUrl(@Url String url);
    @GET
    Call<Void> CheckUrl(@Url String url);
}
