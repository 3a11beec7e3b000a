/*
 * Operations a card reader offers: raw hex and PBOC command exchange, card presence check, NFC
 * registration with the activity, intent delivery and NFC restart.
 */
package com.privevia.rechargesdk.nfc;

import android.content.Intent;

import com.privevia.rechargesdk.cmd.PbocCmd;

import java.util.List;

public interface CardReaderListener {
	 String excuteCommand(String cmd);
	 List<PbocCmd> excutePbocCmds(int opType, List<PbocCmd> cmds) throws Exception;
	 boolean isNfcDepValid();
	 /**
	  * 注册广播
	  */
	 void registerReceiver();
	 
	 /**
	  * 注销广播
	  */
	 void unregisterReceiver();
	 
	 void onNewIntent(Intent intent);
	 
	 /***
		 * 重启Nfc
		 */
	 void restartNfc();
}
