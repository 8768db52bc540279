/*
 * Tests the image export commands. In multi mode they write chosen diagrams, a CRUD matrix and a
 * use case description into model-named folders under a temporary directory. In single mode the
 * diagram in front is saved to a file picked in a save dialog, and a side-by-side export draws two
 * diagram views with labels. The swf and emf files are checked by walking their binary tag or
 * record chains. ExportFixture.build creates the model once for the class, export configures and
 * runs a command on the event thread, read asserts that a file exists and decodes as an image, and
 * ExportFixture.inkedPixels guards against blank pictures.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.ExportDifferentDiagramImageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.imageio.ImageIO;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Images of chosen diagrams, CRUD matrices and use case descriptions (JudeToImageCommand in
 * multi mode: setOption("multi"), setSelectedObjects, setOutputDirectory), written as png (jpg
 * takes the same path), swf and emf into package folders under the output directory.
 */
public class DiagramImageExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void model() throws Exception {
        ExportFixture.build();
    }

    /**
     * Each call gets its own new folder, so tests never see each other's files. The options are
     * set before execute, and invokeAndWait means the files exist once this returns. The output
     * directory is passed with a trailing separator.
     */
    private File export(final JudeToImageCommand command, final Object[] items) throws Exception {
        final File dir = tmp.newFolder();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                command.setOption("multi");
                command.setSelectedObjects(Arrays.asList(items));
                command.setOutputDirectory(dir.getAbsolutePath() + File.separator);
                command.execute();
            }
        });
        return dir;
    }

    /** The folder of the model, the folder of the ER model the diagram's schema is in. */
    private static String diagramPath(String extension) {
        // Builds "<root model>/<ER model>/<diagram name><extension>" from the model names, for
        // example a ".png" path under the ER model's folder.
        UModel er = ModelDiagrams.getERModel();
        return ModelDiagrams.getRootModel().getNameString() + File.separator + er.getNameString()
            + File.separator + ExportFixture.erDiagram.getNameString() + extension;
    }

    private static BufferedImage read(File dir, String path) throws Exception {
        File f = new File(dir, path);
        assertTrue(path + " not written", f.isFile());
        BufferedImage image = ImageIO.read(f);
        assertNotNull(path + " is no image", image);
        return image;
    }

    @Test
    public void pngOfDiagramMatrixAndUseCase() throws Exception {
        File dir = export(new JudeToPngCommand(),
            new Object[] {ExportFixture.erDiagram, ExportFixture.matrix, ExportFixture.useCase});
        // The matrix and the use case image are written directly in the root model's folder, one
        // level above the ER diagram.
        String root = ModelDiagrams.getRootModel().getNameString() + File.separator;

        BufferedImage diagram = read(dir, diagramPath(".png"));
        assertTrue(diagram.getWidth() > 40 && diagram.getHeight() > 30);
        assertTrue("blank diagram image", ExportFixture.inkedPixels(diagram) > 50);

        BufferedImage matrix = read(dir, root + "CRUD.png");
        assertTrue(matrix.getWidth() > 40 && matrix.getHeight() > 20);
        assertTrue("blank matrix image", ExportFixture.inkedPixels(matrix) > 50);

        // the description table: a row per description item
        BufferedImage useCase = read(dir, root + "Order goods.png");
        // The bound is 6 * 12 = 72 pixels of height for the description table.
        assertTrue(useCase.getHeight() > 6 * 12);
        assertTrue("blank use case image", ExportFixture.inkedPixels(useCase) > 200);
    }

    @Test
    public void pngOfTheDiagramInFrontToTheFileChosen() throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram(ExportFixture.erDiagram);
                open.execute();
            }
        });
        FutureTask<Object> export = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                new JudeToPngCommand().execute();
                return null;
            }
        });
        final JFileChooser chooser = DialogDriver.find(DialogDriver.await(JDialog.class), JFileChooser.class);
        // The chooser proposes the name of the diagram in front.
        assertEquals("the diagram's name is proposed", ExportFixture.erDiagram.getNameString(),
            chooser.getSelectedFile().getName());
        // No extension is given here, and read expects "front.png", so the extension is added
        // during the save.
        final File file = new File(tmp.getRoot(), "front");
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        DialogDriver.finish(export);
        BufferedImage image = read(tmp.getRoot(), "front.png");
        assertTrue("blank diagram image", ExportFixture.inkedPixels(image) > 50);
    }

    @Test
    public void twoDiagramsSideBySideWithTheirLabels() throws Exception {
        // One-element arrays let the event-thread Runnable hand the views and the new diagram back
        // to the test thread.
        final DiagramView2[] views = new DiagramView2[2];
        final UDiagram[] second = new UDiagram[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // The second ER diagram gets one entity, so the right half of the picture has
                // something to draw.
                second[0] = CommandTestSupport.newERDiagram();
                CreateEREntityCommand ent = new CreateEREntityCommand();
                ent.setDiagram(second[0]);
                ent.setPresentation(new EREntityPresentation());
                ent.execute();
                views[0] = new JudeToPngCommand().createDiagramView(ExportFixture.erDiagram);
                views[1] = new JudeToPngCommand().createDiagramView(second[0]);
            }
        });
        // The presentation count taken before the export is compared afterwards, to show the
        // labels did not stay on the diagram.
        int before = ExportFixture.erDiagram.getPresentations().size();
        MessageBox.setSilent(false);
        try {
            FutureTask<Object> export = DialogDriver.start(new Callable<Object>() {
                public Object call() {
                    ExportDifferentDiagramImageCommand command = new ExportDifferentDiagramImageCommand(null);
                    command.setLeftView(views[0]);
                    command.setRightView(views[1]);
                    command.setLeftLabel("Before");
                    command.setRightLabel("After");
                    command.execute();
                    return null;
                }
            });
            // which diagram: both, as png
            final JDialog ask = DialogDriver.await(JDialog.class);
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    // The third radio button, index 2, is the "both" choice named in the comment
                    // above.
                    DialogDriver.all(ask, JRadioButton.class).get(2).setSelected(true);
                }
            });
            DialogDriver.click(ask, UIManager.getString("OptionPane.okButtonText"));
            JFileChooser chooser = null;
            // Just after OK, await can still return the closing question dialog. This loop polls
            // up to 200 times, 50 ms apart (about 10 seconds), until a different dialog holding a
            // file chooser appears.
            for (int i = 0; i < 200 && chooser == null; i++) {
                JDialog d = DialogDriver.await(JDialog.class);
                chooser = d == ask ? null : DialogDriver.find(d, JFileChooser.class);
                Thread.sleep(chooser == null ? 50 : 0);
            }
            final JFileChooser save = chooser;
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    save.setSelectedFile(new File(tmp.getRoot(), "both"));
                    save.approveSelection();
                }
            });
            DialogDriver.finish(export);
        } finally {
            MessageBox.setSilent(true);
        }
        BufferedImage image = read(tmp.getRoot(), "both.png");
        // Each half of the image must carry ink, which shows that each diagram was drawn on its
        // own side.
        int half = image.getWidth() / 2;
        assertTrue("left diagram blank", ExportFixture.inkedPixels(image.getSubimage(0, 0, half, image.getHeight())) > 50);
        assertTrue("right diagram blank",
            ExportFixture.inkedPixels(image.getSubimage(half, 0, image.getWidth() - half, image.getHeight())) > 50);
        // the labels were only lent to the diagrams for the picture
        assertEquals(before, ExportFixture.erDiagram.getPresentations().size());
    }

    @Test
    public void swfOfDiagramIsAMovieShowingTheBitmap() throws Exception {
        File dir = export(new JudeToSwfCommand(), new Object[] {ExportFixture.erDiagram});
        // SWF header fields and tag headers are little-endian.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(dir, diagramPath(".swf")).toPath()))
            .order(ByteOrder.LITTLE_ENDIAN);
        // "FWS" marks an uncompressed SWF, and the 32-bit length at offset 4 must equal the whole
        // file size.
        assertEquals("FWS", new String(Arrays.copyOfRange(b.array(), 0, 3), "US-ASCII"));
        assertEquals("file length in the header", b.capacity(), b.getInt(4));
        // The top 5 bits of byte 8 give the bit width of each of the frame rectangle's four
        // coordinates.
        int bits = (b.get(8) & 0xff) >> 3;
        List<Integer> tags = new ArrayList<Integer>();
        // The first tag begins after the 8-byte header, the rectangle (5 + 4 * bits bits rounded
        // up to bytes) and 4 bytes of frame rate and frame count. With bits = 15 that is 65 bits,
        // or 9 bytes, so the first tag starts at offset 21.
        for (int off = 8 + (5 + 4 * bits + 7) / 8 + 4; off < b.capacity();) {
            // A tag header keeps its code in the upper 10 bits and its length in the low 6 bits. A
            // length of 0x3f means a 32-bit length follows.
            int header = b.getShort(off) & 0xffff;
            int length = header & 0x3f;
            off += 2;
            if (length == 0x3f) {
                length = b.getInt(off);
                off += 4;
            }
            tags.add(header >> 6);
            off += length;
        }
        // background, bitmap, shape, place, show frame, end
        assertEquals(Arrays.asList(9, 36, 2, 26, 1, 0), tags);
    }

    @Test
    public void emfOfDiagramIsARecordChainWithHeaderAndEnd() throws Exception {
        File dir = export(new JudeToEmfCommand(), new Object[] {ExportFixture.erDiagram});
        File f = new File(dir, diagramPath(".emf"));
        assertTrue(f.isFile());
        // Each EMF record starts with its type at off and its byte size at off + 4.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("EMR_HEADER", 1, b.getInt(0));
        // The header record holds the " EMF" signature at offset 40, the total byte count at 48
        // and the record count at 52.
        assertEquals(" EMF", new String(Arrays.copyOfRange(b.array(), 40, 44), "US-ASCII"));
        assertEquals("file size in the header", b.capacity(), b.getInt(48));
        int records = 0;
        int last = 0;
        // The loop steps from record to record by each record's size field. A size of zero would
        // stop the offset from advancing, hence the check that every size is positive.
        for (int off = 0; off < b.capacity(); off += b.getInt(off + 4)) {
            last = b.getInt(off);
            records++;
            assertTrue(b.getInt(off + 4) > 0);
        }
        assertEquals("record count in the header", b.getInt(52), records);
        // The type of the last record reached must be 14.
        assertEquals("EMR_EOF", 14, last);
        // the bounds (right, bottom) match the picture
        assertTrue(b.getInt(16) > 40 && b.getInt(20) > 30);
    }
}
