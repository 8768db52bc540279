package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.EREntityImp;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationship;
import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.Base64Coder;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateTemplateParameterCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.HyperlinkUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MemberFormatter;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.TemplateChecks;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ElementTree;
import JP.co.obnevio.caddies.jomt.jview.ViewEditor;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ClassifierChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.FigureContainer;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.jomt.jview.PasteContext;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionUse;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UStateInvariant;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkObject;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UStimulus;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USynchState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UActor;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComponent;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateBinding;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.uml.mindmap.MMUserIconManager;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import com.change_vision.judebiz.model.FlowchartChecks;

import java.awt.Font;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;

import unnamed.ElementTreeHolder;
import unnamed.TemplatePalette;
import unnamed.ModelHandler;
import unnamed.EditorHolder;
import unnamed.RectFigure;
import unnamed.FrameAdapter;

/**
 * JomtUtil クラスです。 (ユーティリティ的な静的メソッド群)
 */
public class JomtUtil {

    /**
     * CANCEL コマンド。
     */
    public static final String CANCEL = "cancel";

    /**
     * TYPE_LABEL。
     */
    public static final String TYPE_LABEL = JudeResources.getProjectViewProps()
            .getString("projectview.choose.type.label");

    /**
     * COMPONENT_TYPE_LABEL。
     */
    public static final String COMPONENT_TYPE_LABEL = JudeResources.getProjectViewProps().getString(
            "projectview.choose.component_type.label");

    /**
     * 名前とタイプの間のセパレータ。
     */
    public static final String NAME_TYPE_SEPARATOR = " : ";

    /**
     * Internal view identifiers that showInView compares to pick the structure or hierarchy pane;
     * any other string selects no pane at all.
     */
    private static final String STRUCTURE_VIEW = "structure view";

    private static final String HIERARCHY_VIEW = "hierarchy_view";

    /**
     * ZERO_CODE and ONE_CODE serve as plain 0 and 1 in index arithmetic, for example p[i +
     * ONE_CODE] as the next polyline point or ZERO_CODE as a fallback index.
     */
    private static final int ZERO_CODE = 0;

    private static final int ONE_CODE = 1;

    /**
     * Separator between a simple name and its dotted namespace path, as in "Foo - pkg.sub";
     * splitNameAndPath splits on it and getDisplayName appends with it.
     */
    private static final String PATH_SEPARATOR = " - ";
    
    private static final String DOT = ".";

    /**
     * Characters rejected in file names by replaceInvalidChars, isValidFileName and
     * toFileNameSafe; each one found is replaced by REPLACEMENT_CHAR or makes the name invalid.
     */
    private static final char[] INVALID_FILE_CHARS = { '/', '\\', '<', '>', '?', ':', '*', '|', '"', };

    private static final char REPLACEMENT_CHAR = '_';

    /**
     * ファイル名に使用できない文字をアンダースコアに置換する。
     */
    public static String replaceInvalidChars(String s) {
        // A null name passes through unchanged; otherwise each listed character is replaced in
        // turn, so "a/b:c" becomes "a_b_c".
        if (s != null) {
            for (int i = 0; i < INVALID_FILE_CHARS.length; i++) {
                s = s.replace(INVALID_FILE_CHARS[i], REPLACEMENT_CHAR);
            }
        }
        return s;
    }

