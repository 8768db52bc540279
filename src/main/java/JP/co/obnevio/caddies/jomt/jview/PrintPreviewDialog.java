package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.PrintJob;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The print preview of a print job: the pages of its book drawn as the printer draws them, one
 * under the other, each with its number; Print prints the book (the printer is chosen in the
 * print dialog), Close closes the preview. Closing the preview finishes the job.
 */
public class PrintPreviewDialog extends JDialog {

    /** The size of the pages on screen against their size on paper. */
    private static final double SCALE = 0.75;

    private final Book book;

    private final PrintJob job;

    /**
     * @param owner the main window, owner of the (modal) preview
     * @param book the pages
     * @param job the job the book was made by
     */
    public PrintPreviewDialog(JFrame owner, Book book, PrintJob job) {
        // The third argument makes the preview modal over the main window.
        super(owner, JudeResources.getManagementWindowProps().getString("item.print_preview.label"), true);
        this.book = book;
        this.job = job;
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.GRAY);
        // A book of no pages gives an empty gray panel; Print and Close still work.
        int count = book.getNumberOfPages();
        for (int i = 0; i < count; i++) {
            // Every page is drawn here, before the preview shows; the label reads like "2 / 5"
            // under the page image.
            JLabel page = new JLabel((i + 1) + " / " + count, new ImageIcon(render(i)), SwingConstants.CENTER);
            page.setHorizontalTextPosition(SwingConstants.CENTER);
            page.setVerticalTextPosition(SwingConstants.BOTTOM);
            page.setForeground(Color.WHITE);
            page.setAlignmentX(Component.CENTER_ALIGNMENT);
            page.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            pages.add(page);
        }
        JScrollPane scroll = new JScrollPane(pages);
        scroll.getVerticalScrollBar().setUnitIncrement(24);
        JButton print = new JButton(JudeResources.getManagementWindowProps().getString("item.print.label"));
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        JButton close = new JButton(JudeResources.getProjectViewProps().getString("projectview.button.close.label"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(print);
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // windowClosed comes on every dispose, whether from Close, the window's close box or a
        // finished print, so the job is finished once in each case.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                PrintPreviewDialog.this.job.finish();
            }
        });
        setSize(640, 720);
        setLocationRelativeTo(owner);
    }

    /** Draws the page of the book as the printer would, on white paper, at the preview's size. */
    private BufferedImage render(int index) {
        PageFormat format = book.getPageFormat(index);
        // Rounded up so a fractional edge is not cut off: a 612 x 792 point page gives a 459 x 594
        // pixel image.
        BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * SCALE),
                (int) Math.ceil(format.getHeight() * SCALE), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A TYPE_INT_RGB image starts black, so the paper is filled white before drawing.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        // Scaled after the fill, so the fill covers every pixel while the page draws in its own
        // units.
        g.scale(SCALE, SCALE);
        try {
            book.getPrintable(index).print(g, format, index);
        } catch (PrinterException e) {
            MessageBox.showException(e);
        } finally {
            g.dispose();
        }
        return image;
    }

    /** Prints the book on the printer chosen in the print dialog; the preview then closes. */
    private void print() {
        try {
            PrinterJob printer = job.getPrinterJob();
            printer.setPageable(book);
            // A cancelled print dialog prints nothing and leaves the preview open.
            if (printer.printDialog()) {
                printer.print();
                // Reached only when print returns without an exception; on failure the preview
                // stays open.
                dispose();
            }
        } catch (PrinterException e) {
            MessageBox.showException(e);
        }
    }
}
