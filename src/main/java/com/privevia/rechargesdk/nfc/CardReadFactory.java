/*
 * Picks the reader by API level (reader mode with in-place reconnect above 19, reader mode at 19,
 * intent dispatch below); context must be an Activity.
 */
package com.privevia.rechargesdk.nfc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class CardReadFactory {
	public static BaseCardReader createCardRead(Context context,com.privevia.cards.CardReaderListener listener){
		if(Build.VERSION.SDK_INT > 19){
			return new LollipopCardReader((Activity) context,listener);
		}else if(Build.VERSION.SDK_INT == 19){
			return new HCardReader((Activity)context,listener);
		}else 
			return new SCardReader((Activity)context,listener);
	}
}
