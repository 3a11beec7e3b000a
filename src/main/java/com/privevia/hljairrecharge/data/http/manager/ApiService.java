/*
 * Declares the Retrofit HTTP endpoints the app calls on its backend. Each method binds a path
 * relative to the Retrofit base URL and turns its arguments into form fields, URL query parameters
 * or multipart parts. The return is an unexecuted Call that runs only when the caller executes or
 * enqueues it, and each Call can run once unless cloned. Response bodies are converted into
 * BaseModel, or into DataObjectModel, DataListModel or DataList wrapping a bean type. Multi-step
 * flows such as card recharge, online issuance, loss and replacement, drop activation and prepaid
 * card recharge are spread over several methods that share field names like listNo, cardNo,
 * serialNumber and sessionId, so the caller links the steps by passing the same values.
 */
package com.privevia.hljairrecharge.data.http.manager;

import com.privevia.hljairrecharge.data.bean.AbcSignInfo;
import com.privevia.hljairrecharge.data.bean.AccountCheckBean;
import com.privevia.hljairrecharge.data.bean.ActivateCheckeBean;
import com.privevia.hljairrecharge.data.bean.AddressBean;
import com.privevia.hljairrecharge.data.bean.AfterSaleBean;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.data.bean.BannerInfo;
import com.privevia.hljairrecharge.data.bean.BlackInfo;
import com.privevia.hljairrecharge.data.bean.CardAccountBalanceResponse;
import com.privevia.hljairrecharge.data.bean.CardCheckLossResponse;
import com.privevia.hljairrecharge.data.bean.CardCheckReplaceResponse;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.CardLossListInfo;
import com.privevia.hljairrecharge.data.bean.CardPhoneResult;
import com.privevia.hljairrecharge.data.bean.CardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.CardReplaceDetailInfo;
import com.privevia.hljairrecharge.data.bean.CardSignInfo;
import com.privevia.hljairrecharge.data.bean.ConsumeResult;
import com.privevia.hljairrecharge.data.bean.DeliveryAddress;
import com.privevia.hljairrecharge.data.bean.ExpressBean;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.HandshakeResponse;
import com.privevia.hljairrecharge.data.bean.InstructionsBean;
import com.privevia.hljairrecharge.data.bean.LoginResponse;
import com.privevia.hljairrecharge.data.bean.MessageInfo;
import com.privevia.hljairrecharge.data.bean.MonthBillRequestResult;
import com.privevia.hljairrecharge.data.bean.ObuInstructions;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.OrgCodeInfo;
import com.privevia.hljairrecharge.data.bean.PassRecordInfo;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.PlaceInfo;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResult;
import com.privevia.hljairrecharge.data.bean.ProdDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdListInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.ProdUserInfo;
import com.privevia.hljairrecharge.data.bean.ProdVehicleInfo;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
import com.privevia.hljairrecharge.data.bean.RefundInfos;
import com.privevia.hljairrecharge.data.bean.RefundResponse;
import com.privevia.hljairrecharge.data.bean.TokenInfo;
import com.privevia.hljairrecharge.data.bean.UserInfoRes;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.data.bean.YearBillRequestResult;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataList;
import com.privevia.hljairrecharge.data.http.model.DataListModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.model.ResListModel;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 接口
 */

public interface ApiService {

    /**
     * 安全密钥协商
     * @param deviceNo
     * @param deviceType
     * @param chipType
     * @param algorithmId
     * @param random1
     * @param signData
     * @return
     */
    @POST("transfer/handshake")
    @FormUrlEncoded
    Call<DataObjectModel<HandshakeResponse>> handshake(@Field("deviceNo") String deviceNo, @Field("deviceType") int deviceType, @Field("chipType") int chipType,
                                                           @Field("algorithmId") String algorithmId, @Field("random1") String random1, @Field("signData") String signData);

    /**
     * 发送验证码[登录]
     * @param tel
     * @return
     */
    @FormUrlEncoded
    @POST("msg/sendcard")
    Call<DataObjectModel<String>> getBindCardCode(@Field("tel") String tel);

    /**
     * 登录
     * @param tel
     * @param password
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<DataObjectModel<LoginResponse>> loginApp(@Field("tel") String tel, @Field("password") String password, @Field("appId") String appId);

    /**
     * 查询用户信息
     * @param userId
     * @return
     */
    @GET("user/query")
    Call<DataObjectModel<UserInfoRes>> queryUserInfo(@Query("userId") String userId);

    /**
     * 编辑用户信息
     * @param tel
     * @param userName
     * @param sex
     * @param address
     * @return
     */
    @Multipart
    @POST("user/modify")
    Call<BaseModel> modifyUserInfo(@Part("tel") RequestBody tel, @Part("userName") RequestBody userName, @Part("sex") RequestBody sex, @Part("address") RequestBody address,
                                       @Part("age") RequestBody age, @Part("phoneModel") RequestBody phoneModel, @Part MultipartBody.Part image);

    /**
     * 保存用户常用地址
     * @return
     */
    @Multipart
    @POST("user/updateAddr")
    Call<BaseModel> updateUserAddress(@PartMap Map<String, RequestBody> parts);

    /**
     * Unlike queryUserInfo, which puts userId in the URL query, this sends userId in a
     * form-encoded POST body. If userId is null, Retrofit leaves the field out, so the server gets
     * an empty body instead of an empty value. The single DeliveryAddress comes back inside a
     * DataObjectModel.
     */
    @FormUrlEncoded
    @POST("user/queryAddr")
    Call<DataObjectModel<DeliveryAddress>> queryUserAddress(@Field("userId") String userId);

    /**
     * 查询卡列表信息
     * @param userId
     * @param cardType
     * @return
     */
    @GET("card/query")
    Call<DataListModel<CardInfo>> queryCardList(@Query("userId") String userId, @Query("cardType") String cardType);

