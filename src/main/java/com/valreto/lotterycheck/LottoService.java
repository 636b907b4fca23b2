package com.valreto.lotterycheck;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The back end's lottery calls. */
public interface LottoService {

    /** Every draw, newest first; the app reads dateTime and roundKey. */
    @GET("lotto/round_time")
    Call<List<LottoItem>> get_rount_time();

    /** Draws of the given date (y-M-d), or every draw for any other text, newest first. */
    @GET("lotto/find_list")
    Call<List<LottoItem>> find_list(@Query("round") String round, @Query("pageSize") int pageSize, @Query("offset") int offset);

    /** Lucky numbers, newest first. */
    @GET("lotto/luck_number")
    Call<List<LottoResult>> find_luck_number();
}
