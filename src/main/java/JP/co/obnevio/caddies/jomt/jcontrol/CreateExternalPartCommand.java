/*
 * Lets the user attach an external part to a classifier in one of two ways: reuse an existing
 * association end, or create a new part typed from a composite end and join it to that end with a
 * connector. createProperty builds two candidate lists with collectExistingRoles and
 * filterCompositeRoles. It then asks through chooseRoleOption which way to go, and picks an index
 * with chooseValidIndex or choosePropertyIndex. The fields selectedIndex and roleChoice hold the
 * user's answers. Once selectedIndex is set, later calls open no dialogs and reuse both stored
 * values. localize turns resource keys into display text and falls back to the key itself.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.NameChecker;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.OptionSelectDialog;
import JP.co.obnevio.caddies.jomt.jview.PropertySelectDialog;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleConnector;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleProperty;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JFrame;

import unnamed.AppWindow;
import unnamed.FrameAdapter;

/**
 * コンポジット関連のフィールド、または->コネクタを生成するコマンド。
 */
public class CreateExternalPartCommand extends CreatePropertyCommand {
    /** 直接既存のフィールド指定されたリスト上のインデックスが設定されます。*/
    private int selectedIndex = -1;

    /**
     * ロール選択時に
     * 既存から選択:0
     * 新規作成:1が設定されます。
     */
    private int roleChoice = -1;

    /*
     * コンポジットのロールの状態に応じてそれぞれ処理する。 ・ 既存コンポジションがある場合は、関連端ロールを再利用して->を発行する。
     *
     * selectedIndexが-1(リストからの選択が行われていない)場合のみダイアログ表示を行う。
     */
    @Override
    protected UProperty createProperty(final EntityStore store, final UNamespace space, final UClassifier classifier) {
        // Stays null and is returned as is when there are no candidates, when a dialog is
        // cancelled, or when no index gets chosen.
        UAssociationEnd end = null;

		/*
		 * プロパティおよびコンポジット関連の情報を集めておく。
		 */
        List list = collectExistingRoles(classifier);

		/*
		 * コンポジットの情報を集めておく。
		 */
        List composites = filterCompositeRoles(classifier);

		/*
		 * 既存のロールがない場合は、通知して終了する。
		 */
        if (list.size() == 0 && composites.size() == 0) {
            // With nothing to reuse or build from, an informational message is shown and null is
            // returned before any dialog opens.
            final String key = "uml";
            final String message = "create_externalpart_no_existingrole.message";
            MessageBox.showInfo(key, message);
            return end;
        }

        // These flags enable or disable the two options in the role dialog, so the user can't pick
        // a route whose list is empty.
        final boolean propertySelectable = list.size() > 0;
        final boolean compositeSelectable = composites.size() > 0;

        // A preset selectedIndex means the choice was already made, so the stored roleChoice is
        // reused; if roleChoice is still -1, neither branch below runs and null is returned.
        if (this.selectedIndex == -1) {
            this.roleChoice = chooseRoleOption(propertySelectable, compositeSelectable);
        }

		/*
		 * 選択されたコンポジットの端点に対してコネクタを引く。 もしくは、選択された情報を元に新規のプロパティを作成し、コネクタで接続する。
		 */
        if (this.roleChoice == 0) {
            if (this.selectedIndex == -1) {
                // Reopens the picker until the chosen end's name passes NameChecker or the user
                // cancels, which yields -1.
                this.selectedIndex = chooseValidIndex(list);
            }
            if (this.selectedIndex != -1) {
                // The chosen end is returned as it is; this route creates no new model element and
                // no connector.
                end = (UAssociationEnd) list.get(this.selectedIndex);
            }
        } else if (this.roleChoice == 1) { // 新規プロパティの作成を選択した場合
            if (this.selectedIndex == -1) {
                // Picks from the composite ends only, not from the combined list, so the index
                // refers to composites.
                this.selectedIndex = choosePropertyIndex(composites);
            }
            if (this.selectedIndex != -1) {
                final UAssociationEnd comp = (UAssociationEnd) composites.get(this.selectedIndex);
                // The new part is created in the given namespace, with comp.getType() passed for
                // both type arguments.
                final UAssociationEnd newFeature =
                        new SimpleAssociationEnd(store).createExternalPart(space, comp.getType(), comp.getType());
                // 型未定義の状態として作成する。
                ((SimpleProperty) SimpleUmlUtil.getSimpleUml(newFeature)).setTypeUndefined(true);
                end = newFeature;
                // The connector is created inside the target classifier and joins the composite
                // end and the new part, given an empty list as its last argument.
                final SimpleConnector connector = new SimpleConnector(store);
                connector.createConnector(classifier, new UConnectableElement[]{comp, newFeature}, new ArrayList<Object>(
                        2));
            }
        }
        return end;
    }

