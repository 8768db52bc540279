/*
 * Exports the two diagrams of a difference view as image files. exportDiagrams asks for a format
 * and a side, picks the PNG, JPEG, EMF or SWF export command, and runs it on the left view, the
 * right view, or both. For both, a text label with each diagram's name is first added above the
 * topmost element of each diagram, each view's root layer is attached to its drawing pane, the
 * export runs, and the labels are removed again. The setters supply the views and label texts
 * before exportDiagrams runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToEmfCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToJpegCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToPngCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeToSwfCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PresentationGeometry;
import JP.co.obnevio.caddies.jomt.jmodel.HeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ImageFormatChooser;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import unnamed.BaseCommand;

/**
 * 差分表示機能 ダイアグラムをイメージファイル化する。
 */
public class ExportDifferentDiagramImageCommand extends BaseCommand {

    /** 親ダイアログ */
    JDialog dialog;

    /** 左側のディアグラムビュー */
    DiagramView2 leftView;

    /** 右側のディアグラムビュー */
    DiagramView2 rightView;

    /** ラベルに表示される左ダイアグラムの名前 */
    String leftLabel = "";

    /** ラベルに表示される右ダイアグラムの名前 */
    String rightLabel = "";

    /** ラベルに表示されるテキスト描画 と元のプレゼンテーション */
    Map presentationMap = new HashMap();

    /** コンストラクタ */
    public ExportDifferentDiagramImageCommand(JDialog dialog) {
        this.dialog = dialog;
    }

    /** 表示しているダイアグラムをイメージファイル化 */
    @Override
    public void exportDiagrams() {
        List choices = new ArrayList();
        choices.add(JudeResources.getJudeProps().getString("ui.dialog.diagram_differ.item.left.label"));
        choices.add(JudeResources.getJudeProps().getString("ui.dialog.diagram_differ.item.right.label"));
        choices.add(JudeResources.getJudeProps().getString("ui.dialog.diagram_differ.item.both.label"));
        String title =
                JudeResources.getJudeProps().getString("ui.dialog.diagram_differ.choose.dialog.title");

        ImageFormatChooser chooser =
                new ImageFormatChooser(dialog, title, "app",
                        "ask_diagram_image.message", choices);

        // Any result other than 1 ends the export with nothing written.
        if (chooser.getResult() != 1) {
            return;
        }

        JudeToImageCommand command = null;
        if ("png".equals(chooser.getFormat())) {
            command = new JudeToPngCommand();
        } else if ("jpg".equals(chooser.getFormat())) {
            command = new JudeToJpegCommand();
        } else if ("emf".equals(chooser.getFormat())) {
            command = new JudeToEmfCommand();
        } else if ("swf".equals(chooser.getFormat())) {
            command = new JudeToSwfCommand();
        }

        // 0: 左, 1: 右, 2: 両方
        switch (chooser.getSelectedIndex()) {
        case 0:
            command.setTargetElements(new DiagramViewArray[] { leftView });
            command.execute();
            break;
        case 1:
            command.setTargetElements(new DiagramViewArray[] { rightView });
            command.execute();
            break;
        case 2:
            // Labels are added before the export and removed after it, so they only appear in the
            // image of both diagrams.
            placeDiagramLabels(leftView, rightView);
            DiagramViewArray[] views =
                    new DiagramViewArray[] { leftView, rightView };
            attachElement(leftView);
            attachElement(rightView);
            command.setTargetElements(views);
            command.execute();
            detachPresentations(leftView);
            detachPresentations(rightView);
            break;
        default:
            break;
        }
    }

    /**
     * The view exported for choice 0 and used as the left side when both are exported.
     */
    public void setLeftView(DiagramView2 diagramView2) {
        leftView = diagramView2;

    }

    public void setRightView(DiagramView2 diagramView2) {
        rightView = diagramView2;
    }

