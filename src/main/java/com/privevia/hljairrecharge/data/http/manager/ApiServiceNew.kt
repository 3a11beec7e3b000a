/*
 * Declares the suspend Retrofit endpoints for cards and refunds: the card list is fetched by GET
 * with query parameters, refund records by a form-encoded POST, and both responses come wrapped in
 * BaseResponse. Retrofit drops null query and field values, so any nullable argument left null is
 * simply not sent.
 */
package com.privevia.hljairrecharge.data.http.manager

import com.privevia.hljairrecharge.data.bean.CardInfo
import com.privevia.hljairrecharge.data.bean.RefundInfos
import com.privevia.hljairrecharge.data.http.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiServiceNew {

    //查询卡片列表
    @GET("card/query")
    suspend fun queryCardList(
        @Query("userId") userId: String?,
        @Query("cardType") cardType: String?,
    ): BaseResponse<List<CardInfo>>


    //查询退款记录
    @FormUrlEncoded
    @POST("refundProgress/query")
    suspend fun getRefundRecordList(
        @Field("cardId") cardId: String?,
        @Field("startTime") startTime: String?,
        @Field("endTime") endTime: String?,
        @Field("plateNum") plateNum: String?,
        @Field("transactionType") transactionType: String?,
    ): BaseResponse<RefundInfos>
}
