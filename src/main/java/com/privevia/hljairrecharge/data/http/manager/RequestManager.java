/*
 * Turns each caller request into one call on a single ApiService proxy. Arguments are passed
 * through, sometimes with fixed extra values, text parts or an optional file, and the call is
 * either queued with the caller's callback or run on the current thread. One shared RequestManager
 * keeps a SparseArray that maps an integer request code to the latest queued call. After every
 * enqueue, replaceCall checks and updates that array, and cancelCall and cancelAllCalls read it.
 * Six codes (11, 12, 13, 62, 63 and 64) are each shared by two methods, so starting one of a pair
 * cancels a pending call from the other.
 */
package com.privevia.hljairrecharge.data.http.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.data.bean.AbcSignInfo;
import com.privevia.hljairrecharge.data.bean.AccountCheckBean;
import com.privevia.hljairrecharge.data.bean.ActivateCheckeBean;
import com.privevia.hljairrecharge.data.bean.AddressBean;
import com.privevia.hljairrecharge.data.bean.AfterSaleBean;
import com.privevia.hljairrecharge.data.bean.ApplyOrderBean;
import com.privevia.hljairrecharge.data.bean.BannerInfo;
import com.privevia.hljairrecharge.data.bean.BlackInfo;
import com.privevia.hljairrecharge.data.bean.CardAccountBalanceResponse;
import com.privevia.hljairrecharge.data.bean.CardInfo;
import com.privevia.hljairrecharge.data.bean.CardPhoneResult;
import com.privevia.hljairrecharge.data.bean.CardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.CardRechargeSuccessResponse;
import com.privevia.hljairrecharge.data.bean.ConsumeResult;
import com.privevia.hljairrecharge.data.bean.ExpressBean;
import com.privevia.hljairrecharge.data.bean.FoundInfo;
import com.privevia.hljairrecharge.data.bean.HandshakeResponse;
import com.privevia.hljairrecharge.data.bean.InstructionsBean;
import com.privevia.hljairrecharge.data.bean.LoginResponse;
import com.privevia.hljairrecharge.data.bean.MessageInfo;
import com.privevia.hljairrecharge.data.bean.MonthBillRequestResult;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.OrgCodeInfo;
import com.privevia.hljairrecharge.data.bean.PassRecordInfo;
import com.privevia.hljairrecharge.data.bean.PayResponse;
import com.privevia.hljairrecharge.data.bean.PlaceInfo;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeCheckResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResponse;
import com.privevia.hljairrecharge.data.bean.PreCardRechargeResult;
import com.privevia.hljairrecharge.data.bean.ProdOrderDetailInfo;
import com.privevia.hljairrecharge.data.bean.ProdOrderListInfo;
import com.privevia.hljairrecharge.data.bean.ProdUserInfo;
import com.privevia.hljairrecharge.data.bean.ProdVehicleInfo;
import com.privevia.hljairrecharge.data.bean.QueryUserCardResponse;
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
import com.privevia.hljairrecharge.data.http.retrofit.HttpClientFactory;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shared entry point for every ApiService request. Methods that take an HttpCallback hand it to
 * the call through enqueue() and record the call in callMap under a fixed request code, so starting
 * another request with the same code cancels the earlier one. Methods that return Response call execute()
 * and return its result directly; they are never recorded, so cancelCall and cancelAllCalls cannot
 * reach them.
 */
public class RequestManager {

    /**
     * Keys are the request codes that each method hard-codes. A value is the most recent queued
     * Call for that code, and it stays in place after the call finishes or is cancelled. It is
     * cleared only when the next call under that code replaces it or when cancelAllCalls sets the
     * slot to null.
     */
    private SparseArray<Call> callMap = new SparseArray<>();
    /**
     * Created eagerly when the class loads. Instance field initializers run before the constructor
     * body, so callMap is already allocated when the constructor pre-fills it.
     */
    private static RequestManager instance = new RequestManager();
    /**
     * Built once per manager. Every request method here creates its Call from this one proxy, so
     * all requests share whatever base URL and client HttpClientFactory set up.
     */
    private ApiService apiService = HttpClientFactory.createPinnedService(ApiService.class, ApiUrls.baseUrl("https://www.etc-recharge.example/app-hlj-web/api/"));

    /**
     * Keys 0 to 99 are filled with null here so that callMap.size() is at least 100.
     * cancelAllCalls walks every recorded entry by position, so it does not rely on this filling.
     * Removing it would shrink size() to the number of codes used so far.
     */
    private RequestManager() {
        // 预先占位请求码 0~99
        int size = 100;
        for (int i = 0; i < size; i++) {
            // put with a null value still creates the key, which is what raises size(). get on
            // these keys returns null, exactly as it does for an absent key, so cancelCall finds
            // nothing to cancel in them.
            callMap.put(i, null);
        }
    }

    /**
     * Synchronized on the class. instance is set once at class load and never reassigned in this
     * class, so every caller gets the same manager and the same callMap.
     */
    public synchronized static RequestManager getInstance() {
        if (instance == null) {
            return new RequestManager();
        } else {
            return instance;
        }
    }

