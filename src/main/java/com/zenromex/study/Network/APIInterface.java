/*
 * Retrofit interface for two GET calls: an ad lookup against a caller-given full URL, and an
 * is_valid check resolved against the client's base URL.
 */
package com.zenromex.study.Network;

import com.zenromex.study.Entity.Ad;
import com.zenromex.study.Entity.CheckIP;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {
    @GET
    Call<Ad> getAdInfo(@Url String url,@HeaderMap Map<String,String> headerMap,@Query("package") String packagee,@Header("avc") int av_code,
                       @Header("avn") String av_name,@Header("s") String state);

    @GET("is_valid")
    Call<CheckIP> checkIpValid();

}