    /**
     * 既存ロールの一覧を取得する。
     * @param classifier クラス
     * @return 既存ロールの一覧
     */
    private List collectExistingRoles(UClassifier classifier) {
        final List ends = classifier.getOppositeAssociationEnds();
        final List list = new ArrayList();
        final List composites = new ArrayList();
        UAssociation assoc;
        UAssociationEnd opposite;
        // Ends are visited last to first, so the non-composite ends appear in list in the reverse
        // of the order getOppositeAssociationEnds returned.
        for (int i = ends.size() - 1; i >= 0; i--) {
            final UAssociationEnd end = (UAssociationEnd) ends.get(i);
            // For a composite end, every end opposite the composite end's type is added as a
            // candidate.
            if (end.isComposite()) {
                // コンポジットの場合は、相手側の型から見た関連端を集める。
                composites.addAll(end.getType().getOppositeAssociationEnds());

                // This pass re-checks the whole accumulated composites list and drops ends typed
                // by classifier itself or marked type-undefined.
                for (int j = composites.size() - 1; j >= 0; j--) {
                    final UAssociationEnd compEnd = (UAssociationEnd) composites.get(j);
                    final SimpleProperty simple = (SimpleProperty) SimpleUmlUtil.getSimpleUml(compEnd);
                    if (classifier.equals(compEnd.getType()) || simple.isTypeUndefined()) {
                        composites.remove(compEnd);
                    }
                }
            } else {
                // コンポジット以外の既存のassociationEndを追加する。
                assoc = end.getAssociation();
                opposite = null;
                // The opposite end is whichever of connections 0 and 1 is not end; only those two
                // connections are checked.
                if (end.equals(assoc.getConnection(0))) {
                    opposite = assoc.getConnection(1);
                } else {
                    opposite = assoc.getConnection(0);
                }
                final SimpleProperty property = (SimpleProperty) SimpleUmlUtil.getSimpleUml(end);
                final SimpleProperty oppositeProperty = (SimpleProperty) SimpleUmlUtil.getSimpleUml(opposite);
                // An end is offered only when neither side is type-undefined, so parts made by the
                // new-part route with setTypeUndefined(true) are not offered here.
                if (!property.isTypeUndefined() && !oppositeProperty.isTypeUndefined()) {
                    list.add(end);
                }
            }
        }

        // すべてのロールを同一のリスト上で扱う。
        list.addAll(composites);

        return list;
    }

    /**
     * コンポジットのロールを抽出する。
     * @param classifier クラス
     * @return コンポジットのロールのリスト
     */
    private List filterCompositeRoles(UClassifier classifier) {
        final List ends = classifier.getOppositeAssociationEnds();
        // Entries are removed from the list obtained at the line above and that same list is
        // returned; iterating backward keeps removals from shifting entries not yet visited.
        for (int i = ends.size() - 1; i >= 0; i--) {
            final UAssociationEnd end = (UAssociationEnd) ends.get(i);
            final SimpleProperty simple = (SimpleProperty) SimpleUmlUtil.getSimpleUml(end);
            // Keeps only composite ends with a defined type.
            if (!end.isComposite() || simple.isTypeUndefined()) {
                ends.remove(end);
            }
        }
        return ends;
    }

