/*
 * Drives OBU card issuing and activation over Bluetooth: it checks an order with the server, reads
 * the card and the OBU system file, and verifies them against the order. It then writes card files
 * and OBU files with commands fetched from the server. Each write step selects a file, reads a
 * random value from the device, sends it to the server, runs the returned instruction plus MAC on
 * the device, and confirms with the server. The steps chain into each other, and the order's
 * next-interface value picks where the chain starts. All progress lives in fields of one
 * singleton, so each flow overwrites the state of the one before it.
 */
package com.privevia.hljairrecharge.impl;

import android.text.TextUtils;

import com.privevia.cards.BaseUtil;
import com.privevia.cards.CardCommands;
import com.privevia.cards.CardInfo_GuoBiao;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.ActiveResult;
import com.privevia.hljairrecharge.data.bean.InstructionsBean;
import com.privevia.hljairrecharge.data.bean.OrderCheckeBean;
import com.privevia.hljairrecharge.data.bean.VehcleInfo;
import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.Exception.BusinessException;
import com.privevia.rechargesdk.entity.CmdType;
import com.privevia.rechargesdk.manager.BtDeviceHelper;
import com.privevia.rechargesdk.manager.BtDeviceManager;
import com.privevia.rechargesdk.model.ObuSystemInfo;

import retrofit2.Response;

import java.nio.charset.Charset;

class IssueNewProgress {
    private static final String TAG = "IssueProgress";
    public static final int DSRC_CHANNEL_ICC = 0;
    public static final int DSRC_CHANNEL_PSAM = 1;

    private String mPasmNo = "099030000001";

    private String mPlateNo;

    /**
     * 订单号
     */
    private String mOderNo;

    /**
     * 　交易渠道／服务机构代码
     */
    private String mChannelNo;
    /**
     * 　obu内序列号
     */
    private String mSerialNumber;
    /**
     * 随机数
     */
    private String mRandom;
    /**
     * 　卡片信息
     */
    private CardInfo_GuoBiao mCardInfo;


    /**
     * Set from checkOrder, or to 3 by activate. 3 selects the drop-off checks and endpoints; 2 and
     * 4 change where wirteCard0015 stops.
     */
    private int mType;

    private String mCardNo;

    private int mPlateColor;
    /**
     * The server's next-interface value; readCardAndObuInfo switches on it to choose the first
     * write step.
     */
    private String mNext;


    private String mSelectDeviceNo;

    private int mHandWay;

    //obu信息

    private String mSupplier;

    private int mContractType;

    private int mContractVersion;

    private String mActiveStatus;

    //激活成功后的实体类对象
    private ActiveResult mResult;

    private int mRepairType;

    //是否中断
    private boolean mIsBreak;


