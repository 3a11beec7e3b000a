/*
 * Reader for API level 19 that finds cards through NFC reader mode rather than intents.
 * registerReceiver turns reader mode on and unregisterReceiver turns it off. restartNfc turns it
 * off, waits 150 ms and turns it on again. Each tag found goes to solveTag, which connects only
 * while mEnableRead is true.
 */
package com.privevia.rechargesdk.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

@SuppressLint("NewApi")
public class HCardReader extends BaseCardReader {
	
	/**
	 * Polls only NFC-A, skips the NDEF check and mutes the system sound.
	 */
	private final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
	/**
	 * Passed as the presence check delay in milliseconds.
	 */
	private int TIME_OUT = 2000;

	public HCardReader(Activity activity,com.privevia.cards.CardReaderListener listener) {
		super(activity,listener);
	}

	private NfcAdapter.ReaderCallback  readerCallback = new NfcAdapter.ReaderCallback(){
		@Override
		public void onTagDiscovered(Tag tag) {
			solveTag(tag, mEnableRead);
		}
	};

	/**
	 * Runs on a helper thread but joins it, so the caller blocks as with a direct call. Clears
	 * mEnableRead before disabling, and skips the disable when the activity is gone.
	 */
	private void disableReaderMode(){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSysVersion < 19) return;
				if (mAdapter != null) {
					mEnableRead = false;
					if (mActivity != null && !mActivity.isDestroyed())
						mAdapter.disableReaderMode(mActivity);
				}
			}
		});
		try {
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(e));
		}
	}

	/**
	 * Waits sleeptime ms first when above zero, and sets the presence delay only for a positive
	 * timeout. If enabling throws, the error is logged and mEnableRead keeps its old value, false
	 * after a disable.
	 */
	private void enableReaderMode(final int sleeptime,final int timeout){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if(mSysVersion < 19)return;
				Bundle options = new Bundle();
				if (timeout > 0) {
					options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, timeout);//设置识别间隔
				}
				if (mAdapter != null) {
					if (sleeptime > 0){
						try {
							Thread.sleep(sleeptime);
						} catch (InterruptedException e) {
							LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(e));
						}
					}
					try {
						mAdapter.enableReaderMode(mActivity, readerCallback, READER_FLAGS, options);
						mEnableRead = true;
					}catch (Exception e){
						LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(e));
					}
				}
			}
		});
		try {
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(e));
		}
	}

	@Override
	public void registerReceiver() {
		super.registerReceiver();
		if (mAdapter != null) {
			try {
				enableReaderMode(0,TIME_OUT);
				// False when enabling throws, else the adapter's current on state.
				mIsNfcEnabled = mAdapter.isEnabled();
			} catch (Exception e) {
				mIsNfcEnabled = false;
			}
		}
	}

	@Override
	public void unregisterReceiver() {
		super.unregisterReceiver();
		if (mAdapter != null){
			disableReaderMode();
		}
	}

	@Override
	public void restartNfc() {
		super.restartNfc();
		disableReaderMode();
		enableReaderMode(150,TIME_OUT);
	}
}
