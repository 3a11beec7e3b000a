/*
 * Reader for API levels below 19 that gets tags through foreground dispatch. registerReceiver
 * routes tech, NDEF and tag discovery intents to the activity, and onNewIntent hands each
 * delivered intent to onAction. Only ACTION_TAG_DISCOVERED is handled, and its tag goes to
 * solveTag with reading always on. restartNfc disables dispatch and enables it again.
 */
package com.privevia.rechargesdk.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SCardReader extends BaseCardReader {
	
	public SCardReader(Activity activity,com.privevia.cards.CardReaderListener listener) {
		super(activity,listener);
	}

	/***
	 * 获取NFC标签
	 *
	 * @param intent
	 */
	public void onAction(Intent intent) {
		// Tech and NDEF intents that dispatch delivers are ignored here.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			LogUtil.i("test", "tag:" + tag.toString());
			solveTag(tag, true);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onAction(intent);
	}

	@Override
	public void registerReceiver() {
		super.registerReceiver();
		if(mAdapter != null && mActivity != null) {
			try {
				// Dispatch calls run on the UI thread. mIsNfcEnabled is read right after posting,
				// possibly before the Runnable has run.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mSysVersion < 19) {
							mFilters = new IntentFilter[]{new IntentFilter(
									NfcAdapter.ACTION_TECH_DISCOVERED),
									new IntentFilter(
											NfcAdapter.ACTION_NDEF_DISCOVERED),
									new IntentFilter(
											NfcAdapter.ACTION_TAG_DISCOVERED)};
							mAdapter.enableForegroundDispatch(mActivity, mPendingIntent, mFilters, null);
						}
					}
				});
				mIsNfcEnabled = mAdapter.isEnabled();
			} catch (Exception e) {
				LogUtil.e("异常信息","错误信息打印："+ ExceptionUtils.getStackTrace(e));
				mIsNfcEnabled = false;
			}
		}
	}

	@Override
	public void restartNfc() {
		super.restartNfc();
		// Disabling first keeps a second enable from stacking on the first.
		unregisterReceiver();
		registerReceiver();
	}

	@Override
	public void unregisterReceiver() {
		// Same version check as registerReceiver, so dispatch is disabled only where it was
		// enabled.
		if (mAdapter != null && mActivity != null && mSysVersion < 19 ) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.disableForegroundDispatch(mActivity);
				}
			});
		}
	}
}