    // 先取消同一请求码下的旧请求，再记录新请求
    private void replaceCall(int method, Call call) {
        // Cancelling must come before the put. The old call is read from the slot before it is
        // overwritten. The new call, already enqueued by the caller but not yet stored, can never
        // be the one cancelled. For example, two quick requestLogin calls: the first is stored at
        // 1, then the second enqueues and replaceCall(1) cancels the first and stores the second.
        cancelCall(method);
        // SparseArray.put replaces the value of an existing key or inserts a new key in sorted
        // position. For example, 111 from requestPreCardRecharge lands after the pre-filled keys 0
        // to 99.
        callMap.put(method, call);
    }

    /**
     * OkHttp encodes the string as UTF-8 and appends that charset to the text/plain type. The
     * String is converted to bytes here, so a null argument throws before any request is built.
     */
    private RequestBody textBody(String part) {
        return RequestBody.create(MediaType.parse("text/plain"), part);
    }

    /**
     * Returns null when file is null, so callers can pass an optional file. Otherwise the form
     * field is partName, the filename is file.getName(), and the declared type is image/jpg for
     * whatever file is given. The file is read only when the request body is written, so a missing
     * file shows up as a failed call, not here.
     */
    private MultipartBody.Part filePart(String partName, File file) {
        MultipartBody.Part filePart = null;
        if (file != null) {
            RequestBody fileRequest = RequestBody.create(MediaType.parse("image/jpg"), file);
            filePart = MultipartBody.Part.createFormData(partName, file.getName(), fileRequest);
        }
        return filePart;
    }

    public void requestBindCardCode(String qrCode, HttpCallback<DataObjectModel<String>> callback) {
        LogUtil.i("RequestManager", "请求接口->getBindCardCode->开始");
        Call<DataObjectModel<String>> o = apiService.getBindCardCode(qrCode);
        // enqueue returns at once, and the call is stored under code 18 only afterwards. A second
        // requestBindCardCode made before this one finishes therefore cancels it.
        o.enqueue(callback);
        replaceCall(18, o);
    }

    /**
     * Blocks the calling thread until the server answers, and throws IOException on a network
     * failure. uploadTime is sent as decimal text, for example 1700 becomes "1700". A null logFile
     * passes a null part to the service.
     */
    public Response<BaseModel> uploadLog(String deviceNo, int uploadTime, File logFile) throws IOException {
        LogUtil.i("RequestManager", "请求接口->uploadLog->开始");
        MultipartBody.Part filePart = filePart("logFile", logFile);
        Call<BaseModel> o = apiService.uploadLog(textBody(deviceNo), textBody(String.valueOf(uploadTime)), filePart);
        return o.execute();
    }

    /**
     * Code 19 is used only here, so repeated balance queries cancel only each other.
     */
    public void requestCardAccountBalance(String cardNo, HttpCallback<DataObjectModel<CardAccountBalanceResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->getCardAccountBanalce->开始");
        Call<DataObjectModel<CardAccountBalanceResponse>> o = apiService.getCardAccountBalance(cardNo);
        o.enqueue(callback);
        replaceCall(19, o);
    }

    /**
     * Runs on the current thread. Retrofit returns HTTP error statuses as a Response rather than
     * throwing, so the caller must check isSuccessful() and the body; only network or conversion
     * failures arrive as exceptions.
     */
    public Response<BaseModel> confirmWriteCard(String orgCode, String cardNo, String obuId, int cardStatus) throws Exception {
        LogUtil.i("RequestManager", "请求接口->writeCardConfirm->开始");
        Call<BaseModel> o = apiService.writeCardSuccess(orgCode, cardNo, obuId, cardStatus);
        return o.execute();
    }

    public void requestOrgCodes(HttpCallback<DataList<OrgCodeInfo>> callback) {
        // Takes no input from the caller: getCardOrgCode always receives the same fixed argument.
        // Code 57 is used only by this method.
        Call<DataList<OrgCodeInfo>> o = apiService.getCardOrgCode("");
        o.enqueue(callback);
        replaceCall(57, o);
    }

    public Response<BaseModel> confirmWriteObu(String obuId, String cardNo, String orgCode) throws Exception{
        LogUtil.i("RequestManager", "请求接口->writeObuSuccess->开始");
        // obuId, cardNo and orgCode are forwarded in that order, unlike confirmWriteCard, which
        // puts orgCode first.
        Call<BaseModel> o = apiService.writeObuSuccess(obuId, cardNo, orgCode);
        return o.execute();
    }

    public void requestCusToken(String custId, String mobile, String userName, String idCardNo, String custName, HttpCallback<DataObjectModel<TokenInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->getCusToken->开始");
        // The sixth service argument is fixed at 0, so callers cannot choose it.
        Call<DataObjectModel<TokenInfo>> o = apiService.getCustToken(custId, mobile, userName, idCardNo, custName, 0);
        o.enqueue(callback);
        replaceCall(78, o);
    }

    public void requestYearBill(String cardNo, String cardPwd, String cardNoECC, HttpCallback<DataObjectModel<YearBillRequestResult>> callback) {
        // Year and month bill queries take the same three arguments but record under different
        // codes (55 and 58), so one does not cancel the other. Neither writes a start log.
        Call<DataObjectModel<YearBillRequestResult>> o = apiService.yearBillQuery(cardNo, cardPwd, cardNoECC);
        o.enqueue(callback);
        replaceCall(55, o);
    }

