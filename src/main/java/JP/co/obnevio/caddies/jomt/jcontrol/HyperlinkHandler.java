/*
 * Opens hyperlinks attached to model elements or presentations by dispatching on the link's type
 * string. "file" and "url" links become a URL that is handed to the browser launcher. "model"
 * links are looked up by UID in the current project and opened as a diagram, a structure-tree
 * selection, a presentation or a use case description editor, each through a command sent to
 * DefaultCommandListener. canOpen gives the yes/no answer for the same three types and open
 * performs the action; both return quietly on a null link, and any other type is neither openable
 * nor acted on. All members are static, so no state is kept between calls.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.PathUtil;
import JP.co.obnevio.caddies.jomt.jutil.ProjectFileUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.Camera;
import unnamed.DefaultCommandListener;

/**
 * ハイパーリンクを開くクラス。
 *
 */
public class HyperlinkHandler {


    /**
     * Compared with JomtEntityStore.EDITION in isOpenableElement; when the two match, model links
     * may only target mind map diagrams and packages.
     */
    private static final String EDITION_CODE = "J.T"; // 製品エディション

    /**
     * 開けるなら true を返す。
     *
     * @param hyperlink Hyperlink
     * @return boolean
     */
    public static boolean canOpen(Hyperlink hyperlink) {
        if (hyperlink == null) {
            return false;
        }
        // getType is dereferenced with equals, so a non-null link is expected to carry a type.
        String type = hyperlink.getType();
        if (type.equals("file")) {
            return canOpenFile(hyperlink);
        } else if (type.equals("url")) {
            // URL links are reported openable without looking at the name; the name is first
            // parsed in openUrl.
            return true;
        } else if (type.equals("model")) {
            return canOpenModel(hyperlink);
        }
        return false;
    }

    /**
     * Model links are not looked up here, so openModel may still show a message or do nothing for
     * a link reported openable.
     */
    private static boolean canOpenModel(Hyperlink hyperlink) {
        // modelの場合は常にハイパーリンクを開くことができる。
        return true;
    }

