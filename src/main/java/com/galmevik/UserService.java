/*
 * Retrofit interface that fetches the current user's record, sending the ticket as a query
 * parameter.
 */
package com.galmevik;

import com.galmevik.responseModel.ResponseUser;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 类说明   用户信息
 */

public interface UserService {

    @GET("v1.0/user/current_user")
    Observable<ResponseUser> getUser(@Query("ticket") String ticket);

}
