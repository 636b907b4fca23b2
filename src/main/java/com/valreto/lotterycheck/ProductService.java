/*
 * Declares one GET call that fetches a page of NewsItem entries, sending index, pageSize and
 * offset as query parameters.
 */
package com.valreto.lotterycheck;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The back end's news calls. */
public interface ProductService {

    @GET("news/findall")
    Call<List<NewsItem>> findall_news(@Query("index") int index, @Query("pageSize") int pageSize, @Query("offset") int offset);
}
