package JP.co.obnevio.caddies.jomt.jmodel;

public interface PathVisibility {
 
    /**
     * Modes are plain ints, so setPathVisibility accepts values outside these three; callers must
     * pass only these constants.
     */
    static final int PATH_HIDE = 0;
 
    static final int PATH_SHOW = 1;
 
    static final int PATH_NEXT = 2;
 
    /**
    * パスの可視性を設定します。
    * 
    * @param i
    *            可視性モード(PATH_HIDE、 PATH_SHOW、 PATH_NEXT)
    */
    void setPathVisibility(int i);
 
    /**
    * パスの表示/非表示設定を取得します。
    * 
    * @return 可視性モード(PATH_HIDE、 PATH_SHOW、 PATH_NEXT)
    */
    int getPathVisibility();
}
