/*
 * Retrofit interface with one GET and one POST: each call takes a url and a parameter map and
 * returns the raw body, which callers parse themselves.
 */
package com.common.sns.network;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The server's API: every call names its full url and sends its parameters as a query or a form. */
public interface ApiService {
    /**
     * Parameters go into the query string, each value converted to its string form.
     */
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap HashMap<String, Object> params);

    /**
     * Parameters go into a form-encoded body instead of the url.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap HashMap<String, Object> params);
}
