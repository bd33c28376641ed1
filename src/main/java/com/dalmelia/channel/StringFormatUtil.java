package com.dalmelia.channel;

import java.text.DecimalFormat;

public class StringFormatUtil {
	/**
	 * Shortens counts: 1500 gives 1.5k, 25000 gives 2.5w, and 250000 gives 25w with no decimal.
	 */
	public static String formatCount(int log) {
		return log<1000 ? String.valueOf(log) :
			log>=1000 && log<10000 ? new DecimalFormat("##.0").format((double)log/1000) + "k" :
				log>=10000 && log<100000 ? new DecimalFormat("##.0").format((double)log/10000) + "w" :
					String.valueOf(log/10000) + "w";
	}
	/**
	 * True for null or the empty string only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}
}
