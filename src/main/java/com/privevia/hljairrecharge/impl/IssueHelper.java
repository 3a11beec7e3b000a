/*
 * Runs the OBU issuing, activation and read operations of IssueNewProgress on a worker pool and
 * reports the outcome to a LogicCallback on the main thread. Each public entry point checks one
 * shared busy flag and fails at once with code 358 if another operation is running. Otherwise it
 * sets the flag and hands the work to ThreadPoolUtils. The worker calls IssueNewProgress, then
 * clears the flag and posts either onSuccess or onFail; handException turns any exception into a
 * numeric code and message.
 */
package com.privevia.hljairrecharge.impl;

import com.privevia.btlib.listener.LogicCallback;
import com.privevia.hljairrecharge.data.bean.ActiveResult;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.Exception.BusinessException;
import com.privevia.rechargesdk.model.ObuSystemInfo;
import com.privevia.rechargesdk.network.HttpErrorException;
import com.privevia.rechargesdk.utils.MainThreadExecutor;
import com.privevia.rechargesdk.utils.ThreadPoolUtils;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class IssueHelper {

    private IssueHelper() {
    }

    public static IssueHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final IssueHelper INSTANCE = new IssueHelper();
    }

    /**
     * Set by every public entry point before work is queued and cleared only in
     * changeSuccessUiThread or changeFailedUiThread. It therefore stays true for the whole device
     * and network sequence.
     */
    private boolean isBusy = false;

    public boolean isBusy() {
        return isBusy;
    }

    private void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    /**
     * Starts the order check and issuing flow for a plate; type goes to the server order lookup
     * and decides which steps IssueNewProgress runs.
     */
    public void obuActive(final int type, final String plateNumber, final int plateColor, final LogicCallback<ActiveResult> callback) {
        if (isBusy()) {
            callback.onFail(358, "正在忙,请稍候重试...");
            return;
        }
        setBusy(true);
        ThreadPoolUtils.execute(() -> checkOrderAsync(type, plateNumber, plateColor, callback));

    }

    /**
     * Starts drop-off activation from an order already fetched, skipping the server order check.
     */
    public void obuActiveTwo( final OrderCheckeBean orderCheckeBean, final LogicCallback<ActiveResult> callback) {
        if (isBusy()) {
            callback.onFail(358, "正在忙,请稍候重试...");
            return;
        }
        setBusy(true);
        ThreadPoolUtils.execute(() -> activateAsync(orderCheckeBean, callback));

    }

    public void getObuInfo(final LogicCallback<ObuSystemInfo> callback) {
        if (isBusy()) {
            callback.onFail(358, "正在忙,请稍候重试...");
            return;
        }
        setBusy(true);
        ThreadPoolUtils.execute(() -> fetchObuInfo(callback));

    }

    public void getVehcleInfo(final String plateNo, final LogicCallback<VehcleInfo> callback) {
        if (isBusy()) {
            callback.onFail(358, "正在忙,请稍候重试...");
            return;
        }
        setBusy(true);
        ThreadPoolUtils.execute(() -> fetchVehcleInfo(plateNo, callback));

    }

    /**
     * The flag is cleared on the worker thread before the callback is posted, so a new request
     * made from inside onSuccess is accepted.
     */
    private <T> void changeSuccessUiThread(T bean, LogicCallback<T> callback) {
        setBusy(false);
        MainThreadExecutor.getInstance().execute(() -> callback.onSuccess(bean));
    }

    private <T> void changeFailedUiThread(Exception e, LogicCallback<T> callback) {
        setBusy(false);
        MainThreadExecutor.getInstance().execute(() -> notifyFailure(e,callback));
    }

    /**
     * Runs on the main thread; the callback receives the mapped code and message, not the
     * exception.
     */
    private <T> void notifyFailure(Exception e,  LogicCallback<T> callback) {
        BaseModel baseModel = handException(e);
        callback.onFail(baseModel.getErrorCode(), baseModel.getMessage());
    }

    private void checkOrderAsync(int type, String plateNumber, int plateColor, LogicCallback<ActiveResult> callback) {
        try {
            ActiveResult activeResult = new ActiveResult();
            activeResult = IssueNewProgress.getInstance().checkOrder(type, plateNumber, plateColor);
            changeSuccessUiThread(activeResult, callback);
        } catch (Exception e) {
            e.printStackTrace();
            changeFailedUiThread(e, callback);
        }
    }

    private void activateAsync(OrderCheckeBean orderCheckeBean, LogicCallback<ActiveResult> callback) {
        try {
            ActiveResult activeResult = new ActiveResult();
            activeResult = IssueNewProgress.getInstance().activate(orderCheckeBean);
            changeSuccessUiThread(activeResult, callback);
        } catch (Exception e) {
            e.printStackTrace();
            changeFailedUiThread(e, callback);
        }
    }
    private void fetchObuInfo(LogicCallback<ObuSystemInfo> callback) {
        try {
            ObuSystemInfo obuSystemInfo = IssueNewProgress.getInstance().getObuSystemInfo();
            changeSuccessUiThread(obuSystemInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
            changeFailedUiThread(e, callback);
        }
    }

    private void fetchVehcleInfo(String plateNo, LogicCallback<VehcleInfo> callback) {
        try {
            VehcleInfo vehcleInfo = IssueNewProgress.getInstance().getVehcleInfo(plateNo);
            changeSuccessUiThread(vehcleInfo, callback);
        } catch (Exception e) {
            // Logs the full stack trace as one string through commons-lang.
            LogUtil.e("TAG","异常信息"+ ExceptionUtils.getStackTrace(e));
            changeFailedUiThread(e, callback);
        }
    }

    /**
     * BusinessException keeps its own code, which must be a numeric string or Integer.parseInt
     * throws. Timeout and socket exceptions become 505, HttpErrorException becomes 404, and
     * anything else becomes 100 with the exception's message. For example, a BusinessException
     * with code "302" yields errorCode 302 and its own text.
     */
    private BaseModel handException(Exception exception) {
        BaseModel model = new BaseModel();
        if (exception instanceof BusinessException) {
            int code = Integer.parseInt(((BusinessException) exception).getCode());
            model.setErrorCode(code);
            model.setMessage(exception.getMessage());
        } else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutException
                || exception instanceof ConnectException || exception instanceof SocketException
                ) {
            model.setErrorCode(505);
            model.setMessage("服务器连接失败");
        } else if (exception instanceof HttpErrorException) {
            model.setErrorCode(404);
            model.setMessage("网络异常");
        } else {
            exception.printStackTrace();
            model.setErrorCode(100);
            model.setMessage(exception.getMessage());
        }
        return model;
    }


    private static boolean isInteger(String string) {

        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");

        return pattern.matcher(string).matches();

    }

}
