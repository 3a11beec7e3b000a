/*
 * Reader for API levels above 19 that uses NFC reader mode and keeps one card object across
 * rediscoveries. While mNfcDep is held, a rediscovered tag only reconnects it, and restartNfc
 * closes and reconnects it in place. Reader mode is cycled off and on with a 150 ms pause only
 * when no card is held. A failure in either reconnect path clears mNfcDep, so the next tag goes
 * through solveTag again.
 */
package com.privevia.rechargesdk.nfc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.IOException;

@SuppressLint("NewApi")
public class LollipopCardReader extends BaseCardReader {

	private final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
	private int TIME_OUT = 2000;

	public LollipopCardReader(Activity activity,com.privevia.cards.CardReaderListener listener) {
		super(activity,listener);
	}

	private NfcAdapter.ReaderCallback  readerCallback = new NfcAdapter.ReaderCallback(){
		@Override
		public void onTagDiscovered(Tag tag) {
			if(mNfcDep == null) {
				solveTag(tag, mEnableRead);
			}else {
				// The new tag object is not used; the held card is reconnected instead.
				if (!mNfcDep.isConnected()) {
					try {
						mNfcDep.connect();
					} catch (IOException e) {
						mNfcDep = null;
					}
				}
			}
		}
	};

	private void disableReaderMode(){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if(mSysVersion < 19)return;
				// Nothing changes when the activity is destroyed, and mEnableRead then keeps its
				// value.
				if (mAdapter != null && !mActivity.isDestroyed()) {
					mEnableRead = false;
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
	 * Same steps as the API 19 reader, but an exception from enableReaderMode ends the helper
	 * thread before mEnableRead is set.
	 */
	private void enableReaderMode(final int sleeptime,final int timeout){
		Thread thread = new Thread(new Runnable() {
			@Override
			@TargetApi(Build.VERSION_CODES.KITKAT)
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
					mAdapter.enableReaderMode(mActivity, readerCallback, READER_FLAGS, options);
					mEnableRead = true;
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
		try {
			if(mNfcDep == null) {
				disableReaderMode();
				enableReaderMode(150,TIME_OUT);
			}else{
				// Close then connect resets the link to the held card without leaving reader mode.
				mNfcDep.close();
				mNfcDep.connect();
			}
		}catch (Exception e){
			// Dropping the card makes the next discovered tag go through solveTag.
			mNfcDep = null;
		}
	}
}
