/*
 * Writes Android log messages at verbose, debug, info, warning and error levels, splitting any
 * message longer than LOG_MAXLENGTH characters into consecutive Log calls. The one-argument
 * methods build the tag from the calling frame: the caller's simple class name, method and line,
 * prefixed with TAG_PREFIX. d, i and w also accept an explicit tag. A null message is logged as an
 * empty string.
 */
package com.common.library.tools;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static final boolean allowV = true;
    private static final boolean allowD = true;
    private static final boolean allowI = true;
    private static final boolean allowW = true;
    private static final boolean allowE = true;

    private static String TAG_PREFIX = "com.logger";

    /**
     * Characters per Log call; a longer message is sent as several calls in order.
     */
    private static int LOG_MAXLENGTH = 2000;

    /**
     * Index 4 skips the stack query's own frames, this helper and the public logging method. It
     * therefore names the right caller only when called directly from a one-argument public
     * method; adding a wrapper layer would shift the tag to the wrong frame.
     */
    private static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(),
                caller.getLineNumber());
        if (!TextUtils.isEmpty(TAG_PREFIX)) {
            tag = TAG_PREFIX + ":" + tag;
        }
        return tag;
    }

    /******************* D *********************/

    public static void d(String tag, Object msgLog) {
        String msg;
        if(msgLog==null){
            msg="";
        }else{
            msg=msgLog.toString();
        }
        // For 4500 characters the loop logs 0–2000 and 2000–4000, then the last call logs
        // 4000–4500. A message of exactly 2000 characters, or an empty one, skips the loop and is
        // logged by the final call alone.
        int strLength = msg.length();
        int start = 0;
        // long messages are logged in chunks of LOG_MAXLENGTH
        for (int end = LOG_MAXLENGTH; strLength > end; end += LOG_MAXLENGTH) {
            Log.d(tag, msg.substring(start, end));
            start = end;
        }
        Log.d(tag, msg.substring(start, strLength));
    }

    public static void d(Object msgLog) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        d(tag, msgLog);
    }

    /******************* E *********************/
    public static void e(Object msgLog) {

        // e and v chunk inline instead of delegating, which keeps getCallerStackTraceElement at
        // the same stack depth as in d, i and w.
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        String msg;
        if(msgLog==null){
            msg="";
        }else{
            msg=msgLog.toString();
        }
        int strLength = msg.length();
        int start = 0;
        for (int end = LOG_MAXLENGTH; strLength > end; end += LOG_MAXLENGTH) {
            Log.e(tag, msg.substring(start, end));
            start = end;
        }
        Log.e(tag, msg.substring(start, strLength));

    }

    /******************* I *********************/
    public static void i(String tag, Object msgLog) {
        String msg;
        if(msgLog==null){
            msg="";
        }else{
            msg=msgLog.toString();
        }
        int strLength = msg.length();
        int start = 0;
        for (int end = LOG_MAXLENGTH; strLength > end; end += LOG_MAXLENGTH) {
            Log.i(tag, msg.substring(start, end));
            start = end;
        }
        Log.i(tag, msg.substring(start, strLength));
    }

    public static void i(Object msgLog) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        i(tag, msgLog);
    }

    /******************* V *********************/
    public static void v(Object msgLog) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        String msg;
        if(msgLog==null){
            msg="";
        }else{
            msg=msgLog.toString();
        }
        int strLength = msg.length();
        int start = 0;
        for (int end = LOG_MAXLENGTH; strLength > end; end += LOG_MAXLENGTH) {
            Log.v(tag, msg.substring(start, end));
            start = end;
        }
        Log.v(tag, msg.substring(start, strLength));
    }

    /***************** W *******************/

    public static void w(String tag, Object msgLog) {
        String msg;
        if(msgLog==null){
            msg="";
        }else{
            msg=msgLog.toString();
        }
        int strLength = msg.length();
        int start = 0;
        for (int end = LOG_MAXLENGTH; strLength > end; end += LOG_MAXLENGTH) {
            Log.w(tag, msg.substring(start, end));
            start = end;
        }
        Log.w(tag, msg.substring(start, strLength));
    }

    public static void w(Object msgLog) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        w(tag, msgLog);
    }


}
