/*
 * Contract for a long-running job shown in a progress display; ProgressUpdateListener polls
 * getProgress, isFinishedCancel and isAutoCloseProgressAfterFinishSucessfully, and
 * CancelTimerListener calls cancel.
 */
package JP.co.obnevio.caddies.golf.util;

public interface BackgroundTask {
    public TaskProgress getProgress();
    public void go();
    public boolean cancel();
    public boolean canCancel();
    /**
     * キャンセルが終了しているか.
     * @return
     */
    public boolean isFinishedCancel();
    /**
     * キャンセル完了時もしくは処理完了時にそれぞれ処理可能な後処理
     */
    public void postOperation();
    /**
     * 処理後に自動的にプログレスバーをクローズする.
     * @return
     */
    public boolean isAutoCloseProgressAfterFinishSucessfully();
    
}
