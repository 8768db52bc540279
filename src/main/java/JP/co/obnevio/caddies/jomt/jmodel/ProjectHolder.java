package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * プロジェクトを保持しているオブジェクトのインターフェースです。
 * <br>
 */
public interface ProjectHolder {

    /**
     * このオブジェクトが関連しているプロジェクトを返します。
     *
     * @return 関連しているプロジェクト<br>
     */
    public Project getProject();

}
