/*
 * Base class for diagram nodes that show a label inside a box and swap in an in-place editor when
 * the label is edited. Construction builds a text figure and a box figure, then lets the subclass
 * add its own parts. Many methods use the editor and the text component, so those must be assigned
 * before such calls. Geometry is cached in the bounds fields and pushed to the box, the editor and
 * the text figure; the text figure's position also depends on the alignment and the vertical label
 * offset. Edit mode replaces the text figure with the editor, and it can only be entered or left
 * while the node is selected.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Font;

import javax.swing.text.JTextComponent;

import unnamed.GraphicsState;
import unnamed.ModelEventListener;
import unnamed.RectFigure;
import unnamed.RenderRequest;
import unnamed.TextFigure;

public abstract class AbstractTextNode extends GraphicsState {

    /**
     * Vertical distance from the top of the bounds to the label and the editor. setTopAligned
     * switches it between 0 and 13, and the new value takes effect only at the next setLocation or
     * setBounds.
     */
    protected int labelYOffset = 13;

    public static final int ALIGN_LEFT = 0x00;

    public static final int ALIGN_CENTER = 0x01;

    public static final int ALIGN_RIGHT = 0x02;

    public static final int MODE_NONE = 100;

    public static final int MODE_NAME = 101;

    public static final int MODE_TEXT = 102;

    /**
     * When false, setEditingMode returns at once, so the node stays in display mode.
     */
    private boolean editable = true;

    protected TextFigure textFigure;

    protected RectFigure boxFigure;

    protected VariableSelectionDialog textEditor;

    protected JTextComponent textComponent;

    /**
     * Cached geometry of the node. updateTextPosition and getScaledLength read these fields rather
     * than asking the box figure.
     */
    protected double boundsX = 0.0;

    protected double boundsY = 0.0;

    protected double boundsWidth = 0.0;

    protected double boundsHeight = 0.0;

    /**
     * Text drawn by the text figure; updateTextPosition measures it when centering.
     */
    protected String labelText = "";

    /**
     * Text placed in the text component used while editing. It is kept separately from the label
     * text.
     */
    protected String displayText = "";

    protected Font labelFont;

    /**
     * One of the ALIGN_ constants. Any other value reaches the default branch of
     * updateTextPosition, which only dumps a stack trace.
     */
    private int alignment = ALIGN_LEFT;

    /**
     * Starts as MODE_NAME, so a new node highlights its box when selected.
     */
    private int editMode = MODE_NAME;

    public AbstractTextNode() {
        super();
        setAttributes(64);
        initFigures();
    }

    public AbstractTextNode(IUPresentation presentation) {
        super();
        // The presentation's model and the presentation itself are wrapped in a holder, so this
        // constructor ends in the same state as the holder constructor.
        PresentationHolder holder = new PresentationHolder(presentation
                .getModel(), presentation);
        setModel(holder);
        setAttributes(64);
        initFigures();
    }

    public AbstractTextNode(PresentationHolder holder) {
        super();
        // The model is set before initFigures so that the new figures can copy getModel(). The
        // setModel override skips figures that are still null at this point.
        setModel(holder);
        setAttributes(64);
        initFigures();
    }

    // 作成、編集に使う部品を構成する
    private void initFigures() {
        // Each part is created only when it is null, so calling this again does not add a second
        // figure.
        if (textFigure == null) {
            textFigure = new TextFigure();
            textFigure.setText("");
            textFigure.setLineMode(1);
            textFigure.setModel(getModel());
            textFigure.setFrameStyle(2);
            textFigure.setSelectable(false);
            addFigure(textFigure);
        }

        if (boxFigure == null) {
            boxFigure = new RectFigure();
            boxFigure.setModel(getModel());
            boxFigure.setBackgroundStyle(2);
            // The box listens both to its own events and to the node's events.
            boxFigure.addListener((ModelEventListener) boxFigure);
            addListener((ModelEventListener) boxFigure);
            addFigure(boxFigure);
        }

        // Runs last so subclasses can rely on the text and box figures existing. It is reached
        // from the superclass constructor, before any field initializers of the subclass have run.
        initSubclassFigures();
    }

    /**
     * A method to initialize the concrete subclass Figures.
     */
    protected abstract void initSubclassFigures();

    /**
     * The generic style setters each go to one part: line and background styles to the box, the
     * frame style to the text.
     */
    @Override
    public void setLineStyle(int lineType) {
        setBoxLineStyle(lineType);
    }

    @Override
    public void setFrameStyle(int style) {
        setTextFrameStyle(style);
    }

    @Override
    public void setBackgroundStyle(int style) {
        setBoxBackgroundStyle(style);
    }

    public void setBoxLineStyle(int lineType) {
        boxFigure.setLineStyle(lineType);
    }

    public void setBoxBackgroundStyle(int style) {
        boxFigure.setBackgroundStyle(style);
    }

    public void setTextFrameStyle(int style) {
        textFigure.setFrameStyle(style);
        // The editor receives the same frame style as the text figure, so the two stay in step
        // when edit mode swaps them.
        textEditor.setFrameStyle(style);
    }

    @Override
    public void setLayer(int layer) {
        super.setLayer(layer);
        // Text sits three layers below the node and the box two below; for example, layer 10 gives
        // text 7 and box 8.
        textFigure.setLayer(layer - 3);
        boxFigure.setLayer(layer - 2);
    }

    @Override
    public void setAlpha(float alpha) {
        // Only the box takes the alpha; the text figure keeps its opacity.
        boxFigure.setAlpha(alpha);
    }

    @Override
    public void setModel(Object holder) {
        super.setModel(holder);
        if (boxFigure != null) {
            boxFigure.setModel(holder);
        }
        if (textFigure != null) {
            textFigure.setModel(holder);
        }
        if (textEditor != null) {
            textEditor.setModel(holder);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEnabled(boolean mode) {
        super.setEnabled(mode);
        boxFigure.setEnabled(mode);
        textFigure.setEnabled(mode);
        textEditor.setEnabled(mode);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selecting highlights the box in MODE_NAME and the text in MODE_TEXT, and neither in
        // MODE_NONE. Deselecting leaves edit mode if it is active and clears all highlights.
        if (selected) {
            textEditor.setSelected(selected);
            if (editMode == MODE_NAME) {
                boxFigure.setSelected(selected);
            } else if (editMode == MODE_TEXT) {
                textFigure.setSelected(selected);
            }
        } else {
            // Edit mode is left before super.setSelected(false) runs, because setEditingMode does
            // nothing once isSelected() reports false.
            if (isEditing()) {
                // 編集モードのときだけ解除する
                setEditingMode(false);
            }
            textEditor.setSelected(false);
            boxFigure.setSelected(false);
            textFigure.setSelected(false);
        }
        super.setSelected(selected);
    }

    public void setLabelText(String label) {
        labelText = label;
        textFigure.setText(labelText);
    }

    public void setEditText(String text) {
        displayText = text;
        textComponent.setText(displayText);
    }

    public void setFont(Font font) {
        labelFont = font;
        textFigure.setFont(labelFont);
        textComponent.setFont(labelFont);
        textEditor.setFont(labelFont);
    }

    @Override
    public void setLocation(Pnt2d point) {
        setLocation(point.x, point.y);
    }

    @Override
    public void setLocation(double x, double y) {
        // Returns early when the position is unchanged, which avoids moving every part; the cached
        // width and height are kept.
        if (boundsX == x && boundsY == y) {
            return;
        }
        boundsX = x;
        boundsY = y;
        boxFigure.setLocation(boundsX, boundsY);
        // The editor is first given the full bounds at the node's top, then moved down by
        // labelYOffset.
        textEditor.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        textEditor.setLocation(boundsX, boundsY + labelYOffset);
        updateTextPosition();
    }

    private void updateTextPosition() {
        switch (alignment) {
        case ALIGN_LEFT:
            textFigure.setLocation(boundsX, boundsY + labelYOffset);
            break;
        case ALIGN_CENTER:
            // Centering needs both a font and a text to measure; if either is missing, the label
            // falls back to the left-aligned position.
            if (labelFont != null && labelText != null) {
                // Example: boundsX 10, width 100 and a string width of 40 put the text at x = 10 +
                // (100 - 40) / 2 = 40.
                double w = TextMetrics.getStringWidth(labelFont,
                        labelText);
                textFigure
                        .setLocation(boundsX + (boundsWidth - w) / 2, boundsY
                                + labelYOffset);
            } else {
                textFigure.setLocation(boundsX, boundsY + labelYOffset);
            }
            break;
        case ALIGN_RIGHT:
            DebugLog.log("JomtTextNode # setPoint : case RIGHT ");
            break;
        default:
            DebugLog.dumpStack();
        }
    }

    /**
     * All four cached values are set before positioning, because updateTextPosition reads
     * boundsWidth when centering.
     */
    public void setBounds(double x, double y, double w, double h) {
        boundsWidth = w;
        boundsHeight = h;
        boundsX = x;
        boundsY = y;
        boxFigure.setBounds(boundsX, boundsY, w, h);
        // エディタの高さは4だけ大きくとる
        textEditor.setBounds(boundsX, boundsY, w, h + 4);
        textEditor.setLocation(x, y + labelYOffset);
        updateTextPosition();
    }

    /**
     * Only the box and the editor are resized; the text figure keeps its place until the next
     * setLocation or setBounds.
     */
    public void setWidth(double w) {
        boundsWidth = w;
        boxFigure.setWidth(w);
        textEditor.setBounds(boundsX, boundsY, w, boundsHeight);
    }

    public void setHeight(double h) {
        boundsHeight = h;
        boxFigure.setHeight(h);
        // エディタの高さは4だけ大きくとる
        textEditor.setBounds(boundsX, boundsY, boundsWidth, h + 4);
    }

    public void setBounds(Rectangle2d rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public void setSelectable(boolean visible) {
        super.setSelectable(visible);
        textFigure.setSelectable(visible);
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    @Override
    public int getScaledLength(RenderRequest request) {
        // The length is the diagonal of the bounds scaled by the render transform; a 30 by 40 node
        // at scale 2 gives sqrt(900 + 1600) * 2 = 100.
        double intersil = Math.sqrt(boundsWidth * boundsWidth + boundsHeight
                * boundsHeight)
                * request.getTransform().getScale();
        return (int) Math.round(intersil);
    }

    /**
     * JomtlabelをＪＴｅｘｔ専用編集モードに変化させます。
     * 
     * @param editable EDIT_MODEの場合、真を渡す。解除の場合、偽を渡す。
     */
    public void setEditingMode(boolean editable) {
        // There are three guards: the node must be editable, it must be selected, and it must not
        // already be in the requested mode. The last guard keeps the editor from being added or
        // registered twice.
        if (!this.editable) {
            return;
        }

        if (isSelected() == false) {
            return;
        }

        if (textEditor.isEditing() == editable) {
            return;
        }

        // 選択中（SELECT_MODE）のときに処理
        textEditor.setEditing(editable);

        if (editable) {
            // EDIT_MODEに変更
            // VariableSelectionDialogを追加
            removeFigure(textFigure);
            addFigure(textEditor);
            addListener((ModelEventListener) textEditor);
            textComponent.addKeyListener(textEditor);
        } else {
            // SELECT_MODEに変更
            // VariableSelectionDialogを削除
            removeFigure(textEditor);
            removeListener((ModelEventListener) textEditor);
            addFigure(textFigure);
            textComponent.removeKeyListener(textEditor);
        }
    }

    /**
     * ＪＴｅｘｔ専用編集モードかどうかを調べます。
     * 
     * @return EDIT_MODEのときに真を返します。
     */
    public boolean isEditing() {
        return textEditor.isEditing();
    }

    public void setAlignment(int alignment) {
        // Nothing moves until the next setLocation or setBounds, since only updateTextPosition
        // reads the alignment.
        this.alignment = alignment;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    public void setLineWrap(boolean m) {
        textEditor.setLineWrap(m);
    }

    public boolean isLineWrap() {
        return textEditor.isLineWrap();
    }

    /**
     * The text figure is told about top alignment directly, but the offset change moves the editor
     * and label only at the next setLocation or setBounds.
     */
    public void setTopAligned(boolean m) {
        textFigure.setTopAligned(m);
        if (m) {
            labelYOffset = 0;
        } else {
            labelYOffset = 13;
        }
    }

    public boolean isEnterCommits() {
        return textEditor.isEnterCommits();
    }

    public void setEnterCommits(boolean b) {
        textEditor.setEnterCommits(b);
    }

    public boolean isUnderline() {
        return textFigure.isUnderline();
    }

    public void setUnderline(boolean to) {
        textFigure.setUnderline(to);
    }

    public void setBoxAttributes(int attrs) {
        this.boxFigure.setAttributes(attrs);
    }

    @Override
    public void setLocked(boolean m) {
        boxFigure.setLocked(m);
        super.setLocked(m);
    }
}