    /** ダイアグラムラベルを配置 */
    private void placeDiagramLabels(DiagramView2 left, DiagramView2 right) {
        // Labels are placed only when both views are set and both diagrams have a presentation;
        // otherwise the export goes ahead without them.
        if (left == null || right == null) {
            return;
        }
        // 一番上にある要素を探す
        JomtPresentation leftTop =
                findTopPresentation(left.getDiagram());
        JomtPresentation rightTop =
                findTopPresentation(right.getDiagram());
        if (leftTop == null || rightTop == null) {
            return;
        }
        // leftX and rightX hold the top edge (minimum Y) of each diagram's topmost element; the
        // label is placed just above it.
        Rectangle2d leftTopRect = leftTop.getBoundsRect();
        Rectangle2d rightTopRect = rightTop.getBoundsRect();
        double leftX = leftTopRect.getMinY();
        // Label width is the width of the box around all of that diagram's presentations, so the
        // label spans the diagram.
        double leftWidth = getViewBounds(left).getBounds().getWidth();
        double rightX = rightTopRect.getMinY();
        double rightWidth =
                getViewBounds(right).getBounds().getWidth();
        // height starts at the smallest positive double so the first label uses its own default
        // height; the second label gets at least the first one's height, so both match when the
        // right text is shorter.
        double height = Double.MIN_VALUE;
        ITextPresentation text1 = createLabel(leftLabel, 5, leftX, leftWidth, height);
        attachPresentation(text1, left);
        if (text1.getDefaultHeight() > height) {
            height = text1.getDefaultHeight();
        }
        ITextPresentation text2 = createLabel(rightLabel, 5, rightX, rightWidth, height);
        attachPresentation(text2, right);
    }

    /** ダイアグラム内の全プレゼンテーションを囲む矩形 */
    private Rectangle2D getViewBounds(DiagramView2 left) {
        // The presentation list is copied to an array so PresentationGeometry can compute one
        // bounding box over all of them.
        return PresentationGeometry
                .computeBounds((UPresentation[]) left.getDiagram().getPresentations()
                        .toArray(new UPresentation[0]));
    }

    /** ラベルを生成 */
    private ITextPresentation createLabel(String label, double left,
            double top, double width, double height) {
        ITextPresentation text = new TextPresentation();
        text.setWidth(width - 5);
        text.setAutoResize(false);
        text.setText(label);
        text.setLabel(label);
        if (text.getDefaultHeight() >= height) {
            height = text.getDefaultHeight();
        }
        // The label's bottom edge sits at top, e.g. top 100 and height 15 put it at y 85, with x
        // at the given left of 5.
        text.setLocation(new Pnt2d(left, top - height));
        return text;
    }

    /** プレゼンテーションのアタッチ */
    private void attachPresentation(IJomtPresentation text, DiagramView2 leftView2) {
        // The label is added both to the diagram model and to the view element, and the pair is
        // recorded so detachPresentations can remove both.
        leftView2.getDiagram().addPresentation(text);
        text.setDiagram(leftView2.getDiagram());
        DiagramViewElement element = leftView2.getViewer().getDiagramViewElement();
        StereotypeLabelView labelView = element.createElement(text);
        element.addElement(labelView);
        presentationMap.put(text, labelView);
    }

    /** エレメントのアタッチ */
    private void attachElement(DiagramView2 diagramView2) {
        DiagramViewElement element = diagramView2.getViewer().getDiagramViewElement();
        diagramView2.getDrawingPane().attach(element.getRootLayer());
    }

    /** プレゼンテーションのデタッチ */
    private void detachPresentations(DiagramView2 diagramView2) {
        DiagramViewElement element = diagramView2.getViewer().getDiagramViewElement();
        // Each recorded label is removed from the layer first and then from the diagram, undoing
        // attachPresentation.
        for (Iterator iter = presentationMap.keySet().iterator(); iter.hasNext();) {
            IJomtPresentation text = (IJomtPresentation) iter.next();
            // レイヤーからテキスト描画を削除
            element.removeElement((StereotypeLabelView) presentationMap.get(text));
            // 図からテキスト描画を削除
            diagramView2.getDiagram().removePresentation(text);
        }
    }

    /**
     * Finds the presentation with the smallest top edge, skipping header cells; minX holds the
     * smallest minimum Y seen so far, ties keep the first one met, and null comes back when
     * nothing else is present.
     */
    private JomtPresentation findTopPresentation(UDiagram presentationDiagram) {
        JomtPresentation top = null;
        double minX = Double.MAX_VALUE;
        for (Iterator iter = presentationDiagram.getPresentations().iterator(); iter
                .hasNext();) {
            JomtPresentation presentation = (JomtPresentation) iter.next();
            if (presentation instanceof HeaderCellPresentation) {
                continue;
            }
            double value = presentation.getBoundsRect().getMinY();
            if (value < minX) {
                minX = value;
                top = presentation;
            }
        }
        return top;
    }

    /**
     * Text shown in the left label when both diagrams are exported; empty until set.
     */
    public void setLeftLabel(String name) {
        leftLabel = name;
    }

    public void setRightLabel(String name) {
        rightLabel = name;
    }

}
