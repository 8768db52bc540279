/*
 * Opens a web page in an external browser. The URL comes from a resource at construction and can
 * be replaced with setUrl before execute. On Windows the URL goes to the system URL handler.
 * Elsewhere a running browser is first asked to open it remotely, and after that request ends the
 * browser is started with the URL.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.IOException;

import unnamed.ErrorReporter;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/**
 * メニューヘルプの操作を行うコマンド。
 *
 */
public class HelpCommand extends Command {

    /**
     * URL
     */
    private String url;

    /**
     * コンストラクタ
     */
    public HelpCommand() {
        url = "";
        // The empty value is at once replaced by the resource string.
        url = AppContext.resources.getDefaultString("url.JudeHP");
    }

    /**
     * URLを設定する。
     * @param url 設定するURL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 実行メソッド
     */
    public void execute() {
        
        try {
            Runtime rt = Runtime.getRuntime();
            if (isWindows()) {

                String command = "rundll32 url.dll,FileProtocolHandler " + url;
                rt.exec(command);
            } else {

                //起動中のnetscapeでURLを開いた後、netscapeを起動する
                String command = "netscape -remote openURL(" + url + ")";
                Process pro = rt.exec(command);
                try {
                    // Waiting means the second launch starts only after the remote request ends;
                    // an interrupt skips that launch.
                    pro.waitFor();
                    command = "netscape " + url;
                    rt.exec(command);
                } catch (InterruptedException e) {
                }
            }
        } catch (IOException e) {
        } catch (Exception e) {
            // An IOException from starting a process is dropped silently; only other exceptions
            // reach the error handler.
            ErrorReporter.handleException(e);
        }
    }

    /**
     * 起動OSがWindowsか判定する。
     * @return 起動OSがWindowsだった場合はtrueを返す。
     */
    private boolean isWindows() {
        // A missing os.name property counts as non-Windows.
        String actual_os_name = System.getProperty("os.name");
        if (actual_os_name != null && actual_os_name.startsWith("Windows")) {
            return true;
        } else {
            return false;
        }
    }
}
