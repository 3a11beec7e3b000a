/*
 * Wraps ObuProgress's asynchronous OBU reads into BusinessCallBack results and lets only one
 * guarded operation run at a time. getObuSystemInfo, getObuVehicleInfo and writeObuSystemInfo
 * share the isBusy flag. Each sets the flag before starting work, and callBackBusiness clears it
 * when a result arrives. A call made while the flag is set is answered at once with code 356. Each
 * guarded operation fills its own reusable result model, so every caller of that operation
 * receives the same model object. runWriteInstructions neither checks nor sets isBusy and passes
 * the raw LogicCallback straight through.
 */
package com.privevia.rechargesdk.manager;

import com.privevia.btlib.listener.LogicCallback;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.listener.BusinessCallBack;
import com.privevia.rechargesdk.model.HRBusinessResultModel;
import com.privevia.rechargesdk.model.ObuReqGetSystemInfo;
import com.privevia.rechargesdk.model.ObuSystemInfo;
import com.privevia.rechargesdk.model.ObuVehicleCipherInfo;
import com.privevia.rechargesdk.utils.DataUtil;

/**
 * Obu操作集合
 */
public enum ObuOperationHelper {
    INSTANCE;

    private static final String TAG = "ObuOperationHelper";

    /**
     * Set when a guarded operation starts and cleared by callBackBusiness for any code other than
     * 356; while it is set, further guarded calls never reach ObuProgress.
     */
    private boolean isBusy = false;

    /**
     * One model per operation, reused on every call; callBackBusiness empties it with cleanData
     * before refilling it, so a caller that keeps a reference sees it change on the next call of
     * that operation.
     */
    private HRBusinessResultModel<ObuSystemInfo> obuSystemInfoModel = new HRBusinessResultModel<>();
    private HRBusinessResultModel<ObuReqGetSystemInfo> writeSystemInfoModel = new HRBusinessResultModel<>();
    private HRBusinessResultModel<ObuVehicleCipherInfo> obuVehicleCipherInfoModel = new HRBusinessResultModel<>();

    private <T> void callBackBusiness(int code, String msg, boolean isSuccess, T data, BusinessCallBack<T> businessCallBack, HRBusinessResultModel<T> obuSystemInfoModel) {
        // 356: 忙碌状态，不释放
        if (code != 356){
            isBusy = false;
        }
        obuSystemInfoModel.cleanData();
        obuSystemInfoModel.setStatus(isSuccess);
        obuSystemInfoModel.setNext(DataUtil.judeNext(code));
        obuSystemInfoModel.setData(data);
        obuSystemInfoModel.setCode(code);
        obuSystemInfoModel.setMessage(msg);
        businessCallBack.callBack(obuSystemInfoModel);
    }

    /**
     * 获取Obu系统信息文件
     */
    public void getObuSystemInfo(final BusinessCallBack<ObuSystemInfo> businessCallBack) {
        if (isBusy) {
            // Rejected without touching isBusy; the callback runs synchronously on the caller's
            // thread before this method returns.
            callBackBusiness(356, SdkStatus.toName(356), false, null, businessCallBack, obuSystemInfoModel);
            return;
        }
        isBusy = true;
        ObuProgress.INSTANCE.runSystemInfo(new LogicCallback<ObuSystemInfo>() {
            @Override
            public void onSuccess(ObuSystemInfo returnParameter) {
                LogUtil.i(TAG,"runSystemInfo onSuccess");
                // Code 0 carries the parsed info; both this path and onFail release isBusy through
                // callBackBusiness.
                callBackBusiness(0, "成功", true, returnParameter, businessCallBack, obuSystemInfoModel);
            }

            @Override
            public void onFail(int code, String reason) {
                LogUtil.i(TAG,"runSystemInfo onFail");
                // The code and reason come from ObuProgress: an ObuTipException's own code, or 999
                // for any other exception.
                callBackBusiness(code, reason, false, null, businessCallBack, obuSystemInfoModel);
            }
        });
    }

    /**
     * 获取车辆加密信息
     */
    public void getObuVehicleInfo(final BusinessCallBack<ObuVehicleCipherInfo> businessCallBack) {
        if (isBusy) {
            callBackBusiness(356, SdkStatus.toName(356), false, null, businessCallBack, obuVehicleCipherInfoModel);
            return;
        }
        isBusy = true;
        ObuProgress.INSTANCE.runVehInfo(new LogicCallback<ObuVehicleCipherInfo>() {
            @Override
            public void onSuccess(ObuVehicleCipherInfo returnParameter) {
                LogUtil.i(TAG,"runVehInfo onSuccess");
                callBackBusiness(0, "成功", true, returnParameter, businessCallBack, obuVehicleCipherInfoModel);
            }

            @Override
            public void onFail(int code, String reason) {
                LogUtil.i(TAG,"runVehInfo onFail");
                callBackBusiness(code, reason, false, null, businessCallBack, obuVehicleCipherInfoModel);
            }
        });
    }

    /**
     * 写管道指令，一次
     * return true 为指令执行成功,并且返回结果成功
     */
    public void runWriteInstructions(String data, String plaintext, final LogicCallback<Boolean> logicCallback) {
        // Not guarded by isBusy, so it can run alongside a guarded operation; plaintext becomes
        // ObuProgress's hint, which only appears in log lines and a failure message.
        ObuProgress.INSTANCE.sendInstructions(data, plaintext, new LogicCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean returnParameter) {
                logicCallback.onSuccess(returnParameter);
            }

            @Override
            public void onFail(int code, String reason) {
                logicCallback.onFail(code, reason);
            }
        });
    }

    /**
     * 写OBU系统信息
     */
    public void writeObuSystemInfo(final BusinessCallBack<ObuReqGetSystemInfo> businessCallBack) {
        if (isBusy) {
            callBackBusiness(356, SdkStatus.toName(356), false, null, businessCallBack, writeSystemInfoModel);
            return;
        }
        // Same busy handling as getObuSystemInfo; the result carries the coefficient and random
        // value read from the OBU, not a confirmation that anything was written.
        isBusy = true;
        ObuProgress.INSTANCE.runWriteSystemInfo(new LogicCallback<ObuReqGetSystemInfo>() {
            @Override
            public void onSuccess(ObuReqGetSystemInfo returnParameter) {
                LogUtil.i(TAG,"runSystemInfo onSuccess");
                callBackBusiness(0, "成功", true, returnParameter, businessCallBack, writeSystemInfoModel);
            }

            @Override
            public void onFail(int code, String reason) {
                LogUtil.i(TAG,"runSystemInfo onFail");
                callBackBusiness(code, reason, false, null, businessCallBack, writeSystemInfoModel);
            }
        });
    }


}
