/*
 * Draws a rectangle and a string into EmfGraphics and puts the resulting metafile on the system
 * clipboard through EmfTransferable. It then reads the data back and checks the flavor, the native
 * clipboard name and the structure of the metafile. records walks the chain of records so that the
 * header's size and count can be compared with what is actually there.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * A drawing as an enhanced metafile on the clipboard: EmfGraphics writes the records,
 * EmfTransferable offers them under the EMF flavor (native name ENHMETAFILE).
 */
public class EmfClipboardTest {

    /** The record types of a metafile, in order. */
    private static List<Integer> records(byte[] emf) {
        // Metafile fields are little-endian. Each record holds its type in the 4 bytes at its
        // start and its size in bytes in the next 4.
        ByteBuffer b = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
        List<Integer> types = new ArrayList<Integer>();
        // Steps from record to record by each record's own size. The size check runs first, so a
        // record shorter than 8 bytes fails the test instead of leaving off where it is.
        for (int off = 0; off < emf.length; off += b.getInt(off + 4)) {
            assertTrue("record size", b.getInt(off + 4) >= 8);
            types.add(b.getInt(off));
        }
        return types;
    }

    @Test
    public void drawingGoesToTheClipboardAsEmf() throws Exception {
        // The bounds of the drawing, 200 by 100.
        EmfGraphics emf = new EmfGraphics(new Rectangle(0, 0, 200, 100));
        // The pen handle is selected before drawing, so the rectangle is drawn with it.
        int pen = emf.createPen(0, 1, Color.BLACK);
        emf.selectObject(pen);
        emf.drawRectangle(new Rectangle(10, 10, 120, 60));
        emf.drawString(20, 40, "Entity0", new Font("Dialog", Font.PLAIN, 12));
        byte[] bytes = emf.toBuffer().toByteArray();

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        EmfTransferable offered = new EmfTransferable(new ByteArrayInputStream(bytes));
        // The transferable is also the clipboard owner.
        clipboard.setContents(offered, offered);

        Transferable got = clipboard.getContents(null);
        // The first flavor EmfTransferable offers is its EMF flavor; the parameters after ";" in
        // the MIME type are ignored.
        DataFlavor emfFlavor = offered.getTransferDataFlavors()[0];
        assertEquals("image/emf", emfFlavor.getMimeType().split(";")[0]);
        assertTrue(got.isDataFlavorSupported(emfFlavor));
        assertFalse(got.isDataFlavorSupported(DataFlavor.stringFlavor));
        // The default flavor map must map this flavor to the native name ENHMETAFILE, which is
        // what the system clipboard uses.
        assertTrue(((SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap())
            .getNativesForFlavor(emfFlavor).contains("ENHMETAFILE"));

        InputStream in = (InputStream) got.getTransferData(emfFlavor);
        byte[] pasted = in.readAllBytes();
        ByteBuffer b = ByteBuffer.wrap(pasted).order(ByteOrder.LITTLE_ENDIAN);
        // The header signature is 4 ASCII bytes at offset 40; the file size is at 48 and the
        // record count at 52, as the messages below name them.
        assertEquals(" EMF", new String(pasted, 40, 4, "US-ASCII"));
        assertEquals("file size in the header", pasted.length, b.getInt(48));
        List<Integer> types = records(pasted);
        assertEquals("EMR_HEADER first", Integer.valueOf(1), types.get(0));
        assertEquals("EMR_EOF last", Integer.valueOf(14), types.get(types.size() - 1));
        // The count of records found by walking the chain must match the header's count.
        assertEquals("record count in the header", types.size(), b.getInt(52));
        assertTrue("EMR_RECTANGLE", types.contains(43));
        assertTrue("EMR_EXTTEXTOUTW", types.contains(84));
    }
}
