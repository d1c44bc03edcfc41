/*
 * Runs an external command built from a DomainLookup's count, timeout and domain, and records the
 * outcome on that same task object. Each output line is logged, appended to the task's log buffer
 * and scanned by extractResult. A non-zero exit code sets success to false and clears the result.
 * The process is destroyed and the reader closed in finally, whatever the outcome.
 */
package cn.pelderix.meetoftuhao.utils.command;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 命令执行类
 */
public class CommandRunner {
	private static final String TAG = StringDecoder.decode("");
	
	/**
	 * 执行命令并记录输出
	 * 
	 * @param task
	 */
	public static DomainLookup execute(DomainLookup task) {
		String cmd = StringDecoder.decode("") + task.getCount() + StringDecoder.decode("") + task.getTimeout() + " " + task.getDomain();
		Process process = null;
		BufferedReader reader = null;
		try {
			// 执行命令
			process = Runtime.getRuntime().exec(cmd);
			// 若执行失败，直接返回
			if(process == null) {
				Logger.error(TAG, StringDecoder.decode(""));
				appendLine(task.getLog(), StringDecoder.decode(""));
				task.setResult(null);
				task.setSuccess(false);
				return task;
			}
			// Only standard output is read here.
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			String result = null;
			while((line = reader.readLine()) != null) {
				Logger.info(TAG, line);
				appendLine(task.getLog(), line);
				// The result is overwritten only when a line yields one, so the last matching line
				// wins.
				result = extractResult(line);
				if(result != null) {
					task.setResult(result);
				}
			}
			
            // Called after output reaches end of stream, so the exit code belongs to a finished
            // process.
            int exitValue = process.waitFor();
            if(exitValue == 0) {
    			Logger.info(TAG, StringDecoder.decode("") + cmd);
    			appendLine(task.getLog(), StringDecoder.decode("") + cmd);
				task.setSuccess(true);
			} else {
				Logger.error(TAG, StringDecoder.decode(""));
				appendLine(task.getLog(), StringDecoder.decode(""));
				task.setResult(null);
				task.setSuccess(false);
			}
			Logger.info(TAG, StringDecoder.decode(""));
			appendLine(task.getLog(), StringDecoder.decode(""));
		} catch (IOException e) {
			// Exceptions set neither success nor result, so a result taken from lines read before
			// the failure stays on the task.
			Logger.error(TAG, "" + e);			
		} catch (InterruptedException e) {
			Logger.error(TAG, "" + e);
		} finally {
			Logger.info(TAG, StringDecoder.decode(""));
		    if(process != null) {
		    	process.destroy();
		    }
		    if (reader != null) {
		    	try {
		    		reader.close();
		    	} catch (IOException e) {
		    		Logger.error(TAG, "" + e);
		    	}
		    }			    
		}
		Logger.info(TAG, task.getLog().toString());
		return task;
	}
	
	private static void appendLine(StringBuffer buffer, String str) {
		// A null log buffer is skipped without error.
		if(buffer != null) {
			buffer.append(str + "\n");
		}
	}
	
	private static String extractResult(String line) {
		// Lines from readLine carry no newline, so this normally yields one piece. The result is
		// the text after the marker in the last piece that contains it.
		String[] ips = line.split("\n");
		String result = null;
		for(String ip : ips) {
			if(ip.contains(StringDecoder.decode(""))) {
				result = ip.substring(ip.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length());
				Logger.info(TAG, result);
			}
		}
		return result;
	}
}
