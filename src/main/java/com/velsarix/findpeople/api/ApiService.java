package com.velsarix.findpeople.api;

import com.velsarix.findpeople.entity.Addresssentity;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.Hotwordentity;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The server's calls made through Retrofit. Relative paths resolve against the base address the
 * service was built for (see ApiRetrofit).
 */
public interface ApiService {

    /**
     * 删除站内信
     */
    @FormUrlEncoded
    @POST("Newtool/Positioning/deleteNews")
    Observable<Codeentity> deletenews(@Field("userToken") String userToken, @Field("messageid") String messageid);

    /**
     * 搜索地址; the body is the form text built by SignForInster.maptobody.
     */
    @POST("Newtool/Positioning/searchAddress")
    Observable<Addresssentity> searchaddress(@Body RequestBody body);

    /**
     * 热门搜索词, num is how many words to answer.
     */
    @FormUrlEncoded
    @POST("Newtool/Positioning/hotWordsList")
    Observable<Hotwordentity> hotWordsList(@Field("num") String num);

    /**
     * Posts a body to a full address and answers the raw reply (used by Getmtdate).
     */
    @POST
    Observable<ResponseBody> post(@Url String url, @Body RequestBody body);
}
