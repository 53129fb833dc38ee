package app.io;

import java.nio.charset.Charset;
import java.text.DecimalFormat;

public class FormatUtils {
	
	private static final Charset utf8 = Charset.forName("UTF-8");

	//formats a file size
	//params: size in bytes
	//return: formatted size
	public static String formatSize(long size) {
		// Uses decimal units of 1000, e.g. 1500000 gives "1.5 MB". kB shows no decimals and GB
		// shows two.
		if(size<1000) {
			return size+" bytes";
		} else if(size<1000000) {
			DecimalFormat df = new DecimalFormat("#0");
			return df.format(size/1000d)+" kB";
		} else if(size<1000000000) {
			DecimalFormat df = new DecimalFormat("#0.0");
			return df.format(size/1000000d)+" MB";
		} else {
			DecimalFormat df = new DecimalFormat("#0.00");
			return df.format(size/1000000000d)+" GB";
		}
	}
	
	//formats a duration
	//params: duration in milliseconds
	//return: formatted duration
	public static String formatDuration(long duration) {
		// Values are truncated and a unit is used only above 1, e.g. 5400000 ms is hours=1,
		// minutes=90, so it shows "90 min".
		long time = duration/1000;
		long minutes = time/60;
		long hours = minutes/60;
		long days = hours/24;
		
		if(days>1) {
			return days+" d";
		} else if(hours>1) {
			return hours+" h";
		} else if(minutes>1) {
			return minutes+" min";
		} else {
			return time+" s";
		}
		
	}
	
}
