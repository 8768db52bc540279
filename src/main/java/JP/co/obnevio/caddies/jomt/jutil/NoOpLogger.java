/*
 * Gives logging and session calls a place to go while doing nothing, since every method here has
 * an empty body.
 */
package JP.co.obnevio.caddies.jomt.jutil;

/**
 * ログ出力機能をNo Operationにするための仮クラス
 */
public class NoOpLogger {

    public static void logInfo(String info) {}

    public static void logWarn(String warn) {}

    public static void startSession() {}

    public static void logError(String error) {}

    public static void endSession() {}

}