    /**
     * Uses the same path and the same two query keys as queryCardList. Only the element type used
     * to read the list differs, so one response is read either as CardInfo or as
     * QueryUserCardResponse. If the path or keys change on one of these methods, the same change
     * is needed on the other or they will stop matching.
     */
    @GET("card/query")
    Call<DataListModel<QueryUserCardResponse>> queryUserCardInfo(@Query("userId") String userId, @Query("cardType") String cardType);

    /**
     * 绑卡解绑
     * @param tel
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("msg/sendcard")
    Call<BaseModel> sendMsg(@Field("tel") String tel, @Field("type") String type);

    /**
     * 绑定卡
     * @param userId
     * @param cardNo
     * @param tel
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @POST("card/addCard")
    Call<BaseModel> bindCard(@Field("userId") String userId, @Field("cardNo") String cardNo, @Field("tel") String tel, @Field("verifyCode") String verifyCode);

    /**
     * 解绑卡
     * @param userId
     * @param cardNo
     * @return
     */
    @FormUrlEncoded
    @POST("card/delCard")
    Call<BaseModel> unbindCard(@Field("userId") String userId, @Field("cardNo") String cardNo);

    /**
     * 发送反馈信息
     * @param userId
     * @param tel
     * @param context
     * @return
     */
    @FormUrlEncoded
    @POST("opinion/add")
    Call<BaseModel> feedback(@Field("userId") String userId, @Field("tel") String tel, @Field("context") String context);

    /**
     * 查询app基本信息(运营、公告、维护通知信息)
     * @param userId
     * @return
     */
    @GET("notice/list")
    Call<DataObjectModel<ResListModel<MessageInfo>>> queryNoticeList(@Query("userId") String userId, @Query("pageNum")int pageNum);

    /**
     * 查询发现轮播图列表
     * @return
     */
    @GET("info/carousel")
    Call<DataListModel<BannerInfo>> queryBannerList(@Query("belongType")int belongType);