    public void requestPreCardOrderList(String userId, int pageIndex, HttpCallback<DataListModel<ApplyOrderBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->getPreCardOrderList->开始");
        // The status string "40,49" is fixed here and is also sent by requestAfterSaleList.
        Call<DataListModel<ApplyOrderBean>> o = apiService.preCardOrderList(userId, pageIndex, "40,49");
        o.enqueue(callback);
        replaceCall(66, o);
    }

    public void requestReturnMoney(String cardNo, HttpCallback<DataObjectModel<Integer>> callback) {
        LogUtil.i("RequestManager", "请求接口->getReturnMoney->开始");
        Call<DataObjectModel<Integer>> o = apiService.queryReturnMoney(cardNo);
        o.enqueue(callback);
        replaceCall(79, o);
    }

    /**
     * Adds a fixed trailing argument, 2, to getObuDropActivateCmd; apply is passed through
     * unchanged.
     */
    public Response<DataObjectModel<InstructionsBean>> fetchWriteObuSystem(String obuId, String orgCode, String vehicle, int apply) throws Exception {
        LogUtil.i("RequestManager", "请求接口->getWriteObuSystem->开始");
        Call<DataObjectModel<InstructionsBean>>  o = apiService.getObuDropActivateCmd(obuId, orgCode, vehicle, apply, 2);
        return o.execute();
    }

    /**
     * The fetch methods only build and execute the call. Nothing here looks at the status code or
     * the InstructionsBean, so the caller must check both.
     */
    public Response<DataObjectModel<InstructionsBean>> fetchWriteSystem(String orgCode, String cardNo, String obuId, String vehicle, int apply) throws Exception  {
        LogUtil.i("RequestManager", "请求接口->getWriteSystem->开始");
        Call<DataObjectModel<InstructionsBean>> o = apiService.getWriteSystem(orgCode, cardNo, obuId, vehicle, apply);
        return o.execute();
    }

    /**
     * All eight values, including the int contract fields, are forwarded in the order received.
     */
    public Response<DataObjectModel<InstructionsBean>> fetchWriteVehicle(String orgCode, String cardNo, String obuId, String licensePlate, String issuerOrgId, String signId, int contractStatus, int contractEffectiveDate) throws Exception  {
        LogUtil.i("RequestManager", "请求接口->getWriteVehicle->开始");
        Call<DataObjectModel<InstructionsBean>> o = apiService.getWriteVehicle(orgCode, cardNo, obuId, licensePlate, issuerOrgId, signId, contractStatus, contractEffectiveDate);
        return o.execute();
    }

    public void requestHandshake(String orgCode, int applyType, int issuerSign, String cardNo, String obuId, String obuRand, HttpCallback<DataObjectModel<HandshakeResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->handshake->开始");
        Call<DataObjectModel<HandshakeResponse>> o = apiService.handshake(orgCode, applyType, issuerSign, cardNo, obuId, obuRand);
        o.enqueue(callback);
        // Code 10 is used only by the handshake, so a new handshake cancels a pending one before
        // its response arrives.
        replaceCall(10, o);
    }

    public void requestIssuerSms(String issuerOrgId, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->issureSendSms->开始");
        Call<BaseModel> o = apiService.issureSendSms(issuerOrgId);
        o.enqueue(callback);
        // Code 63 is shared with requestActivateSendSms. Whichever of the two starts second
        // cancels the other if it is still pending.
        replaceCall(63, o);
    }

    public void requestIssuerUploadPic(String imangeBase64, String idCardNo, String issuerOrgId, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->issureUploadPic->开始");
        // The image travels as a Base64 string field in the normal request parameters, not as a
        // multipart file.
        Call<BaseModel> o = apiService.issureUploadPic(imangeBase64, idCardNo, issuerOrgId);
        o.enqueue(callback);
        replaceCall(65, o);
    }

    public void requestIssuerVerifySms(String issuerOrgId, String smsCode, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->issureVerfySms->开始");
        Call<BaseModel> o = apiService.issureVerifySms(issuerOrgId, smsCode);
        o.enqueue(callback);
        // Code 64 is shared with requestActivateVerifySms, so starting either verification cancels
        // a pending call from the other.
        replaceCall(64, o);
    }

    public void requestLogin(String userNo, String passWord, String imei, HttpCallback<DataObjectModel<LoginResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->loginApp->开始");
        Call<DataObjectModel<LoginResponse>> o = apiService.loginApp(userNo, passWord, imei);
        o.enqueue(callback);
        // Code 1 is used only by login, so a repeated login attempt replaces an unfinished one.
        replaceCall(1, o);
    }

    public void requestModifyUserInfo(String userId, String name, int sex, String nickName, String headPic, String idCard, String profile, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->modifyUserInfo->开始");
        // TextUtils.isEmpty covers both null and an empty string, and either one sends no file.
        // Any other value is treated as a local path; for example, "/sdcard/a.jpg" becomes a part
        // named image with filename a.jpg.
        MultipartBody.Part filePart = filePart("image", TextUtils.isEmpty(profile) ? null : new File(profile));
        // Every text field goes through textBody, so all six strings must be non-null. sex is sent
        // as text, for example 1 as "1".
        Call<BaseModel> o = apiService.modifyUserInfo(textBody(userId), textBody(name), textBody(String.valueOf(sex)), textBody(nickName), textBody(headPic),textBody(idCard), filePart);
        o.enqueue(callback);
        replaceCall(5, o);
    }

