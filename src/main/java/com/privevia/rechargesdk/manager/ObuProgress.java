/*
 * Runs OBU command sequences over the box reached through BtDeviceHelper and turns the hex
 * responses into model objects. Each run* method moves one blocking sequence (readSystemInfo,
 * readVehicleInfo, writeSystemInfo, writeVehicleInfo or resetObuTamperFlag) onto ThreadPoolUtils.
 * It then posts the outcome back through MainThreadExecutor by way of changeThread. Every step
 * goes through sendObuInstructions, which sends the command wrapped by newOrOldDataSplit type 5.
 * It then maps the response ending to a return value or an ObuTipException, so the first failing
 * step aborts the whole sequence. Order matters: a file is selected before it is read, and fields
 * cut from earlier responses feed later commands or the returned model.
 */
package com.privevia.rechargesdk.manager;

import com.privevia.btlib.listener.LogicCallback;
import com.privevia.cards.BaseUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.Exception.ObuTipException;
import com.privevia.rechargesdk.box.BoxCommandUtil;
import com.privevia.rechargesdk.constant.SdkStatus;
import com.privevia.rechargesdk.model.ObuReqActivation;
import com.privevia.rechargesdk.model.ObuReqGetSystemInfo;
import com.privevia.rechargesdk.model.ObuReqGetVehicleInfo;
import com.privevia.rechargesdk.model.ObuSystemInfo;
import com.privevia.rechargesdk.model.ObuVehicleCipherInfo;
import com.privevia.rechargesdk.utils.MainThreadExecutor;
import com.privevia.rechargesdk.utils.ThreadPoolUtils;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * obu操作集合
 */
enum ObuProgress {
    INSTANCE;

    private static final String TAG = "ObuProgress";

    private BtDeviceHelper mBtDeviceHelper = BtDeviceHelper.getInstance();