    /**
     * ファイル名に使用できない文字が含まれていないか判断する。
     */
    public static boolean isValidFileName(String s) {
        // A null name counts as valid because the loop is skipped; any single listed character,
        // such as the '?' in "x?.txt", makes the name invalid.
        if (s != null) {
            for (int i = 0; i < INVALID_FILE_CHARS.length; i++) {
                if (s.indexOf(String.valueOf(INVALID_FILE_CHARS[i])) > -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ファイル名に使用できない文字をアンダースコアに置換する (末尾の空白も置換する)。
     */
    public static String toFileNameSafe(String s) {
        // The name must not be null here, as endsWith is called on the result. Only one trailing
        // blank is replaced, so "abc  " becomes "abc _".
        s = replaceInvalidChars(s);
        if (s.endsWith(" ")) { // 末尾のみ特別な処理
            s = s.substring(0, s.length() - 1) + REPLACEMENT_CHAR;
        }
        return s;
    }

    /**
     * 四角形の中心から指定された点に向けて伸びる線と四角形の境界線の交点を返す。
     */
    public static Pnt2d getRectangleBoundaryPoint(Rectangle2d r, Pnt2d p) {
        // Uses the rectangle's centre as the base point, so the result is where a line from the
        // centre toward p leaves the rectangle; getBoundaryIntersection decides which edge is
        // crossed.
        return getBoundaryIntersection(r, r.getCenterX(), r.getCenterY(), p);
    }

    /**
     * プロジェクトファイルかを返す。
     */
    public static boolean isDiagramFile(File modelElement) {
        if (modelElement != null) {
            // The whole absolute path is lower-cased so that the extension is matched without
            // regard to case.
            String ext = modelElement.getAbsolutePath().toLowerCase();
            // The accepted extensions depend on the product code: for "J.T" only
            // FILE_EXTENTION_JUTH counts, for any other code both project extensions are accepted.
            if (JomtEntityStore.PRODUCT_CODE.equals("J.T")) {
                // for J.T
                return ext.endsWith(Project.FILE_EXTENTION_JUTH);
            } else {
                // for J
                return ext.endsWith(Project.FILE_EXTENTION)
                        || ext.endsWith(Project.FILE_EXTENTION_JUTH);
            }
        } else {
            return false;
        }
    }

    /**
     * ポイント配列を先頭から調べて、四角形と最初に交差する線分と四角形の境界線の交点を返す。
     */
    public static Pnt2d getFirstIntersection(Rectangle2d r, Pnt2d[] p) {
        Pnt2d result = null;

        // Walks consecutive point pairs; an array of fewer than two points has no segment and the
        // result stays null.
        for (int i = 0; i < p.length - ONE_CODE; i++) {
            if (r.intersectsLine(p[i].x, p[i].y, p[i + ONE_CODE].x, p[i
                    + ONE_CODE].y)) {
                // The boundary point is computed from p[i] toward p[i+1], treating p[i] as the
                // base point of the ray.
                result = getBoundaryPointTowards(r, p[i], p[i + ONE_CODE]);
                break;
            }
        }

        return result;
    }

    /**
     * ポイント配列を調べて、四角形と交差する線分と四角形の境界線の交点を返す。
     * forward が false の場合は末尾から調べる。
     */
    public static Pnt2d getIntersectionPoint(Rectangle2d r, Pnt2d[] p,
            boolean forward) {
        Pnt2d result = null;

        // In reverse order each segment runs from p[i] back to p[i-1], so the boundary point is
        // taken toward the earlier point, and the first hit counted from the end is returned.
        if (!forward) { // reverse traversal
            for (int i = p.length - 1; i > 0; i--) {
                if (r.intersectsLine(p[i].x, p[i].y,
                        p[i - 1].x, p[i - 1].y)) {
                    return getBoundaryPointTowards(r, p[i], p[i - 1]);
                }
            }
        } else {
            result = getFirstIntersection(r, p);
        }

        return result;
    }

    /**
     * 始点と終点の長方形の内部にある部分を除いた線の点列を返す。
     * 
     * @param fig1
     *            始点の長方形
     * @param fig2
     *            終点の長方形
     * @param p
     *            線屈折点の配列
     * @return 両端が長方形の境界上の点になる線の点列
     */
    public static Pnt2d[] trimPointsToRectangles(Rectangle2d fig1,
            Rectangle2d fig2, Pnt2d[] p) {
        Pnt2d[] result = null;

        // Any null argument leaves the result null.
        if (fig1 != null && fig2 != null && p != null) {
            // start is where the line first leaves fig1 and from is the index of the first point
            // outside fig1; both scans use the same inside-to-outside test, so they refer to the
            // same segment.
            Pnt2d start = getFirstExitPoint(fig1, p);
            int from = findFirstExitIndex(fig1, p);
            // When no point pair leaves fig1, the first point is kept as the start and copying of
            // intermediate points begins at index 1.
            if (start == null) {
                start = p[ZERO_CODE]; // enclosed in the first rectangle
                from = ONE_CODE; // start p and 1st intermediate point
            }

            // end is where the line, scanned from its last point, last enters fig2 from outside,
            // and to is the index of the point just before that entry, which lies outside fig2.
            Pnt2d end = getLastIntersection(fig2, p);
            int to = findLastExitIndex(fig2, p);
            // When the line never enters fig2 from outside, the last point itself is the end and
            // intermediate points run up to index length-2.
            if (end == null) {
                end = p[p.length - 1]; // enclosed in the second rectangle
                to = p.length - 2; // last intermediate point and end point
            }

            // to - from + 1 is the number of intermediate points kept; zero is allowed and gives
            // just the two boundary points. Example: p = [A, B, C, D] with A inside fig1, D inside
            // fig2 and B, C outside both gives from=1, to=2 and the result [exit point, B, C,
            // entry point].
            if (start != null && end != null && to - from + 1 >= 0) {
                // The array holds one start point, the kept intermediate points and one end point.
                result = new Pnt2d[ZERO_CODE + ONE_CODE + (to - from + 1)
                        + ONE_CODE];

                result[0] = start;
                result[result.length - 1] = end;
                // Copies p[from..to] into result[1..], between the boundary start and the boundary
                // end.
                for (int i = from, j = ZERO_CODE + ONE_CODE; i < to + 1; i++, j++) {
                    result[j] = p[i];
                }
            }
        }

        return result;
    }

    /**
     * Returns the index of the point just before the last outside-to-inside step into r, scanning
     * from the end, or 0 when there is none; it pairs with getLastIntersection, which uses the
     * same test.
     */
    private static int findLastExitIndex(Rectangle2d r, Pnt2d[] p) {
        for (int i = p.length - 1; i > 0; i--) {
            if (r.contains(p[i]) && !r.contains(p[i - 1])) {
                return i - 1;
            }
        }
        return ZERO_CODE;
    }

    /**
     * Returns the boundary point of the last step from outside r into r, computed from the inside
     * point toward the outside one, or null when no such step exists.
     */
    private static Pnt2d getLastIntersection(Rectangle2d r, Pnt2d[] p) {
        for (int i = p.length - 1; i > 0; i--) {
            if (r.contains(p[i]) && !r.contains(p[i - 1])) {
                return getBoundaryPointTowards(r, p[i], p[i - 1]);
            }
        }
        return null;
    }

    /**
     * Returns the boundary point where the first inside-to-outside step leaves r, or null when the
     * points never leave r.
     */
    private static Pnt2d getFirstExitPoint(Rectangle2d r, Pnt2d[] p) {
        for (int i = 0; i < p.length - ONE_CODE; i++) {
            if (r.contains(p[i]) && !r.contains(p[i
                    + ONE_CODE])) {
                return getBoundaryPointTowards(r, p[i], p[i + ONE_CODE]);
            }
        }
        return null;
    }

    /**
     * Returns the index of the first outside point that follows an inside point, or 0 when none;
     * getFirstExitPoint uses the same condition, so the two agree.
     */
    private static int findFirstExitIndex(Rectangle2d r, Pnt2d[] p) {
        for (int i = 0; i < p.length - ONE_CODE; i++) {
            if (r.contains(p[i]) && !r.contains(p[i
                    + ONE_CODE])) {
                return i + ONE_CODE;
            }
        }
        return ZERO_CODE;
    }

    /**
     * from から to に向けて伸びる線と四角形の境界線の交点を返す。
     */
    private static Pnt2d getBoundaryPointTowards(Rectangle2d r, Pnt2d from,
            Pnt2d to) {
        // Delegates with from as the base point; the edge selection below assumes the base point
        // lies inside r.
        return getBoundaryIntersection(r, from.x, from.y, to);
    }

    /**
     * 四角形の中の基点から第２点に向けて伸びる線と四角形の境界線の交点を返す。
     */
    private static Pnt2d getBoundaryIntersection(Rectangle2d r, double ox,
            double oy, Pnt2d p2) {
        // The result stays null only when no angle range matches, after a stack trace has been
        // logged.
        Pnt2d result = null;

        double x = r.x;
        double y = r.y;
        double w = r.width;
        double h = r.height;

        // 基点が四角形の左辺または上辺と同じ座標にある場合は基点を返す
        if (x - ox == 0 || y - oy == 0) {
            // When the base point shares the rectangle's left x or top y, the base point itself is
            // returned, since it already lies on that edge line and a zero offset would make the
            // corner angles degenerate.
            return new Pnt2d(ox, oy);
        }

        // 基点から見た各頂点の角度を求める
        double theta1 = Math.atan2((y - oy), (x - ox)); // 左上頂点の角度
        // Angles come from atan2 in screen coordinates where y grows downward; for a base point
        // inside r, theta1 (top-left) lies in (-π, -π/2), theta2 (top-right) in (-π/2, 0), theta3
        // (bottom-right) in (0, π/2) and theta4 (bottom-left) in (π/2, π).
        double theta2 = Math.atan2((y - oy), (x + w - ox)); // 右上頂点の角度
        double theta3 = Math.atan2((y + h - oy), (x + w - ox)); // 右下頂点の角度
        double theta4 = Math.atan2((y + h - oy), (x - ox)); // 左下頂点の角度

        // 第２点の方向がどの辺に向かうかを判定
        double dx = p2.x - ox;
        // The direction of p2 as seen from the base point is compared with these corner angles to
        // decide which edge the ray crosses.
        double dy = p2.y - oy;
        double thetaDirection = Math.atan2(dy, dx);

        // The left edge owns the wrap-around range, angles below theta1 or from theta4 up to π;
        // the other three edges take the half-open ranges between consecutive corners.
        if ((-Math.PI <= thetaDirection && thetaDirection < theta1)
                || (theta4 <= thetaDirection && thetaDirection <= Math.PI)) {
            // 左辺との交点
            double sx = ox - x;

            // Here y is reused as the vertical offset dy * sx / dx, so the crossing is (x, oy -
            // y). Example: rect 0,0,100,50 with base (50,25) and p2 (0,35) gives sx=50, dx=-50,
            // dy=10, an offset of -10 and the point (0,35).
            y = dx == 0 ? y : dy * sx / dx;

            result = new Pnt2d(x, oy - y);
        } else if (theta1 <= thetaDirection && thetaDirection < theta2) {
            // 上辺との交点
            double sy = oy - y;

            // Top edge: moving up by sy = oy - y means dy is negative, so ox - dx * sy / dy shifts
            // x in the direction of dx.
            result = new Pnt2d(ox - dx * sy / dy, y);
        } else if (theta2 <= thetaDirection && thetaDirection < theta3) {
            // 右辺との交点
            double sx = x + w - ox;

            // Right edge. Example: rect 0,0,100,50 with base (50,25) and p2 (150,25) gives
            // direction 0, which lies between theta2 ≈ -0.46 and theta3 ≈ 0.46, so the point is
            // (100, 25).
            result = new Pnt2d(x + w, oy + dy * sx / dx);
        } else if (theta3 <= thetaDirection && thetaDirection < theta4) {
            // 底辺との交点
            double sy = y + h - oy;

            // Bottom edge: the ray is scaled by sy / dy so that it reaches y + h.
            result = new Pnt2d(ox + dx * sy / dy, y + h);
        } else {
            // If none of the four ranges matched, a stack trace is logged and null is returned.
            DebugLog.dumpStack();
        }

        return result;
    }

    /**
     * 改行で分割して文字列の配列に入れる。
     */
    public static String[] splitByNewline(String s) {
        // Splits only on '\n', so a '\r' before it stays at the end of the piece. A trailing
        // newline yields a final empty string, so "a\nb\n" gives ["a", "b", ""], and a null
        // argument throws.
        List list = new ArrayList();

        String ptrn = "\n";
        int i, start = 0;

        while ((i = s.indexOf(ptrn, start)) != -1) {
            list.add(s.substring(start, i)); // 改行コード抜き
            start = i + 1; // 改行コードを飛ばす
        }
        list.add(s.substring(start)); // 残りを登録

        return (String[]) (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * 改行で分割して文字列の配列に入れる。
     */
    public static String[] splitByNewlineCopy(String s) {
        // Same splitting rule as splitByNewline: "x\n\ny" gives ["x", "", "y"] and a string
        // without newline gives a one-element array.
        List list = new ArrayList();

        String ptrn = "\n";
        int i, start = 0;

        String workStr = s;
        while ((i = workStr.indexOf(ptrn, start)) != -1) {
            list.add(workStr.substring(start, i)); // 改行コード抜き
            start = i + 1; // 改行コードを飛ばす
        }
        list.add(workStr.substring(start)); // 残りを登録

        return (String[]) (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * 指定された点に近い側のアソシエーション・エンドを返す。
     */
    public static UAssociationEnd getNearestAssociationEnd(
            UAssociation association, Pnt2d point, Pnt2d p1, Pnt2d p2) {
        UAssociationEnd result;

        // getNearerEndIndex returns 0 when point is strictly closer to p1 and 1 otherwise, so a
        // tie selects the second connection; the default branch cannot be reached with those two
        // values.
        switch (getNearerEndIndex(point, p1, p2)) {
            case 0: // 第１エンドだった場合
                result = association.getConnection(0);
                break;
            case 1: // 第２エンドだった場合
                result = association.getConnection(1);
                break;
            default:
                result = null;
        }

        return result;
    }

    /**
     * Same choice as getNearestAssociationEnd, but the two ends are the first and last points of
     * the drawn path, so pp needs at least one point.
     */
    public static UAssociationEnd getAssociationEndByPoints(
            UAssociation association, Pnt2d point, Pnt2d[] pp) {
        Pnt2d startpt = pp[0];
        Pnt2d endpt = pp[pp.length - 1];
        UAssociationEnd result;

        switch (getNearerEndIndex(point, startpt, endpt)) {
            case 0: // 第１エンドだった場合
                result = association.getConnection(0);
                break;
            case 1: // 第２エンドだった場合
                result = association.getConnection(1);
                break;
            default:
                result = null;
        }

        return result;
    }

    /**
     * 指定された点に近い側のリンクエンドを返す。
     */
    public static ULinkEnd getNearestLinkEnd(ULink link, Pnt2d point, Pnt2d[] pp) {
        // Chooses link connection 0 or 1 by comparing the distance from point to the path's first
        // and last points; ties go to connection 1.
        Pnt2d startpt = pp[0];
        Pnt2d endpt = pp[pp.length - 1];
        ULinkEnd result;

        switch (getNearerEndIndex(point, startpt, endpt)) {
            case 0: // 第１エンドだった場合
                result = link.getConnection(0);
                break;
            case 1: // 第２エンドだった場合
                result = link.getConnection(1);
                break;
            default:
                result = null;
        }

        return result;
    }

    /**
     * Compares squared distances, which order points the same way as true distances without a
     * square root. Example: point (0,0), p1 (3,4), p2 (6,0) gives 25 against 36, so 0 is returned.
     */
    private static int getNearerEndIndex(Pnt2d pointedPoint, Pnt2d p1, Pnt2d p2) {
        double d1 = pointedPoint.distanceSq(p1);
        double d2 = pointedPoint.distanceSq(p2);

        int result;

        if (d1 < d2) { // 第１エンド側が近い場合
            result = 0;
        } else { // 第２エンド側が近い場合
            result = 1;
        }

        return result;
    }

    /**
     * 引数として与えられたリスト内の IExObservable の各オブジェクトのクローンを生成し、新たな ArrayList 内に収めて返す。 IExObservable
     * のみをコピーし、他はコピーしない。
     */
    public static List cloneExObservables(List list) {
        // A null list yields null rather than an empty list.
        if (list == null) {
            return null;
        }

        List result = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            // Elements that are not IExObservable are dropped, so the result can be shorter than
            // the input; the kept clones follow the input order.
            if (o instanceof IExObservable) {
                result.add(((IExObservable) o).clone());
            }
        }

        return result;
    }

    /**
     * Each call builds a new DefaultModelHandler.
     */
    public static ModelHandler createHandler() {
        return new DefaultModelHandler();
    }

    /**
     * Each call builds a new ViewTable.
     */
    public static JTable createTable() {
        return new ViewTable();
    }

    /**
     * Builds one display name per candidate in the same order, so askUserToSelect can map the
     * index of a chosen name back to the candidate at that index.
     */
    private static List collectModelNames(List candidates) {
        List result = new ArrayList();

        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;

        Iterator i = candidates.iterator();
        while (i.hasNext()) {
            UModelElement me = (UModelElement) i.next();
            String name = store.getElementName(me);
            // Every candidate is cast to UClassifier here, so callers pass classifier lists; for
            // template classifiers the text from getTemplateArguments is appended to the store's
            // element name.
            if (TemplateChecks.isTemplateClassifier((UClassifier) me)) {
                String templateName = getTemplateArguments((UClassifier) me);
                templateName = name + templateName;
                name = templateName;
            }
            result.add(name);
        }

        return result;
    }

    /**
     * 要素の所有するテンプレートシグネチャのパラメータのうち、クラスであるものを返す。
     */
    public static List getTemplateParameterElements(UModelElement element) {
        // The owner is found through getTemplateableOwner, so element may be the template itself,
        // a binding, an attribute or anything whose namespace is templateable.
        List result = new ArrayList();
        UTemplateableElement templateable = getTemplateableOwner(element);
        if (templateable != null && templateable.getOwnedTemplateSignature() != null) {
            for (UTemplateParameter parameter : (List<UTemplateParameter>) templateable.getOwnedTemplateSignature()
                    .getOwnedParameters()) {
                // Only parameters whose owned element is a classifier are kept, and the result
                // holds those classifiers rather than the parameter objects.
                if (parameter.getOwnedParameteredElement() instanceof UClassifier) {
                    result.add(parameter.getOwnedParameteredElement());
                }
            }
        }
        return result;
    }

    /**
     * クラスから参照可能なテンプレートパラメータのクラスを返す。
     */
    public static List getBoundClassifiers(UClassifier classifier) {
        // Collects classifier-typed template parameters from three places: subtypes and binding
        // clients of the classifier, the types at the far end of its associations, and the
        // classifier itself. Duplicates are not removed.
        List result = new ArrayList();
        result.addAll(collectDerivedTemplateParameters(classifier));
        result.addAll(collectAssociatedTemplateParameters(classifier));
        result.addAll(getTemplateParameterElements(classifier));
        return result;
    }

    private static Collection collectAssociatedTemplateParameters(UClassifier classifier) {
        List associationEnds = classifier.getAssociationEnds();
        List result = new ArrayList();
        for (UAssociationEnd end : (List<UAssociationEnd>) associationEnds) {
            // Each association end is paired with the other connection of its association: if
            // connection 0 is this end, connection 1 is used, otherwise connection 0, which
            // expects two connections.
            List connections = end.getAssociation().getConnections();
            // 関連の反対側の型
            result.addAll(getTemplateParameterElements(((UAssociationEnd) (connections.get(0).equals(end) ? connections.get(1)
                    : connections.get(0))).getType()));
        }
        return result;
    }

    private static Collection collectDerivedTemplateParameters(UClassifier classifier) {
        List specializations = classifier.getSpecializations();
        List result = new ArrayList();
        for (UModelElement element : (List<UModelElement>) specializations) {
            // Only generalizations in which the classifier is the supertype count, so parameters
            // come from its subtypes.
            if (element instanceof UGeneralization && ((UGeneralization) element).getSupertype().equals(classifier)) {
                result.addAll(getTemplateParameterElements(((UGeneralization) element).getSubtype()));
            }
        }
        for (UModelElement element : (List<UModelElement>) classifier.getSupplierDependencys()) {
            // For binding dependencies supplied by the classifier, the parameters of the first
            // client are added.
            if (ActivityUtil.isBindingDependency(element)) {
                result.addAll(getTemplateParameterElements((UModelElement) ((UDependency) element).getClient().get(0)));
            }
        }
        return result;
    }

    /**
     * 指定した名前と種類をもつ要素の候補を収集する。
     */
    private static List collectCandidates(String targetType, String kind,
            UModelElement parent, boolean ignore) {
        // Returns the elements of the current store that getElementsOfType yields for the given
        // target string, filtered by kind and by template-parameter ownership.
        List modelCandidate = new ArrayList();

        // The templateable owner of parent decides which template parameters are visible when
        // ignore is false.
        UTemplateableElement parentTemplateableElem = JomtUtil
                .getTemplateableOwner(parent);

        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        Iterator i = store.getElementsOfType(targetType);
        while (i.hasNext()) {
            // kind is compared with Class.toString() text, so callers pass
            // UClassifier.class.toString() or UComponent.class.toString(); the component kind
            // keeps only components, while the classifier kind drops components and elements whose
            // namespace is the root namespace, and casts every element to UClassifier for the DFD
            // tests.
            UModelElement element = (UModelElement) i.next();
            // Nodes, external entities and data stores are skipped too. The chooser's names are
            // built from these candidates by collectModelNames, so its indexes line up with them.
            if ((kind.equals(UComponent.class.toString()) && !(element instanceof UComponent))
                    || (kind.equals(UClassifier.class.toString()) && (element instanceof UComponent))
                    || (kind.equals(UClassifier.class.toString()) && (element instanceof UNode))
                    || (kind.equals(UClassifier.class.toString()) && DfdChecks
                            .isExternalEntity((UClassifier) element))
                    || (kind.equals(UClassifier.class.toString()) && DfdChecks
                            .isDataStore((UClassifier) element))
                    || (kind.equals(UClassifier.class.toString()) && ModelDiagrams
                            .isRootNamespace(element.getNamespace()))) {
                continue;
            }
            // テンプレートパラメータの所有者が親と異なる場合は除外
            if (!ignore
                    && parentTemplateableElem != null
                    && element instanceof UParameterableElement
                    && ((UParameterableElement) element).getOwningParameter() != null
                    && element.getNamespace() != parentTemplateableElem) {
                // This filter is off when parent has no templateable owner or when ignore is true;
                // template parameters from any template can then pass.
                continue;
            }
            // バインドの場合は、束縛先から参照可能なテンプレートパラメータのみ候補とする
            else if (ignore
                    && parent instanceof UTemplateBinding
                    && element instanceof UClassifier
                    && ((UClassifier) element).getOwningParameter() != null) {
                // Example: binding a class C whose subclass S owns parameter T keeps T, because
                // collectDerivedTemplateParameters walks C's specializations; the bound element is
                // cast to UClassifier and the list is recomputed for each such candidate.
                UClassifier bound = (UClassifier) ((UTemplateBinding) parent)
                        .getBoundElement();
                List boundTypes = getBoundClassifiers(bound);
                if (!boundTypes.contains(element)) {
                    continue;
                }
            }
            modelCandidate.add(element);
        }
        return modelCandidate;
    }
    
    /**
     * 指定した名前のクラスを探して返す。
     * 
     * @param name
     *            検索されるクラスの名前
     * @return 見つかった要素、見つからなかった場合は null、キャンセルされた場合は CANCEL
     */
    public static Object findClassifierByName(String name) {
        // Looks up classifiers with no parent context, so template-parameter ownership is not
        // checked.
        return findElementByType(name, UClassifier.class.toString());
    }

    /**
     * Classifier lookup in which parent is used to hide template parameters owned by other
     * templates.
     */
    public static Object findClassifier(String targetName, UModelElement parent) {
        return findElement(targetName, UClassifier.class.toString(), parent,
                false);
    }

    /**
     * Like findClassifier, but ignore=true turns off the ownership filter and, for a binding
     * parent, keeps only parameters reachable from the bound element.
     */
    public static Object findClassifierOrAsk(String targetName,
            UModelElement parent, boolean ignore) {
        return findElement(targetName, UClassifier.class.toString(), parent,
                ignore);
    }
    
    /**
     * 指定した名前と種類をもつ要素を探して返す。 候補が複数ある場合はユーザーに選択させる。
     * 
     * @return 見つかった要素、見つからなかった場合は null、キャンセルされた場合は CANCEL
     */
    public static Object findElement(String targetName, String kind,
            UModelElement parent, boolean ignore) {
        Object result = null;

        // A null or empty name returns null without touching the store, so no dialog appears.
        if (targetName == null || targetName.equals("")) {
            return null;
        }

        List candidate = collectCandidates(targetName, kind, parent,
                ignore);
        // Names are built before the count is known, so every candidate must be a classifier even
        // when only one is found.
        List modelNames = collectModelNames(candidate);

        // 候補が一つならそれを返す (ER エンティティは除く)
        if (candidate.size() == ONE_CODE) {
            // A single ER entity candidate is not returned and the result stays null, as if
            // nothing matched; with several candidates ER entities stay selectable.
            if (!(candidate.get(0) instanceof EREntityImp)) {
                result = candidate.get(0);
            }
        }
        // 候補が複数あるならユーザーに選択させる
        else if (candidate.size() > ONE_CODE) {
            // In silent mode the first candidate in store iteration order is taken without asking.
            if (ProjectContext.isSilentMode()) {
                result = candidate.get(0);
            } else {
                result = askUserToSelect(candidate, modelNames);
            }
        }

        return result;
    }

    /**
     * Lookup of the given kind with no parent and the ownership filter active.
     */
    public static Object findElementByType(String targetName, String kind) {
        return findElement(targetName, kind, null, false);
    }

    private static Object askUserToSelect(List candidate, List modelNames) {
        // ダイアログを出す
        Object result = null;
        // The dialog lists names in candidate order and preselects the first one.
        Object[] selections = modelNames.toArray();
        int length = selections.length;
        // A null answer means the dialog was cancelled and becomes the CANCEL string rather than
        // null, so callers can tell a cancel from a failed search.
        String selected = (String) JOptionPane.showInputDialog(null,
                getResourceString("select_type.message") + " " + length + " "
                        + getResourceString("classes_in_this_project.message"),
                "Selection", JOptionPane.PLAIN_MESSAGE, null, selections,
                selections[0]);
        if (selected != null) {
            for (int i = 0; i < length; i++) {
                // The first candidate whose name equals the chosen string wins, so two candidates
                // with the same display name both map to the earlier one.
                if (selected.equals(selections[i].toString())) {
                    result = candidate.get(i);
                    break;
                }
            }
        } else {
            result = CANCEL;
        }
        return result;
    }

    /**
     * リソース・バンドルから文字列を取得します。
     */
    public static String getResourceString(String key) {
        String result;
        try {
            // A missing key returns the key itself, so the text is never null; getResourceOrNull
            // reads a different bundle and returns null instead.
            result = JudeResources.getAppMessageProps().getString(key);
        } catch (MissingResourceException e) {
            result = key;
        }
        return result;
    }

    /**
     * Both confirmNew methods use the same message key and differ only in the name of their
     * parameter.
     */
    public static boolean confirmNewClass(String targetName) {
        return confirmByType(targetName, "new_class_for_type.message");
    }

    public static boolean confirmNewClassForType(String type) {
        return confirmByType(type, "new_class_for_type.message");
    }

    /**
     * Shows the question without the silent-mode check that confirmByType has; option 0 means yes
     * and every other answer means no.
     */
    public static boolean confirmExitedClass(String type, String name) {
        boolean result = false;
        int answer = MessageBox.showOptionDialog("app",
                "exited_class_for_default_type.message", new Object[] { type,
                        name });
        switch (answer) {
            case 0:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 確認ダイアログを表示する。 サイレントモードの場合は確認せずに true を返す。
     * 
     * @return OK/NG を返す (true/false)。
     */
    public static boolean confirmByType(String type, String keyword) {
        boolean result = true;
        // In silent mode no dialog appears and the answer is yes.
        if (MessageBox.isSilent()) {
            return result;
        }

        int answer = MessageBox.showOptionDialog("app", keyword,
                new Object[] { type });
        // Only option index 0 counts as OK.
        switch (answer) {
            case 0:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Iterator の要素を List に直す。
     */
    public static List toList(Iterator it) {
        // Consumes the iterator, which cannot be used again afterwards.
        List result = new ArrayList();

        while (it.hasNext()) {
            result.add(it.next());
        }

        return result;
    }

    /**
     * List の中に o と等価な要素があるか調べる。
     */
    public static boolean containsEquivalent(List list, Object o, boolean isShallow) {
        // A null list contains nothing.
        if (list == null) {
            return false;
        }

        for (Iterator i = list.iterator(); i.hasNext();) {
            Object obj = i.next();
            // isShallow selects content equivalence between UElements; otherwise UElements use
            // equivalentByID and IUPresentations compare their getId values. The first match ends
            // the scan.
            if (isShallow) { // 内容の等価性を使用する
                if (obj instanceof UElement && o instanceof UElement) {
                    if (((UElement) obj).equivalent((UElement) o)) {
                        return true;
                    }
                }
            } else { // id の等価性を使用する
                if (obj instanceof UElement && o instanceof UElement) {
                    if (((UElement) obj).equivalentByID((UElement) o)) {
                        return true;
                    }
                } else if (obj instanceof IUPresentation
                        && o instanceof IUPresentation) {
                    if (((IUPresentation) obj).getId().equals(
                            ((IUPresentation) o).getId())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 等価性を調べる。
     */
    public static boolean isEquivalent(Object obj1, Object obj2,
            boolean isShallow) {
        // Identity is checked first, so an object is equivalent to itself in either mode,
        // including two nulls.
        if (obj1 == obj2) {
            return true;
        }

        if (isShallow) { // 内容の等価性を使用する
            if (obj1 instanceof UElement && obj2 instanceof UElement) {
                if (((UElement) obj1).equivalent((UElement) obj2)) {
                    return true;
                }
            }
        } else { // id の等価性を使用する
            // Same comparison rules as containsEquivalent, applied to a single pair.
            if (obj1 instanceof UElement && obj2 instanceof UElement) {
                if (((UElement) obj1).equivalentByID((UElement) obj2)) {
                    return true;
                }
            } else if (obj1 instanceof IUPresentation
                    && obj2 instanceof IUPresentation) {
                if (((IUPresentation) obj1).getId().equals(
                        ((IUPresentation) obj2).getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static List getMessagePresentations(USequenceDiagram sd) {
        List result = new ArrayList();

        // Filters the diagram's presentations down to message presentations, keeping their order.
        Iterator iter = sd.getPresentations().iterator();
        while (iter.hasNext()) {
            Object presen = iter.next();
            if (presen instanceof IMessagePresentation) {
                result.add(presen);
            }
        }

        return result;
    }

    /**
     * null 安全 (null 可) な equals 比較。
     */
    public static boolean equalsNullSafe(Object o1, Object o2) {
        // Two nulls are equal, one null and one non-null are not, and otherwise o1.equals(o2)
        // decides.
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 != null && o2 != null) {
            return o1.equals(o2);
        }
        return false;
    }

    /**
     * List の重複する要素を取り除いて返す。
     */
    public static List removeDuplicates(List list) {
        // Keeps the first occurrence of each element by equals and preserves order; the contains
        // check makes the work quadratic in the list size.
        List result = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (!result.contains(o)) {
                result.add(o);
            }
        }

        return result;
    }

    /**
     * 多重度が等しいかを判定する。 null と未定義の多重度は等しいとみなす。
     */
    public static boolean isSameMultiplicity(UMultiplicity multis,
            UMultiplicity newMulti) {
        // A null multiplicity and an unknown one are treated as the same. Example: null against an
        // unknown multiplicity returns true here, while null against 1..* falls through to
        // equalsNullSafe and returns false.
        if (multis == null) {
            if (newMulti != null && newMulti.isUnknown()) {
                return true;
            }
        } else {
            if (newMulti == null && multis.isUnknown()) {
                return true;
            }
        }
        return JomtUtil.equalsNullSafe(multis, newMulti);
    }

    /**
     * 指定された名前をもつ最初の列のインデックスを返す。
     */
    public static int findColumnIndex(JTable table, String name) {
        // Compares column names exactly from left to right and returns -1 when no column has that
        // name.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 指定された名前をもつ最後の列のインデックスを返す。
     */
    public static int findLastColumnIndex(JTable table, String name) {
        // Scans from the rightmost column, so with duplicate names the last one's index is
        // returned.
        for (int i = table.getColumnCount() - 1; i > -1; i--) {
            if (table.getColumnName(i).equals(name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * エレメントの uid をクリアする。
     */
    public static void clearUid(Object obj) {
        // Objects that are neither UElement nor IUPresentation are left unchanged.
        if (obj instanceof UElement) {
            ((UElement) obj).setUid(null);
        } else if (obj instanceof IUPresentation) {
            ((IUPresentation) obj).setUid(null);
        }
    }

    /**
     * コピー可能な UModelElement かを判定する。
     */
    public static boolean isCopyable(UModelElement modelElement) {
        // The tests run in order, so an element that is an instance of several listed types gets
        // the answer of the first type it matches; a test added later in the chain has no effect
        // for such elements.
        if (modelElement instanceof UAction) {
            return false;
        } else if (modelElement instanceof UAssociationEnd) {
            return false;
        } else if (modelElement instanceof UAttributeLink) {
            return false;
        } else if (modelElement instanceof UComment) {
            return true;
        } else if (modelElement instanceof UConstraint) {
            return false;
        } else if (modelElement instanceof UDiagram) {
            return false;
        } else if (modelElement instanceof UEvent) {
            return false;
        } else if (modelElement instanceof UExtensionPoint) {
            return false;
        } else if (modelElement instanceof UBehavioralFeature) {
            return false;
        } else if (modelElement instanceof UStructuralFeature) {
            return false;
        } else if (modelElement instanceof UClassifier) {
            // Among classifiers only classifier roles and signals are copyable.
            if (modelElement instanceof UClassifierRole) {
                return true;
            } else if (modelElement instanceof USignal) {
                return true;
            }
            return false;
        } else if (modelElement instanceof UCollaboration) {
            return false;
        } else if (modelElement instanceof UPackage) {
            return false;
        } else if (modelElement instanceof UNamespace) {
            return false;
        } else if (modelElement instanceof UFeature) {
            return false;
        } else if (modelElement instanceof UStereotype) {
            return false;
        } else if (modelElement instanceof UGuard) {
            return false;
        } else if (modelElement instanceof UInstance) {
            // Among instances, component instances, node instances, UObject and use-case instances
            // are copyable and every other instance is not.
            if (modelElement instanceof UComponentInstance) {
                return true;
            }
            if (modelElement instanceof UNodeInstance) {
                return true;
            }
            if (modelElement instanceof UObject) {
                return true;
            }
            if (modelElement instanceof UUseCaseInstance) {
                return true;
            }
            return false;
        } else if (modelElement instanceof UInteraction) {
            return false;
        } else if (modelElement instanceof ULink) {
            return true;
        } else if (modelElement instanceof ULinkEnd) {
            return false;
        } else if (modelElement instanceof UMessage) {
            return true;
        } else if (modelElement instanceof UParameter) {
            return false;
        } else if (modelElement instanceof UPartition) {
            return true;
        } else if (modelElement instanceof URelationship) {
            // Among relationships only association roles that are not connectors are copyable.
            if (modelElement instanceof UAssociation) {
                if (modelElement instanceof UAssociationRole) {
                    if (modelElement instanceof UConnector) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        } else if (modelElement instanceof UStateMachine) {
            return false;
        } else if (modelElement instanceof UStateVertex) {
            // State vertices are copyable except composite states that are not submachine states
            // and states that are none of the listed state kinds.
            if (modelElement instanceof UPseudostate) {
                return true;
            }
            if (modelElement instanceof UState) {
                if (modelElement instanceof UCompositeState) {
                    if (modelElement instanceof USubmachineState) {
                        return true;
                    }
                    return false;
                }
                if (modelElement instanceof UFinalState) {
                    return true;
                }
                if (modelElement instanceof USimpleState) {
                    return true;
                }
                return false;
            }
            if (modelElement instanceof UStubState) {
                return true;
            }
            if (modelElement instanceof USynchState) {
                return true;
            }
            return true;
        } else if (modelElement instanceof UStimulus) {
            return true;
        } else if (modelElement instanceof UTransition) {
            return false;
        }
        // Anything not matched above, including a null argument, is not copyable.
        return false;
    }

    /**
     * UCollaboration/UStateMachine の判定。
     */
    public static boolean isCollaborationOrStateMachine(
            UModelElement modelElement) {
        if (modelElement instanceof UCollaboration) {
            return true;
        }
        if (modelElement instanceof UStateMachine) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for presentations that are none of the listed composite, anchor, qualifier,
     * text, line, activation, rectangle, cell and mind-map edge or link kinds; a null argument
     * also gives true, since no instanceof test matches it.
     */
    public static boolean isPlainNodePresentation(UPresentation uPresentation) {
        if (uPresentation instanceof ICompositeJomtPresentation) {
            return false;
        }
        if (uPresentation instanceof INoteAnchorPresentation) {
            return false;
        }
        if (uPresentation instanceof IQualifierBoxPresentation) {
            return false;
        }
        if (uPresentation instanceof ITextPresentation) {
            return false;
        }
        if (uPresentation instanceof ILinePresentation) {
            return false;
        }
        if (uPresentation instanceof IActivationPresentation) {
            return false;
        }
        if (uPresentation instanceof IRectPresentation) {
            return false;
        }
        if (uPresentation instanceof ICellPresentation) {
            return false;
        }
        if (uPresentation instanceof IMMEdgePresentation) {
            return false;
        }
        if (uPresentation instanceof IMMLinkPresentation) {
            return false;
        }

        return true;
    }

    /**
     * ImageIcon をシリアライズしてエンコードした文字列にして返す。
     */
    public static String serializeIcon(ImageIcon icon) {
        // A null icon serialises to the empty string, the same result as a write failure, so
        // callers cannot tell the two apart.
        if (icon == null) {
            return "";
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            // The icon is written with Java serialisation and the bytes are encoded by
            // Base64Coder, giving a string that can be stored as text.
            ObjectOutputStream s = new ObjectOutputStream(byteStream);
            s.writeObject(icon);
            s.close();
        } catch (IOException e) {
            return "";
        } finally {
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // works after this finally block.
            try {
                byteStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return Base64Coder.encode(byteStream.toByteArray());
    }

    /**
     * 新しいプロジェクトを作成した際の初期化を行う。
     * 
     * @param theStore
     *            The store to use.
     */
    public static void initializeNewProject(JomtEntityStore theStore) {
        // Undo is switched off so the default profile setup is not recorded as an undoable edit,
        // and it is switched back on after the transaction whether or not it failed.
        theStore.setUndoable(false);
        try {
            // Profile setup and observer registration share one transaction; a
            // BadTransactionException is only logged and the method returns normally.
            theStore.startTransaction();
            // EntityStore の各種設定を行う
            ProjectContext.profileManager.ensureDefaultUMLProfile(theStore);
            registerStereotypeObservers(theStore);
            theStore.endTransaction();
        } catch (BadTransactionException e) {

            MessageLogger.debugLog("CreateNewPrjCommand -- BadTransactionException");
        }
        theStore.setUndoable(true);
    }

    /**
     * マインドマップのユーザーアイコン情報を初期化する。
     * 
     * @param theStore
     *            The store to use.
     */
    public static void initializeUserIcons(JomtEntityStore theStore) {
        // Same transaction pattern as initializeNewProject, here for the mind-map user icon
        // information.
        theStore.setUndoable(false);
        try {
            theStore.startTransaction();
            MMUserIconManager.instance().initializeMMUserIconInfo(theStore);
            theStore.endTransaction();
        } catch (BadTransactionException e) {

            MessageLogger.debugLog("CreateNewPrjCommand -- BadTransactionException");
        }
        theStore.setUndoable(true);
    }

    /**
     * UMLProfile中のステレオタイプ定義のObserver登録処理
     */
    public static void registerStereotypeObservers(EntityStore theStore) {
        // Scans every element in the store; each presentation whose icon ID has a stereotype
        // definition is added as an observer of that definition.
        for (Iterator it = theStore.getElementIterator(); it.hasNext();) {
            Object obj = it.next();
            if (obj instanceof IJomtPresentation) {
                IJomtPresentation presentation = (IJomtPresentation) obj;
                StereotypeDefinition stdef = UMLProfileManager.instance()
                        .getStereotypeDefinition(presentation.getIconID());
                if (stdef != null) {
                    stdef.addObserver(presentation);
                }
            }
        }
    }

    /**
     * ローカルのフォルダ/ファイルが存在し、読み込み可能な場合は <code>true</code> を返す。
     * 
     * @param url
     *            判定するファイル/ディレクトリの URL
     * @return フォルダ/ファイルが存在し、読み込み可能な場合は <code>true</code>
     */
    public static boolean isLocalReadableFile(URL url) {
        try {
            // Only file: URLs can be local; any exception during path conversion or the file
            // checks is reported as false.
            if (!url.getProtocol().equals("file")) {
                return false;
            }
            // toFilePath decodes the URL on Windows; elsewhere it uses URL.getFile, which leaves
            // percent escapes such as %20 in the path.
            String path = JomtUtil.toFilePath(url);
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openInBrowser(URL uRL) throws URISyntaxException, MalformedURLException {
        String target = new String(uRL.toExternalForm());

        if (uRL.getProtocol().equals("file")) {
            target.replace('\\', '/').replaceAll(" ", "%20");
        }

        // The launch strategy depends on the os.name property: Windows, Mac OS, and any other
        // system.
        String osName = System.getProperty("os.name");

        // os.name must be at least three characters long, as substring(0, 3) is taken.
        if (osName.substring(ZERO_CODE, 0 + 3).equals("Win")) {
            String key = new String("default_browser_command_windows");
            // The resource key gets a suffix: names containing "9" or "Me" use _9x, names
            // containing "XP" use _xp, others use _nt; for example "Windows XP" reads
            // default_browser_command_windows_xp.
            if (osName.indexOf("9") == -1 && osName.indexOf("Me") == -1) {
                if (osName.indexOf("XP") != -1) {

                    key += "_xp";
                } else {
                    key += "_nt";
                }
            } else {
                key += "_9x";
            }

            // cmd is the browser command built from the resource pattern with the URL as {0}; exec
            // is what is actually launched.
            String[] cmd = new String[0];
            String[] exec = new String[0];
            try {
                Object[] args = { uRL.toString() };
                cmd = formatCommand(JudeResources.getJudeProps().getString(key), args);

                // A file URL is opened through rundll32's FileProtocolHandler with the converted
                // path when the file exists and is readable; an unreadable file shows a message
                // instead.
                if (uRL.getProtocol().equals("file")) {
                    String path = toFilePath(uRL);
                    File f = new File(path);
                    if (f.exists()) {
                        if (!f.canRead()) {
                            try {
                                MessageBox
                                        .showMessage("app", "tell_open_fail.message");
                            } catch (Exception e) {
                                MessageBox.showException(e);
                            }
                        } else {
                            exec = new String[] { "rundll32",
                                    "url.dll,FileProtocolHandler", path };
                        }
                    }
                } else if (uRL.toString().startsWith("mailto:")) {
                    // mailto: URLs are also handed to FileProtocolHandler, with the URL text as
                    // its argument.
                    exec = new String[] { "rundll32",
                            "url.dll,FileProtocolHandler", uRL.toString() };
                } else {
                    exec = cmd;
                }
                // When exec is still the empty array, as for a file that does not exist,
                // Runtime.exec throws and the catch blocks swallow the exception, so nothing
                // starts and no message appears.
                Runtime.getRuntime().exec(exec);
            } catch (IOException e) {
            } catch (Exception e) {
            }
        } else if (osName.startsWith("Mac OS")) {
            String[] cmd = new String[0];
            try {
                // The Mac pattern receives the URL twice, as {0} and {1}, both in URI ASCII form;
                // a URL that is not a valid URI throws URISyntaxException out of this method.
                Object[] args = { new URI(uRL.toString()).toASCIIString(),
                        new URI(uRL.toString()).toASCIIString() };
                cmd = formatCommand(JudeResources.getJudeProps().getString(
                        "default_browser_command_mac"), args);
                Runtime.getRuntime().exec(cmd);
            } catch (IOException e) {
            }

        } else {

            // Other systems try six candidate commands from the properties
            // default_browser_command_other_os0 to default_browser_command_other_os5.
            final int ARRAY_SIZE = 6;
            String[] commands = new String[ARRAY_SIZE];


            for (int i = 0; i < ARRAY_SIZE; i++) {
                commands[i] = JudeResources.getJudeProps().getString(
                        "default_browser_command_other_os" + i);
            }

            String commandString = null;

            try {
                for (int i = 0; i < ARRAY_SIZE; i++) {
                    // Each candidate is checked with the Unix which command, and the first one
                    // whose exit status is 0 is used.
                    Process process = Runtime.getRuntime().exec(
                            new String[] { "which", // Unix command
                                    commands[i] });
                    if (process.waitFor() == 0) {
                        commandString = commands[i];
                        break;
                    }
                }

                // The chosen command, or null, is printed to standard output.
                System.out.println(commandString);

                // Without any found command, or on any exception during the search or launch, the
                // user sees the could_not_find_web_browser message.
                if (commandString != null) {
                    Runtime.getRuntime().exec(
                            new String[] { commandString, uRL.toString() });
                } else {
                    MessageBox.showMessage("app",
                            "could_not_find_web_browser.message");
                }

            } catch (Exception e) {
                MessageBox.showMessage("app",
                        "could_not_find_web_browser.message");
            }

        }
    }

    /**
     * コマンドのパターンを空白で区切り、各要素に引数を埋め込んだ配列を返す。
     */
    private static String[] formatCommand(String pattern, Object[] args) {
        // Splits the pattern on whitespace and formats each token separately with MessageFormat.
        // Example: pattern "browser --new {0}" gives ["browser", "--new", url]; a URL with spaces
        // stays one token because substitution happens after splitting, and MessageFormat's quote
        // rules apply to each token.
        StringTokenizer st = new StringTokenizer(pattern);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = new MessageFormat(st.nextToken()).format(args);
        }
        return tokens;
    }

    public static String toFilePath(URL url) {
        // Only Windows file: URLs are rewritten; other URLs and other systems get URL.getFile
        // unchanged.
        if (System.getProperty("os.name").substring(ZERO_CODE, 0 + 3).equals(
                "Win")
                && url.getProtocol().equals("file")) {
            String target = null;
            // The URL is decoded, the file: prefix removed and slashes turned into backslashes.
            // Example: a path /C:/dir/a%20b.txt becomes \C:\dir\a b.txt and then, because it holds
            // a colon, C:\dir\a b.txt; a path starting with //server has no colon and keeps its
            // leading backslashes. URLDecoder also turns '+' into a space; see
            // escapePlusForWindows.
            target = URLDecoder.decode(url.toString()).replaceFirst("^file:",
                    "").replace('/', '\\');
            if (target.indexOf(':') >= 0) {
                target = target.replaceFirst("^\\\\*", "");
            }
            return target;
        }
        return url.getFile();
    }

    /**
     * UMLプロファイルを保存する
     */
    public static void storeUMLProfile(EntityStore store) {
        // Same pattern as initializeNewProject: undo off, one transaction around storing the
        // profile, and failures only logged.
        store.setUndoable(false);
        try {
            store.startTransaction();
            UMLProfileManager.instance().store(store);
            store.endTransaction();
        } catch (BadTransactionException e) {
            MessageLogger.debugLog("CreateNewPrjCommand -- BadTransactionException");
        }
        store.setUndoable(true);
    }

    /**
     * 値が bodyName と等しいタグ付き値の一覧を返す。
     * 
     * @return element のタグ付き値のうち、値が bodyName と等しいものの一覧
     */
    public static List getTaggedValuesByBody(UModelElement element,
            String bodyName) {
        // Compares the body text of each tagged value exactly; every tagged value is expected to
        // have a value, as getValue().getBody() is read for all of them.
        List result = new ArrayList();
        List values = element.getTaggedValue();
        for (int i = 0; i < values.size(); i++) {
            UTaggedValue value = (UTaggedValue) values.get(i);
            String body = value.getValue().getBody();
            if (body.equals(bodyName)) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * 指定されたキーのリソースを取得します。取得できない場合は <code>null</code> を返します。
     * 
     * @param key
     *            リソース検索キー
     * 
     * @return 取得した文字列。見つからない場合は <code>null</code>。
     */
    public static String getResourceOrNull(String key) {
        String msg = null;
        try {
            // Reads the JudeProps bundle, unlike getResourceString, which reads application
            // messages and falls back to the key.
            msg = JudeResources.getJudeProps().getString(key);
        } catch (MissingResourceException e) {
            // 取得無視
        }
        return msg;
    }

    /**
     * メニューのエントリをコマンド指定で返す
     */
    public static JMenuItem findMenuItem(MenuElement[] menuElem,
            String menuCommand) {
        // Checks only the given array, not submenus; entries that are not menu items are skipped
        // and the first item whose action command equals menuCommand is returned.
        for (int i = 0; i < menuElem.length; i++) {
            MenuElement elem = menuElem[i];
            if (!(elem instanceof JMenuItem)) {
                continue;
            }
            
            if (((JMenuItem) elem).getActionCommand().equals(menuCommand)) {
                return (JMenuItem) elem;
            }
        }
        return null;
    }

    /**
     * Splits string into string array using ".".
     * 
     * @param fullPath
     *            full path consists of elements separated by ".".
     * @return paths
     */
    public static String[] splitByDot(String fullPath) {
        // split takes a regular expression, so the dot is escaped. "a.b.c" gives ["a", "b", "c"];
        // "a..b" gives an empty middle entry, and trailing empty entries are dropped as
        // String.split does.
        return fullPath.split("\\.");
    }

    /**
     * id をクラス名と namespace に分けて配列で返す。 クラス名は String[0] に、 namespace は
     * String[1] に入れて返す。 " - " を含まない場合は全体をクラス名とする。
     */
    public static String[] splitNameAndPath(String id) {
        // Both entries start as empty strings, so the result never contains null.
        String[] names = new String[2];
        names[0] = "";
        names[1] = "";
        if (id != null) {
            if (id.length() < PATH_SEPARATOR.length() + 2) {
                names[0] = id;
            }

            // An index below 1 means there is no separator or it starts the string, and the whole
            // id is then the name. Example: "Foo - pkg.sub" gives ["Foo", "pkg.sub"], while " -
            // pkg" gives [" - pkg", ""].
            int index = id.indexOf(PATH_SEPARATOR);
            if (index < 1) {
                names[0] = id;
            } else {
                names[0] = id.substring(0, index); // クラス名
                names[1] = id.substring(index + PATH_SEPARATOR.length()); // namespace
            }
        }
        return names;
    }


    /**
     * パス付きの識別子で指定したクラスを探して返す。 見つからない場合は null を返す。
     */
    public static UClassifier findClassifierByPath(String identifier) {
        // Returns null when a path segment is missing, when the walk ends at the root namespace,
        // or when the final namespace holds no classifier of that name.
        UClassifier classifier = null;

        //1.識別子をクラス名とパスに分解する
        String[] splitIdentifier = JomtUtil.splitNameAndPath(identifier);

        //2.パスをたどって名前空間を特定する
        UNamespace currentSourceNode = ModelDiagrams.getRootNamespace(ProjectContext.projectRegistry
                .getCurrent().doc.getRootModel());
        // splitNameAndPath fills both entries with strings, so the path is always walked; an empty
        // path gives one empty segment, which is skipped.
        if ((splitIdentifier[0] != null) && (splitIdentifier[1] != null)) {

            
            String[] modelNames = splitByDot(splitIdentifier[1]);
            
            for (int i = 0; i < modelNames.length; i++) {
                
                if ((modelNames[i] == null) || (modelNames[i].equals(""))) {
                    continue;
                }
                UNamespace newNamespace = null;
                // Each non-empty dotted segment must name a child namespace of the current one;
                // the first missing segment ends the walk with null.
                if (null != (newNamespace = ModelDiagrams.findChildNamespace(
                                currentSourceNode, modelNames[i]))) {
                    currentSourceNode = newNamespace; 
                } else {
                    currentSourceNode = null;
                    break;
                }
            }
        } 
        // 3.名前空間に対象のクラスがあるかどうか判断する
        if (currentSourceNode != null) {
            // A name without a path stays at the root namespace, which is not searched here, so it
            // yields null. Example: "Foo - a.b" looks up Foo in a.b, while plain "Foo" returns
            // null.
            if(ModelDiagrams.isRootNamespace(currentSourceNode)){
                return null;
            }
            classifier = ModelDiagrams.findClassifierIn(currentSourceNode,
                    splitIdentifier[0]);
       } 
        
        return classifier;
    }
    
    /**
     * 指定されたポイントが長方形の境界線上に有るかどうかを判定する
     */
    public static boolean isOnRectangleBorder(Pnt2d aimingPoint,
            Rectangle2d border) {
        // Exact floating-point equality is used, so a point a fraction off an edge does not count.
        // The first test covers the left and right edges including corners, the second the top and
        // bottom edges.
        if ((aimingPoint.x == border.x
                || aimingPoint.x == border.getMaxX())
                && (aimingPoint.y >= border.y && aimingPoint.y <= border
                        .getMaxY())) {

            return true;
        }
        if ((aimingPoint.y == border.y
                || aimingPoint.y == border.getMaxY())
                && (aimingPoint.x >= border.x && aimingPoint.x <= border
                        .getMaxX())) {

            return true;
        }
        return false;
    }
    
    /**
     * 構造ビューのエレメントツリーを返す。
     */
    public static ElementTree getCurrentView() {
        ElementTree tree = null;
        ProjectView view = null;
        // Each link of the chain from the main window to the structure pane is checked, so the
        // result is null while the window or pane does not exist yet.
        if (ProjectContext.mainWindow != null
                && (view = ProjectContext.mainWindow.getProjectView()) != null
                && view.getStructurePane() != null) {
            tree = (ElementTree) ((ElementTreeHolder) view.getStructurePane()
                    .getViewTreeHolder()).getElementTree();
        }
        return tree;
    }

    public static ViewEditor getActiveViewEditor() {
        ProjectView view = ProjectContext.mainWindow.getProjectView();
        // Returns null when there is no project view or no editor pane; otherwise the editor held
        // by the pane's EditorHolder.
        if (view == null || view.getEditorPane() == null) {
            return null;
        }
        return (ViewEditor) ((EditorHolder) view.getEditorPane()
                .getEditorHolder()).getEditor();
    }
    
    /**
     * メニューのエントリをコマンド指定で返す
     * 深さ 1 の子のみ検索する。
     * 
     * @param menuElem 検索するメニューエレメントのリスト（子）
     * @param menuCommand 検索するメニューアイテムの識別子
     * @return 見つかった JMenuItem、見つからなかった場合は null
     */
    public static JMenuItem findMenuItemByCommand(MenuElement[] menuElem, String menuCommand, String contextCommand) {
        // A null menu array or command gives null.
        if (menuElem == null || menuCommand == null) {
            return null;
        }
        
        boolean contextDepended = false;
        // A '%' in menuCommand marks a context-dependent command; the text after the first '%' is
        // its context parameter.
        if (menuCommand.indexOf('%') != -1) {
            contextDepended = true;
        }        
        String contextDependedParameter = null;
        if (contextDepended) {
            contextDependedParameter = menuCommand.substring(menuCommand.indexOf('%') + 1);
        }
        
        for (int i = 0; i < menuElem.length; i++) {
            if (!(menuElem[i] instanceof JMenuItem)) {
                continue;
            }
            JMenuItem elem = (JMenuItem) menuElem[i];
            String elemCommand = elem.getActionCommand();
            if (contextDepended == false) {
                // Without context, an item matches when its command before any '%' equals
                // menuCommand, so "open" finds an item whose command is "open%diagram".
                if (elemCommand.split("%")[0].equals(menuCommand)) {
                    return elem;
                }
            } else {
                // With context, the item's full command must equal menuCommand and the parameter
                // after '%' must equal contextCommand, so "open%diagram" matches only when
                // contextCommand is "diagram".
                if (elemCommand.equals(menuCommand) && contextDependedParameter.equals(contextCommand)) {
                    return elem;
                }
            }
        }
        return null;
    }
   
    /**
     * 指定された点にもっとも近い線分上の点を movableMousePoint に設定し、その線分の開始点のインデックスを返す。
     */
    public static int snapToPolyline(Pnt2d[] vertexList, Pnt2d mousePoint,
            Pnt2d movableMousePoint) {
        // ポインティングされた点に一番近い線分の開始点のインデックス
        int currentSegmentPointIndex = 0;

        // ポインティングされた点から一番近い線分までの距離
        double distance = Double.MAX_VALUE;

        // 
        // all of segments
        // 
        for (int i = 0; i < vertexList.length - 1; i++) {

            // currentSegment
            double curDistance = getDistanceToSegment(mousePoint, vertexList[i],
                    vertexList[i + 1]);
            // Keeps the first segment with the smallest distance, so on ties the earlier segment
            // wins. vertexList needs at least two points, as the point after the chosen index is
            // read below.
            if (curDistance < distance) {
                distance = curDistance;
                currentSegmentPointIndex = i;
            }
        }

        // 
        // 垂線の足の位置を算出する
        // 
        Pnt2d segmentStartPoint = vertexList[currentSegmentPointIndex];
        Pnt2d segmentEndPoint = vertexList[currentSegmentPointIndex + 1];

        // 線分の始点〜クリック座標
        double line1Dist = mousePoint.distance(segmentStartPoint);
        // 線分の始点〜垂線の足
        double cutedLineDist = line1Dist
                * Math.cos(java.lang.Math.asin(distance / line1Dist));

        // The foot distance above is line1Dist * cos(asin(distance / line1Dist)), which equals
        // sqrt(line1Dist² - distance²). Example: segment (0,0)-(10,0) and mouse (4,3) give
        // distance 3, line1Dist 5, a foot distance of 4 and bias 0.4, so the snapped point is
        // (4,0).
        double segmentDist = segmentStartPoint.distance(segmentEndPoint);
        // 線分上の位置の割合
        double bias = cutedLineDist / segmentDist;

        Pnt2d cutedPoint = new Pnt2d();
        // A foot at or beyond the segment end snaps to the end point. When the mouse lies before
        // the start, the segment distance equals line1Dist, the cosine is about 0 and a bias near
        // 0 puts the point at the start.
        if (cutedLineDist < segmentDist) {
            cutedPoint.interpolate(segmentStartPoint, segmentEndPoint, bias);

            movableMousePoint.setLocation(cutedPoint);
        } else {
            movableMousePoint.setLocation(segmentEndPoint);
        }

        // movableMousePoint is changed in place; the returned index is the start of the segment
        // the point was snapped onto.
        return currentSegmentPointIndex;
    }

    /**
     * 辺の線分とポインティングされた点との距離を算出する
     * 
     * @param mousePoint
     *            ポインティングされた点
     * @param start
     *            辺の始点
     * @param end
     *            辺の終点
     * @return 辺とポインティングされた点との距離
     */
    private static double getDistanceToSegment(Pnt2d mousePoint, Pnt2d start,
            Pnt2d end) {
        Line2d segment = null;
        segment = new Line2d(start, end);

        return segment.ptSegDist(mousePoint);
    }

    /**
     * オブジェクトを画面表示用の文字列に変換します。
     * UOperationの場合は、パラメータの型を展開します。
     * nullの場合、<code>""</code> を返します。
     * 
     * @return 画面表示用の文字列。
     */
    public static String getDisplayName(Object value) {
        if (value == null) {
            return "";
        }

        // Starts from toString and appends template arguments for template classifiers, a
        // parameter list and owner for operations, and a " - " namespace path for diagrams,
        // classifiers and type expressions outside the project model.
        StringBuffer buf = new StringBuffer(value.toString());

        if (value instanceof UClassifier
                && TemplateChecks.isTemplateClassifier((UClassifier) value)) {
            buf.append(getTemplateArguments((UClassifier) value));
        }

        if (value instanceof UOperation) {
            UOperation operationElem = (UOperation) value;
            String paramStr = "";
            buf.append('(');
            List list = operationElem.getParameters();
            boolean flg = false;
            // Return parameters are skipped and the rest are joined with ", ", each shown by its
            // type expression; every parameter is cast to JUParameter. Example: an operation
            // op(a:int, b:String):void owned by Foo shows as "op(int, String) - Foo" when its
            // toString is "op".
            for (int i = 0; i < list.size(); i++) {
                JUParameter param = (JUParameter) list.get(i);
                JSimpleParameter simpleParameter = new JSimpleParameter(null, param);

                // 戻り値でなければ
                if (!simpleParameter.getDirection().equals(
                        UParameterDirectionKind.RETURN.toString())) {
                    if (flg == false) {
                        flg = true;
                    } else {
                        buf.append(", ");
                    }
                    paramStr = simpleParameter.getTypeExpression();
                    
                    buf.append(paramStr);
                }
            }
            buf.append(')');

            // 所有クラスの表示
            buf.append(PATH_SEPARATOR).append(operationElem.getOwner().getNameString());
        } else if (value instanceof UActivityDiagram) {
            UModelElement context = ((UActivityDiagram) value).getActivityGraph().getContext();
            // Activity diagrams are placed by the context of their activity graph rather than
            // their namespace; a null context or the project model adds no path.
            if (context != null &&
                context != ModelDiagrams.getProjectModel()) {
                String namespacePath = context.getFullNameWithoutRoot(DOT);              
                buf.append(PATH_SEPARATOR).append(namespacePath);
            }
        } else if (value instanceof UInteractionDiagram) {
            UInteractionDiagram interactionDiagram = (UInteractionDiagram) value;
            // Interaction diagrams use their owner model element for the path, with the same
            // project-model exception.
            UModelElement owner = interactionDiagram.getOwnerModelElement();
            if (owner != null && owner != ModelDiagrams.getProjectModel()) {
                String namespacePath = owner.getFullNameWithoutRoot(DOT);
                buf.append(PATH_SEPARATOR).append(namespacePath);
            }
        } else if (value instanceof UClassifier || value instanceof UDiagram) {
            // Example: a class Foo in package a.b shows as "Foo - a.b", while a class directly
            // under the project model shows only its toString.
            UNamespace namespace = ((UModelElement) value).getNamespace();
            if (namespace != null && namespace != ModelDiagrams.getProjectModel()) {
                buf.append(PATH_SEPARATOR).append(namespace.getFullNameWithoutRoot(DOT));
            }
        } else if (value instanceof TypeExpression) {
            // Type expressions take the path of their classifier's namespace; without a classifier
            // nothing is appended.
            UModelElement modelElem = ((TypeExpression) value).getClassifier();
            if (modelElem != null) {
                UNamespace names = modelElem.getNamespace();
                if (names != null && names != ModelDiagrams.getProjectModel()) {
                    buf.append(PATH_SEPARATOR).append(names.getFullNameWithoutRoot(DOT));
                }
            }
        }

        return buf.toString();
    }

    /**
     * UNCのパス表記に変換します。
     * (例) \\\\share\\name -> //share/name
     * 
     * @param original ローカルパス表記
     * @return UNCのパス表記
     */
    public static String toUncPath(String original) {
        String result = new String("");
        // Two leading backslashes become "//", and tokens are joined with "/". Example:
        // \\share\name becomes //share/name, and a\\b becomes a/b because StringTokenizer skips
        // empty tokens.
        if (original.startsWith("\\\\")) {
            result += "//";
        }
        StringTokenizer st = new StringTokenizer(original, "\\");
        while (st.hasMoreTokens()) {
            result += st.nextToken();
            if (st.hasMoreTokens()) {
                result += "/";
            }
        }
        return result;
    }

    /**
     * 文字列のリストを空白区切りで連結する (末尾にも空白が付く)。
     */
    public static String joinWithSpaces(List list) {
        // Every element, the last included, is followed by one space, so ["a", "b"] gives "a b ".
        // Elements must be strings.
        StringBuffer insertString = new StringBuffer();
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            insertString.append((String) itr.next());
            insertString.append(" ");
        }
        return insertString.toString();
    }

    public static String[] getStringArrayResource(String resourseKey) {
        // Reads a settings property and splits it on whitespace with ListUtil; a missing property
        // gives null rather than an empty array.
        String sourceString = ProjectContext.settings.getProperty(resourseKey);
        return (sourceString != null) ? ListUtil.splitWhitespace(sourceString) : null;
    }

    /**
     * プロジェクトに定義されたユーザー定義タグ付き値を要素に適用する。
     */
    public static void applyUserTaggedValues(UModelElement element) {
        // Only tags of the project model whose name starts with jude.profile.user.tag. define user
        // tagged values, and each body holds lines separated by CRLF.
        UNamespace namespace = ModelDiagrams.getProjectModel();
        List tags = namespace.getTaggedValue();
        for (UTaggedValue tag : (List<UTaggedValue>) tags) {
            if (tag.getTag().toString().indexOf("jude.profile.user.tag.") == 0) {
                // Each line has the form key=value1,value2 and is found by the end of its key.
                // Example: lines name=priority, target=Class,UseCase, stereotype= and
                // defaultvalue=high set a tag "priority" with value "high" on plain classes and
                // use cases whatever their stereotypes.
                String[] propertyValues = tag.getValue().getBody().split("\r\n");
                // Without a target line, or with a target list that splits into no entries,
                // nothing is applied for this tag.
                if ((findPropertyValues(propertyValues, "target") != null) &&
                    (findPropertyValues(propertyValues, "target").length != 0)) {
                    String[] targetKinds = findPropertyValues(propertyValues, "target");

                    for (int i = 0; i < targetKinds.length; i++) {
                        // The flag true means the tag is set on matching elements and never
                        // removed.
                        applyTaggedValueForKind(element, targetKinds[i],
                                findPropertyValues(propertyValues, "stereotype"),
                                findPropertyValues(propertyValues, "name")[0],
                                findPropertyValues(propertyValues, "defaultvalue")[0], true);
                    }
                }
            }
        }
    }

    /**
     * "キー=値1,値2" 形式の行から、キーが label で終わる行の値を返す。
     */
    private static String[] findPropertyValues(String[] table, String label) {
        // The first line whose key ends with label wins, so a key such as xtarget also matches
        // "target". Every line is expected to contain '=', as the key is cut at its index; the
        // values are split on commas.
        for (int i = 0; i < table.length; i++) {
            String entry = table[i];
            String entryKey = entry.substring(0, entry.indexOf("="));
            String[] entryValues = entry.substring(entry.indexOf("=") + 1,
                    entry.length()).split(",");
            if (entryKey.endsWith(label)) {
                return entryValues;
            }
        }
        return null;
    }

    /**
     * ユーザー定義タグ付き値を、種類が一致する要素に対して適用する。
     */
    public static void applyTaggedValueForKind(
            UModelElement element, String elementKind,
            String[] elementStereotypes, String tagName, String defaultValue,
            boolean tagName_is_present_Flag) {
        // Each branch tests whether element belongs to the kind named by elementKind and, if so,
        // passes it to applyToElement; elements of other kinds are left alone.
        if (elementKind.equals("Class")) {
            // The Class kind covers only classifiers that are none of the listed specialised
            // types, so for example interfaces, components and ER entities are handled by their
            // own kinds.
            if ((element instanceof UClassifier) && !(element instanceof UUseCase)
                    && !(element instanceof USubsystem)
                    && !(element instanceof UActor) && !(element instanceof UArtifact)
                    && !(element instanceof UClass)
                    && !(element instanceof UClassifierInState)
                    && !(element instanceof UClassifierRole)
                    && !(element instanceof UComponent)
                    && !(element instanceof UDataType)
                    && !(element instanceof UInterface) && !(element instanceof UNode)
                    && !(element instanceof USignal)
                    && !(element instanceof EREntity)) {
                // ステレオタイプが actor, interface, entity, boundary, control のものは Class に含まれない
                String steteStr = ((UClassifier) element).getStereotypeString();
                // These five stereotype strings are picked up instead by the Actor, Interface,
                // Entity, Boundary and Control kinds below, which test the string whatever the
                // Java type.
                if (steteStr != null) {
                    if (!steteStr.equals("actor") && !steteStr.equals("interface") && !steteStr.equals("entity")
                            && !steteStr.equals("boundary") && !steteStr.equals("control")) {
                        applyToElement(tagName, elementStereotypes, defaultValue,
                                element, tagName_is_present_Flag);
                    }
                } else {
                    // ドメイン、外部エンティティ、データストアも Class に含まれない
                    if (!DfdChecks.isDomainClassifier((UClassifier) element)
                            && !DfdChecks.isExternalEntity((UClassifier) element)
                            && !DfdChecks.isDataStore((UClassifier) element)) {
                        // These three are matched instead by the Domain, ExternalEntity and
                        // DataStore kinds further down.
                        applyToElement(tagName, elementStereotypes, defaultValue,
                                element, tagName_is_present_Flag);
                    }
                }
            }
        } else if (elementKind.equals("UseCase")) {
            if (element instanceof UUseCase) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Package")) {
            // Packages exclude subsystems and models, which have their own kinds.
            if ((element instanceof UPackage) && !(element instanceof USubsystem)
                    && !(element instanceof UModel)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Subsystem")) {
            if (element instanceof USubsystem) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Model")) {
            if (element instanceof UModel) {
                // Models acting as ER domain models or ER models are excluded; the cast expects
                // every UModel to have a SimpleModel wrapper.
                SimpleModel imp = (SimpleModel) SimpleUmlUtil.getSimpleUml(element);
                if (!imp.isERDomainModel() && !imp.isERModel()) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("Actor")) {
            // Matching is exact and case-sensitive on the stereotype string.
            if ((element instanceof UClassifier)
                    && ((UClassifier) element).getStereotypeString() != null
                    && ((UClassifier) element).getStereotypeString().equals("actor")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Artifact")) {
            if (element instanceof UArtifact) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("AssociationClass")) {
            if (element instanceof UAssociationClass) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Component")) {
            if (element instanceof UComponent) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Node")) {
            if (element instanceof UNode) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Interface")) {
            if ((element instanceof UClassifier)
                    && ((UClassifier) element).getStereotypeString() != null
                    && ((UClassifier) element).getStereotypeString().equals("interface")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Entity")) {
            if ((element instanceof UClassifier)
                    && ((UClassifier) element).getStereotypeString() != null
                    && ((UClassifier) element).getStereotypeString().equals("entity")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Boundary")) {
            if ((element instanceof UClassifier)
                    && ((UClassifier) element).getStereotypeString() != null
                    && ((UClassifier) element).getStereotypeString().equals("boundary")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Control")) {
            if ((element instanceof UClassifier)
                    && ((UClassifier) element).getStereotypeString() != null
                    && ((UClassifier) element).getStereotypeString().equals("control")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if ((elementKind.equals("Association"))) {
            // Plain associations only: association classes, association roles and ER relationships
            // are excluded.
            if ((element instanceof UAssociation)
                    && !(element instanceof UAssociationClass)
                    && !(element instanceof UAssociationRole)
                    && !(element instanceof ERRelationship)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("AssociationClass")) {
            if ((element instanceof UAssociationClass)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Attribute")) {
            // ER attributes are left to the ERAttribute kind.
            if ((element instanceof UAttribute) && !(element instanceof ERAttribute)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CombinedFragment")) {
            if ((element instanceof UCombinedFragment)) {
                applyToElement(tagName, elementStereotypes, defaultValue, element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Comment")) {
            if ((element instanceof UComment)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("InteractionUse")) {
            if ((element instanceof UInteractionUse)) {
                applyToElement(tagName, elementStereotypes, defaultValue, element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ClassifierRole") || elementKind.equals("LifeLine")) {
            // ClassifierRole and LifeLine are two names for the same selection.
            if ((element instanceof UClassifierRole)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ComponentInstance")) {
            if (element instanceof UComponentInstance) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("State")) {
            // The State kind matches only UCompositeState instances other than submachine states.
            if ((element instanceof UCompositeState)
                    && !(element instanceof USubmachineState)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("SubmachineState")) {
            // SubmachineState excludes subactivity states, which CallBehaviorAction and ProcessBox
            // select.
            if ((element instanceof USubmachineState)
                    && !(element instanceof USubactivityState)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("InteractionDiagram")) {
            // InteractionDiagram excludes collaboration and sequence diagrams, each of which has
            // its own kind.
            if ((element instanceof UInteractionDiagram)
                    && !(element instanceof UCollaborationDiagram)
                    && !(element instanceof USequenceDiagram)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CollaborationDiagram")) {
            if ((element instanceof UCollaborationDiagram)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("SequenceDiagram")) {
            if ((element instanceof USequenceDiagram)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("MindMapDiagram")) {
            if ((element instanceof UMindMapDiagram)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("StateChartDiagram")
                || elementKind.equals("StatemachineDiagram")) {
            // StateChartDiagram and StatemachineDiagram are synonyms; activity diagrams are
            // excluded.
            if ((element instanceof UStateChartDiagram)
                    && !(element instanceof UActivityDiagram)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ActivityDiagram")) {
            // ActivityDiagram takes activity diagrams that are neither flowcharts nor DFDs; the
            // Flowchart and DataFlowDiagram kinds below take those two cases.
            if ((element instanceof UActivityDiagram)
                    && !(FlowchartChecks.isFlowchart((UActivityDiagram) element))
                    && !(DataFlowUtil.isDfdDiagram((UDiagram) ((UActivityDiagram) element)))) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Flowchart")) {
            if ((element instanceof UActivityDiagram)
                    && (FlowchartChecks.isFlowchart((UActivityDiagram) element))) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("DataFlowDiagram")) {
            if ((element instanceof UActivityDiagram)
                    && (DataFlowUtil.isDfdDiagram((UDiagram) ((UActivityDiagram) element)))) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ERDiagram")) {
            if (element instanceof UERDiagram) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CRUD")) {
            if (element instanceof UMatrixDiagram) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Include")) {
            if(element instanceof UInclude) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);                
            }
        } else if (elementKind.equals("Extend")) {
            if(element instanceof UExtend) {
                applyToElement(tagName, elementStereotypes, defaultValue, element, tagName_is_present_Flag);                
            }
        } else if (elementKind.equals("Link")) {
            // リンク
            if ((element instanceof ULink) && !(element instanceof ULinkObject)) {
                // A link that is not a link object matches; otherwise an association role matches
                // when its first presentation is a link presentation, which requires it to have at
                // least one presentation.
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            } else if ((element instanceof UAssociationRole)
                    && (((UAssociationRole) element).getPresentations().get(0) instanceof ILinkPresentation)) {
                // 関連ロールのリンク
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Message")) {
            if (element instanceof UMessage) {
                // The Message kind excludes create, destroy, found, lost and return messages and
                // messages drawn as collaboration-line presentations; the first presentation must
                // exist.
                if (!((UMessage) element).isCreateMsg()
                        && !((UMessage) element).isDestroyMsg()
                        && !((UMessage) element).isFoundMessage()
                        && !((UMessage) element).isLostMessage()
                        && !((UMessage) element).isReturnMsg()
                        && !(((UMessage) element).getPresentations().get(0) instanceof IMessageCLPresentation)) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("MessageCL")) {
            // コラボレーション図のメッセージ
            if (element instanceof UMessage
                    && ((UMessage) element).getPresentations().get(0) instanceof IMessageCLPresentation
                    && (((IMessageCLPresentation) ((UMessage) element).getPresentations().get(0)).getDiagram()
                            .getDiagramType().equals("Collaboration Diagram"))) {
                // MessageCL needs the first presentation to be a message CL presentation on a
                // diagram whose type string is "Collaboration Diagram".
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Method")) {
            if (element instanceof UOperation) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("NodeInstance")) {
            if (element instanceof UNodeInstance) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ObjectNode")) {
            // ObjectNode excludes DFD collection and instance states.
            if ((element instanceof UObjectFlowState)
                    && !DfdChecks.isCollectionState(element)
                    && !DfdChecks.isInstanceState(element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("DataStore")) {
            if ((element instanceof UClassifier)
                    && DfdChecks.isDataStore((UClassifier) element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ExternalEntity")) {
            if ((element instanceof UClassifier)
                    && DfdChecks.isExternalEntity((UClassifier) element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ReturnMessage")) {
            if ((element instanceof UMessage) && ((UMessage) element).isReturnMsg()) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("FlowElement")) {
            // FlowElement and Action split action states by the diagram of their first
            // presentation, flowchart diagrams giving FlowElement and others Action; an action
            // state without presentations matches neither.
            if ((element instanceof UActionState)) {
                List views = ((UActionState) element).getPresentations();
                if (views.size() > 0 && (FlowchartChecks.isFlowchartDiagram(((IUPresentation) views.get(0)).getDiagram()))) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("Action")) {
            if ((element instanceof UActionState)) {
                List views = ((UActionState) element).getPresentations();
                if (views.size() > 0 && !(FlowchartChecks.isFlowchartDiagram(((IUPresentation) views.get(0)).getDiagram()))) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("CallBehaviorAction")) {
            // CallBehaviorAction and ProcessBox split subactivity states by
            // DfdChecks.isProcessBox.
            if ((element instanceof USubactivityState)
                    && !DfdChecks.isProcessBox(element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ProcessBox")) {
            if ((element instanceof USubactivityState)
                    && DfdChecks.isProcessBox(element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("StateInvariant")) {
            if ((element instanceof UStateInvariant)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("StubState")) {
            if ((element instanceof UStubState)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Partition")) {
            if ((element instanceof UPartition)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Transition")) {
            // Transition and DataFlow split transitions by DfdChecks.isDataFlowTransition.
            if (element instanceof UTransition && !(DfdChecks.isDataFlowTransition(element))) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("DataFlow")) {
            if ((element instanceof UTransition)
                    && DfdChecks.isDataFlowTransition(element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Object")) {
            if ((element instanceof UObject) && !(element instanceof ULinkObject)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Dependency")) {
            // 依存
            if (element instanceof UDependency && !(element instanceof UUsage)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Generalization")) {
            if (element instanceof UGeneralization && !(element instanceof ERSubtypeRelationship)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
            // ダイアグラム
        } else if (elementKind.equals("CommunicationDiagram")) {
            if (element instanceof UCollaborationDiagram) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ClassDiagram")) {
            // These diagram kinds compare getDiagramType with fixed type strings such as "Class
            // Diagram".
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("Class Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("UseCaseDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("UseCase Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CommunicationDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("Communication Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ComponentDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("Component Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("DeploymentDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("Deployment Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ERDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("ER Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CompositeStructureDiagram")) {
            if ((element instanceof UDiagram)
                    && ((UDiagram) element).getDiagramType().equals("CompositeStructure Diagram")) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("CreateMessage")) {
            if (element instanceof UMessage) {
                if (((UMessage) element).isCreateMsg()) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("DestroyMessage")) {
            if (element instanceof UMessage) {
                if (((UMessage) element).isDestroyMsg()) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("Connector")) {
            if (element instanceof UConnector) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Port")) {
            if (element instanceof UPort) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ERRelationship")) {
            if (element instanceof ERRelationship) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("EREntity")) {
            if (element instanceof EREntity) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("Domain")) {
            if ((element instanceof UClassifier)
                    && DfdChecks.isDomainClassifier((UClassifier) element)) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ManyToManyRelationship")) {
            if (element instanceof ERRelationship) {
                ERRelationship er = (ERRelationship) element;
                SimpleERRelationship simpleER = (SimpleERRelationship) SimpleUmlUtil.getSimpleUml(er);
                // Only ER relationships whose simple wrapper reports the type "Many-to-Many"
                // match.
                if (simpleER.getType().equals("Many-to-Many")) {
                    applyToElement(tagName, elementStereotypes, defaultValue,
                            element, tagName_is_present_Flag);
                }
            }
        } else if (elementKind.equals("Subtype")) {
            if (element instanceof ERSubtypeRelationship) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        } else if (elementKind.equals("ERAttribute")) {
            if (element instanceof ERAttribute) {
                applyToElement(tagName, elementStereotypes, defaultValue,
                        element, tagName_is_present_Flag);
            }
        }
    }

    private static void applyToElement(String tagName, String[] elementStereotypes,
            String defaultValue, UModelElement element, boolean tagName_is_present_Flag) {

        // A stereotype list whose first entry is empty, as a "stereotype=" line produces, applies
        // the tag without looking at the element's stereotypes.
        if (elementStereotypes != null && elementStereotypes[0].equals("")) {
            setOrRemoveTaggedValue(tagName, defaultValue,
                    tagName_is_present_Flag, (SimpleModelElement) SimpleUmlUtil.getSimpleUml(element), element);
        } else {
            
            // A null stereotype list reaches this branch and matches every stereotype the
            // element has.
            List steretypeList = element.getStereotypes();
            // Otherwise each stereotype of the element is compared by toString with every listed
            // name and each match calls setOrRemoveTaggedValue, so an element carrying two listed
            // stereotypes is processed twice; an element with no stereotypes receives nothing on
            // this path.
            for (UStereotype stereotype : (List<UStereotype>) steretypeList)  {
                
                for (int stcnt = 0; elementStereotypes == null ? stcnt < 1 : stcnt < elementStereotypes.length; stcnt++) {

                    String gStered = elementStereotypes == null ? null : elementStereotypes[stcnt];
                    if (elementStereotypes == null || gStered.equals(stereotype.toString())) {
                        
                        setOrRemoveTaggedValue(tagName, defaultValue,
                                tagName_is_present_Flag, (SimpleModelElement) SimpleUmlUtil.getSimpleUml(element), element);
                    }
                }
            }
        }
    }

    /**
     * タグ付き値を設定する、または一致するタグ付き値を削除する。
     * 
     * @param tagName
     *            設定または削除するタグ付き値名
     * @param defaultValue
     *            タグ付き値名に対して設定する値
     * @param simpleElement
     *            設定対象の要素
     * @param element
     *            対象の要素
     */
    private static void setOrRemoveTaggedValue(String tagName, String defaultValue,
            boolean tagName_is_present_Flag,
            SimpleModelElement simpleElement, UModelElement element) {
        // With the flag set the tag is written with the default value; otherwise a tag is removed
        // only when both its name and its value text equal the given ones.
        if (tagName_is_present_Flag) {
            simpleElement.setTaggedValue(tagName, defaultValue);
        } else {
            SimpleModelElement deleteSimpleModelElement =
                    (SimpleModelElement) SimpleUmlUtil.getSimpleUml(element);

            for (int count = 0; count < element.getTaggedValue().size(); count++) {

                String elementTag = ((UTaggedValue) element.getTaggedValue().get(count)).getTag().toString();
                String elementValue = ((UTaggedValue) element.getTaggedValue().get(count)).getValue().toString();

                if (elementTag.equals(tagName) && elementValue.equals(defaultValue)) {
                    deleteSimpleModelElement.removeTaggedValue(tagName);
                }
            }
        }
    }

    /**
     * ダイアグラム上のテキスト以外のプレゼンテーションにデフォルトのフォントスタイルを適用する
     */
    public static void applyFontStyle(UDiagram currentDiagram) {
        // Every presentation that supports the font style key gets the default font, except
        // TextPresentation instances, which keep theirs.
        List presentations = currentDiagram.getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            UPresentation presentation = (UPresentation) presentations.get(i);
            if (presentation.isSupportedStyleKey("font") &&
                    !(presentation instanceof TextPresentation)) {
                PresentationStyles.setFont(presentation,
                        TextMetrics.getDefaultJFont());
            }
        }
    }
    
    /**
     * ラベルのフォントのイタリックを切り替えたフォントを返す
     */
    public static Font toggleFontStyle(ILabelPresentation presentation, 
            boolean toItalic) {
        Font font = presentation.getFont();
        if (toItalic) {
            // Only exact styles are converted: toward italic, BOLD becomes BOLD|ITALIC and PLAIN
            // becomes ITALIC; away from italic, BOLD|ITALIC becomes BOLD and ITALIC becomes PLAIN.
            // A font already in the target state comes back unchanged.
            if (font.getStyle() == Font.BOLD) {
                font = presentation.getFont().deriveFont(Font.BOLD | Font.ITALIC);
            } else if(font.getStyle() == Font.PLAIN) {
                font = presentation.getFont().deriveFont(Font.ITALIC);
            } 
        } else {
            if (font.getStyle() == (Font.BOLD | Font.ITALIC)) {
                font = presentation.getFont().deriveFont(Font.BOLD);
            } else if(font.getStyle() == Font.ITALIC) {
                font = presentation.getFont().deriveFont(Font.PLAIN);
            }
        }
        return font;
    }
    
    /**
     * toBold が true の場合はラベルのフォントを太字にしたフォントを返す
     */
    public static Font deriveBoldFont(ILabelPresentation presentation, 
            boolean toBold) {
        Font font = presentation.getFont();
        if (toBold) {
            // deriveFont(int) replaces the whole style, so an italic font loses its italic; with
            // toBold false the current font is returned as is.
            font = presentation.getFont().deriveFont(Font.BOLD);
        }
        return font;
    }  
    
    /**
     * 引数のIAssociationClassPresentationにつながるIAssociationClassAnchorPresentationを取得します。
     */
    public static IAssociationClassAnchorPresentation getAnchorPresentation(IAssociationClassPresentation presentation) {
        // Returns the first anchor among the presentation's clients, or null when none is
        // attached.
        for (IUPresentation client : (List<IUPresentation>) presentation.getClients()) {
            
            if (client instanceof IAssociationClassAnchorPresentation) {
                return (IAssociationClassAnchorPresentation) client;
            }
        }
        return null;
    }

    /**
     * アソシエーションクラスに関連するアンカーラインを追加します
     */
    public static IUPresentation[] expandWithAnchors(IUPresentation[] presentations) {
        List list = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            IUPresentation presentation = presentations[i];
            // Anchor presentations of association paths come before all the input presentations in
            // the result, and the inputs keep their order.
            if (presentation instanceof IAssociationPathPresentation) {             
                list.addAll(((IAssociationPathPresentation) presentation)
                        .getAssociationClassAnchorPresentations()); 
            }
        }
        list.addAll(Arrays.asList(presentations));
        return (UPresentation[]) list
                .toArray(new UPresentation[list.size()]);       
    }

    /**
     * 対象となる画像を縦横比を保って新しいサイズに縮小します。
     * 
     * @param image 
     *            対象となる画像
     * @param width 
     *            横幅
     * @param height
     *            縦幅
     * @return 変更された画像。引数のimageがnullの場合は、nullが返される
     */
    public static Image scaleImage(Image image, int width, int height) {
        if (image == null) {
            return null;
        }

        // Sizes are read with no observer; an image not yet loaded reports -1, passes the fits
        // test below and is returned unscaled.
        int imgWidth = image.getWidth(null);
        int imgHeight = image.getHeight(null);
        int newWidth = width;
        int newHeight = height;

        // An image that already fits inside width × height is returned as is.
        if ((imgWidth <= width) && (imgHeight <= height)) {
            return image;
        }

        // ratio is height over width. For a tall or square image the requested height is kept and
        // the width scaled, otherwise the width is kept and the height scaled. Example: a 200×100
        // image into 50×50 gives ratio 0.5 and 50×25; a 100×200 image gives ratio 2 and 25×50.
        float ratio = (float) imgHeight / imgWidth;
        if (ratio >= ONE_CODE) {
            newWidth = Math.round(newWidth / ratio);
        } else {
            newHeight = Math.round(newHeight * ratio);
        }
        return image.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH);
    }
    
    /**
     * 渡されたリストがすべてUOperationだけで出来ているか判定する
     */
    public static boolean allOperations(List list) {
        // An empty list returns true; elements are cast to UModelElement while iterating.
        for (UModelElement elem : (List<UModelElement>) list) {
            if (!(elem instanceof UOperation)) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * 渡されたリストがすべてUAttributeだけで出来ているか判定する
     */
    public static boolean allAttributes(List list) {
        for (UModelElement elem : (List<UModelElement>) list) {
            if (!(elem instanceof UAttribute)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 渡されたリストがすべてUClassifierTemplateParameterだけで出来ているか判定する
     */
    public static boolean allClassifierTemplateParameters(List list) {
        for (UModelElement elem : (List<UModelElement>) list) {
            if (!(elem instanceof UClassifierTemplateParameter)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNonJapaneseEdition() {
        // Returns false only when the resource target is exactly "J".
        return !((JudeResources.getTarget()).equals("J"));
    }

    /**
     * 全ダイアグラムビューのパレットを更新する。
     */
    public static void finalizeViews() {
        // Refreshes the template palette of every open diagram view; views without a mode toolbar
        // are skipped.
        for (DiagramView2 view : (List<DiagramView2>) ProjectContext.mainWindow.getAllViews()) {
            TemplatePalette palette = (TemplatePalette) view.getModeToolBar();
            if(palette != null) {
                palette.refresh();
            }
        }
    }
    
    /**
     * パスをたどって名前空間を取得する。 存在しない名前空間は、親がクラスならクラスとして、
     * それ以外ならパッケージとして作成する。
     */
    public static UNamespace getNamespaceFromPath(String[] splitIdentifier) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;

        // Walks the dotted path from the root namespace like findClassifierByPath, but creates
        // missing segments instead of failing.
        UNamespace currentSourceNode = ModelDiagrams.getRootNamespace(store.getRootModel());
        if (splitIdentifier[1] != null) {
            String[] modelNames = splitByDot(splitIdentifier[1]);
            for (int i = 0; i < modelNames.length; i++) {
                if ((modelNames[i] == null) || (modelNames[i].equals(""))) {
                    continue;
                }
                UNamespace newNamespace = ModelDiagrams.findChildNamespace(
                                currentSourceNode, modelNames[i]);
                if (newNamespace == null) {
                    // A missing segment under a classifier becomes a nested class, under anything
                    // else a package, for which createPackagePath expects the current node to be a
                    // UPackage. Example: "Foo - a.Inner" with an existing class a creates class
                    // Inner inside it.
                    if (currentSourceNode instanceof UClassifier) {
                        currentSourceNode = createClassifier(
                                currentSourceNode, modelNames[i]);
                    } else {
                        currentSourceNode = createPackagePath(
                                currentSourceNode, modelNames[i]);
                    }
                } else {
                    // If an existing segment resolves to the root namespace, the walk stops there
                    // and the root is returned, ignoring any remaining segments.
                    if (ModelDiagrams.isRootNamespace(newNamespace)){
                        return newNamespace;
                    }
                    currentSourceNode = newNamespace;
                }
            }
        }
        return currentSourceNode;
    }
    
    /**
     * 対象の名前空間にパッケージを作成する
     * 名前の存在チェックはこの時点では行わない
     */
    public static UPackage createPackagePath(UNamespace sourceNode, String packageName) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        
        // sourceNode is cast to UPackage, so callers must pass a package; duplicate names are not
        // checked.
        return new SimplePackage(store).createPackage((UPackage) sourceNode, packageName);
    }
    
    /**
     * 対象の名前空間にクラスを作成する
     * 名前の存在チェックはこの時点では行わない
     */
    public static UClassifier createClassifier(UNamespace sourceNode, String className) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;

        return new SimpleClass(store).createClass(sourceNode, className);
    }
    
    /**
     * 対象の名前空間にクラスを作成する
     */
    public static UClassifier createClassifierWithType(UNamespace sourceNode, String className, String superClassName) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        
        return new SimpleClass(store).createClass(sourceNode, className, superClassName);
    }
    
    /**
     * 対象の名前空間にコンポーネントを作成する
     */
    public static UComponent createComponent2(UNamespace sourceNode, String componentName) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        
        return new SimpleComponent(store).createComponent(sourceNode, componentName);
    }
    
    /**
     * 対象の名前空間にノードを作成する
     */
    public static UNode createNode2(UNamespace sourceNode, String nodeName) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        
        return new SimpleNode(store).createNode(sourceNode, nodeName);
    }
    
    
    /**
     * モデルを持たない単体の矩形図形かを判定
     */
    public static boolean isStandaloneRect(IUPresentation uPresentation) {
        // A standalone rectangle is a rectangle presentation with no model, excluding activations,
        // labels, mind-map boundaries and terminations even when they have no model.
        if (!(uPresentation instanceof IRectPresentation)) {
            return false;
        } else {
            if (uPresentation instanceof IActivationPresentation) {
                return false;
            }
            if (uPresentation instanceof ILabelPresentation) {
                return false;
            }
            if (uPresentation instanceof IMMBoundaryPresentation) {
                return false;
            }
            if (uPresentation instanceof ITerminationPresentation) {
                return false;
            }
            if (uPresentation.getModel() == null) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * エンティティタイプ名の一覧を取得する。
     */
    public static List getEntityTypeNames() {
        List entityTypeNames = new ArrayList();
        // The count comes from er.entity.type.num and the names from er.entity.type.name.0 onward;
        // empty names are skipped, so the list can be shorter than the count.
        int size = ProjectContext.settings.getIntProperty("er.entity.type.num");
        for (int i = 0; i < size; i++) {
            String entityTypeName = ProjectContext.settings.getProperty("er.entity.type.name." + i);
            if (!"".equals(entityTypeName)) {
                entityTypeNames.add(entityTypeName);
            }
        }
        return entityTypeNames;
    }

    /**
     * 設定されたデフォルトの表示スタイルをダイアグラムに追加する。
     */
    public static void addDefaultStyleMaps(UDiagram diagram) {
        // 属性区画の表示/非表示
        diagram.addStyleMap("attribute.compartment.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_visibility"));
        // 操作区画の表示/非表示
        diagram.addStyleMap("operation.compartment.visibility",
                ProjectContext.settings.getProperty("uml.class.method_visibility"));
        // 可視性の表示/非表示
        diagram.addStyleMap("visibility.kind.visibility", "true");
        // 属性タイプの表示/非表示
        diagram.addStyleMap("attribute.type.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_type_visibility"));
        // 属性初期値の表示/非表示
        diagram.addStyleMap("attribute.initial.value.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_initial_value_visibility"));
        // 属性ステレオタイプ の表示/非表示
        diagram.addStyleMap("attribute.stereotype.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_stereotype_visibility"));
        // 属性制約の表示/非表示
        diagram.addStyleMap("attribute.constraint.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_constraint_visibility"));
        // 操作の戻り値型の表示/非表示
        diagram.addStyleMap("operation.return.type.visibility", "true");
        // 操作パラメータの表示/非表示
        diagram.addStyleMap("operation.parameter.visibility",
                ProjectContext.settings.getProperty("uml.class.method_param_visibility"));
        // 操作パラメータタイプの表示/非表示
        diagram.addStyleMap("operation.parameter.type.visibility",
                ProjectContext.settings.getProperty("uml.class.method_param_type_visibility"));
        // 操作パラメータ方向種別の表示/非表示
        diagram.addStyleMap("operation.parameter.directionkind.visibility",
                ProjectContext.settings.getProperty("uml.class.method_param_direction_visibility"));
        // 操作ステレオタイプの表示/非表示
        diagram.addStyleMap("operation.stereotype.visibility",
                ProjectContext.settings.getProperty("uml.class.method_stereotype_visibility"));
        // 操作制約の表示/非表示
        diagram.addStyleMap("operation.constraint.visibility",
                ProjectContext.settings.getProperty("uml.class.method_constraint_visibility"));
        // 公開属性の表示/非表示
        diagram.addStyleMap("public.attribute.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_public_visibility"));
        // 保護属性の表示/非表示
        diagram.addStyleMap("protected.attribute.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_protected_visibility"));
        // パッケージ属性の表示/非表示
        diagram.addStyleMap("package.attribute.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_package_visibility"));
        // プライベート属性の表示/非表示
        diagram.addStyleMap("private.attribute.visibility",
                ProjectContext.settings.getProperty("uml.class.attribute_private_visibility"));
        // 公開操作の表示/非表示
        diagram.addStyleMap("public.operation.visibility",
                ProjectContext.settings.getProperty("uml.class.method_public_visibility"));
        // 保護操作の表示/非表示
        diagram.addStyleMap("protected.operation.visibility",
                ProjectContext.settings.getProperty("uml.class.method_protected_visibility"));
        // パッケージ操作の表示/非表示
        diagram.addStyleMap("package.operation.visibility",
                ProjectContext.settings.getProperty("uml.class.method_package_visibility"));
        // プライベート操作の表示/非表示
        diagram.addStyleMap("private.operation.visibility",
                ProjectContext.settings.getProperty("uml.class.method_private_visibility"));
    }

    public static boolean isEditableMember(AbstractTextView textView) {
        // A member is editable in place only when it is an attribute or operation shown inside a
        // classifier presentation; the same member elsewhere falls through to the later branches
        // of setLabelText.
        PresentationHolder holder = (PresentationHolder)textView.getHolder();
        if ((holder.getElement() instanceof UAttribute) ||
                (holder.getElement() instanceof UOperation)) {

            if (holder.getPresentation() instanceof IClassifierPresentation) {
                return true;
            }
        }
        return false;
    }

    public static void setLabelText(final AbstractTextView textView, Object value) {
        // Values that are not PresentationHolders leave the text untouched.
        if (!(value instanceof PresentationHolder)) {
            return;
        }

        PresentationHolder holder = (PresentationHolder)value;

        UElement element = holder.getElement();

        // Tagged values show their body, or an empty string when they have no value.
        if (element instanceof UTaggedValue) {
            String ret = "";
            UUninterpreted uni = ((UTaggedValue) element).getValue();
            if (uni != null) {
                ret = uni.getBody();
            }
            textView.setSecondaryText(ret);
            return;
        }

        // Any other holder element is cast to UModelElement.
        UModelElement selectedElement = (UModelElement) holder.getElement();

        // The editable-member test runs before the type tests, so its formatted text takes
        // priority; ER attributes show value.toString() instead of the formatted attribute.
        if (isEditableMember(textView)) {
            String text = "";
            if (selectedElement instanceof UAttribute) {
                UAttribute attr = (UAttribute) selectedElement;
                if (selectedElement instanceof ERAttribute) {
                    text = value.toString();
                } else {
                    text = MemberFormatter.formatAttribute(MemberFormatter.createAttributeSpec(attr), true);
                }
            } else if (selectedElement instanceof UOperation) {
                UOperation operation = (UOperation) selectedElement;
                text = MemberFormatter.formatOperation(MemberFormatter.createOperationSpec(operation), true);
            } else {
                text = value.toString();
            }
            
            textView.setSecondaryText(text);
        } else if (selectedElement instanceof UObject) {
            // Objects, component instances and node instances show "name : type" using the first
            // of getAllClassifiers; without a classifier the text ends in " : ".
            UObject object = (UObject) selectedElement;
            String text = object.getNameString() + NAME_TYPE_SEPARATOR;
            
            List classifiers = object.getAllClassifiers();
            if (classifiers != null && !classifiers.isEmpty()) {
                UClassifier type = (UClassifier) classifiers.get(0);                
                text += type.getNameString();
            }
            
            textView.setSecondaryText(text);
        } else if (selectedElement instanceof UClassifierRole) {
            UClassifierRole role = (UClassifierRole) selectedElement;
            String text = role.getNameString() + NAME_TYPE_SEPARATOR;
            
            // Classifier roles take their type from getBase.
            UClassifier type = role.getBase();
            if (type != null) {
                text += type.getNameString();
            }
            
            textView.setSecondaryText(text);
        } else if (selectedElement instanceof UClassifierTemplateParameter) {
            textView.setSecondaryText(((UClassifierTemplateParameter) selectedElement).getOwnedParameteredElement().getNameString());
        } else if (selectedElement instanceof UObjectFlowState) {
            UObjectFlowState state = (UObjectFlowState) selectedElement;
            // DFD instance and collection states show only the type name, other object flow states
            // "name : type"; the type is the classifier inside the UClassifierInState.
            if (DfdChecks.isInstanceState(state)) {
                String text = "";
                UClassifierInState cis = (UClassifierInState) state.getType();
                if (cis != null) {
                    UClassifier cls = cis.getType();
                    if (cls != null) {
                        text += cls.getNameString();
                    }
                }
                textView.setSecondaryText(text);
            } else if (DfdChecks.isCollectionState(state)) {
                String text = "";
                UClassifierInState cis = (UClassifierInState) state.getType();
                if (cis != null) {
                    UClassifier cls = cis.getType();
                    if (cls != null) {
                        text += cls.getNameString();
                    }
                }
                textView.setSecondaryText(text);
            } else {
                String text = state.getNameString() + NAME_TYPE_SEPARATOR;
                
                UClassifierInState cis = (UClassifierInState) state.getType();
                if (cis != null) {
                    UClassifier cls = cis.getType();
                    if (cls != null) {
                        text += cls.getNameString();
                    }
                }
                textView.setSecondaryText(text);
            }
        } else if (selectedElement instanceof UComponentInstance) {
            UComponentInstance object = (UComponentInstance) selectedElement;
            String text = object.getNameString() + NAME_TYPE_SEPARATOR;
            
            List classifiers = object.getAllClassifiers();
            if (classifiers != null && !classifiers.isEmpty()) {
                UClassifier type = (UClassifier) classifiers.get(0);                
                text += type.getNameString();
            }
            
            textView.setSecondaryText(text);
        } else if (selectedElement instanceof UNodeInstance) {
            UNodeInstance object = (UNodeInstance) selectedElement;
            String text = object.getNameString() + NAME_TYPE_SEPARATOR;
            
            List classifiers = object.getAllClassifiers();
            if (classifiers != null && !classifiers.isEmpty()) {
                UClassifier type = (UClassifier) classifiers.get(0);                
                text += type.getNameString();
            }
            
            textView.setSecondaryText(text);
        } else if (selectedElement instanceof UAssociationEnd && 
                holder.getPropertyName() != null && 
                holder.getPropertyName().equals("Multiplicity")) {
             // An association end shown for the Multiplicity property shows its ranges as
             // formatted by UMultiplicityRange.toRangeString.
             List list = ((UAssociationEnd) selectedElement).getMultiplicity().getMultiplicityRanges();
             UMultiplicityRange[] range = new UMultiplicityRange[list.size()];
             list.toArray(range);
             textView.setSecondaryText(UMultiplicityRange.toRangeString(range));
        } else if (selectedElement instanceof UAssociationEnd && 
                holder.getPresentation() instanceof IPartPresentation) {
            // An association end shown in a part presentation shows the part's label.
            textView.setSecondaryText(((IPartPresentation) holder.getPresentation()).getLabel(true));
        } else if (selectedElement instanceof UAttributeLink) {
            // An attribute link shows the name of its value.
            textView.setSecondaryText(((UAttributeLink) selectedElement).getValue().getNameString());
        } else {
            textView.setSecondaryText(value.toString());
        }
    }

    public static boolean isMismatchedObjectName(String displayText, UObject object) {
        // Splits at the last colon, so "a:b : Foo" gives name "a:b" and type "Foo", both trimmed.
        // Text without a colon counts as mismatched.
        int index = displayText.lastIndexOf(":");
        if (index == -1) {
            return true;
        }
        String nameText = displayText.substring(0, index).trim();
        String typeText = displayText.substring(index + 1).trim();
        
        String objectName = object.getNameString();
        String typeName = "";
        UClassifier objectType = null;
        
        // The type is the object's first classifier; with none, the type part must be empty to
        // match. Example: "obj : Foo" matches an object named obj whose first classifier is Foo.
        List classifiers = object.getAllClassifiers();
        if (classifiers != null && !classifiers.isEmpty()) {
            objectType = (UClassifier) classifiers.get(0);
        }
        
        if (objectType != null) {
            typeName = objectType.getNameString();
        }
        
        if (nameText.equals(objectName) && typeText.equals(typeName)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMismatchedRoleLabel(String displayText, UClassifierRole role) {
        int index = displayText.lastIndexOf(":");
        if (index == -1) {
            return true;
        }
        String nameText = displayText.substring(0, index).trim();
        String typeText = displayText.substring(index + 1).trim();
        
        String roleName = role.getNameString();
        String typeName = "";
        UClassifier roleType = null;
        
        // A role's type is its base classifier.
        roleType = role.getBase();
        
        if (roleType != null) {
            typeName = roleType.getNameString();
        }
        
        if (nameText.equals(roleName) && typeText.equals(typeName)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMismatchedStateLabel(String displayText, UObjectFlowState state) {
        int index = displayText.lastIndexOf(":");
        if (index == -1) {
            return true;
        }
        String nameText = displayText.substring(0, index).trim();
        String typeText = displayText.substring(index + 1).trim();
        
        String stateName = state.getNameString();
        String typeName = "";
        
        // The state's type is the classifier inside its UClassifierInState; a missing one makes
        // the expected type empty.
        UClassifierInState cis = (UClassifierInState) state.getType();
        if (cis != null) {
            UClassifier stateType = cis.getType();
            if (stateType != null) {
                typeName = stateType.getNameString();
            }
        }
        
        if (nameText.equals(stateName) && typeText.equals(typeName)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMismatchedStateType(String displayText, UObjectFlowState state) {
        String typeName = "";
        
        UClassifierInState cis = (UClassifierInState) state.getType();
        if (cis != null) {
            UClassifier stateType = cis.getType();
            if (stateType != null) {
                typeName = stateType.getNameString();
            }
        }
        
        // The whole display text is compared with the type name, with no name part and no
        // trimming.
        if (displayText.equals(typeName)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMismatchedTagValue(String displayText, UTaggedValue tagValue) {
        String valueText = "";
        UUninterpreted uni = tagValue.getValue();
        if (uni != null) {
            valueText = uni.getBody();
        }
        
        // A tagged value without a value is compared against the empty string.
        return !displayText.equals(valueText);
    }

    public static boolean isMismatchedComponentLabel(String displayText, UComponentInstance component) {
        // Components and nodes share the generic instance comparison.
        return isMismatchedInstanceLabel(displayText, component);
    }

    public static boolean isMismatchedNodeLabel(String displayText, UNodeInstance node) {
        return isMismatchedInstanceLabel(displayText, node);
    }

    public static boolean isMismatchedInstanceLabel(String displayText, UInstance object) {
        // Same "name : type" comparison as isMismatchedObjectName, for any instance.
        int index = displayText.lastIndexOf(":");

        if (index == -1) {
            return true;
        }

        String nameText = displayText.substring(0, index).trim();
        String typeText = displayText.substring(index + 1).trim();
        String objectName = object.getNameString();
        String typeName = "";
        UClassifier objectType = null;

        List classifiers = object.getAllClassifiers();
        if (classifiers != null && !classifiers.isEmpty()) {
            objectType = (UClassifier) classifiers.get(0);
        }

        if (objectType != null) {
            typeName = objectType.getNameString();
        }

        if (nameText.equals(objectName) && typeText.equals(typeName)) {
            return false;
        } else {
            return true;
        }
    }        

    public static String trimBrackets(String text){
        // Trims, then removes at most one leading "[" and one trailing "]", then trims again: " [
        // x ] " gives "x" and "[[x]]" gives "[x]".
        String name = text.trim();
        if (name.startsWith("[")){
            name = name.substring(1);
        }
        if (name.endsWith("]")){
            name = name.substring(ZERO_CODE, name.length() - ONE_CODE);
        }
        name = name.trim();
        return name;
    }
    
    /**
     * サブアクティビティ状態の名前が s と異なるかを判定する
     */
    public static boolean isNameDifferent(String s, UModelElement modelElem) {
        // modelElem must be a subactivity state, as it is cast without a check.
        USubactivityState substate = (USubactivityState) modelElem;
        if (substate.getNameString().equals(s)) {
            return false;
        }
        return true;
    }

    public static void showInStructureView(Object object, boolean changesZoomRatio) {
        showInView(STRUCTURE_VIEW, object, changesZoomRatio);
    }

    public static void showInHierarchyView(Object object, boolean changesZoomRatio) {
        showInView(HIERARCHY_VIEW, object, changesZoomRatio);
    }

    private static void showInView(String viewId, Object object, boolean changesZoomRatio) {
        ProjectView view = ProjectContext.mainWindow.getProjectView();
        // Without a project view nothing happens.
        if (view != null) {
            ViewProperties viewProps = null;
            // Any view id other than the two constants selects no pane and leaves viewProps null,
            // so only the zoom may change.
            if (viewId.equals(STRUCTURE_VIEW)) {
                view.selectPane(view.getStructurePane());
                viewProps = view.getStructureViewProperties();
            } else if (viewId.equals(HIERARCHY_VIEW)) {
                view.selectPane(view.getHierarchyPane());
                viewProps = view.getHierarchyViewProperties();
            }
            // When asked to and the zoom is below 10.0, the zoom is set to 0.32 before the object
            // is shown.
            if (isSmallZoom() && changesZoomRatio) {
                ProjectContext.mainWindow.getMainFrame().getZoomControl().setZoom(0.32);
            }
            if (viewProps != null) {
                viewProps.setShownObject(object);
            }
        }
    }

    public static boolean isSmallZoom() {
        // True when the main frame's zoom value is below 10.0.
        return ProjectContext.mainWindow.getMainFrame().getZoomControl().getZoom() < 10.0;
    }

    public static UClassifier resolveTemplateType(String typeExpression, UClassifier outter) {
        // Returns null when the expression has no <...> part, a nested argument dialog is
        // cancelled, or no template classifier is chosen. Example: "Map<String, Foo*>" yields the
        // type name Map and the arguments String and Foo*.
        String[][] templateClassifierData = splitTemplateName(typeExpression);
        if (templateClassifierData == null) {
            return null;
        }
        // 本体の型名
        String typeName = templateClassifierData[0][0].trim();
        String[] typeParameterNames = templateClassifierData[1];
        // Nested arguments such as List<Foo> are replaced by the text of a bound classifier; an
        // empty array signals that the user cancelled.
        String[] resolvedNames = resolveNestedTypeNames(typeParameterNames);
        if (resolvedNames.length == 0) {
            return null;
        }
        // テンプレートクラスを選択する。
        UClassifier templateClassifier = chooseClassifier(typeName, typeParameterNames.length);
        
        // chooseClassifier receives the raw argument count, so templates with at least that many
        // parameters are offered.
        if (templateClassifier == null) {
            return null;
        }
        
        List ownedParameters = templateClassifier.getOwnedTemplateSignature().getOwnedParameters();
        
        // When every formal parameter has a bounded supertype, the raw argument texts are bound as
        // strings, skipping classifier lookup.
        if (allHaveBoundedSupertype(ownedParameters)) {
            Object[][] bindings = new Object[typeParameterNames.length][2];
            for (int i = 0; i < typeParameterNames.length; i++) {
                bindings[i][0] = typeParameterNames[i];
            }
            // These bindings hold the argument texts in argument order with null modifiers, and
            // createBoundClassifier reads them against ownedParameters by index.
            return JomtUtil.createBoundClassifier(templateClassifier, ownedParameters, bindings);
        }
        
        // 外側のテンプレートのパラメータと名前で対応付ける。
        Object[][] bindings = createTemplateInstanceByNames(outter, ownedParameters, resolvedNames);
        // First tries to bind the arguments to the outer template's own parameters of the same
        // names, as for List<T> written inside a template that declares T.
        if (bindings != null) {
            return JomtUtil.createBoundClassifier(templateClassifier, ownedParameters, bindings);
        // そうでなければ、型名から対応付ける。
        } else {
            // Otherwise each argument is resolved as a primitive or classifier, possibly creating
            // missing classes after confirmation; a null result means no bound class is created.
            bindings = resolveArguments(ownedParameters, resolvedNames);
            if (bindings != null) {
                return JomtUtil.createBoundClassifier(templateClassifier, ownedParameters, bindings);
            }
        }
        
        return null;
    }    

    private static String joinParameterNames(List names) {
        // Joins the names with commas for the message argument of the confirmation dialog.
        String[] nameArray = (String[]) names.toArray(new String[0]);
        return joinWithComma(nameArray);
    }

    private static String joinWithComma(String[] nameArray) {
        StringBuffer sb = new StringBuffer();
        // Null entries are skipped; ["A", "B"] gives "A,B".
        for (int i = 0; i < nameArray.length; i++) {
            if (nameArray[i] != null) {
                sb.append(nameArray[i]);
                if (i != nameArray.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private static Object[][] resolveArgumentsFromNames(List parameterTypeNames) {
        String[] typeNames = (String[]) parameterTypeNames.toArray(new String[0]);
        return resolveClassifierArguments(typeNames);
    }

    private static Object[][] resolveClassifierArguments(String[] typeNames) {
        Object[][] newBindings = new Object[typeNames.length][2];
        // Missing classes are looked up and created directly in the root namespace, not in a
        // package.
        UModel rootModel = ModelDiagrams.getRootNamespace(ProjectContext.projectRegistry.getCurrent().doc.getRootModel());
        for (int i = 0; i < typeNames.length; i++) {
            // Empty, null or "?" names get no binding.
            if (typeNames[i] == null || typeNames[i].equals("") || 
                    typeNames[i].equals("?") ) {
                newBindings[i][0] = null;
                continue;
            }
            // A pointer suffix is split off and kept as the modifier: "Foo*" looks up Foo in the
            // root model, creates it there if missing, and binds [Foo, "*"].
            String deref = getPointerSuffix(typeNames[i]);
            String name = typeNames[i].substring(0, 
                    typeNames[i].length() - deref.length());
            UClassifier classifier = ModelDiagrams.findClassifierIn(rootModel, name);
            if (classifier == null) {
                classifier = JomtUtil.createClassifier(rootModel, name);
            }
            if (classifier != null) {
                newBindings[i][0] = classifier;
                newBindings[i][1] = deref;
            }                
        }
        return newBindings;
    }

    public static UClassifier getPrimitiveType(String name) {
        // Compares the name with each JUPrimitive constant's toString in a fixed order and returns
        // the first equal constant, or null for a non-primitive name.
        if (JUPrimitive.BOOLEAN.toString().equals(name)) {
            return JUPrimitive.BOOLEAN;
        } else if (JUPrimitive.BOOL.toString().equals(name)) {
            return JUPrimitive.BOOL;            
        } else if (JUPrimitive.BYTE.toString().equals(name)) {
            return JUPrimitive.BYTE;
        } else if (JUPrimitive.CHAR.toString().equals(name)) {
            return JUPrimitive.CHAR;
        } else if (JUPrimitive.DECIMAL.toString().equals(name)) {
            return JUPrimitive.DECIMAL;
        } else if (JUPrimitive.DOUBLE.toString().equals(name)) {
            return JUPrimitive.DOUBLE;
        } else if (JUPrimitive.FLOAT.toString().equals(name)) {
            return JUPrimitive.FLOAT;
        } else if (JUPrimitive.INT.toString().equals(name)) {
            return JUPrimitive.INT;
        } else if (JUPrimitive.LONG.toString().equals(name)) {
            return JUPrimitive.LONG;
        } else if (JUPrimitive.OBJECT.toString().equals(name)) {
            return JUPrimitive.OBJECT;
        } else if (JUPrimitive.SBYTE.toString().equals(name)) {
            return JUPrimitive.SBYTE;
        } else if (JUPrimitive.SHORT.toString().equals(name)) {
            return JUPrimitive.SHORT;
        } else if (JUPrimitive.STRING.toString().equals(name)) {
            return JUPrimitive.STRING;
        } else if (JUPrimitive.UNIT.toString().equals(name)) {
            return JUPrimitive.UNIT;
        } else if (JUPrimitive.ULONG.toString().equals(name)) {
            return JUPrimitive.ULONG;
        } else if (JUPrimitive.USHORT.toString().equals(name)) {
            return JUPrimitive.USHORT;
        } else if (JUPrimitive.SIGNED_CHAR.toString().equals(name)) {
            return JUPrimitive.SIGNED_CHAR;
        } else if (JUPrimitive.UNSIGNED_CHAR.toString().equals(name)) {
            return JUPrimitive.UNSIGNED_CHAR;
        } else if (JUPrimitive.UNSIGNED_SHORT.toString().equals(name)) {
            return JUPrimitive.UNSIGNED_SHORT;
        } else if (JUPrimitive.SHORT_INT.toString().equals(name)) {
            return JUPrimitive.SHORT_INT;
        } else if (JUPrimitive.SIGNED_SHORT_INT.toString().equals(name)) {
            return JUPrimitive.SIGNED_SHORT_INT;
        } else if (JUPrimitive.UNSHORT_INT.toString().equals(name)) {
            return JUPrimitive.UNSHORT_INT;
        } else if (JUPrimitive.SIGNED_INT.toString().equals(name)) {
            return JUPrimitive.SIGNED_INT;
        } else if (JUPrimitive.UNSIGNED_INT.toString().equals(name)) {
            return JUPrimitive.UNSIGNED_INT;
        } else if (JUPrimitive.UNSIGNED_LONG.toString().equals(name)) {
            return JUPrimitive.UNSIGNED_LONG;
        } else if (JUPrimitive.LONG_INT.toString().equals(name)) {
            return JUPrimitive.LONG_INT;
        } else if (JUPrimitive.SIGNED_LONG_INT.toString().equals(name)) {
            return JUPrimitive.SIGNED_LONG_INT;
        } else if (JUPrimitive.UNSIGNED_LONG_INT.toString().equals(name)) {
            return JUPrimitive.UNSIGNED_LONG_INT;
        } else if (JUPrimitive.LONG_DOUBLE.toString().equals(name)) {
            return JUPrimitive.LONG_DOUBLE;
        } else if (JUPrimitive.WCHAR_T.toString().equals(name)) {
            return JUPrimitive.WCHAR_T;
        }  else {
            return null;
        }
    }

    private static Object[][] resolveArguments(List ownedParameters, String[] typeParameterNames) {
        Object[][] bindings = new Object[typeParameterNames.length][2];
        List notFoundError = new ArrayList();
        for (int i = 0; i < typeParameterNames.length; i++) {
            // Wildcard or empty arguments bind to the string "?", which createBoundClassifier
            // skips.
            if ("?".equals(typeParameterNames[i]) || 
                    "".equals(typeParameterNames[i])) { 
                bindings[i][0] = "?";
                continue;
            }
            String deref = getPointerSuffix(typeParameterNames[i]);
            String name = typeParameterNames[i].substring(0, 
                    typeParameterNames[i].length() - deref.length());
            
            // Primitives are checked before model classes, so a model class named like a primitive
            // is not reached by this lookup.
            UClassifier type = getPrimitiveType(name);
            if (type == null) {
                type = ModelDiagrams.findClassifierByName(name);                
            }
            // ownedParameters must have at least as many entries as there are arguments;
            // findTemplateClassifiers only offers templates with enough parameters.
            UTemplateParameter fParam = (UTemplateParameter)ownedParameters.get(i);

            if (type != null) {
                bindings[i][0] = type;
                bindings[i][1] = deref;
            } else if (fParam.getParameterType() instanceof UPrimitive) {
                // An unknown name is still accepted as plain text when the formal parameter's type
                // is a primitive; otherwise it is queued for creation.
                bindings[i][0] = name;
                bindings[i][1] = deref;
            } else {
                notFoundError.add(typeParameterNames[i]);
            }
        }
        // 見つからなかった場合、確認の上で新規に生成する。
        if (notFoundError.size() > 0) {
            // Missing classes are created only after confirmation; declining makes the whole
            // resolution fail with null.
            if(JomtUtil.confirmByType(joinParameterNames(notFoundError), "new_class_for_actual_parameter.message")) {
                Object[][] newBindings = resolveArgumentsFromNames(notFoundError);
                // New classifiers fill the still-empty slots in order, so the nth missing name
                // lands in the nth empty slot, which is its original position.
                for (int i = 0; i < newBindings.length; i++) {
                    Object classifierOrTypeName = newBindings[i][0];
                    Object deref = newBindings[i][1];
                    for (int j = 0; j < bindings.length; j++) {
                        if (bindings[j][0] == null) {
                            bindings[j][0] = classifierOrTypeName;
                            bindings[j][1] = deref;
                            break;
                        }
                    }
                }
            } else {
                bindings = null;
            }
        }
        // matchArguments reorders the bindings by the original names; it is skipped when every
        // argument was missing.
        if (bindings != null && notFoundError.size() < typeParameterNames.length) {
            bindings = matchArguments(typeParameterNames, bindings);
        }
        if (bindings == null) {
            return null;
        }
        // forType true lets arguments that match no formal by type fall back to the formal at
        // their own index.
        return matchTemplateParameters(ownedParameters, bindings, typeParameterNames.length, true);
    }


    public static String getPointerSuffix(String s) {
        // Recognises "**", "*" or "&" at the end: "Foo**" gives "**", "Foo&" gives "&", "Foo"
        // gives "". The "**" test must come before "*", or "Foo**" would yield only "*".
        int index = -1;
        if (s.endsWith("**")) {
            index = s.lastIndexOf("**");
        } else if (s.endsWith("*")) {
            index = s.lastIndexOf("*");
        } else if (s.endsWith("&")) {
            index = s.lastIndexOf("&");
        }
        if (index >= 0) {
            return s.substring(index);
        } else {
            return "";
        }
    }

    private static Object[][] matchArguments(String[] typeParameterNames, Object[][] bindings) {
        List alreadyMatchedTemplates = new ArrayList();
        // Builds a new array in the order of typeParameterNames: for each name, the first binding
        // whose classifier has that name, whose template text equals it, or whose string form
        // equals it is copied. A binding already taken at another position is skipped, so two
        // identical names take different bindings.
        Object[][] result = new Object[typeParameterNames.length][2];
        for (int i = 0; i < typeParameterNames.length; i++) {
            String origianlName = typeParameterNames[i];
            String pointerSuffix = getPointerSuffix(origianlName);
            String name = origianlName.substring(0, origianlName.length() - pointerSuffix.length());

            for (int j = 0; j < bindings.length; j++) {
                if (bindings[j][0] instanceof UClassifier) {
                    UClassifier template = (UClassifier) bindings[j][0];
                    if (!(template.getNameString().equals(name) || 
                            (template != null && TemplateChecks.isTemplateClassifier(template) &&
                                                getTemplateArguments(template).equals(name)))) {
                        continue;
                    } 
                    if (alreadyMatchedTemplates.contains(template) && i != j) {
                        continue;
                    }
                    alreadyMatchedTemplates.add(template);
                    result[i][0] = bindings[j][0];
                    result[i][1] = bindings[j][1];
                   break;
                } else {
                    // Non-classifier bindings, such as "?" or primitive names kept as text, match
                    // by their string form.
                    if (!bindings[j][0].toString().equals(name)) {
                        continue;
                    }                   
                    if (alreadyMatchedTemplates.contains(bindings[j][0]) && i != j) {
                        continue;
                    }
                    alreadyMatchedTemplates.add(bindings[j][0]);
                    result[i][0] = bindings[j][0];
                    result[i][1] = bindings[j][1];
                    break;
                }
            }
        }
        return result;
    }

    private static UClassifier chooseClassifier(String typeName, int signature) {
        // One candidate is used directly, silent mode takes the first, and otherwise a chooser
        // dialog decides, where any result other than 1 gives null.
        List candidates = findTemplateClassifiers(typeName, signature);
        if (candidates == null || candidates.size() == 0) {
            return null;
        }
        UClassifier template = null;
        if (candidates.size() == 1) {
            template = (UClassifier) candidates.get(0);
        } else if (ProjectContext.isSilentMode()) {
            template = (UClassifier) candidates.get(0);
        } else {
            JFrame mainFrame = (JFrame) ((FrameAdapter) ProjectContext.mainWindow.getMainFrame()
                    .getFrameAdapter()).getFrame();
            ClassifierChooserDialog dialog = new ClassifierChooserDialog(mainFrame, candidates);
            dialog.setVisible(true);
            if (dialog.getResult() == 1) {
                template = dialog.getSelectedClassifier();
            }
        }
        return template;
    }

    private static Object[][] createTemplateInstanceByNames(UClassifier outter,
            List newParameters, String[] typeParameterNames) {
        // Without an outer classifier or an outer template signature this strategy does not apply.
        if (outter == null) {
            return null;
        }
        UTemplateSignature sig = outter.getOwnedTemplateSignature();
        if (sig == null) {
            return null;
        }
        List templateParameter = findParametersByName(typeParameterNames, sig);
        // All arguments must name outer parameters; a partial match gives null so the caller falls
        // back to resolveArguments.
        if (templateParameter.size() < typeParameterNames.length) {
            return null;
        }
        Object[][] bindings = new Object[typeParameterNames.length][2];
        for (int i = 0; i < templateParameter.size(); i++) {
            // Each binding holds the outer template parameter and the argument's pointer suffix.
            String deref = getPointerSuffix(typeParameterNames[i]);
            bindings[i][0] = templateParameter.get(i);
            bindings[i][1] = deref;
        }
        // パラメータを適切に対応付ける。
        return matchTemplateParameters(newParameters, bindings, typeParameterNames.length, false);
    }
    
    
    /**
     * 実パラメータをテンプレートパラメータに対応付けます。
     * 
     * @return 対応付けた実パラメータ。対応付けた数が signature と異なる場合は null
     */
    private static Object[][] matchTemplateParameters(
            List newParameters, Object[][] bindings, int signature,
            boolean forType) {
        // newBindings is indexed by the template's formal parameters, so its order follows the
        // template rather than the argument list.
        Object[][] newBindings = new Object[newParameters.size()][2];
        List alreadyMatchedParameters = new ArrayList();
        for (int i = 0; i < bindings.length; i++) {
            UModelElement parameterType = null;
            UClassifier nameType = null;
            // nameType is the classifier of the argument: the classifier itself, or the parameter
            // type of an outer template parameter, which is the only other element kind expected
            // here.
            if (bindings[i][0] instanceof UModelElement) {
                parameterType = (UModelElement) bindings[i][0];
                if (parameterType instanceof UClassifier) {
                    nameType = (UClassifier) parameterType;
                } else {
                    nameType = ((UClassifierTemplateParameter) parameterType).getParameterType();
                }
            }
            boolean matched = false;
            for (int j = 0; j < newParameters.size(); j++) {
                UClassifierTemplateParameter newParameter = (UClassifierTemplateParameter) newParameters
                        .get(j);
                // A formal accepts an argument when the argument is text and the formal's type is
                // a primitive, or when the Java class of nameType is assignable from the Java
                // class of the formal's parameter type. Formals already taken are skipped and the
                // first accepting formal wins.
                if (!(bindings[i][0] instanceof String && 
                        (newParameter.getParameterType() instanceof UPrimitive))
                        && (nameType == null || !(nameType.getClass().isAssignableFrom(
                        newParameter.getParameterType().getClass())))) {
                    continue;
                }
                if (alreadyMatchedParameters.contains(newParameter)) {
                    continue;
                }
                // Once as many formals as the expected count are matched, the bindings built so
                // far are returned.
                if (alreadyMatchedParameters.size() >= signature) {
                    return newBindings;
                }
                alreadyMatchedParameters.add(newParameter);
                newBindings[j][0] = bindings[i][0];
                newBindings[j][1] = bindings[i][1];
                matched = true;
                break;
            }
            // With forType, an argument that no formal accepted takes the formal at its own index
            // as the raw model element; with forType false it stays unmatched.
            if (!matched && forType) {
                alreadyMatchedParameters.add(newParameters.get(i));
                newBindings[i][0] = parameterType;
                newBindings[i][1] = bindings[i][1];
            }
        }
        // Any count other than signature, too few or too many, makes the match fail with null.
        if (alreadyMatchedParameters.size() != signature) {
            return null;
        }
        return newBindings;
    }

    private static List findParametersByName(String[] typeParameterNames,
            UTemplateSignature sig) {
        List templateParameter = new ArrayList();
        // For each argument name without its pointer suffix, the first outer parameter whose
        // element has that name is collected; unmatched names add nothing, so the list can be
        // shorter than the argument array.
        for (int i = 0; i < typeParameterNames.length; i++) {
            String origianlName = typeParameterNames[i];
            if (origianlName == null) {
                continue;
            }
            String pointerSuffix = getPointerSuffix(origianlName);
            String name = origianlName.substring(0, origianlName.length() - pointerSuffix.length());
            for (Iterator it = sig.getOwnedParameters().iterator(); it.hasNext();) {
                UClassifierTemplateParameter parameter = (UClassifierTemplateParameter) it.next();
                UClassifier parameterType = (UClassifier) parameter.getOwnedParameteredElement();
                if (parameterType.getNameString().equals(name)
                        && !templateParameter.contains(parameterType)) {
                    templateParameter.add(parameter);
                    break;
                }
            }
        }
        return templateParameter;
    }


    private static boolean allHaveBoundedSupertype(List parameters) {
        // An empty parameter list counts as all bounded.
        for (Iterator i = parameters.iterator(); i.hasNext();) {
            UClassifierTemplateParameter templateParam = (UClassifierTemplateParameter)i.next();
            if (!hasBoundedSupertype(templateParam)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasBoundedSupertype(UClassifierTemplateParameter templateParam) {
        UClassifier parameterType = (UClassifier)templateParam.getOwnedParameteredElement();
        // Only the first generalization is examined; a parameter type without generalizations is
        // not bounded.
        List generalizations = parameterType.getGeneralizations();
        if (generalizations == null || generalizations.isEmpty()) {
            return false;
        }
        UGeneralization gen = (UGeneralization)generalizations.get(0);
        if (!(gen.getSupertype() instanceof UClassifier)) {
            return false;
        }
        if (TemplateChecks.isBoundedClassifier((UClassifier)gen.getSupertype())) {
            return true;
        }
        return false;
    }

    public static List findTemplateClassifiers(String typeName, int signature) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        
        UModel rootModel = ModelDiagrams.getRootNamespace(store.getRootModel());
        
        // Scans all classifiers under the root model for the exact name with an owned signature of
        // at least signature parameters, so Map with three parameters also serves Map<A,B>.
        List allElements = ModelDiagrams.collectClassifiers(
                rootModel, new ArrayList());
        List matchedNameTemplates = new ArrayList();
        for (Iterator it = allElements.iterator(); it.hasNext();) {
            UClassifier template = (UClassifier) it.next();
            if (!(template.getNameString().equals(typeName) && 
                    template.getOwnedTemplateSignature() != null &&
                    template.getOwnedTemplateSignature().getOwnedParameters().size() >= signature)) {
                continue;
            }
            matchedNameTemplates.add(template);
        }
        // When nothing matches, a template of that name is found or created in the root model and
        // given enough parameters, so the returned list has at least one entry.
        if (matchedNameTemplates.isEmpty()) {
            matchedNameTemplates.add(getOrCreateTemplateClassifier(
                    store, rootModel, typeName, signature));
        }
        return matchedNameTemplates;
    }

    /**
     * テンプレートクラスを取得または生成し、不足するテンプレートパラメータを追加します。
     */
    private static UClassifier getOrCreateTemplateClassifier(EntityStore store,
            UNamespace rootModel, String typeName,
            int signature) {
        // Only the root model is searched, so a same-named class inside a package is not reused.
        UClassifier template = ModelDiagrams.findClassifierIn(rootModel, typeName);

        if (template == null) {
            template = JomtUtil.createClassifier(rootModel, typeName);
        }
        
        UTemplateSignature sig = template.getOwnedTemplateSignature();
        int canBind = 0;
        // canBind counts existing parameters and the difference is added without dialogs. Example:
        // an existing Map with one parameter, asked for signature 2, gets one more parameter.
        if (sig != null) {
            canBind = sig.getOwnedParameters().size();
        }
        
        CreateTemplateParameterCommand command = 
                new CreateTemplateParameterCommand();
        command.setInteractive(false);
        for (int i = 0; i < signature - canBind; i++) {
            command.addParameter(store, template);
        }
        return template;
    }
    
    private static String[][] splitTemplateName(String typeExpression) {
        String[][] result = null;
        // The first '<' and the last '>' delimit the arguments so nested brackets stay inside
        // them, and a leading ':' is dropped from the name. Example: ":Map<K, List<V>>" gives name
        // Map and arguments K and List<V>. Without both brackets the result is null.
        int startIndex = typeExpression.indexOf("<");
        int endIndex = typeExpression.lastIndexOf(">");
        
        if (startIndex != -1 && endIndex != -1 && startIndex <= endIndex) {
            int dstart = 0;
            if (typeExpression.indexOf(":") == 0)  {
                dstart = 1;
            }
            result = new String[][]{ {
                    typeExpression.substring(dstart, startIndex).trim(),
                    }, 
                    splitTypeArguments(typeExpression.substring(startIndex + 1, endIndex)),
                    };
            for (int i = 0; i < result[1].length; i++) {
                if (result[1][i] != null) {
                    result[1][i] = result[1][i].trim();
                }
            }
        }
        return result;
    }

    /**
     * カンマで分割します．入れ子式(A,B<C>)の場合は，一つの要素として割り当てられます．<br>
     * 例) A,B&lt;C,D&gt; -> 要素数２のStringの配列(A,B&lt;C,D&gt;)
     */
    public static String[] splitTypeArguments(String body) {
        // Commas are padded with spaces before splitting because String.split drops trailing empty
        // strings; with padding, "A," keeps its empty second argument as a blank piece that trims
        // to "".
        body = body.replaceAll(",", " , ");
        String[] splitComma = body.split(",");
        StringBuffer currentParameter = new StringBuffer();

        List result = new ArrayList();
        int nstCount = 0;
        for (int i = 0; i < splitComma.length; i++) {
            currentParameter.append(splitComma[i].trim());
            // The running count of '<' minus '>' tells whether a piece lies inside nested
            // brackets, and while it is non-zero the pieces are glued back with commas. Example:
            // "A,B<C,D>" splits into "A", "B<C", "D>" and yields ["A", "B<C,D>"].
            nstCount += countOccurrences("<", splitComma[i]) - countOccurrences(">", splitComma[i]);
            // The last piece is always flushed even when brackets are unbalanced, so no text is
            // lost.
            if (nstCount != 0 && i != splitComma.length - 1) {
                // ネストされている。
                if (i < splitComma.length - 1) {
                    currentParameter.append(",");                    
                }
                continue;
            } else {
                result.add(currentParameter.toString());
                currentParameter.delete(0, currentParameter.length());
            }
        }

        if (result.isEmpty()) {
            return splitComma;
        } else {
            return (String[]) result.toArray(new String[0]);
        }
    }
    /**
     * text 中の string の出現数を数えます。
     */
    private static int countOccurrences(String string, String text) {
        int count = 0;
        // Each step moves one character past the found occurrence, so countOccurrences("<",
        // "A<B<C") is 2.
        while (text.indexOf(string) != -1) {
            count++;
            text = text.substring(text.indexOf(string) + 1);
        }
        return count;
    }

    /**
     * ネストしたテンプレート型の名前を、バインドされたクラスの表示名に置き換えます。
     */
    private static String[] resolveNestedTypeNames(String[] typeParameterNames) {
        List result = new ArrayList();
        for (int i = 0; i < typeParameterNames.length; i++) {
            // Arguments without a bracketed part are kept as written.
            int startIndex = typeParameterNames[i].indexOf("<");
            int endIndex = typeParameterNames[i].lastIndexOf(">");
  
            if (!(startIndex != -1 && endIndex != -1 && startIndex < endIndex)) {
                // ネストしていない。
                result.add(typeParameterNames[i]);
                continue;
            }
            // A nested argument is first looked up as an existing classifier by its full text;
            // CANCEL from the chooser aborts the whole resolution with an empty array.
            Object found = findClassifierOrAsk(typeParameterNames[i], null, false);
            if (CANCEL.equals(found)) {
                return new String[0];
            }
            UClassifier resolvedType = (UClassifier) found;
            if (resolvedType == null) {
                // If none exists it is resolved recursively without an outer template, which may
                // create a new bound classifier; a null result leaves an empty string, since
                // getTemplateArguments returns "" for null.
                resolvedType = resolveTemplateType(typeParameterNames[i], (UClassifier)null);
            }
            // The argument is replaced by the bound class's text, such as List<Foo>, so the outer
            // resolution can match it by that text in matchArguments.
            result.add(getTemplateArguments(resolvedType));
        }
        
        return (String[]) result.toArray(new String[0]);
    }

    /**
     * 引数で指定されたテンプレートと実パラメータからテンプレートにバインドされたクラスを生成します
     */
    public static UClassifier createBoundClassifier(UClassifier templateClassifier,
            List templateParameter, Object[][] bindings) {
        JomtEntityStore store = ProjectContext.projectRegistry.getCurrent().doc;
        SimpleClass imp =
                (SimpleClass) new SimpleClass(store);
        // The bound class is created with an empty name in the default namespace, and its display
        // text comes from its binding through getTemplateArguments.
        UClassifier classifier = imp.createClass(ModelDiagrams.getDefaultNamespace(store), "");
        SimpleTemplateBinding binding =
                (SimpleTemplateBinding)new SimpleTemplateBinding(store);
        UTemplateBinding temp = binding.createTemplateBinding(classifier, templateClassifier);
        // bindings and templateParameter are read at the same index, so the bindings must follow
        // the formal order produced by matchTemplateParameters.
        for (int i = 0; i < bindings.length; i++) {
            UClassifierTemplateParameter cparam = (UClassifierTemplateParameter) templateParameter
                    .get(i);
            SimpleTemplateParameterSubstition sub = 
                    (SimpleTemplateParameterSubstition)new SimpleTemplateParameterSubstition(store);
            Object parameterType = bindings[i][0];
            // Null, empty or "?" arguments create no substitution, leaving that formal unbound.
            if (parameterType == null || parameterType.equals("") || parameterType.equals("?")) {
                continue;
            } else if (parameterType instanceof String) {
                // Text arguments become an uninterpreted expression; template parameters
                // substitute their owned element.
                sub.createTemplateParameterSubstition(cparam, new UExpression(new UUninterpreted((String) parameterType)));
            } else if (parameterType instanceof UClassifier) {
                sub.createTemplateParameterSubstition(cparam, (UClassifier) parameterType);
            } else if (parameterType instanceof UClassifierTemplateParameter) {
                sub.createTemplateParameterSubstition(cparam, 
                        ((UClassifierTemplateParameter) parameterType).getOwnedParameteredElement());
            }
            sub.setTemplateBinding(temp);
            // The pointer suffix is stored as the jude.type_modifier tagged value of the
            // substitution, which formatTemplateBinding appends after the argument.
            if (bindings[i][1] != null) {
                sub.setTaggedValue("jude.type_modifier", bindings[i][1].toString());
            }
        }
        return classifier;
    }

    /**
     * テンプレートバインディング部分の文字列を取得します。 バインディングがない場合は、空文字列("")を返します。
     */
    public static String getTemplateArgumentsText(UClassifier rootElement, boolean displayName) {
        if (rootElement == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        List bindings = rootElement.getTemplateBinding();
        // A classifier without bindings gives the empty string; several bindings are joined with "
        // , ".
        if (bindings.isEmpty()) {
            return buffer.toString();
        }
        for (Iterator it = bindings.iterator(); it.hasNext();) {
            UTemplateBinding binding = (UTemplateBinding) it.next();
            buffer.append(formatTemplateBinding(binding, displayName));
            if (it.hasNext()) {
                buffer.append(" , ");
            }
        }
        return buffer.toString();
    }

    /**
     * テンプレートバインディングを表示するための文字列を取得します。 (例 C&lt;T,E&gt;)
     */
    public static String getTemplateArguments(UClassifier rootElement) {
        return getTemplateArgumentsText(rootElement, false);
    }

    public static String formatTemplateBinding(UTemplateBinding binding,
            boolean displayName) {
        StringBuffer text = new StringBuffer();
        UTemplateSignature signature = binding.getSignature();
        UTemplateableElement template = signature.getTemplate();
        text.append(template.getNameString());
        // Each formal is looked up in the binding's substitutions. Example: template Map with K
        // bound to String and V unbound gives "Map<String,?>"; with displayName it gives
        // "Map<K->String>", skipping the unbound formal and its comma.
        List params = signature.getOwnedParameters();
        List substitutions = binding.getParameterSubstition();
        Map bound = toSubstitutionMap(substitutions);
        text.append("<");
        if (bound != null) {
            for (int i = 0; i < params.size(); i++) {
                UTemplateParameter parameter = (UTemplateParameter) params.get(i);
                if (!hasSubstitution(bound, parameter)) {
                    if (displayName) {
                        continue;
                    }
                    text.append("?");
                } else {
                    // Only the first actual of a substitution is shown.
                    UParameterableElement value = (UParameterableElement) ((List)bound.get(parameter)).get(0);
                    if (displayName) {
                        text.append(parameter.getNameString());
                        text.append("->");
                    }
                    if (value instanceof UExpression) {
                        text.append(((UExpression) value).getBody().getBody());
                    } else if (value instanceof UClassifier &&
                                TemplateChecks.isTemplateClassifier((UClassifier) value)) {
                            // A template classifier argument is formatted recursively, nesting the
                            // text as in List<Map<...>>.
                            text.append(getTemplateArguments((UClassifier) value));
                    } else {
                        text.append(value.getNameString());
                    }
                    List substitutionList = parameter.getFormalInv();
                    // Modifiers are found through the formal's substitutions and only those
                    // belonging to this binding are used, so a suffix from another binding of the
                    // same template is not shown.
                    for (Iterator it = substitutionList.iterator(); it.hasNext();) {
                        UTemplateParameterSubstition substitution = (UTemplateParameterSubstition) it.next();
                        if (substitution.getTemplateBinding() != binding) {
                            continue;
                        }
                        UTaggedValue modifier = substitution.getTaggedValue("jude.type_modifier");
                        if (modifier != null) {
                            text.append(modifier.getValue().getBody());
                        }
                    }
                }
                if (i + 1 < params.size()) {
                    if (displayName) {
                        if (hasSubstitution(bound, (UTemplateParameter) params.get(i + 1))) {
                            text.append(",");
                        }
                    } else {
                        text.append(",");
                    }
                }
            }
            // 実パラメータが一つもない場合は空文字列を返す。
            if (text.length() == template.getNameString().length() + 1) {
                // When nothing was appended after "<", the text is the name plus one character and
                // the whole result becomes the empty string.
                return "";
            }
            text.append(">");
        } else {
            return "";
        }
        return text.toString();
    }

    private static boolean hasSubstitution(Map bound, UTemplateParameter parameter) {
        // A formal counts as bound only with a non-empty list of actuals.
        List paramList = (List) bound.get(parameter);
        return bound.keySet().contains(parameter) && paramList != null && !paramList.isEmpty();
    }

    private static Map toSubstitutionMap(List substitutions) {
        Map bound = new HashMap();
        // When one formal has several substitutions, the last one read replaces earlier ones in
        // the map.
        for (Iterator it = substitutions.iterator(); it.hasNext();) {
            UTemplateParameterSubstition sub = (UTemplateParameterSubstition) it.next();
            UTemplateParameter formal = sub.getFormal();
            List actual = sub.getActual();
            if (actual != null && !actual.isEmpty()) {
            }
            bound.put(formal, actual);
        }
        return bound;
    }

    public static UTemplateableElement getTemplateableOwner(UModelElement parameterContext) {
        UTemplateableElement templateableElem = null;
        // The cases are tried in order: a templateable element is its own owner, a binding uses
        // its bound element, an attribute of an association end uses the end's type, another
        // attribute its owner, and anything else its namespace if templateable; otherwise null.
        if (parameterContext instanceof UTemplateableElement) {
            templateableElem = (UTemplateableElement)parameterContext;
        } else if (parameterContext instanceof UTemplateBinding) {
            templateableElem = ((UTemplateBinding) parameterContext).getBoundElement();
        } else if (parameterContext instanceof UAttribute) {
            // 関連端の属性の場合は、関連端の型とする。
            UAttribute attr = (UAttribute) parameterContext;
            if (attr.getAssociationEnd() != null) {
                templateableElem = attr.getAssociationEnd().getType();
            } else {
                templateableElem = attr.getOwner();
            }
        } else if (parameterContext != null &&
                parameterContext.getNamespace() instanceof UTemplateableElement) {
            templateableElem = (UTemplateableElement) 
                parameterContext.getNamespace();
        }
        return templateableElem;
    }

    public static boolean isCompatibleSubstitution(
            UParameterableElement substitution, UClassifier formal) {
        // A bounded formal accepts only an expression; an unbounded formal accepts only a
        // classifier that is itself not bounded; every other combination is incompatible.
        if (TemplateChecks.isBoundedClassifier(formal) 
                && substitution instanceof UExpression) {
            return true;
        } else if (!TemplateChecks.isBoundedClassifier(formal) 
                && substitution instanceof UClassifier) {
            return !TemplateChecks.isBoundedClassifier((UClassifier) substitution);
        }
        return false;
    }


    public static UClassifier getDefaultAttributeType() {
        // The default type name comes from the attribute.default_type setting and is resolved like
        // user input, so it may create a class.
        return resolveTypeName(ProjectContext.settings.getProperty("attribute.default_type"));
    }


    public static UClassifier resolveTypeName(String editText) {
        // Primitive names resolve to the JUPrimitive instance without touching the model.
        UPrimitive primitive = JUPrimitive.getPrimitive(editText);
        if (primitive != null) {
            return primitive;
        }
        return resolveQualifiedType(editText);
    }

    /**
     * パス付きの型名からクラスを探し、見つからない場合は作成する。
     */
    private static UClassifier resolveQualifiedType(String editText) {

        // The "Name - path" form decides where the class lives, and the namespace path is created
        // if missing.
        String splitted[] = JomtUtil.splitNameAndPath(editText);
        UNamespace destination = JomtUtil.getNamespaceFromPath(splitted);

        UClassifier classifier = ModelDiagrams.findClassifierIn(
                                         destination, splitted[0]);

        if (classifier == null) {

            // A missing class is named after the first element TypeExpression.parseType returns
            // for the name part, with defaultElementSet true.
            String className = parseTypeName(splitted[0], true);

            classifier = JomtUtil.createClassifier(
                                 destination, className);
        }

        return classifier;
    }

    /**
     * 型式を解析して型名部分を返す。
     */
    private static String parseTypeName(String editText, boolean defaultElementSet) {
        Object[] parsedTypeExpr = TypeExpression.parseType(editText, defaultElementSet);
        String typeParamStr = (String) parsedTypeExpr[0];
        return typeParamStr;
    }

    public static boolean hasSelfBinding(UClassifier classifier, String templateParameterArguments) {
        // Only an empty argument string triggers the check; it is true when any actual of any
        // substitution is the binding's bound element itself.
        if(templateParameterArguments.equals("")) {
            List bindingList = classifier.getTemplateBinding();
            Iterator ite1 = bindingList.iterator();
            while(ite1.hasNext()) {
                UTemplateBinding binding = (UTemplateBinding)ite1.next();
                 
                List parameterList = binding.getParameterSubstition();
                if(parameterList != null) {
                    Iterator ite2 = parameterList.iterator();
                    while(ite2.hasNext()) {
                        UTemplateParameterSubstition parameter = (UTemplateParameterSubstition)ite2.next();
                        
                        List elementList = parameter.getActual();
                        if(elementList != null) {
                            Iterator ite3 = elementList.iterator();
                            while(ite3.hasNext()) {
                                UModelElement mElement = (UModelElement)ite3.next();
                                if(mElement.equals(binding.getBoundElement())) {
                                    return true;
                                }
                            }                            
                        }
                    }
                
                }
            }
        }
        return false;
    }

    public static boolean isSingleLine(ILabelPresentation presentation) {
        // Only '\n' separates lines, so text containing only '\r' still counts as one line.
        String lines[] = JomtUtil.splitByNewline(presentation.getLabel());
        if (lines.length > 1) {
            return false;
        }
        return true;
    }
    
    public static void copyHyperlinks(PasteContext pasteContext,
            UModelElement sourceElement, UModelElement copyElement) {
        
        // Three independent options: re-own the source's existing links to the copy, add a model
        // link from the source to the copy, and add a model link from the copy back to the source,
        // each new link naming the other element by id.
        boolean hasNewLink = pasteContext.isLinkToTarget();
        boolean hasTwoWayLink = pasteContext.isLinkToSource();
        if (pasteContext.isCopyExisting()) {
            // Each hyperlink returned for the source gets copyElement as its owner and is saved.
            List existingLinks = ModelHelper.getHyperlinks(sourceElement);
            for (int i = 0; i < existingLinks.size(); i++) {
                Hyperlink existingLink = (Hyperlink) existingLinks.get(i);
                existingLink.setOwner(copyElement);
                HyperlinkUtil.saveHyperlink(existingLink);
            }
        }
        if (hasNewLink) {
            Hyperlink hyperlink = new Hyperlink();
            hyperlink.setOwner(sourceElement);
            hyperlink.setType("model");
            hyperlink.setName(copyElement.getId());
            HyperlinkUtil.saveHyperlink(hyperlink);
        }
        if (hasTwoWayLink) {
            Hyperlink hyperlink = new Hyperlink();
            hyperlink.setOwner(copyElement);
            hyperlink.setType("model");
            hyperlink.setName(sourceElement.getId());
            HyperlinkUtil.saveHyperlink(hyperlink);
        }
    }

    public static void copyTopicHyperlinks(PasteContext pasteContext,
            IMMTopicPresentation sourcePresentation, UModelElement copyElement) {

        boolean hasNewLink = pasteContext.isLinkToTarget();
        boolean hasTwoWayLink = pasteContext.isLinkToSource();
        
        if (pasteContext.isCopyExisting()) {
            List existingLinks = sourcePresentation.getHyperlinks();
            for (int i = 0; i < existingLinks.size(); i++) {
                Hyperlink existingLink = (Hyperlink) existingLinks.get(i);
                existingLink.setOwner(copyElement);
                HyperlinkUtil.saveHyperlink(existingLink);
            }
        }
        // For a topic, the link to the copy is written into the topic's own hyperlink rather than
        // a new one, and only when the source diagram is not read-only.
        if (hasNewLink && !sourcePresentation.getDiagram().isReadOnly()) {
            Hyperlink link = HyperlinkUtil.getTopicHyperlink(sourcePresentation);
            link.setType("model");
            link.setName(copyElement.getId());
        }
        if (hasTwoWayLink) {
            Hyperlink hyperlink = new Hyperlink();
            hyperlink.setOwner(copyElement);
            hyperlink.setType("model");
            hyperlink.setName(sourcePresentation.getId());
            HyperlinkUtil.saveHyperlink(hyperlink);
        }
    }
    
    public static boolean isDiagramReadOnly(UDiagram diagram) {
        // The diagram's own flag wins; for targets other than "J" nothing else is checked, while
        // for "J" diagrams marked by ReadOnlyChecks, ER diagrams, flowcharts and DFDs are also
        // read-only.
        if (diagram.isReadOnly()) {
            return true;                
        }
        if (!(JudeResources.getTarget()).equals("J")) {
            return false;
        } else {
            if (ReadOnlyChecks.isReadOnlyDiagram(diagram)) {
                return true;
            }
            if (diagram.getDiagramType().equals("ER Diagram")) {
                return true;
            }
            if (FlowchartChecks.isFlowchartDiagram(diagram)) {
              return true;
            }
            if (DataFlowUtil.isDfdDiagram(diagram)) {
              return true;
            }
        }
        return false;
    }
    
    public static UPackage getPackageOf(PasteContext pasteContext, UModelElement copyElement) {
        // The namespace text recorded for the copy in the paste context's path map is looked up
        // from the store's root model.
        String namespaceText = (String) pasteContext.getPathMap().get(copyElement);
        JomtEntityStore store = 
            ProjectContext.projectRegistry.getCurrent().doc;
        
        UPackage result = ModelDiagrams.findPackage(store.getRootModel(), namespaceText);
        
        // A path that resolves to an ER model is redirected to the namespace returned by
        // getRootNamespace for it.
        if (result instanceof UModel && SimpleModel.isERModel((UModel) result)) {
                result = ModelDiagrams.getRootNamespace((UModel) result);
        }
        
        return result;        
    }

    public static UPackage getPackageOfTopic(PasteContext pasteContext, IMMTopicPresentation sourcePresentation) {
        String namespaceText = (String) pasteContext.getPathMap().get(sourcePresentation);
        JomtEntityStore store = 
            ProjectContext.projectRegistry.getCurrent().doc;
        
        UPackage result = ModelDiagrams.findPackage(store.getRootModel(), namespaceText);
        
        // Same lookup as getPackageOf, keyed by the topic presentation.
        if (result instanceof UModel && SimpleModel.isERModel((UModel) result)) {
                result = ModelDiagrams.getRootNamespace((UModel) result);
        }
        
        return result;        
    }

    public static StringBuffer getTemplateDisplayName(UClassifier classifier) {
        StringBuffer name = new StringBuffer();
        name.append(classifier.getNameString());

        // Only an unnamed classifier gets its bindings appended, joined with commas; bindings
        // without a signature are skipped.
        if ("".equals(classifier.getNameString()) && 
                !classifier.getTemplateBinding().isEmpty()) {
            for (Iterator it = classifier.getTemplateBinding().iterator(); it.hasNext();) {
                UTemplateBinding binding = (UTemplateBinding) it.next();
                if (binding.getSignature() != null) {
                    name.append(JomtUtil.formatTemplateBinding(binding, false));
                    if (it.hasNext()) {
                        name.append(",");
                    }
                }
            }
        }
        return name;
    }

    public static boolean isBoundTo(UClassifier classifier, UTemplateableElement template) {
        // True when classifier is template itself, or when an actual argument of any of its
        // bindings, followed recursively, is template. An actual equal to the classifier itself is
        // not followed, and every actual is cast to UClassifier.
        if (!TemplateChecks.isTemplateClassifier((UClassifier) template)) {
            return false;
        }
        List templateBindingList = classifier.getTemplateBinding();
        if (templateBindingList != null) {
            for (Iterator it = templateBindingList.iterator();it.hasNext();) {
                UTemplateBinding binding = (UTemplateBinding) it.next();
                List substitutions = binding.getParameterSubstition();
                if (substitutions != null) {
                    for (Iterator subIt = substitutions.iterator(); subIt.hasNext();) {
                        UTemplateParameterSubstition sub = (UTemplateParameterSubstition)subIt.next();
                        if (sub.getActual() == null || sub.getActual().isEmpty()) {
                            continue;
                        }
                        UClassifier actual = (UClassifier)sub.getActual().get(0);
                        if (!actual.equals(classifier)) {
                            if (isBoundTo(actual, template)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return classifier == template;
    }

    public static boolean isValidGeneralization(UClassifier classifierType, UClassifierTemplateParameter ctp) {
        // gtype is the type set on the template parameter; without one there is nothing to check
        // and true is returned.
        UClassifier gtype = SimpleClassifierTemplateParameter.getType(ctp);
        if (gtype != null) {
            // Warnings end the check with false: a primitive classifier under a non-primitive
            // type, an interface under a non-interface, and a loop where the classifier already
            // has a specialization whose subtype is this parameter's type or element.
            if (!(gtype instanceof JUPrimitive) && classifierType instanceof JUPrimitive) {
                MessageBox.showWarning("uml", "forbid_primitive_type_for_generalization.message");
                return false;
            }
            List ancestors = TemplateChecks.getAncestors(classifierType);
            if (TemplateChecks.isInterface(classifierType) && !TemplateChecks.isInterface(gtype)) {
                MessageBox.showWarning("uml", "interface_can_not_extends_class.message");
                return false;
            } else if (classifierType.getSpecializations().size() > 0) {
                for (Iterator it = classifierType.getSpecializations().iterator(); it.hasNext();) {
                    Object obj = it.next();
                    if (!(obj instanceof UGeneralization)) {
                        continue;
                    }
                    if (!((UGeneralization) obj).getSubtype().equals(getParameterTypeOrElement(ctp))) {
                        continue;
                    }
                    MessageBox.showWarning("uml", "generalization_loop_detected.message");
                    return false;
                }
            }
            // If gtype is neither an ancestor of the classifier nor the classifier itself, the
            // user is asked to confirm, and a no answer returns false.
            if (!(ancestors.contains(gtype) || classifierType.equals(gtype)) &&
                    !confirmExitedClass(classifierType.getNameString(), gtype.getNameString())) {
                return false;
            }
        }
        return true;
    }

    public static Object getParameterTypeOrElement(UClassifierTemplateParameter ctp) {
        JomtEntityStore store = 
            ProjectContext.projectRegistry.getCurrent().doc;
        
        new SimpleClassifierTemplateParameter(store, ctp);
        // Returns the type set on the template parameter, falling back to its owned parameterable
        // element.
        return SimpleClassifierTemplateParameter.getType(ctp) == null ? ctp.getOwnedParameteredElement()
                : SimpleClassifierTemplateParameter.getType(ctp);
    }

    public static UGeneralization findGeneralization(UGeneralizableElement src,
            UGeneralizableElement dst) {
        // Looks first among src's generalizations for one whose supertype is dst, then among its
        // specializations for one whose subtype is dst, so either direction matches.
        List relationships = src.getGeneralizations();
        for (int i = 0; i < relationships.size(); i++) {
            UGeneralization relationship = (UGeneralization) relationships.get(i);
            if (relationship.getSupertype().equals(dst)) {
                return relationship;
            }
        }
        relationships = src.getSpecializations();
        for (int j = 0; j < relationships.size(); j++) {
            UGeneralization relationship = (UGeneralization) relationships.get(j);
            if (relationship.getSubtype().equals(dst)) {
                return relationship;
            }
        }
        return null;
    }

    public static boolean hasUsageDependency(UModelElement src,
            UModelElement dst, boolean realization) {
        // Only UUsage client dependencies count; with realization true realization usages are
        // passed over, with false dependency usages are, and the first remaining usage with dst
        // among its suppliers gives true.
        List clientDependencys = src.getClientDependencys();
        for (int i = 0; i < clientDependencys.size(); i++) {
            Object obj = clientDependencys.get(i);
            if (!(obj instanceof UUsage)) {
                continue;
            }
            if (realization && ActivityUtil.isRealizationUsage((UUsage) obj)) {
                continue;
            }
            if (!realization && ActivityUtil.isDependencyUsage((UUsage) obj)) {
                continue;
            }
            if (((UUsage) obj).getSupplier().contains(dst)) {
                return true;
            }
        }        
        return false;
    }

    public static RectFigure detachShape(RectFigure shape,
            FigureContainer container) {
        // A non-null shape is removed from the container; the return value is null in every case.
        if (shape != null) {
            container.removeFigure(shape);
            shape = null;
        }
        return shape;
    }

    public static RectFigure attachActivationShape(
            IActivationPresentation presentation, RectFigure shape,
            FigureContainer container) {
        Pnt2d topLeft = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        double x = topLeft.x;
        double y = topLeft.y;
        
        // The old shape is removed before a new rectangle is built at the presentation's location
        // and size and added to the container.
        detachShape(shape, container);
        
        shape = new RectFigure(x, y, width, height);
        shape.setLayer(3);
        shape.setStyle(0);
        shape.setFlags(2);
        container.addFigure(shape);  
        
        return shape;
    }

    public static boolean isSelectableMember(
            PresentationHolder holder) {
        UElement element = holder.getElement();
        IUPresentation p = holder.getPresentation();
        // Attributes, operations, link ends and attribute links are selectable; association ends
        // are too unless shown through a PartPresentation.
        if ((element instanceof UAttribute) || 
                (element instanceof UOperation) ||
                ((element instanceof UAssociationEnd) 
                        && (!(p instanceof PartPresentation))) ||
                (element instanceof ULinkEnd) ||
                (element instanceof UAttributeLink)) {
            return true;
        } else {
            return false;       
        }
    }
    
    public static String escapePlusForWindows(String urlString) {
        // Outside Windows the string is returned unchanged. On Windows each '+' becomes %2B, which
        // URLDecoder in toFilePath turns back into '+' instead of a space.
        if (!System.getProperty("os.name").substring(ZERO_CODE, 3).equals("Win")) {
            return urlString;
        }
        
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < urlString.length(); i++) {
            char c = urlString.charAt(i);
            if (c == '+') {
                buffer.append("%2B");
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    public static Vec2d adjustForStateInvariants(List draggedElementList,
            Vec2d d) {
        double tmpY;
        double minY = Double.MAX_VALUE;
        IStateInvariantPresentation target = null;
        // Among the dragged state invariants, picks the one with the smallest value of its minY
        // minus its father's maxY.
        for (int loop = 0; loop < draggedElementList.size(); loop++) {
            IUPresentation stateInvariants = (IUPresentation)draggedElementList.get(loop);
            if (stateInvariants instanceof IStateInvariantPresentation) {
                IStateInvariantPresentation pre = (IStateInvariantPresentation)stateInvariants;
                // Each invariant is measured against its father's bottom edge, getMaxY of
                // getFather.
                double fromMinY = pre.getFather().getMaxY();
                tmpY = pre.getMinY() - fromMinY;
                if (minY > tmpY) {
                    minY = tmpY;
                    target = pre;
                }
            }
        }

        // 状態不変式が親の下端より上に移動しないように移動量を補正する。
        if (target != null) {
            double fromMaxY = target.getFather().getMaxY();
            // d is changed in place and also returned. Example: father bottom 100, invariant top
            // 120 and d.y -30 would put the top at 90, so d.y becomes -20.
            if (fromMaxY > target.getMinY() + d.y) {
                d.set(d.x, fromMaxY - target.getMinY());
            }
        }
        return d;
    }
}
