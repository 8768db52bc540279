/*
 * Clipboard content that offers one text in two forms: RTF as a byte stream and plain text as a
 * String, with RTF listed first. The flavors are built once in a static block shared by all
 * instances, and lostOwnership does nothing because no resources are held.
 */
package JP.co.obnevio.caddies.golf.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;

public class TextTransferable implements ClipboardOwner, Transferable {

        static protected DataFlavor rtfFlavor;
        static protected DataFlavor textFlavor;
       
        static {
                try{
                        // A ClassNotFoundException is only printed, and rtfFlavor and textFlavor
                        // then both stay null.
                        rtfFlavor = new DataFlavor("text/rtf; class=java.io.InputStream");
                    textFlavor = DataFlavor.stringFlavor;
                } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                }
        }
       
        protected DataFlavor[] flavors = {rtfFlavor, textFlavor};

        protected String rtfData;
    protected String plainText;
   
    public TextTransferable(String rtf, String text){
            rtfData = rtf;
            plainText = text;
        }
       
    @Override
	public DataFlavor[] getTransferDataFlavors() {
                return flavors;
        }
       
    @Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(rtfFlavor) || flavor.equals(textFlavor);
        }
       
    @Override
	public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
                // RTF is encoded with the platform default charset and wrapped in a new stream for
                // each request, so every reader starts at the beginning.
                if (flavor.equals(rtfFlavor)) {
                        // Byte array: Transferring rtf data
                        byte[] buf = rtfData.getBytes();
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        return bais;
                }else if(flavor.equals(textFlavor)){
                    return plainText;
                }
                // Any other flavor is rejected, matching isDataFlavorSupported.
                throw new UnsupportedFlavorException(flavor);
        }
       
        @Override
		public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
        }
}
