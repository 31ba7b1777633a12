/*
 * Posts email and password as form fields to the authentication endpoint and emits the parsed
 * ticket response once subscribed.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseTicket;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DataCollectService {
    @FormUrlEncoded
    @POST("v1.0/user/gcms/auth")
    Observable<ResponseTicket> getTickect(@Field("email") String email, @Field("password") String psw);
}