    /**
     * Flag 1 delivers t through onSuccess and ignores exception; any other flag ignores t and
     * routes exception through dealException. Both paths reach the callback via MainThreadExecutor
     * rather than on the worker thread.
     */
    private static <T> void changeThread(final int flag, final T t, final Exception exception, final LogicCallback<T> logicCallback) {
        if (flag == 1) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    logicCallback.onSuccess(t);
                }
            });
        } else {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ObuProgress.dealException(exception, logicCallback);
                }
            });
        }
    }

    /**
     * An ObuTipException keeps its own code and message; any other exception is logged with its
     * stack trace and reported as code 999.
     */
    private static <T> void dealException(Exception e, LogicCallback<T> logicCallback) {
        if (e instanceof ObuTipException) {
            logicCallback.onFail(((ObuTipException) e).getCode(), e.getMessage());
        } else {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            logicCallback.onFail(999, e.getMessage());
        }
    }

    /**
     * Cuts a fixed field out of a hex response, or for types 5 and 6 sends a command and returns
     * the reply; any other type returns null.
     */
    private String newOrOldDataSplit(int type, String data) {
        String result = null;
        switch (type){
            // Needs at least 26 chars or substring throws; the eight chars at indices 18..25 plus
            // eight zeros give a 16-char value.
            case 1:
                result = data.substring(18,26) +"00000000";
                break;
            // Drops the first 18 and the last 4 chars; for example, a 30-char response leaves the
            // 8 chars at indices 18..29 minus the tail, i.e. indices 18..25.
            case 2:
                result = data.substring(18, data.length() - 4);
                break;
            // Fixed 16-char field at indices 38..53, so the response must be at least 54 chars
            // long.
            case 3:
                result = data.substring(38,54);
                break;
            case 4:
                result = data.substring(18, data.length() - 4);
                break;
            // The command is wrapped by BoxCommandUtil.createSamTransData and hex-encoded before
            // BtDeviceHelper executes it; type 6 sends the string as given.
            case 5:
                result = mBtDeviceHelper.executeCommand(BaseUtil.bytesToHexString(BoxCommandUtil.createSamTransData(data)));
                break;
            case 6:
                result = mBtDeviceHelper.executeCommand(data);
                break;
        }
        return result;
    }

    /**
     * Only writes an info log line combining the step hint and the raw response.
     */
    private void uploadErrorLog(String tag, String result) {
        LogUtil.i(TAG,tag + "错误result:" + result);
    }

    /**
     * 读取OBU系统信息文件
     */
    protected ObuSystemInfo readSystemInfo() throws Exception {
        String result;

        // 选择3F00文件
        sendObuInstructions("00A40000023F00", "选择3F00");

        // 读取OBU系统信息文件
        result = sendObuInstructions("00B0810063", "读取系统信息文件");

        if (result.substring(2, 4).equals("00") && result.endsWith("9000")) {
            //切割结果数据
            result=newOrOldDataSplit(4,result);
            LogUtil.i(TAG,"读取系统信息文件成功:" + result);
        } else {
            LogUtil.i(TAG,"读取系统信息文件错误");
            throw new ObuTipException(358, SdkStatus.toName(358));
        }

        // 解析OBU系统信息文件
        ObuSystemInfo obuSystemInfo = new ObuSystemInfo();
        // A parse error is logged and rethrown with code 358, the same code as a failed read, so
        // the caller receives 358 in both cases.
        try {
            obuSystemInfo.parseSystemInfo(result);
            LogUtil.i(TAG, "解析系统信息文件成功\n" + obuSystemInfo.getShowInfo());
            return obuSystemInfo;
        } catch (Exception e) {
            LogUtil.e(TAG, "obu系统信息解析错误->" + "Exception:" + e.getMessage());
            throw new ObuTipException(358, SdkStatus.toName(358));
        }
    }

    /**
     * 读取车辆加密信息
     */
    protected ObuVehicleCipherInfo readVehicleInfo() throws Exception {
        String result;
        // Sent raw before the first select, and its reply is not checked.
        mBtDeviceHelper.executeCommand("a8");
        // 选择3F00文件
        sendObuInstructions("00A40000023F00", "选择3F00");

        // 读取OBU系统信息文件,获取加密因子
        result = sendObuInstructions("00B0810063", "读取系统信息文件");
        // The coefficient is the 16-char field at indices 38..53 of the system info response,
        // taken before DF01 is selected.
        String coefficient = newOrOldDataSplit(3,result);

        // 选择DF01文件
        sendObuInstructions("00A4000002DF01", "选择DF01");


        // 获取OBU随机数
        String random = sendObuInstructions("0084000004", "获取随机数");
        random = newOrOldDataSplit(1,random);

        // 读车辆信息
        result = sendObuInstructions("00B400000A" +random +"4500", "读车辆信息");
        // Removes 18 leading and 4 trailing chars, leaving the vehicle data returned as content.
        result = newOrOldDataSplit(2,result);

        ObuVehicleCipherInfo obuVehicleCipherInfo = new ObuVehicleCipherInfo();
        obuVehicleCipherInfo.setCoefficient(coefficient);
        obuVehicleCipherInfo.setContent(result);
        return obuVehicleCipherInfo;
    }

    /**
     * 重置OBU防拆标志
     */
    protected ObuReqActivation resetObuTamperFlag() throws Exception {

        //启用盒子保持链路
        sendObuKeepLink(120);
        // 选择3F00文件
        sendObuInstructions("00A40000023F00", "选择3F00");

        // 读取OBU系统信息文件
        sendObuInstructions("00B0810063", "读取系统信息文件");

        // 选择EF01
        sendObuInstructions("00A4000002EF01", "选择EF01");

        // 获取随机数
        String random = sendObuInstructions("0084000004", "获取随机数");
        random = newOrOldDataSplit(1,random);
        ObuReqActivation obuReqActivation = new ObuReqActivation();
        obuReqActivation.setRandom(random);
        // Only the random field is filled in.
        return obuReqActivation;
    }

    /**
     * 激活
     */
    protected void runActive(final LogicCallback<ObuReqActivation> logicCallback) {
        // The sequence runs on the pool; any exception it throws is logged and delivered as onFail
        // through changeThread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    changeThread(1, resetObuTamperFlag(), null, logicCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception:" + e.getMessage());
                    changeThread(0, null, e, logicCallback);
                }
            }
        });
    }

    /**
     * 获取系统信息
     */
    protected void runSystemInfo(final LogicCallback<ObuSystemInfo> logicCallback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    changeThread(1, readSystemInfo(), null, logicCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception:" + e.getMessage());
                    changeThread(0, null, e, logicCallback);
                }
            }
        });
    }

    /**
     * 获取车辆信息
     */
    protected void runVehInfo(final LogicCallback<ObuVehicleCipherInfo> logicCallback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    changeThread(1, readVehicleInfo(), null, logicCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception:" + e.getMessage());
                    changeThread(0, null, e, logicCallback);
                }
            }
        });
    }

    /**
     * 写系统信息
     */
    protected void runWriteSystemInfo(final LogicCallback<ObuReqGetSystemInfo> logicCallback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    changeThread(1, writeSystemInfo(), null, logicCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception:" + e.getMessage());
                    changeThread(0, null, e, logicCallback);
                }
            }
        });
    }

    /**
     * 写车辆信息
     */
    protected void runWriteVehicleInfo(final LogicCallback<ObuReqGetVehicleInfo> logicCallback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    changeThread(1, writeVehicleInfo(), null, logicCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception:" + e.getMessage());
                    changeThread(0, null, e, logicCallback);
                }
            }
        });
    }

    /**
     * 写管道指令，一次
     * return true 为指令执行成功,并且返回结果成功
     */
    protected void sendInstructions(final String instructions, final String hint, final LogicCallback<Boolean> logicCallback) {
        // Unlike sendObuInstructions, every outcome arrives through onSuccess: true on success,
        // false otherwise. Because changeThread with flag 1 ignores the exception argument, the
        // 364 or 999 codes built below are not passed to the callback.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG,"执行" + hint + ":" + instructions);
                String result = newOrOldDataSplit(5,instructions);
                LogUtil.i(TAG,hint + "-->执行指令返回结果:" + result);

                // Success needs a response longer than 4 chars, "00" at indices 2..3 and a "9000"
                // ending; a null response falls through to the last branch.
                if (result != null && result.length() > 4 && result.substring(2, 4).equals("00") && result.endsWith("9000")) {
                    LogUtil.i(TAG,hint + "成功");
                    changeThread(1, true, null, logicCallback);
                } else if (result != null && result.length() > 4 && (result.endsWith("6983") || result.endsWith("63C0") || result.endsWith("6300"))) {
                    uploadErrorLog(hint, result);
                    changeThread(1, false, new ObuTipException(364, SdkStatus.toName(364)), logicCallback);
                } else if (result != null && result.length() > 4 && result.endsWith("63C2")) {
                    uploadErrorLog(hint, result);
                    changeThread(1, false, new ObuTipException(364, "验证失败，还剩两次尝试机会！"), logicCallback);

                } else if (result != null && result.length() > 4 && result.endsWith("63C1")) {
                    uploadErrorLog(hint, result);
                    changeThread(1, false, new ObuTipException(364, "验证失败，还剩一次尝试机会，再次失败，OBU将永久被锁！"), logicCallback);

                } else {
                    uploadErrorLog(hint, result);
                    changeThread(1, false, new ObuTipException(999, hint + "执行失败"), logicCallback);
                }
            }
        });
    }

    /**
     * 发送OBU指令,执行指令，同时判断返回结果
     */
    protected String sendObuInstructions(String data, String hint) throws ObuTipException {
        LogUtil.i("执行" + hint + ":" + data);
        String result = newOrOldDataSplit(5,data);
        LogUtil.i(TAG,hint + "-->执行指令返回结果:" + result);

        // On success the full raw response is returned, and each caller cuts its own field from
        // it.
        if (result != null && result.length() > 4 && result.substring(2, 4).equals("00") && result.endsWith("9000")) {
            LogUtil.i(TAG,hint + "成功");
            return result;
        } else if (result != null && result.length() > 4 && (result.endsWith("6983") || result.endsWith("63C0") || result.endsWith("6300"))) {
            uploadErrorLog(hint, result);
            throw new ObuTipException(364, SdkStatus.toName(364));
        } else if (result != null && result.length() > 4 && result.endsWith("63C2")) {
            uploadErrorLog(hint, result);
            throw new ObuTipException(364, "验证失败，还剩两次尝试机会！");
        } else if (result != null && result.length() > 4 && result.endsWith("63C1")) {
            uploadErrorLog(hint, result);
            throw new ObuTipException(364, "验证失败，还剩一次尝试机会，再次失败，OBU将永久被锁！");
        } else {
            uploadErrorLog(hint, result);
            throw new ObuTipException(358, SdkStatus.toName(358));
        }
    }

    /**
     * 保持链路
     */
    protected void sendObuKeepLink(int state) throws ObuTipException {
        try {
            // The 100 ms pause runs before every link-keep request; an interrupt is only logged,
            // and the request still goes out.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "Exception:" + e.getMessage());
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }

        // state goes straight to enableBoxKeep; both callers in this class pass 120.
        if (!mBtDeviceHelper.enableBoxKeep(state)) {
            LogUtil.e(TAG,"保持链路指令执行出错");
            throw new ObuTipException(358, SdkStatus.toName(358));
        }else {
            LogUtil.i(TAG,"保持链路指令执行成功");
        }

    }

    /**
     * 写OBU系统信息，获取加密因子和随机数
     */
    protected ObuReqGetSystemInfo writeSystemInfo() throws Exception {
        String result;
        // 选择3F00文件
        sendObuInstructions("00A40000023F00", "选择3F00");

        // 读取OBU系统信息文件
        result = sendObuInstructions("00B0810063", "读取系统信息文件");
        // Coefficient from the system info response; here EF01 is then selected directly after
        // 3F00, while writeVehicleInfo selects DF01 first.
        String coefficient = newOrOldDataSplit(3,result);

        // 选择EF01
        sendObuInstructions("00A4000002EF01", "选择EF01");

        // 获取随机数
        String random = sendObuInstructions("0084000004", "获取随机数");
        random = newOrOldDataSplit(1,random);

        ObuReqGetSystemInfo obuReqGetSystemInfo = new ObuReqGetSystemInfo();
        obuReqGetSystemInfo.setCoefficient(coefficient);
        obuReqGetSystemInfo.setRandom(random);
        return obuReqGetSystemInfo;
    }

    /**
     * 写车辆信息，获取加密因子和随机数
     */
    protected ObuReqGetVehicleInfo writeVehicleInfo() throws Exception {
        String result;

        //启用盒子保持链路
        sendObuKeepLink(120);
        // 选择3F00文件
        sendObuInstructions("00A40000023F00", "选择3F00");

        // 读取OBU系统信息文件，获取加密因子
        result = sendObuInstructions("00B0810063", "读取系统信息文件");
        String coefficient = newOrOldDataSplit(3,result);

        // 选择DF01
        sendObuInstructions("00A4000002DF01", "选择DF01");

        // 选择EF01
        sendObuInstructions("00A4000002EF01", "选择EF01");


        // 获取随机数
        String random = sendObuInstructions("0084000004", "获取随机数");
        random = newOrOldDataSplit(1,random);

        ObuReqGetVehicleInfo reqModel = new ObuReqGetVehicleInfo();
        reqModel.setCoefficient(coefficient);
        reqModel.setRandom(random);
        return reqModel;
    }
}