    public void requestMonthBill(String cardNo, String cardPwd, String cardNoECC, HttpCallback<DataObjectModel<MonthBillRequestResult>> callback) {
        Call<DataObjectModel<MonthBillRequestResult>> o = apiService.monthBillQuery(cardNo, cardPwd, cardNoECC);
        o.enqueue(callback);
        replaceCall(58, o);
    }

    public void requestPayProdOrder(String userId, String tradeType, int orderId, HttpCallback<DataObjectModel<PayResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->payProdOrder->开始");
        Call<DataObjectModel<PayResponse>> o = apiService.payProdOrder(userId, tradeType, orderId);
        o.enqueue(callback);
        // Code 28 is separate from refund's 29, so a refund request does not cancel a pending
        // payment request.
        replaceCall(28, o);
    }

    public void requestPreCardRecharge(String cardNo, String accId, int tenderId, HttpCallback<DataObjectModel<PreCardRechargeResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeCheck->开始");
        Call<DataObjectModel<PreCardRechargeResponse>> o = apiService.preCardRecharge(cardNo, accId, tenderId);
        o.enqueue(callback);
        // 111 lies above the pre-filled range and is added as a new key. cancelAllCalls still
        // reaches it because it walks by position, not by key.
        replaceCall(111, o);
    }

    public void requestPreCardRechargeCheck(String cardNo, String accId, HttpCallback<DataObjectModel<PreCardRechargeCheckResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeCheck->开始");
        Call<DataObjectModel<PreCardRechargeCheckResponse>> o = apiService.preCardRechargeCheck(cardNo, accId);
        o.enqueue(callback);
        // Code 11 is shared with requestCardRechargeCheck, so starting either check cancels a
        // pending call from the other.
        replaceCall(11, o);
    }

    public void requestPreCardRechargeCheckList(String cardNo, HttpCallback<DataListModel<PreCardRechargeCheckResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeCheck->开始");
        Call<DataListModel<PreCardRechargeCheckResponse>> o = apiService.preCardRechargeCheckList(cardNo);
        o.enqueue(callback);
        replaceCall(61, o);
    }

    public void requestCardRecharge(String cardNo, String accId, String tenderId, String orderId, int couponId, String phone, String receiver, int province, String city, String district, String address, String wallCard, HttpCallback<DataObjectModel<CardRechargeResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeRequest->开始");
        // tenderId is parsed before the call is built, for example "15" becomes 15. A null, empty
        // or non-numeric value throws NumberFormatException, so nothing is enqueued and any
        // earlier code-12 call keeps running.
        Call<DataObjectModel<CardRechargeResponse>> o = apiService.preCardRechargeRequest(cardNo, accId, Integer.parseInt(tenderId), orderId, couponId, phone, receiver, province, city, district, address, wallCard);
        o.enqueue(callback);
        // Code 12 is shared with requestCardRechargeRequest, which sends tenderId as text instead
        // of parsing it.
        replaceCall(12, o);
    }

    public void requestPreCardRechargeResult(String txnNo, HttpCallback<DataObjectModel<PreCardRechargeResult>> callback) {
        LogUtil.i("RequestManager", "请求接口->preCardRechargeResult->开始");
        Call<DataObjectModel<PreCardRechargeResult>> o = apiService.queryRechargeResult(txnNo);
        o.enqueue(callback);
        // Code 60 is used only here, so polling for a result cancels any poll still in flight.
        replaceCall(60, o);
    }

    public void requestCardRechargeSuccessConfirm(String cardNo, String accId, String txnNo, String rechargeAmount, String countAmount, HttpCallback<DataObjectModel<CardRechargeSuccessResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeSuccessConfirm->开始");
        Call<DataObjectModel<CardRechargeSuccessResponse>> o = apiService.preCardRechargeSuccessConfirm(cardNo, accId, txnNo, rechargeAmount, countAmount);
        o.enqueue(callback);
        // Code 13 is shared with requestCardRechargeSuccess, so starting either confirmation
        // cancels a pending call from the other.
        replaceCall(13, o);
    }

    public void requestAddress(String userId, HttpCallback<DataObjectModel<AddressBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryAddr->开始");
        Call<DataObjectModel<AddressBean>> o = apiService.queryAddr(userId);
        o.enqueue(callback);
        replaceCall(71, o);
    }

    public void requestBannerList(int position, HttpCallback<DataListModel<BannerInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryBannerList->开始");
        Call<DataListModel<BannerInfo>> o = apiService.queryBannerList(position);
        o.enqueue(callback);
        // position is forwarded unchanged, and all positions share code 9. Two banner requests for
        // different positions made back to back therefore leave only the second running.
        replaceCall(9, o);
    }

    public void requestAccountCheck(String accId, String cardNo, HttpCallback<DataObjectModel<AccountCheckBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->accountCheck->开始");
        Call<DataObjectModel<AccountCheckBean>> o = apiService.accountCheck(accId, cardNo);
        o.enqueue(callback);
        replaceCall(74, o);
    }

