package com.ixnevex.tvlive2.network;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * The TV and radio service: the stations of a category ("tv" or "radio"), each with its live
 * stream and its programmes of the recent days, under the envelope's "data".
 */
public interface TvApi {

    @GET("tvradio/api/stationList")
    Observable<JsonObject> getStations(@HeaderMap Map<String, String> header,
                                       @Query("type") String type,
                                       @Query("other_class_id") int otherClassId);
}