    /**
     * A file link is openable only when its resolved URL names a local readable file; any
     * exception thrown while resolving or checking counts as not openable.
     */
    private static boolean canOpenFile(Hyperlink hyperlink) {
        try {
            return JomtUtil.isLocalReadableFile(resolveFileUrl(hyperlink));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ハイパーリンクを開く。
     *
     * @param hyperlink Hyperlink
     */
    public static void open(Hyperlink hyperlink) {
        if (hyperlink == null) {
            return;
        }
        String type = hyperlink.getType();
        if (type.equals("file")) {
            openFile(hyperlink);
        } else if (type.equals("url")) {
            openUrl(hyperlink);
        } else if (type.equals("model")) {
            openModel(hyperlink);
        }
    }

    // 指定された要素が開けるものかを判断する。
    private static boolean isOpenableElement(UModelElement element) {

        // このエディションではマインドマップ図とパッケージのみ開くことができる。
        if (EDITION_CODE.equals(JomtEntityStore.EDITION)) {
            return (element instanceof UMindMapDiagram) || (element instanceof UPackage);
        }
        // 通常はどの要素でも構わない。
        else {
            return true;
        }
    }

    private static void openFile(Hyperlink hyperlink) {
        // ファイルのパスからURLを生成して開く
        if (resolveFileUrl(hyperlink) == null) {
            // A null URL means the path could not be made canonical or turned into a URL, so
            // nothing is launched.
            return;
        }
        launchUrl(resolveFileUrl(hyperlink));
    }

    /**
     * Joins the link's path and name with "/", or uses the name alone when the path is empty; for
     * example, path "docs" and name "a.txt" give "docs/a.txt". A relative result is resolved
     * against the owner's project-file directory, then made canonical, and an IOException there
     * returns null. A MalformedURLException is printed and also returns null.
     */
    private static URL resolveFileUrl(Hyperlink hyperlink) {
        // パス名の構成を作成する。
        String fileName;
        if (hyperlink.getPath().equals("")) {
            // ファイル名のみ
            fileName = hyperlink.getName();
        } else {
            // ディレクトリを含んだパス表記
            fileName = hyperlink.getPath() + "/" + hyperlink.getName();
        }

        // The escaping is applied before the relative-path test, so both the test and the
        // resolution see the escaped form.
        String path = JomtUtil.escapePlusForWindows(fileName);
        if (PathUtil.isRelative(path)) {
            // ownerPath is null unless the owner element, or the owner presentation's diagram, is
            // read-only.
            String ownerPath = getOwnerDirectory(hyperlink);
            path = PathUtil.resolve(ownerPath, path);
        }
        File f = null;
        try {
            f = new File(path).getCanonicalFile();
        } catch (IOException e) {
        }
        if (f == null) {
            return null;
        }

        URL url = null;
        try {
            // The first three characters of os.name pick the conversion; for example, "Windows 10"
            // gives "Win" and uses File.toURL, while other systems go through toURI, which
            // percent-encodes characters such as spaces.
            if (System.getProperty("os.name").substring(0, 3).equals("Win")) {
                url = f.toURL();
            } else {
                url = f.toURI().toURL();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Gives the directory that relative file links are resolved against. Only read-only owners get
     * one: the project file path is looked up by the UElement's id, or by the presentation's id
     * when its diagram is read-only. The parent directory of that file is then converted to UNC
     * form and normalized. Any other owner gives null.
     */
    private static String getOwnerDirectory(Hyperlink hyperlink) {
        IExObservable observable = hyperlink.getOwner();

        String anchor = null;
        if (observable instanceof UElement) {
            UElement uElement = (UElement) observable;
            if (uElement.isReadOnly()) {
                anchor = ProjectFileUtil.getProjectFilePath(uElement.getId());
            }
        } else if (observable instanceof IUPresentation){
            IUPresentation uPresentation = (IUPresentation) observable;
            UDiagram uDiagram = uPresentation.getDiagram();
            if (uDiagram != null && uDiagram.isReadOnly()) {
                anchor = ProjectFileUtil.getProjectFilePath(uPresentation.getId());
            }
        }

        if (anchor == null) {
            return null;
        }

        return ProjectFileUtil.normalizePath(JomtUtil.toUncPath(new File(anchor).getParent()));
    }

    /**
     * The link name is taken as the whole URL. On a parse failure the error is printed and url
     * stays null when it is passed to launchUrl.
     */
    private static void openUrl(Hyperlink hyperlink) {
        URL url = null;
        try {
            url = new URL(hyperlink.getName());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        launchUrl(url);
    }

    private static void openModel(Hyperlink hyperlink) {
        // The link name holds a UID searched from the root of the current project's document. The
        // result is handled below as a model element, a presentation or a tagged value.
        IExObservable reference = ModelDiagrams.findElementsByUid(
                ProjectContext.projectModel.getCurrentProject().doc.getRoot(),
                hyperlink.getName());
        if (reference == null) {
            // 対象が無いので終了。
            return;
        }

        // A tagged value owned by a use case opens the description editor further down, so with no
        // built-in description templates the method returns before doing anything.
        if (reference instanceof UTaggedValue) {
            UTaggedValue tag = (UTaggedValue) reference;
            UModelElement refElement = tag.getInvTaggedValue();
            if (refElement instanceof UUseCase) {
                // ユースケースでユースケース記述のテンプレートが無い時は何もせずに返る
                if (UCDescriptionTemplate.getBuiltInTemplates().size() == 0) {
                    return;
                }
            }
        }
        // 参照先がモデルの場合の処理
        if (reference instanceof UModelElement) {
            UModelElement element = (UModelElement) reference;

            // 開けないものを選択しようとした場合はメッセージを表示して戻る
            if(!isOpenableElement(element)) {
                MessageBox.showMessage("app",
                    "tell_open_forbidden_element.message");
                return;
            }
            ProjectView pv = ProjectContext.WindowManager
                    .getProjectView();
            // Without a project view the element is neither selected nor opened, and no message is
            // shown.
            if (pv != null) {
                showElement(pv, element);
            }
        } else if (reference instanceof IUPresentation) {
            // Presentations are opened by id through OpenModelFromPrjCommand rather than through
            // the project view.
            OpenModelFromPrjCommand cmd = new OpenModelFromPrjCommand();
            cmd.setElementId(((IUPresentation) reference).getId());
            DefaultCommandListener.getInstance().performCommand(cmd);
        } else if (reference instanceof UTaggedValue) {
            UTaggedValue tag = (UTaggedValue) reference;
            UModelElement refElement = tag.getInvTaggedValue();
            // The tagged value's owner is passed as a one-element list; it is not checked here to
            // be a use case.
            List elmList = new ArrayList();
            elmList.add(refElement);

             OpenUCDescriptionEditorCommand cmd2
                = new OpenUCDescriptionEditorCommand();
             cmd2.setUseCases(elmList);
             DefaultCommandListener.getInstance().performCommand(cmd2);
        }

    }

    /**
     * Any exception from openInBrowser, including a malformed URL, is printed and swallowed, so
     * callers get no sign of failure.
     */
    private static void launchUrl(URL url) {

        try {
            JomtUtil.openInBrowser(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matrix diagrams go to the matrix editor; every other diagram opens in the diagram editor
     * with a fresh Camera.
     */
    private static void openDiagram(UDiagram diagram) {
        if (diagram instanceof UMatrixDiagram) { // マトリクスの場合
            OpenMatrixEditorCommand cmd = new OpenMatrixEditorCommand();
            cmd.setDiagram(diagram);
            DefaultCommandListener.getInstance().performCommand(cmd);
        } else { // その他の図の場合
            OpenDiagramEditorCommand cmd = new OpenDiagramEditorCommand();
            cmd.setDiagramViewInfo(new DiagramViewInfo(diagram, new Camera()));
            DefaultCommandListener.getInstance().performCommand(cmd);
        }
    }

    /**
     * A diagram is first selected in the refreshed main view and then opened in its editor; any
     * other element is located in the structure tree by its id.
     */
    private static void showElement(ProjectView pv, UModelElement element) {
        if (element instanceof UDiagram) {
            pv.refreshView(pv.getMainView());
            pv.getMainViewProperties().select(element);
            openDiagram((UDiagram) element);
        } else {
             ShowInStructTreeCommand cmd = new ShowInStructTreeCommand();
            cmd.setElementId(element.getId());
            DefaultCommandListener.getInstance().performCommand(cmd);
        }
    }
}
