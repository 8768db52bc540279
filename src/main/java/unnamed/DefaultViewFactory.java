package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;
import JP.co.obnevio.caddies.golf.util.LoadListener;
import JP.co.obnevio.caddies.jomt.jmodel.MindmapStyleTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jutil.IconLoader;
import JP.co.obnevio.caddies.jomt.jutil.ViewFactory;
import JP.co.obnevio.caddies.jomt.jview.CanvasView;
import JP.co.obnevio.caddies.jomt.jview.DescriptionView;
import JP.co.obnevio.caddies.jomt.jview.EdgeUi;
import JP.co.obnevio.caddies.jomt.jview.ElementView;
import JP.co.obnevio.caddies.jomt.jview.MindmapLayout;
import JP.co.obnevio.caddies.jomt.jview.MindmapView;
import JP.co.obnevio.caddies.jomt.jview.NodeUi;
import JP.co.obnevio.caddies.jomt.jview.Presenter;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ViewModelMarker;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;

import com.change_vision.judebiz.view.JudeView;

/**
 * The view factory of this program. It makes colours, icons, text views (TextItem), file
 * dialogs, grid points, print settings and project views. The node, edge, canvas, editor, layout
 * and mind-map view kinds the abstract factory names belong to other editions: no class of this
 * version asks for them, and they are refused with UnsupportedOperationException.
 */
public class DefaultViewFactory extends ViewFactory {

    /**
     * Made on the first getPrintSettings() call and shared afterwards.
     */
    private PrintSettings printSettings;

    /**
     * Returns the exception instead of throwing it, so callers write "throw notInThisVersion(...)"
     * and need no return value after it.
     */
    private static UnsupportedOperationException notInThisVersion(String what) {
        return new UnsupportedOperationException(what + " is not part of this version");
    }

    /** Not part of this version: refused. */
    public ElementView newNodeView() {
        // Each refused kind throws on every call and changes no state. A caller must not rely on
        // any of them in this program.
        throw notInThisVersion("node view");
    }

    /** Not part of this version: refused. */
    public ElementView newNamedNodeView(String name, boolean nameInside) {
        throw notInThisVersion("named node view");
    }

    /** Not part of this version: refused. */
    public ElementView newNodeViewByName(String uiClassName) {
        throw notInThisVersion("node view " + uiClassName);
    }

    /** Not part of this version: refused. */
    public ElementView newLabelView() {
        throw notInThisVersion("label view");
    }

    /** Not part of this version: refused. */
    public ElementView newEdgeView() {
        throw notInThisVersion("edge view");
    }

    /** Not part of this version: refused. */
    public ElementView newGroupView() {
        throw notInThisVersion("group view");
    }

    /** Not part of this version: refused. */
    public ElementView newCompartmentView() {
        throw notInThisVersion("compartment view");
    }

    /** Not part of this version: refused. */
    public ElementView newNoteView() {
        throw notInThisVersion("note view");
    }

    /** Not part of this version: refused. */
    public CanvasView newCanvasView() {
        throw notInThisVersion("canvas view");
    }

    /** Not part of this version: refused. */
    public DiagramEditor newDiagramEditor(ElementModel model, String profileId, boolean disableSaveAs) {
        throw notInThisVersion("diagram editor");
    }

    /** Not part of this version: refused. */
    public ElementModel getDefaultStyle() {
        throw notInThisVersion("default style model");
    }

    /**
     * A file dialog in the base folder for finding the file the link names.
     */
    public FileDialog findLinkResource(String linkStr, String base) {
        // createFileDialog takes the base folder first, then the name to find.
        return createFileDialog(base, linkStr);
    }

    /**
     * A file dialog in the base folder for loading the file at path.
     */
    public FileDialog loadLinkResource(String path, String base) {
        // Same argument order as findLinkResource: base folder first, then the path.
        return createFileDialog(base, path);
    }

    /** Not part of this version: refused. */
    public TemplateData loadTemplate(String asfilename) {
        throw notInThisVersion("template data");
    }

    /**
     * The project view of the project.
     */
    public ProjectView createProjectView(Project project) {
        // A new view on every call; nothing here keeps or reuses it.
        return new ProjectView(project);
    }

    /** Not part of this version: refused. */
    public DiagramLayout getDiagramLayout(UDiagram diagram) {
        throw notInThisVersion("diagram layout");
    }

    /** Not part of this version: refused. */
    public DiagramLayout getLayoutManager() {
        throw notInThisVersion("layout manager");
    }

