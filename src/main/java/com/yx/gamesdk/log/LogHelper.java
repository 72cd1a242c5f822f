/*
 * Writes one timestamped log line to a given PrintStream, followed by the throwable's stack trace
 * when one is passed, and then flushes the stream. A null stream makes the call do nothing.
 */
package com.yx.gamesdk.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录帮助类
 * 
 */
public class LogHelper {
	private static SimpleDateFormat sdf;

	static {
		// kk is the 1–24 hour field; SimpleDateFormat is not thread-safe, and the synchronized log
		// method is what serialises access to this shared instance.
		sdf = new SimpleDateFormat("MM-dd kk:mm:ss.SSS");
	}

	private void log() {

	}

	public static synchronized void log(PrintStream out, String prio, String tag,
			String text, Throwable t) {
		if (out != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(sdf.format(new Date())).append("] ");
			// Pads the thread name with spaces to at least 10 characters, left-aligned; longer
			// names are printed in full and are not cut.
			sb.append(String.format("%-10s ", Thread.currentThread().getName()));
			sb.append(prio).append("/").append(tag).append(" ").append(text);
			out.println(sb.toString());
			if (t != null) {
				t.printStackTrace(out);
			}
			out.flush();
		}
	}
}