    public static IssueNewProgress getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final IssueNewProgress INSTANCE = new IssueNewProgress();
    }

    /**
     * BtDeviceHelper throws BusinessException on a failed command. Callers use the returned string
     * as response data, for example when slicing out the random value.
     */
    private String checkCommondResult(String response, boolean onlyStatus) throws BusinessException {
        LogUtil.e( "指令结果：" + response);
        return BtDeviceHelper.getInstance().checkCommondResult(response, onlyStatus);
    }

    /**
     * Any non-200 result throws BusinessException with the server's code and message, and a null
     * body throws 500. Callers may read body().getModule() only after this returns. A 登录信息已失效
     * message instead clears the stored login, shows a toast and opens the login screen without
     * throwing.
     */
    private void checkServerResult(BaseModel result) throws BusinessException {
        if (result == null) {
            throw new BusinessException("500", "服务器响应失败");
        }
        if (result.getErrorCode() != 200) {
            if("登录信息已失效".equals(result.getMessage())){

                try {
                    MmkvPreference.getExitClear().putBoolean("is_login",false);
                    MmkvPreference.getExitClear().putString("user_id","");
                    MmkvPreference.getExitClear().putString("token","");
                    ToastUtil.showToastOnUiThread(ActivityStackManager.getInstance().getTopActivity(), "登录已过期,请重新登录");
                    ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if("PROCESS_EXECUTE_END".equals(result.getErrorCode()) && mType == 4 ){
                mIsBreak = true;
            }else {
                throw new BusinessException(result.getErrorCode() + "", result.getMessage());
            }
        }
    }

    /**
     * 获取随机数
     */
    private void getRandom(boolean isIcc, int length) throws Exception {
        // The command is "008400000" plus a single-digit length, so length 4 gives "0084000004".
        // The first length*2 hex characters of the checked response (8 for length 4) are kept in
        // mRandom for the next server request.
        String response;
        if (isIcc) {
            response = BtDeviceHelper.getInstance().executeIccCommand("008400000" + length, CmdType.PLAIN);
        } else {
            response = BtDeviceHelper.getInstance().executeA7Command("008400000" + length, CmdType.PLAIN);
        }
        mRandom = checkCommondResult(response, true).substring(0, length * 2);
        LogUtil.e("IssueProgress","随机数: " + mRandom);
    }

    /**
     * 读取卡片信息,需要校验卡号是否一致,及obu序列号是否一致,
     */
    private void readCardAndObuInfo() throws Exception {
        CardInfo_GuoBiao info = BtDeviceManager.instance().getCardInformation();

        if (info == null || TextUtils.isEmpty(info.getCardNo())) {
            throw new BusinessException("358", "卡片读取失败");
        }
        // An empty mCardNo skips the match, so any readable card is accepted; mCardInfo is set
        // only after these checks pass.
        if (!TextUtils.isEmpty(mCardNo)) {
            if (!mCardNo.equals(info.getCardNo())) {
                throw new BusinessException("302", "卡号不一致,请更换卡片,卡号：" + info.getCardNo());
            }
        }
        mCardInfo = info;

        String response = BtDeviceHelper.getInstance().executeA7Command("00A40000023F00", CmdType.PLAIN);
        checkCommondResult(response, true);
        response = BtDeviceHelper.getInstance().executeA7Command("00B0810063", CmdType.PLAIN);
        response = checkCommondResult(response, true);
        // Parses the system file by hex-character offsets. Characters 0-8 are decoded as GB2312
        // text for the supplier, and 16-18 and 18-20 are single hex bytes for contract type and
        // version. Characters 20-36 are the 16-character serial, and 52-54 give mActiveStatus.
        mSupplier = new String(BaseUtil.hexStringToBytes(response.substring(0, 8)), Charset.forName("GB2312"));
        mContractType = Integer.parseInt(response.substring(16, 18), 16);
        mContractVersion = Integer.parseInt(response.substring(18, 20), 16);
        String t_signal = response.substring(20, 36);
        mActiveStatus = response.substring(52, 54);
        LogUtil.e("提供商"+mSupplier + "////" + mContractType + "///obu版本号：" + mContractVersion+"拆卸状态："+mActiveStatus);
        LogUtil.e("卡片信息:"+mCardInfo.toString());

        // As with the card, the serial is compared only when the order supplies one; otherwise the
        // serial that was read is adopted.
        if (!TextUtils.isEmpty(mSerialNumber)) {
            if (!mSerialNumber.equals(t_signal)) {
                throw new BusinessException("302", "obu序列号与订单不符,请更换obu,读取到序列号：" + t_signal);
            }
        }

        // For drop-off activation, a status ending in "1" is rejected before anything is written.
        if(mType == 3) {
            if(mActiveStatus.endsWith("1")){
                throw new BusinessException("302", "obu未脱落，请勿进行脱落激活");
            }
        }

        // From here on, the card number and serial are the ones read from the hardware, and every
        // later server request uses them.
        mCardNo = mCardInfo.getCardNo();
        mSerialNumber = t_signal;
        // Each step continues into the later ones. "1" runs the 0016, 0015, vehicle and system
        // writes; "2" starts at 0015, "3" at the vehicle file and "4" at the system file. "0"
        // means the system write alone for type 3 and the chain from 0016 otherwise. "5" registers
        // the order and then checks it again; "99" and unknown values throw.
        switch (mNext){
            case "1":
                wirteCard0016();
                break;
            case "2":
                wirteCard0015();
                break;
            case "3":
                writeObuCarInfo();
                break;
            case "0":
                if(mType == 3){
                    writeObuSystemInfo();
                }else {
                    wirteCard0016();
                }
                break;
            case "4":
                writeObuSystemInfo();
                break;
                case "99":
                    throw new BusinessException("302", "该车牌号已经激活");
            case "5":
                registerOrder();
                break;
            default:
                throw new BusinessException("302", "检查订单返回参数错误");
        }

    }

    /**
     * 注册唯一车辆信息
     */
    private void registerOrder() throws Exception{
        // Registers the card and OBU details read above, then runs checkOrder again with the same
        // type, plate and colour. That call reads the hardware again and dispatches on the new
        // next-interface value.
        checkServerResult((BaseModel) RequestManager.getInstance().registerExpandOrder(mChannelNo,mOderNo,
                mRepairType,mCardNo,mCardInfo.getCardID(),mCardInfo.getVersionNo()+"",mCardInfo.getType(),mSerialNumber,"12345678",mSupplier,mContractType,mContractVersion).body());
        checkOrder(mType,mPlateNo,mPlateColor);
    }


    private void wirteCard0015() throws Exception {
        String response;
        //写入0015文件
        response = CardCommands.read0015Command();
        checkCommondResult(BtDeviceHelper.getInstance().executeIccCommand(response, CmdType.PLAIN), true);

        //读取随机数
        // 接触式卡片读取四字节
        getRandom(true, 4);

        // The keep-alive brackets the server round trip so the device link is held while waiting;
        // the card path passes 2 and the OBU paths pass 1.
        BtDeviceHelper.getInstance().startKeepAlive(2);
        Response<DataObjectModel<InstructionsBean>> response0015 = RequestManager.getInstance().fetchInstruction0015(mChannelNo, mOderNo, mCardNo, mCardInfo.getType(), mRandom, mCardInfo.getVersionNo() + "");
        BtDeviceHelper.getInstance().stopKeepAlive();
        checkServerResult(response0015.body());

        // Stops before running the card instruction when mIsBreak is set for type 4.
        if(mIsBreak && mType == 4){
            return;
        }

        // The device command is the server's instruction with its MAC appended, run on the card.
        response = response0015.body().getModule().getRespInstructions() + response0015.body().getModule().getRespMac();
        checkCommondResult(BtDeviceHelper.getInstance().executeIccCommand(response, CmdType.PLAIN), true);

        //调用卡写入结果确认接口
        BtDeviceHelper.getInstance().startKeepAlive(2);
        Response<BaseModel> confirmResponse = RequestManager.getInstance().confirmWriteCard(mChannelNo, mOderNo, mCardNo, mCardInfo.getType());
        BtDeviceHelper.getInstance().stopKeepAlive();
        checkServerResult(confirmResponse.body());

        // Type 2 with repair type 1 stops after the card write and leaves the OBU files unwritten.
        if(mType == 2 && mRepairType == 1){
            return;
        }

        writeObuCarInfo();

    }



    private void wirteCard0016() throws Exception {
        String response;
        //选择3F00文件目录
        response = BtDeviceHelper.getInstance().executeIccCommand("00A40000023F00", CmdType.PLAIN);
        checkCommondResult(response, true);

        // mRandom goes into the 0016 request, so it is read again here, after the 3F00 select and
        // just before that request; each write step reads its own.
        getRandom(true, 4);

        //在线获取卡0016文件指令
        Response<DataObjectModel<InstructionsBean>> response0016 = RequestManager.getInstance().fetchInstruction0016(mChannelNo, mOderNo, mCardNo, mCardInfo.getType(), mRandom, mCardInfo.getCardID(), mCardInfo.getVersionNo() + "", mSerialNumber, "12345678", mSupplier, mContractType, mContractVersion);
        checkServerResult(response0016.body());

        //写入卡0016文件
        response = response0016.body().getModule().getRespInstructions() + response0016.body().getModule().getRespMac();
        checkCommondResult(BtDeviceHelper.getInstance().executeIccCommand(response, CmdType.PLAIN), true);

        // A 0016 write always continues into 0015, which in turn continues to the OBU writes
        // unless it returns early.
        wirteCard0015();

    }

    private void writeObuCarInfo()  throws Exception {
        String response;
        response = BtDeviceHelper.getInstance().executeA7Command("00A4000002DF01", CmdType.PLAIN);
        checkCommondResult(response, true);

        getRandom(false, 4);

        //在线获取写obu车型目录
        BtDeviceHelper.getInstance().startKeepAlive(1);
        Response<DataObjectModel<InstructionsBean>> response_1 = RequestManager.getInstance().fetchWriteVehicle(mChannelNo, mOderNo, mRandom, mSerialNumber, "12345678", mSupplier, mContractType, mContractVersion);
        BtDeviceHelper.getInstance().stopKeepAlive();
        checkServerResult(response_1.body());

        response = response_1.body().getModule().getRespInstructions() + response_1.body().getModule().getRespMac();
        checkCommondResult(BtDeviceHelper.getInstance().executeA7Command(response, CmdType.PLAIN), true);

        writeObuSystemInfo();

    }

    private void writeObuSystemInfo() throws Exception {
        String response;
        response = BtDeviceHelper.getInstance().executeA7Command("00A40000023F00", CmdType.PLAIN);
        checkCommondResult(response, true);

        response = BtDeviceHelper.getInstance().executeA7Command("00A4000002EF01", CmdType.PLAIN);
        checkCommondResult(response, true);

        getRandom(false, 4);

        //在线获取写obu系统信息目录
        BtDeviceHelper.getInstance().startKeepAlive(1);
        Response<DataObjectModel<InstructionsBean>> response_2;
        // Drop-off activation (type 3) uses separate endpoints for the system instruction and for
        // the final report; other types use the issuing endpoints, which also take the channel
        // number.
        if(mType == 3) {
            response_2 = RequestManager.getInstance().fetchWriteObuSystem(mOderNo, mRandom, mSerialNumber, mContractVersion);
        }else {
            response_2 = RequestManager.getInstance().fetchWriteSystem(mChannelNo, mOderNo, mRandom, mSerialNumber, mContractVersion);
        }
        BtDeviceHelper.getInstance().stopKeepAlive();
        checkServerResult(response_2.body());

        //写obu系统信息,获取确认或者查询结果
        response = response_2.body().getModule().getRespInstructions() + response_2.body().getModule().getRespMac();
        checkCommondResult(BtDeviceHelper.getInstance().executeA7Command(response, CmdType.PLAIN), true);

        Response response_3;
        if(mType == 3) {
            response_3 =  RequestManager.getInstance().dropActivateSuccess(mOderNo);
        }else {
            response_3 =  RequestManager.getInstance().confirmWriteObu(mChannelNo, mOderNo, mSerialNumber);
        }

        // The final confirmation is checked like the others, so a failed confirmation fails the
        // whole flow.
        checkServerResult((BaseModel) response_3.body());

    }

    /**
     *   获取obu系统信息
     */
    ObuSystemInfo getObuSystemInfo() throws Exception{
        String response;
        //选择3F00目录
        response = BtDeviceHelper.getInstance().executeA7Command("00A40000023F00",CmdType.PLAIN);
        checkCommondResult(response,true);
        //读取SystemInfo
        response = BtDeviceHelper.getInstance().executeA7Command("00B0810063",CmdType.PLAIN);
        response = checkCommondResult(response,true);

        ObuSystemInfo obuSystemInfo = new ObuSystemInfo();
        obuSystemInfo.parseSystemInfo(response);

        return obuSystemInfo;
    }

    /**
     * 获取obu车辆信息
     */
    public VehcleInfo getVehcleInfo(String plateNo) throws Exception{
        String response;
        //选择3F00目录
        response = BtDeviceHelper.getInstance().executeA7Command("00A40000023F00",CmdType.PLAIN);
        checkCommondResult(response,true);
        //读取SystemInfo
        response = BtDeviceHelper.getInstance().executeA7Command("00B0810063",CmdType.PLAIN);
        response = checkCommondResult(response,true);

        // Same offsets as readCardAndObuInfo: characters 18-20 are the contract version byte and
        // 20-36 the serial.
        int t_contractVersion = Integer.parseInt(response.substring(18,20),16);
        String t_signal = response.substring(20,36);

        //唯一车辆信息
        response = BtDeviceHelper.getInstance().executeA7Command("00A4000002DF01",CmdType.PLAIN);
        checkCommondResult(response,true);

        getRandom(false,4);

        // The read command places the 8-character random value between a fixed prefix and suffix;
        // getRandom overwrites the shared mRandom.
        response = "00B400000A" + mRandom+"000000004500";
        response = BtDeviceHelper.getInstance().executeA7Command(response,CmdType.PLAIN);
        response = checkCommondResult(response,true);

        // Drops the last four hex characters of the checked response before sending the rest to
        // the server; a 40-character response sends 36.
        response = response.substring(0,response.length()-4);

        Response<DataObjectModel<VehcleInfo>> response_1 = RequestManager.getInstance().decryptCar(t_signal,response,t_contractVersion+"",plateNo);
        checkServerResult(response_1.body());

        VehcleInfo vehcleInfo = response_1.body().getModule();

        // The serial read from the OBU is set on the server's result, replacing whatever it held.
        vehcleInfo.setSerialNo(t_signal);

        return vehcleInfo;
    }


    /**
     * 激活
     */
    public ActiveResult activate(OrderCheckeBean orderCheckeBean) throws Exception{
        // Loads the order fields from the given bean instead of asking the server. Type 3 with
        // next "4" sends readCardAndObuInfo straight to the drop-off system write after its
        // checks.
        mPlateNo = orderCheckeBean.getVehiclePlate();
        mPlateColor = orderCheckeBean.getVehiclePlateColor();
        mOderNo = orderCheckeBean.getListNo();
        mChannelNo = orderCheckeBean.getOrgCode();
        mSerialNumber = orderCheckeBean.getSerialNumber();
        mCardNo = orderCheckeBean.getCardNo();
        mType = 3;
        mNext = "4";
        readCardAndObuInfo();

        // The result is built only after every write has succeeded, using the card number and
        // serial read from the hardware.
        mResult = new ActiveResult();
        mResult.setCardNo(mCardNo);
        mResult.setSerialNumber(mSerialNumber);
        mResult.setVehiclePlate(mPlateNo);
        mResult.setVehiclePlateColor(mPlateColor);


        return mResult;

    }

    /**
     * 检查订单
     */
    public ActiveResult checkOrder(int type, String plateNo, int plateColor) throws Exception{
        // Clears the interrupt mark left by an earlier flow before the new order is fetched.
        mIsBreak = false;

        this.mType = type;
        this.mPlateNo = plateNo;
        this.mPlateColor = plateColor;

        // Type is sent as a string. The reply supplies the order number, channel, expected card
        // and serial, next step and repair type.
        Response<DataObjectModel<OrderCheckeBean>> response = RequestManager.getInstance().checkAndGetOrder(this.mType +"", mPlateNo, mPlateColor);

        checkServerResult(response.body());

        OrderCheckeBean orderCheckeBean = response.body().getModule();

        LogUtil.e(TAG,"checkOrder: "+orderCheckeBean);

        mOderNo = orderCheckeBean.getListNo();
        mChannelNo = orderCheckeBean.getOrgCode();
        mSerialNumber = orderCheckeBean.getSerialNumber();
        mCardNo = orderCheckeBean.getCardNo();
        mNext = orderCheckeBean.getNextInterface();
        mRepairType = orderCheckeBean.getRepairType();


        // Runs the whole read, verify and write chain on this thread; a failure at any step
        // propagates as an exception.
        readCardAndObuInfo();

        mResult = new ActiveResult();
        mResult.setCardNo(mCardNo);
        mResult.setSerialNumber(mSerialNumber);
        mResult.setVehiclePlate(mPlateNo);
        mResult.setVehiclePlateColor(mPlateColor);

        return mResult;
    }


}