    /** Not part of this version: refused. */
    public DiagramLayout getAlignmentManager() {
        throw notInThisVersion("alignment manager");
    }

    /**
     * The grid point at column x, row y.
     */
    public GridPoint createGridPoint(int x, int y) {
        return new GridPoint(x, y);
    }

    /** Not part of this version: refused. */
    public Presenter createPresenter(ElementModel model) {
        throw notInThisVersion("presenter");
    }

    /** A new colour of red, green and blue (0 to 255). */
    public PresentationColor createColor(int r, int g, int b) {
        return new PresentationColor(r, g, b);
    }

    /** A new colour of red, green, blue and alpha (0 to 255). */
    public PresentationColor createRgbaColor(int r, int g, int b, int a) {
        // java.awt.Color throws IllegalArgumentException when any of the four values lies outside
        // 0 to 255.
        return new PresentationColor(new Color(r, g, b, a));
    }

    /** A new colour of the AWT colour. */
    public PresentationColor createColorFromAwt(Color c) {
        return new PresentationColor(c);
    }

    /** The fill colour of the rectangle presentation. */
    public PresentationColor createRectStyle(RectPresentation presentation) {
        // No new colour is made here: this is whatever PresentationStyles gives for the
        // presentation.
        return PresentationStyles.getFillColor(presentation);
    }

    /** The icon of the image file or class path resource at location, or null. */
    public ViewIcon createImageIcon(String location) {
        // The file system is tried first: a file at that path wins over a class path resource of
        // the same name. location must not be null.
        if (new File(location).isFile()) {
            return new ViewIcon(location);
        }
        // A relative name is looked up beside this class, in the unnamed package; a name starting
        // with "/" is looked up from the class path root.
        URL url = DefaultViewFactory.class.getResource(location);
        return (url == null) ? null : new ViewIcon(url);
    }

    /** The icon of the image. */
    public ViewIcon createIconFromImage(Image image) {
        return new ViewIcon(image);
    }

    /** The program icon of that name (see IconLoader), or null. */
    public ViewIcon createIcon(String name) {
        ImageIcon icon = IconLoader.getIcon(name);
        // Only the image of the loaded icon is carried over, not the icon object.
        return (icon == null) ? null : new ViewIcon(icon.getImage());
    }

    /** The print settings, the same object on every call. */
    public PrintSettings getPrintSettings() {
        // The first call creates the settings with a null argument; later calls return that same
        // object, so changes made to it last.
        if (printSettings == null) {
            printSettings = new PrintSettings(null);
        }
        return printSettings;
    }

    /** The colour written "r,g,b" (as "255,255,204") or "#RRGGBB", or null for other text. */
    public PresentationColor createStyleColor(String colorString) {
        return GolfProperties.toColor(colorString);
    }

    /** The stream itself: this factory changes no tool bar content. */
    public InputStream transformStream(ToolBarItem item, String marker, InputStream in) {
        // The caller's own stream, unread; closing it remains the caller's task.
        return in;
    }

    /** Not part of this version: refused. */
    public EditMode createImageLoader(String filename, LoadListener loader) {
        throw notInThisVersion("image loader");
    }

    /** Not part of this version: refused. */
    public SelectionView createSelectionView(ElementModel model) {
        throw notInThisVersion("selection view");
    }

    /** White. */
    public PresentationColor createDefaultColor() {
        // These colour methods make a new object on each call through createColor.
        return createColor(255, 255, 255);
    }

    /** Orange, for highlighted elements. */
    public PresentationColor createHighlightColor() {
        return createColor(255, 153, 0);
    }

    /** Blue, for selection handles. */
    public PresentationColor createSelectionColor() {
        return createColor(0, 0, 255);
    }

    /** Black. */
    public PresentationColor createBorderColor() {
        return createColor(0, 0, 0);
    }

    /** Black. */
    public PresentationColor createTextColor() {
        return createColor(0, 0, 0);
    }

    /** White. */
    public PresentationColor createBackgroundColor() {
        return createColor(255, 255, 255);
    }

    /** Black. */
    public PresentationColor createLineColor() {
        return createColor(0, 0, 0);
    }

    /** Light yellow, the fill of new shapes. */
    public PresentationColor createFillColor() {
        return createColor(255, 255, 204);
    }

    /** Grey. */
    public PresentationColor createShadowColor() {
        return createColor(128, 128, 128);
    }

    /** Red. */
    public PresentationColor createErrorColor() {
        return createColor(255, 0, 0);
    }

    /** Yellow. */
    public PresentationColor createWarningColor() {
        return createColor(255, 255, 0);
    }

