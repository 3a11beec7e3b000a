/*
 * Builds one shared client over the ApiServiceNew interface through HttpClientFactory and exposes
 * its calls as suspend functions that return a Flow of NetworkResult. Each method wraps its
 * service call in networkFlow and passes that flow through processApiResponse, so callers collect
 * results instead of handling the raw service response.
 */
package com.privevia.hljairrecharge.data.http

import com.privevia.hljairrecharge.config.ApiUrls
import com.privevia.hljairrecharge.data.bean.CardInfo
import com.privevia.hljairrecharge.data.bean.RefundInfos
import com.privevia.hljairrecharge.data.http.manager.ApiServiceNew
import com.privevia.hljairrecharge.data.http.retrofit.HttpClientFactory
import kotlinx.coroutines.flow.Flow

class ApiServiceRepository {

    // 网络请求接口
    private val service = HttpClientFactory.createPinnedService(
        ApiServiceNew::class.java,
        ApiUrls.baseUrl("https://service.example/app-web/api/")
    )

    companion object {
        @Volatile
        private var instance: ApiServiceRepository? = null

        /**
         * 获取ApiServiceRepository单例
         */
        fun getInstance(): ApiServiceRepository {
            // Double-checked locking: the outer check skips the lock once an instance exists, and
            // the inner check stops two threads that both saw null from each creating one;
            // @Volatile makes the assignment visible across threads.
            return instance ?: synchronized(this) {
                instance ?: ApiServiceRepository().also { instance = it }
            }
        }
    }


    /**
     * 获取卡列表
     * @return 网络状态结果，包含卡列表或错误信息
     */
    suspend fun getCardList(
        timeStamp: String?,
        bxorsig: String?
    ): Flow<NetworkResult<List<CardInfo>>> =
        (
            networkFlow {
                service.queryCardList(
                    timeStamp,
                    bxorsig
                )
            }
        ).processApiResponse()

    /**
     * 查询退货记录
     * @param cardNo 卡号
     * @param startTime 开始日期
     * @param endTime 结束日期
     * @param plateNo 车牌号
     * @param queryType 查询方式
     * @return 网络状态结果，包含RefundInfos或错误信息
     */
    suspend fun getRefundRecordList(
        cardNo: String?,
        startTime: String?,
        endTime: String?,
        plateNo: String? = null,
        queryType: String?
    ): Flow<NetworkResult<RefundInfos>> =
        (
            networkFlow {
                // plateNo defaults to null; CardViewModel sends a prefixed card number with query
                // type 01, while RefundViewModel sends a null card number, a plate string and type
                // 02.
                service.getRefundRecordList(cardNo, startTime, endTime, plateNo, queryType)
            }
        ).processApiResponse()

}
