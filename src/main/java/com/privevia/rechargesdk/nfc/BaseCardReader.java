/*
 * Holds the IsoDep card found by NFC and exchanges APDU bytes with it for the SDK. A subclass
 * passes each discovered Tag to solveTag, which stores it as mNfcDep and, when reading is enabled,
 * connects it on a new thread. connectCard then starts a watcher that reports presence every 100
 * ms, and clears mNfcDep and calls restartNfc once the card leaves. Commands go through
 * transceive, which needs a held card; they are sent as single hex strings or as PbocCmd lists.
 * Card-touching methods synchronize on the reader instance, and the listener is told of the opened
 * card, connection state, records and errors.
 */
package com.privevia.rechargesdk.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;

import com.privevia.btlib.DataUtils;
import com.privevia.cards.BaseUtil;
import com.privevia.cards.CardOperator;
import com.privevia.cards.TradeRecord;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.Exception.NfcException;
import com.privevia.rechargesdk.cmd.PbocCmd;
import com.privevia.rechargesdk.constant.ErrorStatus;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseCardReader implements CardReaderListener {

	public static final int EXCEPTION_CONNECT = 0;
	public static final int EXCEPTION_READ = 1;
	public static final int EXCEPTION_WRITE = 2;
	public static final int EXCEPTION_PURCHASE = 3;
	public static final int EXCEPTION_RECHARGE = 4;
	public static final int EXCEPTION_NETWORK = 5;
	public static final int EXCEPTION_RECHARGE_INIT_FIRST = 6;
	public static final int EXCEPTION_RECHARGE_INIT_END = 7;
	public static final int EXCEPTION_HALFCOMMOND = 8;
	public static final int EXCEPTION_GET_FILE0015 = 9;
	public static final int EXCEPTION_PAY_INIT_FIRST = 10;

	protected Activity mActivity;
	protected NfcAdapter mAdapter;
	protected PendingIntent mPendingIntent;
	protected IntentFilter[] mFilters;
	/**
	 * Card currently held; null when none, which makes transceive throw. Set by solveTag and
	 * cleared by the watcher of that card when it leaves.
	 */
	protected IsoDep mNfcDep;
	protected com.privevia.cards.CardReaderListener mListener;
	protected boolean mIsNfcEnabled = false;
	protected int mSysVersion;

	/**
	 * When false, solveTag stores the card but does not connect it; reader-mode subclasses clear
	 * it while reader mode is off.
	 */
	protected boolean mEnableRead = true;

	private static final String TAG = "BaseCardReader";
	private boolean mLog = false;

	public BaseCardReader(Activity activity, com.privevia.cards.CardReaderListener listener) {
		mActivity = activity;
		mListener = listener;
		// Null on a device without NFC; the pending intent and mIsNfcEnabled then keep their
		// defaults.
		mAdapter = NfcAdapter.getDefaultAdapter(mActivity);
		mSysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

		if (mAdapter != null) {
			mIsNfcEnabled = mAdapter.isEnabled();
			// From API level S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
			// passed there; SINGLE_TOP delivers to the running activity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				mPendingIntent = PendingIntent.getActivity(mActivity, 0, new Intent(mActivity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
			} else {
				mPendingIntent = PendingIntent.getActivity(mActivity, 0, new Intent(mActivity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			}
		}
	}

	/**
	 * Empty here; subclasses override it to re-arm NFC after a failed connect or a removed card.
	 */
	@Override
	public void restartNfc() {

	}

	// 执行连接NFC协议的命令
	private byte[] transceive(byte[] cmd) throws Exception {
		byte[] result = null;

		if (!isNfcDepValid()) {
			throw new NfcException(1002, ErrorStatus.toName(1002));
		}
		LogUtil.i(TAG, "nfc send:" + BaseUtil.bytesToHexString(cmd));

		result = mNfcDep.transceive(cmd);

		LogUtil.i(TAG, "nfc recv:" + BaseUtil.bytesToHexString(result));

		return result;
	}

	/***
	 * 连接NFC芯片,连接期间持续回调卡片连接状态
	 *
	 * 当NFC成功连接后,表示设备和卡连接成功, 将回调
	 *
	 * @param isoDep
	 *            NFC标签
	 */
	protected synchronized void connectCard(final IsoDep isoDep) {
		// 未连接时尝试连接
		if (!isoDep.isConnected()) {
			try {
				isoDep.connect();
			} catch (Exception e) {
				// A failed connect is only followed by a restart; the check below then returns
				// without telling the listener.
				restartNfc();
			}
		}

		if (!isoDep.isConnected()) {
			return;
		}

		// Polls every 100 ms and reports connected on each pass. When the card leaves, it reports
		// false, drops mNfcDep and restarts NFC, unless a newer card is held.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isoDep.isConnected()) {
					mListener.OnCardConnected(true);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
					}
				}
				synchronized (BaseCardReader.this) {
					// mNfcDep may already hold a card found after this one; only the watcher of
					// the current card clears it and restarts NFC.
					if (mNfcDep != null && mNfcDep != isoDep) {
						// A newer card is held; leave it and NFC as they are.
						return;
					}
					mNfcDep = null;
				}
				mListener.OnCardConnected(false);
				restartNfc();
			}
		}).start();

		// The 30 s limit applies to later transceive calls; testCardConnected lowers it to 5 s.
		isoDep.setTimeout(30 * 1000);
		byte tagId[] = isoDep.getTag().getId();
		mListener.OnOpenCard(isoDep, BaseUtil.bytesToHexString(tagId));
	}

	/***
	 * 执行用户指定的命令
	 *
	 * @param cmd
	 *            命令字符串
	 */
	@Override
	public String excuteCommand(String cmd) {
		String result = "";
		try {
			result = DataUtils.bytesToHexString(transceive(DataUtils.hexStringToBytes(cmd)));
		} catch (Exception e) {
			LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
		}
		return result;
	}

	/***
	 * 执行指定的PBOC指令集,并返回所有结果
	 *
	 * @param cmds
	 *            命令集
	 */
	@Override
	public synchronized List<PbocCmd> excutePbocCmds(int opType, List<PbocCmd> cmds) throws Exception {
		// Collects only commands flagged isBack, with each reply set on the same PbocCmd object.
		List<PbocCmd> cmdList = new ArrayList<PbocCmd>();

		if (cmds == null) {
			throw new NfcException(1003, ErrorStatus.toName(1003));
		}

		for (int i = 0; i < cmds.size(); i++) {
			PbocCmd cmd = cmds.get(i);
			if ((cmd == null) || (cmd.getCmd() == null)) {
				continue;
			}

			byte reply[] = transceive(cmd.getCmd());
			if (cmd.isBack()) {
				cmd.setReply(reply);
				cmdList.add(cmd);
			}
			String result = BaseUtil.bytesToHexString(reply);

			LogUtil.i(TAG, "可接着执行:" + cmd.isContinueRun() + ",指令:" + BaseUtil.bytesToHexString(cmd.getCmd()) + ",结果=" + result);

			// Success needs the last two reply bytes to be 90 00, so a reply ending 9000 goes on,
			// while one ending 6A82 throws NfcException 1004 unless the command allows continuing;
			// commands before it were already sent.
			if (isSuccess(reply)) {
				continue;
			} else {
				// 是否可以继续执行
				if (cmd.isContinueRun()) {
					continue;
				} else {
					throw new NfcException(1004, //
							"指令交互错误,返回指令为:" + result);
				}
			}
		}
		return cmdList;
	}

	public String getPin(String randomString) {
		// Reads the byte at hex characters 18 and 19: "40" gives 64, so the fixed PIN comes back
		// hex-encoded, while "3F" gives 63 and returns it as plain text. Needs at least 20
		// characters.
		String hexKey = randomString.substring(18, 20);
		if (Integer.parseInt(hexKey, 16) >= 64) {
			return BaseUtil.bytesToHexString("123456".getBytes());
		}
		return "123456";
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/***
	 * 获取NFC芯片对象状态
	 */
	@Override
	public boolean isNfcDepValid() {
		return mNfcDep != null;
	}

	/**
	 * 判断是否指令执行成功
	 *
	 * @param reply
	 *            返回命令
	 * @return 成功
	 */
	protected boolean isSuccess(byte[] reply) {
		return (reply != null) && (reply[reply.length - 2] == (byte) 0x90) && (reply[reply.length - 1] == 0);
	}

	/***
	 * 读取卡片流水
	 *
	 * @throws Exception
	 */
	public synchronized List<TradeRecord> readCardRecord(String Irda) throws Exception {
		// Works on the held card; verify result 0 reads records with a limit of 50 and hands them
		// to the listener.
		CardOperator mRecord = new CardOperator(mNfcDep);

		try {

			int state = mRecord.verify(BaseUtil.hexStringToBytes(Irda));
			if (state == 0) {
				mRecord.readRecords(50);

				List<TradeRecord> list = mRecord.getRecords();
				if (list != null) {
					mListener.OnReadCardRecords(mNfcDep, list);
					return list;
				}

			} else if (state == 1 || state == -1) {
				mListener.OnException(2, new Exception("63c1"));
			} else {
				mListener.OnException(2, new Exception("6983"));
			}

		} catch (Exception e) {
			mListener.OnException(2, e);
		}

		// Reached on every failure path and when getRecords gives null; errors go to OnException
		// with code 2 instead of being thrown.
		return null;
	}
	
	/**
	 * 注册nfc卡片
	 */
	@Override
	public void registerReceiver() {
	}

	/**
	 * 注销广播
	 */
	@Override
	public void unregisterReceiver() {
	}

	protected synchronized void solveTag(Tag tag, final boolean readflag) {
		LogUtil.i(TAG,"solveTag");
		if (tag == null) {
			return;
		}

		// The technology is found by searching the tag's string form for the IsoDep class name.
		if (tag.toString().contains(IsoDep.class.getName())) {
			final IsoDep isoDep = IsoDep.get(tag);
			// Stored even when readflag is false; the card is then left unconnected.
			mNfcDep = isoDep;
			// connectCard runs on a new thread, so this returns without waiting; that thread takes
			// the same lock and proceeds once this method releases it.
			if (isoDep != null)
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (readflag)
								connectCard(isoDep);
						} catch (Exception e) {
							LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
						}
					}
				}).start();
		}

		// MIFARE Classic tags are only logged.
		if (tag.toString().contains(MifareClassic.class.getName())) {
			MifareClassic Classic = MifareClassic.get(tag);
			if (Classic != null) {
				LogUtil.i("test", "mifareClassic");
			}
		}
	}

	/**
	 * Requires a held card. Lowers the timeout to 5 s, tries to connect quietly, then returns what
	 * checkCard reports, or false if it throws.
	 */
	public synchronized boolean testCardConnected() {
		boolean result = true;

		mNfcDep.setTimeout(5 * 1000);
		if (!mNfcDep.isConnected()) {
			try {
				mNfcDep.connect();
			} catch (IOException e) {
			}
		}

		try {
			result = new CardOperator(mNfcDep).checkCard();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