    /** Not part of this version: refused. */
    public RenderState createExporter(RenderRequest view) {
        throw notInThisVersion("exporter");
    }

    /**
     * The colour with its saturation multiplied by value1 and its brightness by value2 (HSB,
     * each kept within 0 to 1).
     */
    public PresentationColor deriveColor(PresentationColor color, float value1, float value2) {
        // RGBtoHSB gives hue, saturation and brightness, each in 0 to 1. (255,255,204) has
        // saturation 0.2 and brightness 1.0. value1 2 and value2 0.5 give 0.4 and 0.5, about
        // (128,128,77).
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Clamped so a large factor stays valid: saturation 0.2 times 10 is kept at 1.0. The hue
        // is never changed.
        float s = Math.min(1.0f, Math.max(0.0f, hsb[1] * value1));
        float b = Math.min(1.0f, Math.max(0.0f, hsb[2] * value2));
        // getHSBColor makes an opaque colour, so no alpha of the input is carried over.
        return new PresentationColor(Color.getHSBColor(hsb[0], s, b));
    }

    /** A new font settings tab. */
    public FontSettings getFontSettings() {
        return new FontSettings();
    }

    /** A text view for editing text. */
    public AbstractTextView getEditPolicy() {
        // The text view methods each make a new TextItem; no instance is shared between callers.
        return new TextItem();
    }

    /** A text view of the presentation. */
    public AbstractTextView getPresentationPolicy(IUPresentation presentation) {
        return new TextItem(presentation);
    }

    /** A text view of the holder. */
    public AbstractTextView getModelPolicy(PresentationHolder holder) {
        return new TextItem(holder);
    }

    /** A text view for the selection. */
    public AbstractTextView getSelectionPolicy() {
        return new TextItem();
    }

    /** A text view for dragging. */
    public AbstractTextView getDragPolicy() {
        return new TextItem();
    }

    /** A text view of the link presentation. */
    public AbstractTextView getLinkPolicy(IUPresentation presentation) {
        return new TextItem(presentation);
    }

    /** A text view of the link's holder. */
    public AbstractTextView getLinkModelPolicy(PresentationHolder holder) {
        return new TextItem(holder);
    }

    /** Not part of this version: refused. */
    public NodeUi createNodeUi(ElementModel model) {
        throw notInThisVersion("node UI");
    }

    /** Not part of this version: refused. */
    public NodeUi createStereotypeUi(ElementModel model, StereotypeDefinition definition) {
        throw notInThisVersion("stereotype UI");
    }

    /** Not part of this version: refused. */
    public EdgeUi createEdgeUi(ElementModel model) {
        throw notInThisVersion("edge UI");
    }

    /** Not part of this version: refused. */
    public MindmapView createMindmapView(ElementModel model, List linkedDiagrams, String creator) {
        throw notInThisVersion("mind map view");
    }

    /** Not part of this version: refused. */
    public DescriptionView createDescriptionView(ElementModel obj, List linkedDiagrams,
            UCDescriptionTemplate tpl) {
        throw notInThisVersion("description view");
    }

    /** Not part of this version: refused. */
    public JudeView createJudeView(ElementModel model) {
        throw notInThisVersion("API view");
    }

    /** Not part of this version: refused. */
    public ElementView newMindmapView(UMindMapDiagram diagram) {
        throw notInThisVersion("mind map view");
    }

    /** Not part of this version: refused. */
    public MindmapLayout createMindmapLayout(ElementModel model, List linkedDiagrams,
            MindmapStyleTemplate tpl, UMindMapDiagram diagram) {
        throw notInThisVersion("mind map layout");
    }

    /** Not part of this version: refused. */
    public ViewModelMarker createSubjectView(ElementModel object) {
        throw notInThisVersion("subject view");
    }

    /** Not part of this version: refused. */
    public DiagramLayout getModelLayout(UModelElement model, String tag) {
        throw notInThisVersion("model layout");
    }

    /** Not part of this version: refused. */
    public ElementView newDiagramView(ElementModel model) {
        throw notInThisVersion("diagram view");
    }

    /** Not part of this version: refused. */
    public ElementView newSequenceView(ElementModel model) {
        throw notInThisVersion("sequence view");
    }

    /** Not part of this version: refused. */
    public ElementView newUseCaseView() {
        throw notInThisVersion("use case view");
    }

    /** Not part of this version: refused. */
    public ElementView newActivityView(ElementModel model) {
        throw notInThisVersion("activity view");
    }
}
