/*
 * Modal license-management dialog that shows product and user license details on the left and
 * license actions on the right. The constructor builds the layout through the build methods. Both
 * info labels read the license text with LicenseReader.readLicense and pull fields from it through
 * ProjectContext.modelBroker.getValue. Every button is wired to actionPerformed, which dispatches
 * on the action command. Depending on the branch, it sets result or selectedLicensePath, opens a
 * web page, or disposes the dialog. After the dialog closes, a caller reads getResult and
 * getSelectedLicensePath.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenURLCommand;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.LicenseMessages;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * ライセンスファイル情報を表示するクラス。
 *
 *
 */
public class LicenseDialog extends JDialog implements ActionListener {

    private static final long SERIAL_VERSION = -196264798496319875L;

    /** 評価ライセンスを行う場合の選択値、1。 */
    public static final int RESULT_EVALUATION = 1;

    /** ユーザーライセンスファイルの指定を行う場合の選択値、2。 */
    public static final int RESULT_USER_LICENSE = 2;

    /** 処理を中断させた場合の(閉じるボタン選択時など)選択値、3。 */
    public static final int RESULT_CANCEL = 3;

    /**　処理の継続状態を保持する変数。 */
    private int result = RESULT_CANCEL;
    
    /**
     * 選択されたユーザライセンスのファイルパス。
     * ライセンス管理ダイアログでファイルを選択した場合にセットされる。
     */
    private String selectedLicensePath = null;
    
    /**
     * Lets a caller preset or clear the path; actionPerformed replaces it only when a chosen file
     * passes both of its checks.
     */
    public void setSelectedLicensePath(String path){
    	selectedLicensePath = path;
    }
    
    /**
     * Null until a user-license file is accepted in actionPerformed or a value is set through the
     * setter.
     */
    public String getSelectedLicensePath(){
    	return selectedLicensePath;
    }
    
    /**
     * コンストラクタ。
     *
     * @param parent このダイアログの親ウィンドウ。
     */
    public LicenseDialog(Frame parent) {
        // Modal, so showing this dialog blocks the caller until the dialog is disposed or hidden.
        super(parent, true);
        // Content Panel
        JPanel contentPanel = buildContentPanel();

        // Final stuff
        Container contentPane = getContentPane();
        setTitle(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.title"));
        contentPane.setLayout(new BorderLayout());
        contentPane.add(contentPanel, "Center");

        // pack computes a size and the dialog is centred on the parent with it. setSize then
        // forces 700 by 350 without recentring, so the position reflects the packed size.
        pack();
        setLocationRelativeTo(parent);
        setSize(700, 350);
    }

    /**
     * このダイアログのコンポーネントのレイアウトを行う。
     *
     * @return ダイアログの内容ペインのコンポーネント。
     */
    private JPanel buildContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());

        // 中身エリア
        JPanel textPanel = new JPanel(new GridLayout(1, 2));

        // The enclosing GridLayout(1, 2) gives the info column and the action column equal width,
        // whatever their preferred sizes.
        JPanel productPanel = buildProductInfoPanel();
        JScrollPane actionPanel = buildLicenseActionsPanel();

        // Added in this order, the product and user info fill the left cell and the action list
        // the right.
        textPanel.add(productPanel);
        textPanel.add(actionPanel);

        // ボタンエリア
        JPanel buttonPanel = buildButtonPanel();

        // The two columns fill the centre, and the button row takes only its preferred height at
        // the bottom.
        contentPanel.add(textPanel, "Center");
        contentPanel.add(buttonPanel, "South");

