package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.util.DebugLog;

/**
 *
 * メッセージの出力に関する処理を行います。
 *
 */
public class MessageLogger {

    /**
     * Public and mutable; nothing in this class reads it.
     */
    public static boolean traceEnabled = false;

    /**
     * デバッグ出力の有無を表すフラグ値。
     */
    private static boolean debugEnabled = false;


    /**
     * デバッグ出力の有無を設定します。
     *
     */
    public static void setDebugEnabled(boolean enabled){
        debugEnabled = enabled;
    }

    /**
     * debugEnabledならendをコンソールに出力します。
     * @param end
     */
    public static void debugLog(String end){
        // Off by default. Nothing reaches DebugLog until setDebugEnabled(true).
        if(debugEnabled) {
            DebugLog.print(end);
        }
    }
}
