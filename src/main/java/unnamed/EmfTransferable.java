package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.InputStream;

/**
 * クリップボード経由でEMFデータを転送します。<br>
 */
public class EmfTransferable implements ClipboardOwner, Transferable {
    /** 拡張メタファイル用DataFlavor */
    protected static final DataFlavor EMF_FLAVOR = 
        new DataFlavor("image/emf", "Enhanced MetaFile");

    /** WindowsのEMF形式をネイティブのデータフォーマットとして登録します。 */
    static {
        // このデータフォーマットをJavaのSystemFlavorMapに登録します。
        ((SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap()).
            addUnencodedNativeForFlavor(EMF_FLAVOR, "ENHMETAFILE");
    }

    /** サポートするデータフレーバーの配列 */
    protected DataFlavor[] flavors = { EMF_FLAVOR };
    
    /** 転送されようとするEMFデータ。 */
    protected InputStream emfStream;
    
    /**
     * 与えられたEMFデータを転送可能にします。<br>
     * @param emfStream EMFデータ。クローンされていない参照。
     */
    public EmfTransferable(InputStream emfStream) {
        // The same stream is handed out on every request, so bytes read by one consumer are gone
        // for the next.
        this.emfStream = emfStream;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Transferable のインタフェースの実装部
    //////////////////////////////////////////////////////////////////////////

    /**
     * この Transferable がサポートするデータフレーバーを返します。<br>
     * 
     * @return この Transferable がサポートするデータフレーバー
     */
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the internal array, so changing it changes the flavors this object reports.
        return flavors;
    }
    
    /**
     * 指定されたデータ フレーバーがこの Transferable に含まれているかどうかを判定します。<br>
     * 
     * @param flavor: 指定された DataFlavor
     * @return 指定された DataFlavor がこの Transferable に含まれる場合は true、含まれない場合は false
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the EMF flavor is supported. A null flavor throws NullPointerException.
        return flavor.equals(EMF_FLAVOR);
    }

    /**
     * このTransferable で指定されたフレーバーを表すオブジェクトを返します。<br>
     * 
     * @param flavor: 要求されるデータ のフレーバー
     * @return 要求されたフレーバーのデータ
     * @throws UnsupportedFlavorException: 要求されたデータ フレーバーが指定された Transferable に含まれない場合にスローされます。
     */
    public Object getTransferData(DataFlavor flavor) 
        throws UnsupportedFlavorException {

        // Uses the same test as isDataFlavorSupported so the two answers always agree.
        if (flavor.equals(EMF_FLAVOR)) {
            return emfStream;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // ClipboardOwnerのインタフェースの実装部
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * 別のアプリケーションがクリップボードの内容を入れ替えたことを通知します。<br>
     * 
     * @param clipboard クリップボード
     * @param contents このオブジェクトが所有していたクリップボードの内容
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        
    }
}