        return contentPanel;
    }

    /**
     * ライセンス情報作成エリア。
     *
     * @return ライセンス情報エリア。
     */
    private JPanel buildProductInfoPanel() {
        // The user details go in the centre, so they take whatever height is left after the
        // product summary at the top; each label gets its own scroll pane.
        JPanel licensePanel = new JPanel(new BorderLayout());
        JScrollPane labelPanel = new JScrollPane(buildProductLabel());
        JScrollPane user = new JScrollPane(buildUserLabel());

        licensePanel.add(labelPanel, "North");
        licensePanel.add(user, "Center");

        return licensePanel;
    }

    /**
     * プロダクトライセンス作成ラベル。
     *
     * プロダクト全般の情報を表示。
     *
     * @return プロダクトラベル。
     */
    private JLabel buildProductLabel() {
        // Reads the license text afresh; buildUserLabel reads it again for its own fields.
        PropertyBundle props = JudeResources.getJudeProps();
        String s = LicenseReader.readLicense();

        // Each line is a localised caption, a space and the field value. A field for which
        // getValue returns null appears as the text null, through string concatenation.
        String kind =
            props.getText("product.product.kind.label") + " "
            + ProjectContext.modelBroker.getValue(s, "PRODUCT_KIND");
        String ver =
            props.getText("product.product.version.label") + " "
            + ProjectContext.modelBroker.getValue(s, "PRODUCT_VERSION");
        String rel =
            props.getText("product.product.release.label") + " "
            + ProjectContext.modelBroker.getValue(s, "RELEASE");

        // The html wrapper makes JLabel break the three lines at each br tag.
        JLabel label = new JLabel("<html>" + kind + "<br>" + ver + "<br>" + rel + "</html>");
        // Titled border with a black outer line and a white inner line, captioned with the product
        // license label.
        label.setBorder(
            BorderFactory.createTitledBorder(
                new CompoundBorder(new LineBorder(Color.black), new LineBorder(Color.white)),
                props.getText("product.product.licence.label")));

        return label;
    }

    /**
     * ユーザーライセンスラベル。
     *
     * ユーザー情報を表示。
     *
     * @return ユーザー情報ラベル。
     */
    
    private JLabel buildUserLabel() {
        PropertyBundle props = JudeResources.getJudeProps();
        String s = LicenseReader.readLicense();

        String userLic =
            props.getText("product.user.license.number.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_LICENSE_NO");
        String id =
            props.getText("product.user.id.label") + " " + ProjectContext.modelBroker.getValue(s, "USER_ID");
        String cmpny =
            props.getText("product.user.company.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_ORGANIZATION");
        String msg = "";
        // The manager line is built only when that field exists; otherwise msg stays empty and is
        // left out of the label below.
        if (ProjectContext.modelBroker.getValue(s, "MANAGER_NAME") != null){
        	msg = 
                props.getText("product.manager.name.label")
                    + " "
                    + ProjectContext.modelBroker.getValue(s, "MANAGER_NAME");
        }
        String name =
        	props.getText("product.user.name.label") + " " + ProjectContext.modelBroker.getValue(s, "USER_NAME");
        String kind =
            props.getText("product.product.kind.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_KIND");
        String ver =
            props.getText("product.product.version.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_VERSION");
        String support =
            props.getText("product.user.support.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_SUPPORT_FROM")
                + " - "
                + ProjectContext.modelBroker.getValue(s, "USER_SUPPORT_TO");
        String period =
            props.getText("product.user.run.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_RUN_FROM")
                + " - "
                + ProjectContext.modelBroker.getValue(s, "USER_RUN_TO");
        String remarks = "";
        // The attention line follows the same rule: it is built only when the field exists.
        if (ProjectContext.modelBroker.getValue(s, "USER_ATTENTION") != null) {
            remarks =
            props.getText("product.user.attention.label")
                + " "
                + ProjectContext.modelBroker.getValue(s, "USER_ATTENTION");
        }
        // Without a USER_ORGANIZATION value, the whole label is the single no-license caption and
        // none of the other lines show. Otherwise, the lines are joined with br tags. The manager
        // line carries a trailing br because the name follows it, and the remarks carry a leading
        // br because they come last.
        String label =
            (ProjectContext.modelBroker.getValue(s, "USER_ORGANIZATION") == null)
                ? (props.getText("product.user.no.label"))
                : (
                    "<html><br>"
                        + userLic
                        + "<br>"
                        + id
                        + "<br>"
                        + cmpny
                        + "<br>"
                        + (!msg.equals("") ? msg + "<br>" : "")
                        + name
                        + "<br>"
                        + kind
                        + "<br>"
                        + ver
                        + "<br>"
                        + support
                        + "<br>"
                        + period
                        + (!remarks.equals("") ? "<br>" + remarks : "")
                        + "</html>");

        JLabel rv = new JLabel(label);
        // Made opaque so the label paints its own background inside its scroll pane.
        rv.setOpaque(true);
        rv.setBorder(
            BorderFactory.createTitledBorder(
                new CompoundBorder(new LineBorder(Color.black), new LineBorder(Color.white)),
                props.getText("product.user.licence.label")));

        return rv;
    }

    /**
     * アクションを行うエリアを作成します。
     *
     * @return アクションエリア。
     */
    private JScrollPane buildLicenseActionsPanel() {
        JPanel rv = new JPanel(new BorderLayout());

        // 上の説明文
        String upperHint = JudeResources.getProjectViewProps().getText("ui.license_management_dialog.text.top.label");
        JLabel label0 = new JLabel(upperHint);
        rv.add(label0, "Center");

        // GridLayout(2, 0) stacks each caption above its button; the purchase and evaluation
        // blocks use the same arrangement.
        JPanel copyUserLicensePanel = new JPanel(new GridLayout(2, 0));
        JLabel label1 =
            new JLabel(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.text.had_license.label"));

        JButton buttonCopyLicenseFile =
            new JButton(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.copy_user_license.label"));
        // This command string is what actionPerformed matches to start the user-license flow.
        buttonCopyLicenseFile.setActionCommand("UserLicense");
        buttonCopyLicenseFile.addActionListener(this);

        copyUserLicensePanel.add(label1);
        copyUserLicensePanel.add(buttonCopyLicenseFile);

        // 製品情報リソースがない場合のみ表示するパネル
        JPanel purchasePanel = new JPanel(new GridLayout(2, 0));
        // The purchase button is created only when LicenseChecker.hasProductInfo() is false;
        // otherwise the panel stays empty.
        if (!LicenseChecker.hasProductInfo()) {

            JLabel label2 =
                new JLabel(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.text.buy_license.label"));
            JButton buttonPurchase =
                new JButton(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.web_buy.label"));
            buttonPurchase.setActionCommand("BUY");
            buttonPurchase.addActionListener(this);

            purchasePanel.add(label2);
            purchasePanel.add(buttonPurchase);
        }

        JPanel evaluationPanel = new JPanel(new GridLayout(2, 0));
        // Same check as for the purchase block: with product info present, the evaluation panel
        // stays empty.
        if (!LicenseChecker.hasProductInfo()) {
            // 評価ライセンス取得のボタン配置
            JLabel evalLabel =
                new JLabel(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.text.evaluation_license.label"));
            JButton evalButton =
                new JButton(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.web_get_evaluation.label"));
            evalButton.setActionCommand("EVALUATION");
            evalButton.addActionListener(this);

            evaluationPanel.add(evalLabel);
            evaluationPanel.add(evalButton);
        }

        // 各ブロックを配置
        JPanel rv2 = new JPanel(new GridLayout(5, 0));
        // The grid has five rows, but only four blocks are added, so the last row stays empty.
        rv2.add(rv);
        rv2.add(copyUserLicensePanel);

        // The purchase and evaluation panels are added even when empty, so the blocks keep the
        // same rows in either case.
        rv2.add(purchasePanel);

        rv2.add(evaluationPanel);

        // The scroll pane keeps the blocks reachable when the right column is shorter than their
        // preferred height.
        JScrollPane scroll = new JScrollPane(rv2);
        return scroll;
    }


    /**
     * ダイアログ下部のボタン作成エリア。
     *
     * @return ボタンエリア。
     */
    private JPanel buildButtonPanel() {
        // GridLayout(1, 0) puts the buttons in one row of equal-width cells.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));

        JButton web =
            new JButton(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.web_top.label"));
        web.setActionCommand("WEB");
        web.addActionListener(this);
        JButton cancel1 = new JButton(JudeResources.getProjectViewProps().getText("projectview.button.close.label"));
        // No action command is set, so Swing reports the button's label text. actionPerformed
        // sends that text to its final cancel branch, unless it matches an earlier command.
        cancel1.addActionListener(this);

        // Button order depends on JudeResources.isAvailable(): the close button comes before the
        // web button when it returns true, and after it otherwise.
        if (JudeResources.isAvailable()) {
            buttonPanel.add(cancel1);
            buttonPanel.add(web);
        } else {
            buttonPanel.add(web);
            buttonPanel.add(cancel1);
        }

        return buttonPanel;
    }

    /**
     * ライセンスダイアログの選択後の継続状態を取得します。
     *
     * @return ライセンスダイアログの選択後の継続状態。
     */
    public int getResult() {
        // Always one of the three RESULT constants; it is RESULT_CANCEL unless an action changed
        // it.
        return result;
    }

    /**
     * 独自ユーザライセンスファイルの指定のための入力ダイアログを作成します。
     *
     * @return 指定のための入力ダイアログ。
     */
    private FileDialog createOpenFileDialog() {
        // Starts in the project's current directory and offers an xml filter. actionPerformed
        // casts the returned dialog to FileChooserDialog to reach its JFileChooser.
        String path = ProjectContext.getCurrentDirectory();
        FileDialog rv = ProjectContext.utilContext.createFileDialog(path, "Open Dialog");
        rv.addFilter("xml", "XMI Files ");
        return rv;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Matching is by exact string, except the PCInfo branch, which accepts any command with
        // that prefix; every other command cancels.
        String command = e.getActionCommand();

        if (command.equals("Evaluation")) {
            result = RESULT_EVALUATION;
            this.dispose();
        } else if (command.equals("UserLicense")) {
            // The message receives the configuration directory and the LicenseMessages text as
            // arguments and is shown before the chooser opens.
            Object[] arguments =
                    new Object[] {
                        JudeResources.getConfigDirectory(), LicenseMessages.getChooseLicenseArgument()
                    };
            MessageBox.showMessage("app", "choose_license.message", arguments);

            // Set before the chooser opens, so result stays RESULT_USER_LICENSE even when the
            // chooser is cancelled or the file is rejected; in those cases the dialog stays open.
            result = RESULT_USER_LICENSE;

            // The target picks which license file name is meant; it feeds both tooltips and the
            // destination path below.
            String target = JudeResources.getTarget();
            JFileChooser fileChooser = (JFileChooser) ((FileChooserDialog) createOpenFileDialog()).getComponent();
            fileChooser.setToolTipText(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.file_chooser.select_user_license_file.tooltip")
                + " ["
                + LicenseChecker.getLicenseFile(target)
                + "]");
            fileChooser.setApproveButtonText(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.select_user_license_file.label"));
            fileChooser.setApproveButtonToolTipText(JudeResources.getProjectViewProps().getText("ui.license_management_dialog.button.select_user_license_file.tooltip")
                + " ["
                + LicenseChecker.getLicenseFile(target)
                + "]");

            // The chooser is parented to the main view's component; any outcome other than
            // approval returns with no path stored.
            if (fileChooser.showOpenDialog(((ContextHolder) ProjectContext.WindowManager.getInstance().getMainView()).getComponent()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fileChooser.getSelectedFile();

            // 確認
            if (!file.exists()) {
                // ファイルが存在しない場合
                MessageBox.showError("app", "cannot_find_jude_file.message");
                return;
            }
            // The destination is the configuration directory, a separator and the target's license
            // file name. A chosen file whose absolute path equals this string exactly is refused
            // with a warning.
            String destfile = JudeResources.getConfigDirectory() + File.separator;
            destfile += LicenseReader.getLicenseFileName(target);
            if (file.getAbsolutePath().equals(destfile)) {
                // 上書き禁止
                MessageBox.showWarning("app", "cannot_overwrite.message");
                return;
            }
            // The path is only stored here, and this class copies no file; a caller reads the path
            // through getSelectedLicensePath.
            selectedLicensePath = file.getAbsolutePath();
            this.dispose();
        } else if (command.equals("WEB")) {
            OpenURLCommand oc = new OpenURLCommand();
            // Which address is handed to the command object depends on whether product information
            // is present.
            if (LicenseChecker.hasProductInfo()) {
                oc.a("http://www.distributor.example/product/");
            } else {
                oc.a("http://www.vendor.example/web/index.html");
            }
            oc.b_();
        } else if (command.equals("BUY")) {
            OpenURLCommand oc = new OpenURLCommand();
            oc.a("http://www.vendor.example/web/shopping/index.html");
            oc.b_();
        } else if ("EVALUATION".equals(command)) {
            OpenURLCommand oc = new OpenURLCommand();
            oc.a("https://www.vendor.example/web/getEvaluationLicenseButton.do");
            oc.b_();
        } else if (command.startsWith("PCInfo")) {
            showPcInfoDialog();
        } else {
            // すべての処理をキャンセル
            result = RESULT_CANCEL;
            this.dispose();
        }
    }

	private void showPcInfoDialog() {
		// The main view is cast to FrameHolder and its component to Frame, so that component must
		// be a Frame; the info dialog is centred on it.
		Frame f = (Frame) ((FrameHolder) ProjectContext.WindowManager.getInstance().getMainView()).getComponent();
		PcInfoDialog dialog = new PcInfoDialog(f);
		dialog.setLocationRelativeTo(f);
		dialog.setVisible(true);
		return;
	}
}
