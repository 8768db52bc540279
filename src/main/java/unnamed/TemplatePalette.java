package unnamed;

import javax.swing.JToolBar;

/**
 * The tool bar of a diagram view that offers the diagram's templates; refresh redraws it after
 * the templates change.
 */
public class TemplatePalette extends JToolBar {

    private static final long serialVersionUID = 1L;

    /**
     * Lays out and redraws the palette with its current buttons.
     */
    public void refresh() {
        revalidate();
        repaint();
    }
}