    /**
     * 查询发现列表信息
     * @return
     */
    @GET("info/list")
    Call<DataObjectModel<ResListModel<FoundInfo>>> queryFoundList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("slideState") int slideState);

    /**
     * 根据当前地理位置查询限行信息
     * @return
     */
    @GET("info/place")
    Call<DataListModel<PlaceInfo>> queryPlace(@Query("placeType")int placeType);

    /**
     * 点赞取消点赞
     * @param id
     * @param types
     * @return
     */
    @FormUrlEncoded
    @POST("info/modify")
    Call<DataObjectModel<Integer>> updateLikeNum(@Field("id") int id, @Field("types")int types);

    /**
     * Mileage is looked up only by card number, sent as a form field. The result is a single
     * PassRecordInfo wrapped in DataObjectModel, not a list.
     */
    @FormUrlEncoded
    @POST("info/passRecord/queryMileageByCard")
    Call<DataObjectModel<PassRecordInfo>> queryMileageByCard(@Field("cardNo") String cardNo);

    /**
     * Paged product list over GET, so all three values go into the URL query. pageNum and pageSize
     * are sent as decimal text, for example page 2 with size 10 becomes pageNum=2&pageSize=10. A
     * null prodType drops that key instead of sending it blank.
     */
    @GET("prod/list")
    Call<DataObjectModel<ResListModel<ProdListInfo>>> queryProdList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("prodType") String prodType);

    /**
     * The product id is an int, sent as decimal text. The detail comes back as a DataListModel, so
     * the caller reads it from a list rather than from a single object.
     */
    @GET("prod/detail")
    Call<DataListModel<ProdDetailInfo>> queryProdDetail(@Query("prodId") int prodId);

    /**
     * Monthly bill for one card. The queryDate text is passed through unchanged, so the caller
     * must already format it the way the server expects. The yearly variant below differs only in
     * path, in its year field and in its result type.
     */
    @FormUrlEncoded
    @POST("consume/monthlyorder")
    Call<DataObjectModel<MonthBillRequestResult>> monthBillQuery(@Field("srcUser")String srcUser, @Field("cardId")String cardId,@Field("queryDate")String queryDate);

    /**
     * Yearly counterpart of monthBillQuery. It sends the same srcUser and cardId fields, with year
     * in place of queryDate, and reads a YearBillRequestResult.
     */
    @FormUrlEncoded
    @POST("consume/yearorder")
    Call<DataObjectModel<YearBillRequestResult>> yearBillQuery(@Field("srcUser")String srcUser, @Field("cardId")String cardId, @Field("year")String year);

    /**
     * Opens a card recharge. It sends the order listNo, the card, the amount as text, rechargeWay,
     * the card instructions, a description of the device and phone, the sessionId and the trade
     * start time. cardRechargeSuccessConfirm repeats cardNo, listNo, rechargeWay and sessionId,
     * and cardRechargeCheck repeats cardNo, so the same values must be passed to those later
     * calls.
     */
    @FormUrlEncoded
    @POST("transfer/apply")
    Call<DataObjectModel<CardRechargeResponse>> cardRechargeRequest(@Field("listNo")String listNo, @Field("cardNo")String cardNo, @Field("amount")String amount,
                                                                        @Field("rechargeWay")String rechargeWay, @Field("instructions")String instructions, @Field("deviceType")int deviceType,
                                                                        @Field("deviceNo")String deviceNo, @Field("deviceName")String deviceName, @Field("platform")int platform, @Field("mobile")String mobile,
                                                                        @Field("mobileSystem")String mobileSystem, @Field("sessionId")String sessionId, @Field("startTradeTime")String startTradeTime);

    /**
     * Checks a recharge by card number and online trade number. The form key here is
     * "onLineTradeNo" with a capital L, while preCardRechargeCheck uses "onlineTradeNo". Form keys
     * are case sensitive, so the two must not be merged.
     */
    @FormUrlEncoded
    @POST("transfer/inspect")
    Call<DataObjectModel<CardRechargeCheckResponse>> cardRechargeCheck(@Field("cardNo")String cardNo, @Field("onLineTradeNo")String onLineTradeNo);

    /**
     * Final step of the card recharge. Besides the identifiers shared with cardRechargeRequest, it
     * carries instructions and reqMac. The prepaid counterpart, preCardRechargeSuccessConfirm, has
     * no rechargeWay field.
     */
    @FormUrlEncoded
    @POST("transfer/confirm")
    Call<DataObjectModel<CardRechargeSuccessResponse>> cardRechargeSuccessConfirm(@Field("cardNo")String cardNo, @Field("instructions")String instructions, @Field("reqMac")String reqMac,
                                                                                      @Field("listNo")String listNo, @Field("rechargeWay")String rechargeWay, @Field("sessionId")String sessionId);

    /**
     * Balance lookup keyed only by card number, returning one CardAccountBalanceResponse.
     */
    @FormUrlEncoded
    @POST("recharge/cardBalance")
    Call<DataObjectModel<CardAccountBalanceResponse>> getCardAccountBalance(@Field("cardNo")String cardNo);

    /**
     * Blacklist lookup for one card number, sent as a form field; the result is a single
     * BlackInfo.
     */
    @FormUrlEncoded
    @POST("blackList/query")
    Call<DataObjectModel<BlackInfo>> queryBlack(@Field("cardNo") String cardNo);

    /**
     * Refund progress filtered by user, card, a start and end time and a plate number. Any filter
     * passed as null is left out of the form body, not sent empty. The time strings are sent
     * exactly as given.
     */
    @FormUrlEncoded
    @POST("refundProgress/query")
    Call<DataObjectModel<RefundInfos>> getRefundRecordList(@Field("userId")String userId, @Field("cardId")String cardId, @Field("startTime")String startTime,
                                                               @Field("endTime")String endTime, @Field("plateNum")String plateNum);
    /**
     * Online issuance: fetches the write instructions for the 0015 step. It needs the issue
     * channel, the order listNo, the card number and type, the random value and the version. As
     * with every getWrite method below, the reply is an InstructionsBean.
     */
    @FormUrlEncoded
    @POST("onlineIssue/getWrite0015")
    Call<DataObjectModel<InstructionsBean>> get0015Instruction(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("cardNo")String cardNo,
                                                                   @Field("cardType")int cardType, @Field("random")String random, @Field("version")String version);

    /**
     * Fetches the 0016 write instructions. Besides the card fields sent for the 0015 step, it
     * needs phyCardNo and the OBU identity: serialNumber, obuId, supplier, contractType and
     * contractVersion. Both card and OBU details must therefore be known before this call.
     */
    @FormUrlEncoded
    @POST("onlineIssue/getWrite0016")
    Call<DataObjectModel<InstructionsBean>> get0016Instruction(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("cardNo")String cardNo,
                                                                   @Field("cardType")int cardType, @Field("random")String random, @Field("phyCardNo")String phyCardNo,
                                                                   @Field("version")String version, @Field("serialNumber")String serialNumber, @Field("obuId")String obuId,
                                                                   @Field("supplier")String supplier, @Field("contractType")int contractType, @Field("contractVersion")int contractVersion);

    /**
     * Vehicle write instructions. This takes no card number; the OBU is identified by
     * serialNumber, obuId and supplier, with the contract type and version, the random value and
     * the order listNo.
     */
    @FormUrlEncoded
    @POST("onlineIssue/getWriteVehicle")
    Call<DataObjectModel<InstructionsBean>> getWriteVehicle(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("random")String random,
                                                                @Field("serialNumber")String serialNumber, @Field("obuId")String obuId, @Field("supplier")String supplier,
                                                                @Field("contractType")int contractType, @Field("contractVersion")int contractVersion);

    /**
     * System write instructions need the fewest inputs of the getWrite calls: channel, listNo,
     * random, serialNumber and the contract version as an int.
     */
    @FormUrlEncoded
    @POST("onlineIssue/getWriteSystem")
    Call<DataObjectModel<InstructionsBean>> getWriteSystem(@Field("issueChannel")String issueChannel,@Field("listNo") String listNo, @Field("random")String random,
                                                               @Field("serialNumber")String serialNumber, @Field("contractVersion")int contractVersion);

    /**
     * Sends the picture as the string field picData inside a URL-encoded form body, not as a
     * multipart file. The whole string is percent-encoded into the request, so request size grows
     * with the image; uploadPicActivationOBU uses multipart instead.
     */
    @FormUrlEncoded
    @POST("onlineIssue/uploadPic")
    Call<BaseModel> issureUploadPic(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("picData")String picData);

    /**
     * Reports that the card write finished, keyed by channel, listNo, card number and card type.
     * Only a BaseModel comes back, with no payload type.
     */
    @FormUrlEncoded
    @POST("onlineIssue/writeCardSuccess")
    Call<BaseModel> writeCardSuccess(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("cardNo")String cardNo,
                                         @Field("cardType")int cardType);


    /**
     * Reports that the OBU write finished. The OBU is identified only by serialNumber within the
     * given listNo and channel.
     */
    @FormUrlEncoded
    @POST("onlineIssue/writeObuSuccess")
    Call<BaseModel> writeObuSuccess(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("serialNumber")String serialNumber);

    /**
     * Checks and fetches an issuance order by business type, listNo, plate and plate colour. This
     * method uses the key "channel", where the other onlineIssue endpoints use "issueChannel".
     */
    @FormUrlEncoded
    @POST("onlineIssue/checkAndGetOrder")
    Call<DataObjectModel<OrderCheckeBean>> checkAndGetOrder(@Field("bussType")String bussType, @Field("listNo")String listNo, @Field("channel")String channel,
                                                                 @Field("vehiclePlate")String vehiclePlate, @Field("vehiclePlateColor")int vehiclePlateColor);

    /**
     * Registers an extended order. It carries repairType together with the card side (faceCardNum,
     * phyCardNum, version, cardType) and the OBU side (serialNumber, obuId, supplier, contract
     * type and version). Ints are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("onlineIssue/registerExpandOrder")
    Call<BaseModel> registerExpandOrder(@Field("issueChannel")String issueChannel, @Field("listNo")String listNo, @Field("repairType")int repairType, @Field("faceCardNum")String faceCardNum,
                                            @Field("phyCardNum")String phyCardNum, @Field("version")String version, @Field("cardType")int cardType,
                                            @Field("serialNumber")String serialNumber, @Field("obuId")String obuId, @Field("supplier")String supplier,
                                            @Field("contractType")int contractType, @Field("contractVersion")int contractVersion);

    /**
     * Sends the issuance SMS code to tel. issureVerifySms below checks the code for the same
     * number.
     */
    @FormUrlEncoded
    @POST("onlineIssue/sendSms")
    Call<BaseModel> issureSendSms(@Field("tel")String tel);

    /**
     * Checks the code sent by issureSendSms. The key for the code is "securityCode", as in the
     * drop-activation verify call, not "verifyCode" as used by msg/verify.
     */
    @FormUrlEncoded
    @POST("onlineIssue/verifySms")
    Call<BaseModel> issureVerifySms(@Field("tel")String tel, @Field("securityCode")String securityCode);

    /**
     * 查询点卡位置信息
     * @param vehVin
     * @param obuNo
     * @param carPlate
     * @param orgCode
     * @return
     */
    @FormUrlEncoded
    @POST("card/queryByPlate")
    Call<DataObjectModel<CardPhoneResult>> queryTelTwo(@Field("userId") String vehVin, @Field("cardNo")String obuNo, @Field("vehPlate")String carPlate,
                                                      @Field("vehPlateColor")String carPlateColor, @Field("orgCode")String orgCode);

    /**
     * The query keys come from the annotations, not from the Java names. The value passed as
     * plateNo is sent under the key userId, and cardNo under cardNo.
     */
    @GET("card/queryTel")
    Call<DataObjectModel<String>> queryCardTel(@Query("userId")String plateNo, @Query("cardNo")String cardNo);

    /**
     * Same path as queryTelTwo, but over GET with the values in the URL query rather than a POST
     * form body. The reply is read as a DataList of OrgCodeInfo rather than as a CardPhoneResult.
     * vehVin is sent under the key userId.
     */
    @GET("card/queryByPlate")
    Call<DataList<OrgCodeInfo>> queryByPlate(@Query("userId")String vehVin, @Query("vehPlate")String carPlate, @Query("vehPlateColor")String carPlateColor,
                                                            @Query("orgCode")String orgCode);

    /**
     * Fetches the org code list with one query value, sent under the key userId. The reply is read
     * with the same DataList of OrgCodeInfo type as queryByPlate.
     */
    @GET("card/orglist")
    Call<DataList<OrgCodeInfo>> getCardOrgCode(@Query("userId")String plateNo);


    /**
     * 查询订单列表
     * @param userId
     * @param prodType
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("prod/order/list")
    Call<DataObjectModel<ResListModel<ProdOrderListInfo>>> queryProdOrderList(@Field("userId") String userId, @Field("prodType") String prodType, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 查询订单详情
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("prod/order/detail")
    Call<DataObjectModel<ProdOrderDetailInfo>> queryProdOrderDetail(@Field("orderId") int orderId);

    /**
     * 核对订单是否失效
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("prod/order/userupdate")
    Call<BaseModel> updateUserProdOrder(@Field("orderId") int orderId, @Field("orderStatus") int orderStatus);

    /**
     * 订单支付
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("prod/order/pay")
    Call<DataObjectModel<PayResponse>> payProdOrder(@Field("orderNo") String orderNo, @Field("payType") int payType);

    /**
     * 订单支付
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("prodOrder/orderPay")
    Call<DataObjectModel<PayResponse>> payProdOrder(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("payType") int payType);

    /**
     * 发行公用：创建订单
     * @param userId
     * @param prodId
     * @param plateNumer
     * @param plateColor
     * @param idType
     * @param idNo
     * @param custName
     * @param department
     * @return
     */
    @FormUrlEncoded
    @POST("prod/order/cardObuCreate")
    Call<DataObjectModel<CardSignInfo>> requestOBUCard(@Field("userId") String userId, @Field("prodId") int prodId, @Field("plateNumer") String plateNumer,
                                                           @Field("plateColor") int plateColor, @Field("idType") int idType, @Field("idNo") String idNo,
                                                           @Field("custName") String custName, @Field("custType") int custType, @Field("department") String department);

    /**
     * 发行公用：验证短信
     * @param userId
     * @param tel
     * @param verifyCode
     * @param prodId
     * @param plateNumer
     * @param plateColor
     * @param idType
     * @param idNo
     * @param custName
     * @param department
     * @return
     */
    @FormUrlEncoded
    @POST("msg/verify")
    Call<DataObjectModel<CardSignInfo>> verifyMsg(@Field("userId") String userId, @Field("tel") String tel,  @Field("verifyCode") String verifyCode,
                                                      @Field("prodId") int prodId, @Field("plateNumer") String plateNumer, @Field("plateColor") int plateColor,
                                                      @Field("idType") int idType, @Field("idNo") String idNo, @Field("custName") String custName,
                                                      @Field("custType") String custType, @Field("department") String department);

    /**
     * 发行公用：补充信息
     * @param userId
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/submit")
    Call<BaseModel> submitProdOrderInfo(@Field("userId") String userId, @Field("orderNo") String orderNo);

    /**
     * 发行公用：退款
     * @param userId
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("prodOrder/refund")
    Call<DataObjectModel<RefundResponse>> refundProdOrder(@Field("userId") String userId, @Field("orderNo") String orderNo);

    /**
     * OBU发行：获取OBU激活指令
     * @param userId
     * @param orderNo
     * @param serialNo
     * @param random
     * @return
     */
    @FormUrlEncoded
    @POST("obu/request")
    Call<DataObjectModel<ObuInstructions>> requestActivationOBU(@Field("userId") String userId, @Field("orderNo") String orderNo,
                                                                     @Field("serialNo") String serialNo, @Field("random") String random);

    /**
     * OBU发行：上传拍照信息
     * @param userId
     * @param orderNo
     * @param remark
     * @param serialNo
     * @param plateNo
     * @param plateColor
     * @param vehType
     * @param file
     * @return
     */
    @Multipart
    @POST("obu/uploadPic")
    Call<BaseModel> uploadPicActivationOBU(@Part("userId") RequestBody userId, @Part("orderNo") RequestBody orderNo, @Part("remark") RequestBody remark,
                                               @Part("serialNo") RequestBody serialNo, @Part("plateNumber") RequestBody plateNo,
                                               @Part("plateColor") RequestBody plateColor, @Part("vehType") RequestBody vehType, @Part MultipartBody.Part file);

    /**
     * OBU发行：获取短信校验码
     * @param userId
     * @param tel
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @POST("obu/verify")
    Call<BaseModel> verifyActivationMsg(@Field("userId") String userId, @Field("tel") String tel, @Field("verifyCode") String verifyCode);

    /**
     * OBU发行：获取发行指令
     * @param userId
     * @param orderNo
     * @param serialNo
     * @return
     */
    @FormUrlEncoded
    @POST("obu/confirm")
    Call<BaseModel> confirmActivationOBU(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("serialNo") String serialNo);

    /**
     * OBU发行：根据解密后内容上传车辆信息
     * @param userId
     * @param orderNo
     * @param serialNo
     * @return
     */
    @FormUrlEncoded
    @POST("obu/decryptContent")
    Call<DataObjectModel<ProdVehicleInfo>> decryptOBUVehicleContent(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("serialNo") String serialNo,
                                                                        @Field("decrptCont") String decrptCont);

    /**
     * Sends decrypted vehicle content with the OBU serial number and orgCode, and reads a
     * VehcleInfo. contractVersion is a String here, while the issuance and drop-activation calls
     * send it as an int.
     */
    @FormUrlEncoded
    @POST("b2bni/obuActivation/carDecrypt")
    Call<DataObjectModel<VehcleInfo>> carDecrypt(@Field("serialNo") String serialNo, @Field("content") String content,
                                                     @Field("contractVersion") String contractVersion, @Field("orgCode") String orgCode);

    /**
     * 卡发行：获取发行指令以及车辆信息
     * @param userId
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/queryVehicleInfo")
    Call<DataObjectModel<ProdVehicleInfo>> queryProdVehicleInfo(@Field("userId") String userId, @Field("orderNo") String orderNo);

    /**
     * 卡发行：获取用户信息
     * @param userId
     * @param orderNo
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/queryUserInfo")
    Call<DataObjectModel<ProdUserInfo>> queryProdUserInfo(@Field("userId") String userId, @Field("orderNo") String orderNo);

    /**
     * 上传图片 两张图:身份证照片+行驶证
     * @return
     */
    @Multipart
    @POST("prod/order/updatePic")
    Call<BaseModel> updateProdOrderPicture(@Part("orderNo") RequestBody orderNo, @Part List<MultipartBody.Part> file);

    /**
     * 更新车辆信息
     * @param userId
     * @param orderNo
     * @param plateNo
     * @param plateColor
     * @param userType
     * @param vehSpecInfo
     * @param vehEngNo
     * @param vin
     * @param vehType
     * @param vehLimitWeight
     * @param vehLong
     * @param vehWidth
     * @param vehHeight
     * @param vehClass
     * @param vehAxes
     * @param vehWheels
     * @param totalMass
     * @param maintenanceMass
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/updateVehicleInfo")
    Call<BaseModel> updateProdVehicleInfo(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("plateNumber") String plateNo,
                                               @Field("plateColor") int plateColor, @Field("userType") int userType, @Field("vehicleSpecificInformation") String vehSpecInfo,
                                               @Field("vehicleEngineNumber") String vehEngNo, @Field("vin") String vin, @Field("vehicleType") int vehType, @Field("vehicleWeightLimits") int vehLimitWeight,
                                               @Field("vehicleLong") int vehLong, @Field("vehicleWidth") int vehWidth, @Field("vehicleHeight") int vehHeight, @Field("vehicleClass") int vehClass,
                                               @Field("vehicleAxles") int vehAxes,  @Field("vehicleWheels") int vehWheels, @Field("totalMass") int totalMass, @Field("maintenanceMass") int maintenanceMass);


    /**
     * 更新用户信息
     * @param userId
     * @param orderNo
     * @param tel
     * @param idType
     * @param idNo
     * @param custName
     * @param department
     * @param address
     * @param companyType
     * @param agentIdNum
     * @param agentIdType
     * @param agentName
     * @param agentTel
     * @param custType
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/updateUserInfo")
    Call<BaseModel> updateProdUserInfo(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("tel") String tel, @Field("idType") int idType,
                                                      @Field("idNo") String idNo, @Field("custName") String custName, @Field("department") String department,
                                                      @Field("address") String address, @Field("companyType") int companyType, @Field("agentIdNum") String agentIdNum,
                                                      @Field("agentIdType") int agentIdType, @Field("agentName") String agentName, @Field("agentTel") String agentTel,
                                                      @Field("custType") int custType);

    /**
     * 更新收货地址
     * @param userId
     * @param orderNo
     * @param receiveAddress
     * @param receiveArea
     * @param receiveName
     * @param receiveTel
     * @return
     */
    @FormUrlEncoded
    @POST("cardIssue/modifyInvoice")
    Call<BaseModel> updateProdOrderReceiveInfo(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("receiveAddress") String receiveAddress,
                                                   @Field("receiveArea") String receiveArea, @Field("receiveName") String receiveName,
                                                   @Field("receiveTel") String receiveTel);

    /**
     * 确认有物品信息
     * @param userId
     * @param orderNo
     * @param invoiceUnit
     * @param taxPayerCode
     * @param receiveAddress
     * @param receiveName
     * @param receiveTel
     * @return
     */
    @FormUrlEncoded
    @POST("prod/orderconfirm")
    Call<BaseModel> confirmProdOrder(@Field("userId") String userId, @Field("orderNo") String orderNo, @Field("invoiceUnit") String invoiceUnit, @Field("taxPayerCode") String taxPayerCode,
                                         @Field("receiveAddress") String receiveAddress, @Field("receiveName") String receiveName, @Field("receiveTel") String receiveTel);

    /**
     * 挂失接口：查询补卡申请信息
     * @return
     */
    @FormUrlEncoded
    @POST("cardreportloss/list")
    Call<DataObjectModel<ResListModel<CardLossListInfo>>> queryCardLossListInfo();

    /**
     * 发送挂失校验码
     * @return
     */
    @FormUrlEncoded
    @POST("cardreportloss/checkIssueInfo")
    Call<DataObjectModel<CardCheckLossResponse>> checkLossIssueInfo(@Field("idType") int idType, @Field("idNo") String idNo, @Field("plateNumer") String plateNumer, @Field("plateColor") int plateColor);

    /**
     * 可补卡列表
     * @return
     */
    @FormUrlEncoded
    @POST("cardreportloss/needReplacelist")
    Call<DataObjectModel<ResListModel<CardLossListInfo>>> queryCanReplaceCardList(@Field("lossOrderNo") String lossOrderNo, @Field("cardNo") String cardNo, @Field("lossStatus") int lossStatus,
                               @Field("userName") String userName, @Field("plateNumer") String plateNumer, @Field("plateColor") int plateColor,
                               @Field("idType") int idType, @Field("idNo") String idNo, @Field("reportTime") String reportTime);

    /**
     * 查询补卡详情
     * @return
     */
    @FormUrlEncoded
    @POST("cardreplacement/detail")
    Call<DataObjectModel<CardLossListInfo>> queryCardReplaceDetail(@Field("payListNo") String lossOrderNo);

    /**
     * 填写补卡申请
     * @param lossOrderNo
     * @return
     */
    @FormUrlEncoded
    @POST("cardreplacement/checkIssueInfo")
    Call<DataObjectModel<CardCheckReplaceResponse>> checkReplaceIssueInfo(@Field("lossOrderNo") String lossOrderNo);

    /**
     * 上传挂失信息
     * @return
     */
    @FormUrlEncoded
    @POST("cardreportloss/saveReportLoss")
    Call<BaseModel> commitReportLoss(@Field("verifyCode")String verifyCode, @Field("tel")String tel, @Field("idType")int idType,
                                         @Field("idNo")String idNo,@Field("plateNumer")String plateNumer, @Field("plateColor") int plateColor,
                                         @Field("userName")String userName, @Field("cardNo")String cardNo);

    /**
     * 提交补卡申请
     * @return
     */
    @FormUrlEncoded
    @POST("cardreplacement/confirm")
    Call<DataObjectModel<PayResponse>> commitCardReplaceOrder(@Field("lossOrderNo")String lossOrderNo, @Field("isNeedInvoice")int isNeedInvoice, @Field("invoiceType")int invoiceType,
                                         @Field("invoiceUnit")String invoiceUnit,@Field("invoiceTaxpayerId")String invoiceTaxpayerId, @Field("bankName") String bankName,
                                         @Field("bankAccount")String bankAccount,@Field("compAddr")String compAddr, @Field("fixPhoneNum") String fixPhoneNum,
                                                                  @Field("invoiceReceiveName")String invoiceReceiveName, @Field("invoiceReceiveAddress")String invoiceReceiveAddress,
                                                                  @Field("invoiceReceiveTel")String invoiceReceiveTel);
    /**
     * 获取补卡/挂失详情
     */
    @FormUrlEncoded
    @POST("cardreportloss/otherDetail")
    Call<DataObjectModel<CardReplaceDetailInfo>> queryCardReplaceInfo(@Field("replaceOrderNo")String replaceOrderNo);

    /**
     * 提交补卡申请，确认收货
     * @return
     */
    @FormUrlEncoded
    @POST("cardreplacement/confirmReceipt")
    Call<BaseModel> confirmReceiptCard(@Field("payListNo") String payListNo);

    /**
     * 导出账单到邮箱
     */
    @FormUrlEncoded
    @POST("bill/exportBill")
    Call<BaseModel> exportBill(@Field("cardNo") String cardNo, @Field("startTime") String startTime, @Field("endTime") String endTime,
                               @Field("serviceType") String serviceType, @Field("email") String email);

    /**
     * 查询扣费记录
     */
    @FormUrlEncoded
    @POST("consume/queryDeductionRecordDetailNew")
    Call<DataObjectModel<ConsumeResult>> queryDeductionRecordDetailNew(@Field("cardId")String cardId, @Field("startDate") String startDate, @Field("endDate")String endDate,
                                               @Field("serviceTypeStr")String serviceTypeStr);

    /**
     * 检测是否需要上传相应类型的日志
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("appLog/isNeedUpload")
    Call<DataObjectModel<Integer>> checkNeedUploadLog(@Field("userId")String userId, @Field("logType") int logType);

    /**
     * 上传日志
     * @param userId
     * @param logType
     * @param file
     * @return
     */
    @Multipart
    @POST("appLog/upload")
    Call<BaseModel> uploadLog(@Part("userId")RequestBody userId, @Part("logType")RequestBody logType, @Part MultipartBody.Part file);

    /**
     * 农行电子签章：获取登陆页
     * @param bizType
     * @param cardNo
     * @param redirectUrl
     * @return
     */
    @FormUrlEncoded
    @POST("sign/bank/getAbcPage")
    Call<DataObjectModel<String>> getAbcLoginPage(@Field("bizType") int bizType, @Field("cardNo") String cardNo, @Field("redirectUrl") String redirectUrl);

    /**
     * Second step of the ABC signing flow. It takes listNo, orgCode, redirectUrl and the code and
     * state values and returns an AbcSignInfo. redirectUrl is also a field of getAbcLoginPage.
     */
    @FormUrlEncoded
    @POST("sign/bank/applySign")
    Call<DataObjectModel<AbcSignInfo>> applySign(@Field("listNo") String listNo, @Field("orgCode") String orgCode, @Field("redirectUrl") String redirectUrl,
                                                     @Field("code") String code, @Field("state") String state);

    /**
     * Requests a customer token from identity fields: phone, name, certificate type and number,
     * member number and an int sysType. The reply is a TokenInfo. Null strings are dropped from
     * the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("openBank/custToken")
    Call<DataObjectModel<TokenInfo>> getCustToken(@Field("phone") String phone, @Field("custName") String custName, @Field("certType") String certType,
                                                      @Field("certNo") String certNo, @Field("memberNo") String memberNo, @Field("sysType") int sysType);

    /**
     * Drop-activation flow, first step: checks a vehicle by plate and plate colour, with the
     * colour sent as an int. The next two calls use the same plate and colour pair, so the caller
     * must keep those values unchanged across all three.
     */
    @FormUrlEncoded
    @POST("cardObuDropActivate/checkDropActivate")
    Call<DataObjectModel<String>> checkDropActivate(@Field("vehiclePlate") String plateNo, @Field("vehiclePlateColor") int plateColor);

    /**
     * Sends the drop-activation SMS. It is keyed by the vehicle plate and colour, not by a phone
     * number.
     */
    @FormUrlEncoded
    @POST("cardObuDropActivate/sendSms")
    Call<BaseModel> activateSendSms(@Field("vehiclePlate") String plateNo, @Field("vehiclePlateColor") int plateColor);

    /**
     * Verifies the SMS code under the key securityCode for the same plate and colour, and returns
     * an ActivateCheckeBean.
     */
    @FormUrlEncoded
    @POST("cardObuDropActivate/verifySms")
    Call<DataObjectModel<ActivateCheckeBean>> activateVerifySms(@Field("vehiclePlate") String plateNo, @Field("vehiclePlateColor") int plateColor, @Field("securityCode") String securityCode);

    /**
     * Fetches the drop-activation command as an InstructionsBean. fileName is an int, so it is
     * sent as decimal text; contractVersion is also an int here.
     */
    @FormUrlEncoded
    @POST("cardObuDropActivate/getObuDropActivateCmd")
    Call<DataObjectModel<InstructionsBean>> getObuDropActivateCmd(@Field("listNo") String listNo, @Field("random") String random, @Field("serialNumber") String serialNumber,
                                                                      @Field("contractVersion") int contractVersion, @Field("fileName") int fileName);

    /**
     * Reports a finished drop activation, identified only by listNo, and reads a plain BaseModel.
     */
    @FormUrlEncoded
    @POST("cardObuDropActivate/dropActivateSuccess")
    Call<BaseModel> dropActivateSuccess(@Field("listNo") String listNo);

    //--------------预付费卡发行相关接口----------------
    @FormUrlEncoded
    @POST("preStorageCard/accountCheck")
    Call<DataObjectModel<AccountCheckBean>> accountCheck(@Field("idNum") String idNum, @Field("realName") String realName);

    /**
     * Checks vehicle binding by the idNum field alone. The result type is BaseModel, with no
     * payload bean.
     */
    @FormUrlEncoded
    @POST("preStorageCard/bindVehicleCheck")
    Call<BaseModel> bindVehicleCheck(@Field("idNum") String idNum);

    /**
     * Lists prepaid issuance orders. status is sent as a String here, while afterSaleList sends
     * status as an int; type is an int and orgCode a String.
     */
    @FormUrlEncoded
    @POST("etcApply/orderList")
    Call<DataListModel<ApplyOrderBean>> preCardOrderList(@Field("status") String status, @Field("type") int type, @Field("orgCode") String orgCode);

    /**
     * Replaces the delivery address of order listNo. Province, city, area and street detail are
     * sent as separate fields, along with the receiver's name and phone.
     */
    @FormUrlEncoded
    @POST("etcApply/updateAddr")
    Call<BaseModel> updateAddr(@Field("listNo") String listNo, @Field("receiveName") String receiveName, @Field("receiveTel") String receiveTel,
                                   @Field("addrProvince") String addrProvince, @Field("addrCity") String addrCity, @Field("addrArea") String addrArea,
                                   @Field("detailAddr") String detailAddr);

    /**
     * Moves order listNo to the given status, and also sends a deliverType int, a productId and an
     * orgCode. status is sent as text exactly as given.
     */
    @FormUrlEncoded
    @POST("etcApply/updateStatus")
    Call<BaseModel> updateStatus(@Field("listNo") String listNo, @Field("status") String status, @Field("deliverType") int deliverType,
                                     @Field("productId") String productId, @Field("orgCode") String orgCode);

    /**
     * Fetches shipping information for one order, identified by listNo together with orgCode, and
     * reads an ExpressBean.
     */
    @FormUrlEncoded
    @POST("etcApply/queryPostInfo")
    Call<DataObjectModel<ExpressBean>> queryExpress(@Field("listNo") String listNo, @Field("orgCode") String orgCode);

    /**
     * Fetches an address keyed only by orgCode, with no user or order field, and reads an
     * AddressBean.
     */
    @FormUrlEncoded
    @POST("etcApply/queryAddr")
    Call<DataObjectModel<AddressBean>> queryAddr(@Field("orgCode") String orgCode);

    /**
     * Lists after-sale records. status and type are both ints, sent as decimal text, and the reply
     * is a list of AfterSaleBean.
     */
    @FormUrlEncoded
    @POST("preStorageCard/afterSaleList")
    Call<DataListModel<AfterSaleBean>> afterSaleList(@Field("status") int status, @Field("type") int type, @Field("orgCode") String orgCode);

    /**
     * Sends the after-sale SMS code to tel. applyAfterSale below carries code and tel fields.
     */
    @FormUrlEncoded
    @POST("preStorageCard/sendSms")
    Call<BaseModel> afterSaleSendSms(@Field("tel") String tel);

    /**
     * Files an after-sale request for order listNo, with service and express type ints, the
     * express id, the SMS code and tel, a message and bank details. Fields passed as null are left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("preStorageCard/applyAfterSale")
    Call<BaseModel> applyAfterSale(@Field("listNo") String listNo, @Field("serviceType") int serviceType, @Field("expressType") int expressType,
                                       @Field("expressId") String expressId, @Field("code") String code, @Field("tel") String tel,
                                       @Field("msg") String msg, @Field("bank") String bank, @Field("bankCard") String bankCard,
                                       @Field("bankUser") String bankUser);

    //--------------预付费预充值相关接口----------------
    @FormUrlEncoded
    @POST("preStorageCard/recharge/apply")
    Call<DataObjectModel<PreCardRechargeResponse>> preCardRecharge(@Field("cardNo") String cardNo, @Field("payOrg") String payOrg, @Field("money") int money);

    /**
     * Reads the outcome of a prepaid recharge by orderNo. preCardRecharge opens such a recharge
     * with cardNo, payOrg and an int money amount.
     */
    @FormUrlEncoded
    @POST("preStorageCard/recharge/getResult")
    Call<DataObjectModel<PreCardRechargeResult>> queryRechargeResult(@Field("orderNo") String orderNo);

    /**
     * Prepaid recharge check. The form key is "onlineTradeNo", lower-case l, even though the Java
     * parameter is named onLineTradeNo and the transfer/inspect call uses the key "onLineTradeNo".
     */
    @FormUrlEncoded
    @POST("preStorageCard/recharge/verify")
    Call<DataObjectModel<PreCardRechargeCheckResponse>> preCardRechargeCheck(@Field("cardNo") String cardNo, @Field("onlineTradeNo") String onLineTradeNo);

    /**
     * cardNoList is one form field holding a single string, so several cards must be combined into
     * that string before the call. The reply is a list, one PreCardRechargeCheckResponse per
     * entry.
     */
    @FormUrlEncoded
    @POST("preStorageCard/recharge/verifyList")
    Call<DataListModel<PreCardRechargeCheckResponse>> preCardRechargeCheckList(@Field("cardNoList") String cardNoList);

    /**
     * Prepaid counterpart of cardRechargeRequest. amount is an int here, sent as decimal text,
     * while the card version sends amount as a String; there is also no rechargeWay field. listNo,
     * cardNo and sessionId carry over to preCardRechargeSuccessConfirm.
     */
    @FormUrlEncoded
    @POST("preStorageCard/transfer/apply")
    Call<DataObjectModel<CardRechargeResponse>> preCardRechargeRequest(@Field("listNo") String listNo, @Field("cardNo") String cardNo, @Field("amount") int amount,
                                                                        @Field("instructions") String instructions, @Field("deviceType") int deviceType,
                                                                        @Field("deviceNo") String deviceNo, @Field("deviceName") String deviceName, @Field("platform") int platform,
                                                                        @Field("mobile") String mobile, @Field("mobileSystem") String mobileSystem, @Field("sessionId") String sessionId,
                                                                        @Field("startTradeTime") String startTradeTime);

    /**
     * Confirms a prepaid recharge with cardNo, instructions, reqMac, listNo and sessionId. Unlike
     * cardRechargeSuccessConfirm, it sends no rechargeWay.
     */
    @FormUrlEncoded
    @POST("preStorageCard/transfer/confirm")
    Call<DataObjectModel<CardRechargeSuccessResponse>> preCardRechargeSuccessConfirm(@Field("cardNo") String cardNo, @Field("instructions") String instructions,
                                                                                      @Field("reqMac") String reqMac, @Field("listNo") String listNo, @Field("sessionId") String sessionId);

    /**
     * GET query by card number. The payload is a bare Integer inside DataObjectModel, so the
     * caller reads a number, not a bean.
     */
    @GET("preStorageCard/refund/query")
    Call<DataObjectModel<Integer>> queryReturnMoney(@Query("cardNo") String cardNo);
}