    public void requestBlackInfo(String cardNo, HttpCallback<DataObjectModel<BlackInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryBlackInfo->开始");
        Call<DataObjectModel<BlackInfo>> o = apiService.queryBlack(cardNo);
        o.enqueue(callback);
        replaceCall(81, o);
    }

    public void requestActivateSendSms(String issuerOrgId, int type, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->issureSendSms->开始");
        Call<BaseModel> o = apiService.activateSendSms(issuerOrgId, type);
        o.enqueue(callback);
        // Shares code 63 with requestIssuerSms, so the two SMS requests cancel each other.
        replaceCall(63, o);
    }

    public void requestCardList(String userId, String type, HttpCallback<DataListModel<CardInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryCardList->开始");
        Call<DataListModel<CardInfo>> o = apiService.queryCardList(userId, type);
        o.enqueue(callback);
        // Code 7 is used only here, so lists for different type values also cancel each other.
        replaceCall(7, o);
    }

    public void requestActivateVerifySms(String issuerOrgId, int type, String smsCode, HttpCallback<DataObjectModel<ActivateCheckeBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->issureVerfySms->开始");
        Call<DataObjectModel<ActivateCheckeBean>> o = apiService.activateVerifySms(issuerOrgId, type, smsCode);
        o.enqueue(callback);
        // Shares code 64 with requestIssuerVerifySms.
        replaceCall(64, o);
    }

    public void requestCardTel(String cardNo, String userId, HttpCallback<DataObjectModel<String>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryCardTel->开始");
        Call<DataObjectModel<String>> o = apiService.queryCardTel(cardNo, userId);
        o.enqueue(callback);
        replaceCall(14, o);
    }

    public void requestDeductionRecordDetail(String accId, String businessId, String startDate, String endDate, HttpCallback<DataObjectModel<ConsumeResult>> callback) {
        // No start log is written for this request. The date strings are forwarded as given.
        Call<DataObjectModel<ConsumeResult>> o = apiService.queryDeductionRecordDetailNew(accId, businessId, startDate, endDate);
        o.enqueue(callback);
        replaceCall(76, o);
    }

    public void requestAfterSaleSendSms(String userId, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->afterSaleSendSms->开始");
        Call<BaseModel> o = apiService.afterSaleSendSms(userId);
        o.enqueue(callback);
        replaceCall(69, o);
    }

    public void requestExpress(String expressNo, String expressId, HttpCallback<DataObjectModel<ExpressBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryAddr->开始");
        Call<DataObjectModel<ExpressBean>> o = apiService.queryExpress(expressNo, expressId);
        o.enqueue(callback);
        replaceCall(72, o);
    }

    public void requestApplySign(String userId, String businessId, String issuerOrgId, String obuId, String cardNo, HttpCallback<DataObjectModel<AbcSignInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->applySign->开始");
        Call<DataObjectModel<AbcSignInfo>> o = apiService.applySign(userId, businessId, issuerOrgId, obuId, cardNo);
        o.enqueue(callback);
        replaceCall(83, o);
    }

    public void requestFoundList(int page, int pageSize, int location, HttpCallback<DataObjectModel<ResListModel<FoundInfo>>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryFoundList->开始");
        Call<DataObjectModel<ResListModel<FoundInfo>>> o = apiService.queryFoundList(page, pageSize, location);
        o.enqueue(callback);
        // page and pageSize are forwarded unchanged. All pages share code 8, so a quick second
        // page request cancels the first.
        replaceCall(8, o);
    }

    public void requestBindCard(String cardNo, String obuId, String licensePlate, String openId, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->bindCard->开始");
        Call<BaseModel> o = apiService.bindCard(cardNo, obuId, licensePlate, openId);
        o.enqueue(callback);
        // Binding records under 15 and unbinding under 16, so one does not cancel the other.
        replaceCall(15, o);
    }

    public void requestMileageByCard(String cardNo, HttpCallback<DataObjectModel<PassRecordInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryMileageByCard->开始");
        Call<DataObjectModel<PassRecordInfo>> o = apiService.queryMileageByCard(cardNo);
        o.enqueue(callback);
        replaceCall(80, o);
    }

    public void requestBindVehicleCheck(String plateNo, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->updateAddress->开始");
        Call<BaseModel> o = apiService.bindVehicleCheck(plateNo);
        o.enqueue(callback);
        replaceCall(75, o);
    }

    public void requestNoticeList(String userId, int pageIndex, HttpCallback<DataObjectModel<ResListModel<MessageInfo>>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryNoticeList->开始");
        Call<DataObjectModel<ResListModel<MessageInfo>>> o = apiService.queryNoticeList(userId, pageIndex);
        o.enqueue(callback);
        // pageIndex is forwarded unchanged, and all pages share code 4.
        replaceCall(4, o);
    }

    /**
     * 取消请求接口，根据请求码
     */
    public void cancelCall(int method) {
        // SparseArray.get returns null for a code never used as well as for a pre-filled empty
        // slot, so cancelling either does nothing. A call that has already completed is still
        // stored and not cancelled, so cancel() is called on it too. After cancel() the call stays
        // in the map, and later checks see isCanceled() and skip it.
        Call o = callMap.get(method);
        if (o != null && !o.isCanceled()) {
            callMap.get(method).cancel();
        }
    }

