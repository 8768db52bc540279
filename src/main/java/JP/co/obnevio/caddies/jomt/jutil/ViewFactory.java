/*
 * Abstract factory through which the program obtains views, layouts, colours, icons, dialogs and
 * policies. getInstance returns one shared factory and creates a DefaultViewFactory on first use
 * unless the protected instance field was already set. The base class supplies concrete creators
 * for text items and the file dialog, a small view state provider and a localize helper. Every
 * bodiless method is answered by whichever subclass is installed.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.util.LoadListener;
import JP.co.obnevio.caddies.jomt.jmodel.MindmapStyleTemplate;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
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
import JP.co.obnevio.caddies.jomt.jview.ViewStateProvider;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;

import java.awt.Color;
import java.awt.Image;
import java.io.InputStream;
import java.util.List;
import java.util.MissingResourceException;

import unnamed.RenderRequest;
import unnamed.FileChooserDialog;
import unnamed.FileDialog;
import unnamed.DiagramEditor;
import unnamed.PrintSettings;
import unnamed.DefaultViewFactory;
import unnamed.PresentationColor;
import unnamed.RenderState;
import unnamed.ViewIcon;
import unnamed.EditMode;
import unnamed.ToolBarItem;
import unnamed.TemplateData;
import unnamed.SelectionView;
import unnamed.GridPoint;
import unnamed.ElementModel;
import unnamed.DiagramLayout;
import unnamed.ViewState;

public abstract class ViewFactory {


    /**
     * ファクトリ．
     */
    protected static ViewFactory instance = null;

    public static ViewFactory getInstance() {
        // A factory is created only on the first call that finds no instance; later calls return
        // that same object.
        if(instance == null) {
            instance = new DefaultViewFactory();
        }
        return instance;
    }

    /**
     * A file chooser dialog opening in the directory, with the title.
     */
    public FileDialog createFileDialog(String directory, String title) {
        // Callers see only the FileDialog type, and a subclass may override this to supply a
        // different dialog.
        return new FileChooserDialog(directory, title);
    }

    /**
     * A text view without an owner.
     */
    public AbstractTextView createTextView() {
        // Each text creator here builds a fresh TextItem on every call. They differ only in name,
        // so a subclass can override one kind of label without changing the others.
        return new TextItem();
    }

    /**
     * A text item without an owner.
     */
    public TextItem createTextItem() {
        return new TextItem();
    }

    /**
     * A label without an owner.
     */
    public TextItem createLabel() {
        return new TextItem();
    }

    /**
     * A label owned by the holder.
     */
    public TextItem createLabel(PresentationHolder holder) {
        // The holder goes to the TextItem constructor, while the creators with no arguments build
        // an item with none.
        return new TextItem(holder);
    }

    /**
     * The label of a link (role names, multiplicities, ...).
     */
    public TextItem createLabelItem() {
        return new TextItem();
    }

    /**
     * The name label of an element.
     */
    public TextItem createNameLabel() {
        return new TextItem();
    }

    /**
     * The text item of a state (its name or an action).
     */
    public TextItem createStateTextItem() {
        return new TextItem();
    }

    /**
     * A label figure without an owner.
     */
    public TextItem createLabelFigure() {
        return new TextItem();
    }

    /**
     * A label figure owned by the holder.
     */
    public TextItem createLabelFigure(PresentationHolder holder) {
        return new TextItem(holder);
    }

    /**
     * The holder as a text view (selections hold text views of the element parts they select).
     */
    public AbstractTextView wrap(PresentationHolder holder) {
        // Built the same way as createLabel(holder), but typed as AbstractTextView.
        return new TextItem(holder);
    }

    /**
     * The state of a view showing the model: after load, its ViewState gives 1 while the view
     * has one element (the model is not null), else 0.
     */
    public ViewStateProvider getViewStateProvider(final ElementModel model) {
        // getState reports 0 until load is called, even when the model is non-null.
        return new TargetState(model);
    }

    /**
     * ViewStateProvider of getViewStateProvider.
     */
    private static class TargetState implements ViewStateProvider, ViewState {

        /**
         * One object serves as both provider and state, so calling load on the provider changes
         * what getState reports.
         */
        private final ElementModel model;

        /**
         * Starts at 0, and only load changes it.
         */
        private int state = 0;

        TargetState(ElementModel model) {
            this.model = model;
        }

        public void load() {
            // Example: new TargetState(null).load() leaves 0, and a non-null model gives 1.
            // Calling load again gives the same result because the model field is final.
            state = (model != null) ? 1 : 0;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * ノードビューを生成します。
     */
    public abstract ElementView newNodeView();

    /**
     * Like every bodiless method in this class, calls reach the installed subclass, which is
     * DefaultViewFactory unless instance was set otherwise.
     */
    public abstract ElementView newNamedNodeView(String name,boolean nameInside);

    /**
     * ノードビューを生成します(クラス指定)。
     */
    public abstract ElementView newNodeViewByName(String uiClassName);

    /**
     * ラベルビューを生成します。
     */
    public abstract ElementView newLabelView();

    /**
     * エッジビューを生成します。
     */
    public abstract ElementView newEdgeView();


    public abstract ElementView newGroupView();

    public abstract ElementView newCompartmentView();

    public abstract ElementView newNoteView();

    public abstract CanvasView newCanvasView();

    /**
     * profileId and disableSaveAs are passed to the subclass unchanged, and the subclass decides
     * their effect.
     */
    public abstract DiagramEditor newDiagramEditor(ElementModel model,String profileId,boolean disableSaveAs);

    public abstract ElementModel getDefaultStyle();

    public abstract FileDialog findLinkResource(String linkStr, String base);

    public abstract FileDialog loadLinkResource(String path,String base);

    /**
     * テンプレートをロードします。
     */
    public abstract TemplateData loadTemplate(String asfilename);

    public abstract ProjectView createProjectView(Project project);

    public abstract DiagramLayout getDiagramLayout(UDiagram diagram);

    public abstract DiagramLayout getLayoutManager();

    public abstract DiagramLayout getAlignmentManager();

    public abstract GridPoint createGridPoint(int x, int y);

    public abstract Presenter createPresenter(ElementModel model);

    /**
     * No range check on r, g, b or a happens in this class; the subclass receives the values
     * exactly as given.
     */
    public abstract PresentationColor createColor(int r, int g, int b);

    public abstract PresentationColor createRgbaColor(int r,int g,int b,int a);

    public abstract PresentationColor createColorFromAwt(Color c);

    public abstract PresentationColor createRectStyle(RectPresentation presentation);

    public abstract ViewIcon createImageIcon(String location);

    public abstract ViewIcon createIconFromImage(Image image);

    public abstract ViewIcon createIcon(String name);

    public abstract PrintSettings getPrintSettings();

    public abstract PresentationColor createStyleColor(String colorString);

    public abstract InputStream transformStream(ToolBarItem item, String marker, InputStream in);

    public abstract EditMode createImageLoader(String filename, LoadListener loader);

    public abstract SelectionView createSelectionView(ElementModel model);

    public abstract PresentationColor createDefaultColor();

    public abstract PresentationColor createHighlightColor();

    public abstract PresentationColor createSelectionColor();

    public abstract PresentationColor createBorderColor();

    public abstract PresentationColor createTextColor();

    public abstract PresentationColor createBackgroundColor();

    public abstract PresentationColor createLineColor();

    public abstract PresentationColor createFillColor();

    public abstract PresentationColor createShadowColor();

    public abstract PresentationColor createErrorColor();

    public abstract PresentationColor createWarningColor();

    public abstract RenderState createExporter(RenderRequest view);

    public abstract PresentationColor deriveColor(PresentationColor color,float value1,float value2);

    public abstract unnamed.FontSettings getFontSettings();

    public abstract AbstractTextView getEditPolicy();

    public abstract AbstractTextView getPresentationPolicy(IUPresentation presentation);

    public abstract AbstractTextView getModelPolicy(PresentationHolder holder);

    public abstract AbstractTextView getSelectionPolicy();

    public abstract AbstractTextView getDragPolicy();

    public abstract AbstractTextView getLinkPolicy(IUPresentation presentation);

    public abstract AbstractTextView getLinkModelPolicy(PresentationHolder holder);

    public abstract NodeUi createNodeUi(ElementModel model);

    public abstract NodeUi createStereotypeUi(ElementModel model, StereotypeDefinition definition);

    public abstract EdgeUi createEdgeUi(ElementModel model);

    public abstract MindmapView createMindmapView(ElementModel model,List linkedDiagrams,String creator);

    public abstract DescriptionView createDescriptionView(ElementModel obj, List linkedDiagrams,UCDescriptionTemplate tpl);

    public abstract com.change_vision.judebiz.view.JudeView createJudeView(ElementModel model);

    public abstract ElementView newMindmapView(UMindMapDiagram diagram);

    public abstract MindmapLayout createMindmapLayout(ElementModel model,List linkedDiagrams,MindmapStyleTemplate tpl,UMindMapDiagram diagram);

    public abstract ViewModelMarker createSubjectView(ElementModel object);

    /**
     * @param model
     * @param tag
     * @return
     */
    public abstract DiagramLayout getModelLayout(UModelElement model, String tag);

    /**
     * Static and protected so subclasses can use it. Only MissingResourceException is caught, so
     * any other failure from the lookup reaches the caller.
     */
    protected static String localize(String key){
        try {
            return JudeResources.getJudeProps().loadFrom(key);
        } catch (MissingResourceException mre) {
            // リソースにキーが無い場合は
            // 文字列をそのまま返す
            return key;
        }
    }

	/**
	 * ダイアグラムのViewを生成します。
	 *
	 * @return ダイアグラムのView
	 */
	public abstract ElementView newDiagramView(ElementModel model);

	/**
	 * シーケンス図のViewを生成します。
	 * @return シーケンス図のView
	 */
	public abstract ElementView newSequenceView(ElementModel model);

	/**
	 * ユースケース図のViewを生成します。
	 * @return ユースケース図のView
	 */
	public abstract ElementView newUseCaseView();

	/**
	 * アクティビティ図のViewを生成します。
	 * @return アクティビティ図のView
	 */
	public abstract ElementView newActivityView(ElementModel model);
	
}