    /**
     * 既存のロールから選択するか、新規で属性を作成するかを選択するためのダイアログを表示する。 未選択時は-1を返す。
     *
     * @return 選択された項目（未選択時は -1)
     */
    private int chooseRoleOption(final boolean propertySelectable, final boolean compositeSelectable) {
        // メインフレームを取得。
        final AppWindow deskTopPane = (AppWindow) ProjectContext.application.getWindowManager().getMainWindow();
        final JFrame frame = (JFrame) ((FrameAdapter) deskTopPane).getFrame();
        final String title = localize("ui.dialog.select_external_part_type.title");
        final String key = "app";
        final String message = "ask_create_part.message";
        List list = new ArrayList();
        final String labelExisting = localize("ui.dialog.select_existing_role.label");
        list.add(labelExisting);
        final String labelNew = localize("ui.dialog.create_new_role.label");
        list.add(labelNew);
        List enables = new ArrayList();
        // Enable flags are passed as the strings true or false, in the same order as the labels,
        // so option 0 means reuse and option 1 means create, matching the values of roleChoice.
        enables.add(String.valueOf(propertySelectable));
        enables.add(String.valueOf(compositeSelectable));
        int defaultValue = 0;
        // Defaults to reuse unless only create is enabled; for example, propertySelectable false
        // with compositeSelectable true gives default 1.
        if (!propertySelectable && compositeSelectable) {
            defaultValue = 1;
        }

        final OptionSelectDialog dlg = new OptionSelectDialog(frame, title, key, message, list, enables, defaultValue);
        // Result code 3 is mapped to -1 as no choice; any other result returns the selected option
        // index.
        if (dlg.getResult() == 3) {
            return -1;
        } else {
            return dlg.getSelectedOption();
        }
    }

    /**
     * プロパティの選択ダイアログを表示する。未選択時は-1を返す。
     *
     * @param list プロパティのリスト
     * @return 選択位置（未選択時は -1)
     */
    private int choosePropertyIndex(List list) {
        // メインフレームを取得。
        final AppWindow desktopPane = (AppWindow) ProjectContext.application.getWindowManager().getMainWindow();
        final JFrame frame = (JFrame) ((FrameAdapter) desktopPane).getFrame();

        // プロパティの選択ダイアログを表示。
        final String key = "ui.dialog.part_choose_property.title";
        final PropertySelectDialog dlg = new PropertySelectDialog(frame, key, list);
        // The index is read after show returns; callers treat -1 as no selection.
        dlg.show();
        return dlg.getSelectedIndex();
    }

    /**
     * 既存名称と重複しない有効な名称が指定されるまで処理するように
     * 名称選択ダイアログを表示する。
     * @param propertyList 既存名称の一覧
     * @return ユーザが選択した名称が含まれている一覧内の位置
     */
    private int chooseValidIndex(List propertyList) {
        // 名前選択ダイアログ。
        final int index = choosePropertyIndex(propertyList);

        // 選択されたプロパティの名前が既存のプロパティと重複していないかチェックする。
        if (index != -1 && !NameChecker.canUseName((UModelElement) propertyList.get(index), null,
                (IRectPresentation) this.targetPresentation)) {
            // A rejected name shows a warning and reopens the picker by recursion, so this only
            // ends on an acceptable pick or -1, adding one stack frame per rejection.
            final String key = "uml";
            final String message = "modify_name_forbid_to_existed_property.message";
            MessageBox.showWarning(key, message);
            return chooseValidIndex(propertyList);
        }
        return index;
    }

    /**
     * カタログファイルからの文字列ロードのスタティックメソッド
     * @param key カタログファイルキー
     * @return String 変換後文字列
     */
    protected static String localize(String key) {
        String ret;
        try {
            ret = JudeResources.getJudeProps().loadFrom(key);
        } catch (MissingResourceException ex) {
            // A missing resource key falls back to the key itself, so the label shows the raw key
            // instead of failing.
            ret = key;
        }
        return ret;
    }
}