    public void requestPlaceList(int pcode, HttpCallback<DataListModel<PlaceInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryPlace->开始");
        Call<DataListModel<PlaceInfo>> o = apiService.queryPlace(pcode);
        o.enqueue(callback);
        // pcode is forwarded unchanged. All lookups share code 77, so a new lookup cancels one
        // still pending.
        replaceCall(77, o);
    }

    /**
     * 取消所有的网络请求接口
     */
    public void cancelAllCalls() {
        // Because of the pre-fill this logs at least 100, plus one for each code above 99 already
        // used; for example, it logs 101 once code 111 has been stored.
        LogUtil.d("RequestManager", "size:" + callMap.size());
        // The loop goes by SparseArray position, so every recorded key is visited. A slot is reset
        // to null only when its call is cancelled here; slots already holding a cancelled call are
        // left as they are.
        for (int i = 0; i < callMap.size(); i++) {
            Call o = callMap.valueAt(i);
            if (o != null && !o.isCanceled()) {
                // request() returns the request the call was built with, so the path can be logged
                // even if the call has not been sent yet.
                LogUtil.d("RequestManager", o.request().url().url().getPath());
                o.cancel();
                // setValueAt keeps the key, so size() and the positions stay fixed while the loop
                // runs and index i remains valid.
                callMap.setValueAt(i, null);
            }
        }
    }

    public void requestProdOrderDetail(int orderId, HttpCallback<DataObjectModel<ProdOrderDetailInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryProdOrderDetail->开始");
        Call<DataObjectModel<ProdOrderDetailInfo>> o = apiService.queryProdOrderDetail(orderId);
        o.enqueue(callback);
        // Code 51 differs from the order list's 50, so opening a detail does not cancel a list
        // request.
        replaceCall(51, o);
    }

    public void requestCardRechargeCheck(String cardNo, String accId, HttpCallback<DataObjectModel<CardRechargeCheckResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeCheck->开始");
        Call<DataObjectModel<CardRechargeCheckResponse>> o = apiService.cardRechargeCheck(cardNo, accId);
        o.enqueue(callback);
        // Shares code 11 with requestPreCardRechargeCheck.
        replaceCall(11, o);
    }

    public void requestProdOrderList(String userNo, String prdNo, int statusType, int pageIndex, HttpCallback<DataObjectModel<ResListModel<ProdOrderListInfo>>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryProdOrderList->开始");
        Call<DataObjectModel<ResListModel<ProdOrderListInfo>>> o = apiService.queryProdOrderList(userNo, prdNo, statusType, pageIndex);
        o.enqueue(callback);
        replaceCall(50, o);
    }

    public void requestCardRechargeRequest(String cardNo, String accId, String tenderId, String orderId, String couponId, int channel, String phone, String receiver, int province, String city, String district, String address, String wallCard, HttpCallback<DataObjectModel<CardRechargeResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeRequest->开始");
        // Unlike requestCardRecharge, tenderId and couponId are sent as given and channel is
        // added. The code is still 12, so the two requests cancel each other.
        Call<DataObjectModel<CardRechargeResponse>> o = apiService.cardRechargeRequest(cardNo, accId, tenderId, orderId, couponId, channel, phone, receiver, province, city, district, address, wallCard);
        o.enqueue(callback);
        replaceCall(12, o);
    }

    public void requestProdUserInfo(String userNo, String prdNo, HttpCallback<DataObjectModel<ProdUserInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryProdUserInfo->开始");
        Call<DataObjectModel<ProdUserInfo>> o = apiService.queryProdUserInfo(userNo, prdNo);
        o.enqueue(callback);
        // Codes 31 and 32 keep the user and vehicle queries apart, so both can run at once.
        replaceCall(31, o);
    }

    public void requestCardRechargeSuccess(String cardNo, String accId, String txnNo, String rechargeAmount, String countAmount, String dummyCard, HttpCallback<DataObjectModel<CardRechargeSuccessResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->cardRechargeSuccessConfirm->开始");
        // Adds dummyCard to the arguments sent by requestCardRechargeSuccessConfirm. Both use code
        // 13.
        Call<DataObjectModel<CardRechargeSuccessResponse>> o = apiService.cardRechargeSuccessConfirm(cardNo, accId, txnNo, rechargeAmount, countAmount, dummyCard);
        o.enqueue(callback);
        replaceCall(13, o);
    }

    public void requestProdVehicleInfo(String userNo, String prdNo, HttpCallback<DataObjectModel<ProdVehicleInfo>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryProdVehicleInfo->开始");
        Call<DataObjectModel<ProdVehicleInfo>> o = apiService.queryProdVehicleInfo(userNo, prdNo);
        o.enqueue(callback);
        replaceCall(32, o);
    }

    /**
     * Runs on the current thread. It takes the same deviceNo and uploadTime as uploadLog, but here
     * uploadTime is passed as an int rather than a text part.
     */
    public Response<DataObjectModel<Integer>> checkLogUploadNeeded(String deviceNo, int uploadTime) throws IOException {
        LogUtil.i("RequestManager", "请求接口->checkNeedUploadLog->开始");
        Call<DataObjectModel<Integer>> o = apiService.checkNeedUploadLog(deviceNo, uploadTime);
        return o.execute();
    }

