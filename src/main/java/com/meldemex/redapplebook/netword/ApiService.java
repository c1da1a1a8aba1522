package com.meldemex.redapplebook.netword;

import com.meldemex.redapplebook.bean.ResponseDataBaseBean;
import com.meldemex.redapplebook.newactivity.bean.GuangGaoBean;
import com.meldemex.redapplebook.newactivity.bean.ShortPlayListBean;
import com.meldemex.redapplebook.newactivity.bean.SysConfigBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The app's own server API. */
public interface ApiService {

    @GET("api/sysconfig")
    Observable<ResponseDataBaseBean<SysConfigBean>> getsysConfig();

    /** Ad slot id for an ad type ("1" banner, "9" reward). */
    @GET("api/guanggaowei")
    Observable<ResponseDataBaseBean<GuangGaoBean>> getguanggaowei(@Query("type") String type, @Query("c") String c);

    /** Clears the story reading history. */
    @GET("api/delhistory")
    Observable<ResponseDataBaseBean<String>> delHistory();

    @GET("api/search")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getSearch(@Query("keyword") String keyword, @Query("page") String page);

    /** A list page 1-10, a chart type 4-7, or 2 (recommendations). */
    @GET("api/hotlist")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHotlist(@Query("param") String param);

    @GET("api/recorderror")
    Observable<ResponseDataBaseBean<String>> recordError(@Query("message") String message);
}
