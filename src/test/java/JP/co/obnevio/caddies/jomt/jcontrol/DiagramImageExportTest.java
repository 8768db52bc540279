package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Images of chosen diagrams, CRUD matrices and use case descriptions (JudeToImageCommand in
 * multi mode: setOption("multi"), setSelectedObjects, setOutputDirectory), written as png, jpg
 * and emf into package folders under the output directory.
 */
public class DiagramImageExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void model() throws Exception {
        ExportFixture.build();
    }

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
        String root = ModelDiagrams.getRootModel().getNameString() + File.separator;

        BufferedImage diagram = read(dir, diagramPath(".png"));
        assertTrue(diagram.getWidth() > 40 && diagram.getHeight() > 30);
        assertTrue("blank diagram image", ExportFixture.inkedPixels(diagram) > 50);

        BufferedImage matrix = read(dir, root + "CRUD.png");
        assertTrue(matrix.getWidth() > 40 && matrix.getHeight() > 20);
        assertTrue("blank matrix image", ExportFixture.inkedPixels(matrix) > 50);

        // the description table: a row per description item
        BufferedImage useCase = read(dir, root + "Order goods.png");
        assertTrue(useCase.getHeight() > 6 * 12);
        assertTrue("blank use case image", ExportFixture.inkedPixels(useCase) > 200);
    }

    @Test
    public void jpegOfDiagram() throws Exception {
        File dir = export(new JudeToJpegCommand(), new Object[] {ExportFixture.erDiagram});
        BufferedImage image = read(dir, diagramPath(".jpg"));
        assertTrue("blank diagram image", ExportFixture.inkedPixels(image) > 50);
    }

    @Test
    public void emfOfDiagramIsARecordChainWithHeaderAndEnd() throws Exception {
        File dir = export(new JudeToEmfCommand(), new Object[] {ExportFixture.erDiagram});
        File f = new File(dir, diagramPath(".emf"));
        assertTrue(f.isFile());
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("EMR_HEADER", 1, b.getInt(0));
        assertEquals(" EMF", new String(Arrays.copyOfRange(b.array(), 40, 44), "US-ASCII"));
        assertEquals("file size in the header", b.capacity(), b.getInt(48));
        int records = 0;
        int last = 0;
        for (int off = 0; off < b.capacity(); off += b.getInt(off + 4)) {
            last = b.getInt(off);
            records++;
            assertTrue(b.getInt(off + 4) > 0);
        }
        assertEquals("record count in the header", b.getInt(52), records);
        assertEquals("EMR_EOF", 14, last);
        // the bounds (right, bottom) match the picture
        assertTrue(b.getInt(16) > 40 && b.getInt(20) > 30);
    }
}