    public void requestTelTwo(String userIds, String authStrs, String expDt, String orderId, HttpCallback<DataObjectModel<CardPhoneResult>> callback) {
        // The first argument comes from the store returned by MmkvPreference.getExitClear() under
        // "user_id", not from the parameters. If nothing is stored, the default "" is sent. No
        // start log is written.
        Call<DataObjectModel<CardPhoneResult>> o = apiService.queryTelTwo(MmkvPreference.getExitClear().getString("user_id", ""), userIds, authStrs, expDt, orderId);
        o.enqueue(callback);
        // Code 59 is used only by this request.
        replaceCall(59, o);
    }

    public void checkDropActivate(String cardNo, int type, HttpCallback<DataObjectModel<String>> callback) {
        LogUtil.i("RequestManager", "请求接口->checkOrder->开始");
        Call<DataObjectModel<String>> o = apiService.checkDropActivate(cardNo, type);
        o.enqueue(callback);
        // Code 62 is shared with requestCheckAndGetOrder, so starting either cancels a pending
        // call from the other.
        replaceCall(62, o);
    }

    public void requestUserCardInfo(String cardType, String orderNo, HttpCallback<DataListModel<QueryUserCardResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryUserCardInfo->开始");
        Call<DataListModel<QueryUserCardResponse>> o = apiService.queryUserCardInfo(cardType, orderNo);
        o.enqueue(callback);
        // Code 2 is used only here, so a new query replaces an unfinished one.
        replaceCall(2, o);
    }

    public void requestCheckAndGetOrder(String cardNo, String plateNo, int totalFee, HttpCallback<DataObjectModel<OrderCheckeBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->checkOrder->开始");
        // Sends the same fixed "" and "40" as the blocking checkAndGetOrder, with the caller's
        // card, plate and fee.
        Call<DataObjectModel<OrderCheckeBean>> o = apiService.checkAndGetOrder(cardNo, "", "40", plateNo, totalFee);
        o.enqueue(callback);
        replaceCall(62, o);
    }

    public void requestUserInfo(String userId, HttpCallback<DataObjectModel<UserInfoRes>> callback) {
        LogUtil.i("RequestManager", "请求接口->queryUserInfo->开始");
        Call<DataObjectModel<UserInfoRes>> o = apiService.queryUserInfo(userId);
        o.enqueue(callback);
        replaceCall(3, o);
    }

    /**
     * Not recorded in callMap, so running it neither cancels nor is cancelled by a queued
     * requestCheckAndGetOrder.
     */
    public Response<DataObjectModel<OrderCheckeBean>> checkAndGetOrder(String cardNo, String plateNo, int totalFee) throws Exception {
        LogUtil.i("RequestManager", "请求接口->checkOrder->开始");
        Call<DataObjectModel<OrderCheckeBean>> o = apiService.checkAndGetOrder(cardNo, "", "40", plateNo, totalFee);
        return o.execute();
    }

    public void requestRefundProdOrder(String userId, String tradeType, HttpCallback<DataObjectModel<RefundResponse>> callback) {
        LogUtil.i("RequestManager", "请求接口->refundProdOrder->开始");
        Call<DataObjectModel<RefundResponse>> o = apiService.refundProdOrder(userId, tradeType);
        o.enqueue(callback);
        replaceCall(29, o);
    }

    public Response<BaseModel> registerExpandOrder(String userId, String obuCheckCode, int pageIndex, String productNo, String mobile, String address, int totalFee, String plateNum, String subCode, String vehType, int grossWeight, int vehColor) throws Exception {
        LogUtil.i("RequestManager", "请求接口->registerExpandOrder->开始");
        // All twelve values are forwarded in the order received. The blocking response is returned
        // for the caller to check.
        Call<BaseModel> o = apiService.registerExpandOrder(userId, obuCheckCode, pageIndex, productNo, mobile, address, totalFee, plateNum, subCode, vehType, grossWeight, vehColor);
        return o.execute();
    }

    public Response<DataObjectModel<VehcleInfo>> decryptCar(String vehKey, String cardNo, String plateNo, String cipher) throws Exception {
        // Builds and executes in one expression, with no start log.
        return apiService.carDecrypt(vehKey, cardNo, plateNo, cipher).execute();
    }

    public void requestApplyAfterSale(String userId, int type, int reason, String tradeType, String urgentName, String urgentMobile, String address, String des, String sku, String imgUrl, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->submitAfterSale->开始");
        // imgUrl is a single string field; no file is uploaded here. Code 70 is used only here.
        Call<BaseModel> o = apiService.applyAfterSale(userId, type, reason, tradeType, urgentName, urgentMobile, address, des, sku, imgUrl);
        o.enqueue(callback);
        replaceCall(70, o);
    }

    public Response<BaseModel> dropActivateSuccess(String obuNo) throws Exception {
        LogUtil.i("RequestManager", "请求接口->writeObuSuccess->开始");
        // Blocks like the other write confirmations. The start log reuses the writeObuSuccess
        // label.
        return apiService.dropActivateSuccess(obuNo).execute();
    }

