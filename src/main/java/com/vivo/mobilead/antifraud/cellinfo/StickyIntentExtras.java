/*
 * Reads five int extras from the current sticky broadcast for one action and returns them under
 * five output keys. A null receiver makes registerReceiver register nothing and just return the
 * last sticky Intent, or null if none was sent. The map is empty when no application context is
 * held, no sticky Intent exists, or a read fails; missing extras fall back to 0, except the third,
 * which defaults to 100.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class StickyIntentExtras
{

	public static Map<String, Integer> getIntExtras()
	{
		Intent stickyIntent ;

		int firstExtra, secondExtra;
		int thirdExtra, fourthExtra, fifthExtra;
		Map<String, Integer> extras = new HashMap<String, Integer>();

		// ApplicationContextHolder.context must be set before this is called, otherwise nothing is
		// read.
		Context _context = ApplicationContextHolder.context;
		if(_context == null){
			return extras;
		}

		try{
			// 读取粘性广播（不注册接收器）
			stickyIntent = _context.registerReceiver(null, new IntentFilter(StringDecoder.decodeString(new byte[]{}, 41)));

			if (stickyIntent == null)
				return extras;

			firstExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 72), 0);
			secondExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 57), 0);
			thirdExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 161), 100);
			fourthExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 66), 0);
			fifthExtra = stickyIntent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 25), 0);

			// The map is only filled after all five reads finish, so an exception during the reads
			// leaves it empty rather than partly filled.
			extras.put(StringDecoder2.decodeString(new byte[]{}, 163), firstExtra);
			extras.put(StringDecoder2.decodeString(new byte[]{}, 240), secondExtra);
			extras.put(StringDecoder.decodeString(new byte[]{}, 182), thirdExtra);
			extras.put(StringDecoder.decodeString(new byte[]{}, 230), fourthExtra);
			extras.put(StringDecoder.decodeString(new byte[]{}, 255), fifthExtra);

		}catch (Exception e){
		}

		return extras;
	}
}