    public void requestSubmitProdOrderInfo(String obuCheckCode, String orderItemList, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->submitProdOrderInfo->开始");
        // orderItemList is sent as one string, so the caller must serialize the items before
        // calling.
        Call<BaseModel> o = apiService.submitProdOrderInfo(obuCheckCode, orderItemList);
        o.enqueue(callback);
        replaceCall(30, o);
    }

    public void requestExportBill(String cardNo, String startTime, String endTime, String serviceType, String email, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->exportBill->开始");
        // Code 20 is used only by bill export, so a repeated export replaces one still pending.
        Call<BaseModel> o = apiService.exportBill(cardNo, startTime, endTime, serviceType, email);
        o.enqueue(callback);
        replaceCall(20, o);
    }

    public void requestFeedback(String userId, String content, String imgUrl, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->feedback->开始");
        Call<BaseModel> o = apiService.feedback(userId, content, imgUrl);
        o.enqueue(callback);
        // Code 6 is used only by feedback, so a second submit before the first returns cancels the
        // first.
        replaceCall(6, o);
    }

    public void requestUnbindCard(String cardNo, String openId, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->unbindCard->开始");
        Call<BaseModel> o = apiService.unbindCard(cardNo, openId);
        o.enqueue(callback);
        replaceCall(16, o);
    }

    public void requestUpdateAddress(String cardNo, String userName, String mobile, String province, String city, String area, String address, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->updateAddress->开始");
        // province, city and area are strings here, while requestCardRecharge takes province as an
        // int.
        Call<BaseModel> o = apiService.updateAddr(cardNo, userName, mobile, province, city, area, address);
        o.enqueue(callback);
        replaceCall(73, o);
    }

    public Response<DataObjectModel<InstructionsBean>> fetchInstruction0015(String obuId, String plateNo, String plateType, int busiType, String cardNo, String plateFlag) throws Exception {
        LogUtil.i("RequestManager", "请求接口->get0015Instruction->开始");
        // Blocks the calling thread and forwards all six values unchanged.
        return apiService.get0015Instruction(obuId, plateNo, plateType, busiType, cardNo, plateFlag).execute();
    }

    public void requestUpdateLikeNum(int like, int type, HttpCallback<DataObjectModel<Integer>> callback) {
        LogUtil.i("RequestManager", "请求接口->updateLikeNum->开始");
        Call<DataObjectModel<Integer>> o = apiService.updateLikeNum(like, type);
        o.enqueue(callback);
        // Code 17 is used only here, so rapid taps leave only the last like request running.
        replaceCall(17, o);
    }

    public Response<DataObjectModel<InstructionsBean>> fetchInstruction0016(String obuId, String cardNo, String cardType, int cardNetId, String plateNo, String plateType, String plateColor, String vehType, String engineNo, String userType, int wheels, int orgId) throws Exception {
        LogUtil.i("RequestManager", "请求接口->get0016Instruction->开始");
        // Blocks the calling thread and forwards all twelve values in order, including cardNetId,
        // wheels and orgId as ints.
        return apiService.get0016Instruction(obuId, cardNo, cardType, cardNetId, plateNo, plateType, plateColor, vehType, engineNo, userType, wheels, orgId).execute();
    }

    public void requestUpdateProdOrderReceiveInfo(String userId, String tradeType, String receiver, String phone, String address, String pickCode, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->updateProdOrderReceiveInfo->开始");
        Call<BaseModel> o = apiService.updateProdOrderReceiveInfo(userId, tradeType, receiver, phone, address, pickCode);
        o.enqueue(callback);
        // Code 33 is used only by this request.
        replaceCall(33, o);
    }

    public void requestAbcLoginPage(int type, String istId, String accId, HttpCallback<DataObjectModel<String>> callback) {
        LogUtil.i("RequestManager", "请求接口->getAbcLoginPage->开始");
        Call<DataObjectModel<String>> o = apiService.getAbcLoginPage(type, istId, accId);
        o.enqueue(callback);
        replaceCall(82, o);
    }

    public void requestUpdateStatus(String userId, String orderid, int type, String dummycard, String orderNo, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->updateStatus->开始");
        // orderid is passed to updateStatus ahead of userId, the reverse of this method's own
        // parameter order.
        Call<BaseModel> o = apiService.updateStatus(orderid, userId, type, dummycard, orderNo);
        o.enqueue(callback);
        replaceCall(67, o);
    }

    public void requestAfterSaleList(int start, int end, HttpCallback<DataListModel<AfterSaleBean>> callback) {
        LogUtil.i("RequestManager", "请求接口->getAfterSaleList->开始");
        // start and end are forwarded unchanged, together with the same fixed "40,49" string as
        // requestPreCardOrderList.
        Call<DataListModel<AfterSaleBean>> o = apiService.afterSaleList(start, end, "40,49");
        o.enqueue(callback);
        replaceCall(68, o);
    }

    public void requestUpdateUserProdOrder(int orderId, int status, HttpCallback<BaseModel> callback) {
        LogUtil.i("RequestManager", "请求接口->updateUserProdOrder->开始");
        Call<BaseModel> o = apiService.updateUserProdOrder(orderId, status);
        o.enqueue(callback);
        // Code 52 is used only here, so a second status change before the first returns cancels
        // the first.
        replaceCall(52, o);
    }
}
