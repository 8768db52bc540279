/*
 * Decides whether the running product may be used. It finds a user licence file in the install
 * folder or the per-user folder, then verifies two DSA signatures: one over product data embedded
 * per product code and one over the user licence. After that it checks the run period, support
 * period, product kind and major version. Licence fields live in one key-to-string map that
 * setProperty fills, and getProperty reads from it for every check. checkLicense picks the folder
 * order, and checkLicenseIn sets the static licenseDir before each call to check, because
 * verifyUserLicense builds file paths from licenseDir. In batch mode messages go to standard
 * output instead of dialogs, and refusing to buy can end the process through System.exit(0).
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.Base64Coder;
import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenURLCommand;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.SystemInfo;
import JP.co.obnevio.caddies.jomt.jutil.InstallDirectory;
import JP.co.obnevio.caddies.jomt.jutil.StoredDataDecoder;
import JP.co.obnevio.caddies.jomt.jview.MessageDialogs;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds licence state for one process; callers reach it through getInstance, so the field map, the
 * name list and the chosen file path persist across repeated check calls.
 */
public class LicenseChecker implements LicenseConstants {
    public static boolean checked = false;

    /**
     * Resolved once, when the class is initialised, from the bundle that SystemInfo.getResources
     * returns.
     */
    public static String welcomeModel = SystemInfo.getResources()
            .getString("jude.welcome.model");

    /**
     * Values stored under the preference "license.folder" to remember which folder's licence wins
     * when both exist; an empty string there means no choice has been recorded.
     */
    public static String userHomeKey = "user_home";
    public static String installKey = "install";
    /**
     * Keyed by field name only: the section argument of setProperty and getProperty is dropped, so
     * fields from different licences share one namespace and a later put overwrites an earlier
     * one.
     */
    private HashMap properties = new HashMap();
    /**
     * Labels added through addName, joined with ", " into the first argument of the
     * machine-mismatch message.
     */
    private List names = new ArrayList();
    /**
     * UTF-8 bytes of the user licence text last passed to the signature check.
     */
    private byte[] userData = null;
    /**
     * UTF-8 bytes of the product data last passed to the signature check.
     */
    private byte[] productData = null;
    /**
     * When non-null, the labels of these entries are joined with ", " into the second argument of
     * the machine-mismatch message; when null that argument is an empty string.
     */
    MachineInfo[] machineInfos;
    private static LicenseChecker instance = null;

    /**
     * When non-null it replaces the default file name that verifyUserLicense builds from
     * licenseDir. chooseLicenseFile and askLicenseFile set it, and nothing in this class resets it
     * to null.
     */
    private String licenseFilePath = null;
    /**
     * Prefix concatenated directly with a file name, so it must end with a separator; checkLicense
     * appends File.separator to the user-info folder but passes the install path unchanged.
     */
    private static String licenseDir = "";

    /**
     * Classpath resource whose presence makes verifyUserSignature require the "Chinese" value in
     * USER_CONSTRAINT3, and whose absence makes it reject that value.
     */
    protected static final String PRODUCT_INFO_PATH = "/ProductInfo.properties";

    /**
     * Optional override for the install folder; null means getInstallDir asks InstallDirectory on
     * every call.
     */
    private static String installDir = null;

    public static void setLicenseDir(String dir) {
        licenseDir = dir;
    }

    public static String getLicenseDir() {
        return licenseDir;
    }

    public static void setInstallDir(String dir) {
        installDir = dir;
    }

    /**
     * Only the default path for product code "Z" uses this; the other codes build their paths from
     * licenseDir.
     */
    public static String getInstallDir() {
        if (installDir == null) {
            return InstallDirectory.getPath();
        }
        return installDir;
    }

    /**
     * Looks the resource up through the class's own loader, so the answer depends on which
     * resources are packaged on the classpath, not on any file in the install folder.
     */
    public static boolean hasProductInfo() {
        if (LicenseChecker.class.getResource(PRODUCT_INFO_PATH) != null) {
            return true;
        }
        return false;
    }

    public void setLicenseFilePath(String filePath) {
        licenseFilePath = filePath;
    }

    public String getLicenseFilePath() {
        return this.licenseFilePath;
    }

    /**
     * Creates the shared instance on first call and returns the same object afterwards.
     */
    public static LicenseChecker getInstance() {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    public void clearNames() {
        names.clear();
    }

    public void addName(String name) {
        names.add(name);
    }

    /**
     * Empties only the field map and the name list; licenseFilePath, machineInfos and the cached
     * signature bytes keep their values.
     */
    public void clear() {
        properties.clear();
        names.clear();
    }

    /**
     * The section is ignored and the value is stored under key alone, so two sections that use the
     * same key overwrite each other.
     */
    public void setProperty(String section, String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String section, String key) {
        return (String) properties.get(key);
    }

    /** Same as getProperty (the name LicenseDialog reads the licence fields by). */
    public String getValue(String section, String key) {
        return getProperty(section, key);
    }

    /**
     * Removes by key alone, consistent with setProperty ignoring sections.
     */
    public void removeProperty(String key) {
        properties.remove(key);
    }

    /**
     * The key argument is not used: this always reads the USER_SIGNATURE field and Base64-decodes
     * it, returning null when the field is absent.
     */
    private byte[] getUserSignature(String key) {
        Object value = properties.get("USER_SIGNATURE");
        if (value == null) {
            return null;
        } else {
            return Base64Coder.decode((String) value);
        }
    }

    /**
     * Like getUserSignature, this ignores its argument and decodes the PRODUCT_SIGNATURE field, or
     * returns null when it is absent.
     */
    private byte[] getProductSignature(String key) {
        Object value = properties.get("PRODUCT_SIGNATURE");
        if (value == null) {
            return null;
        } else {
            return Base64Coder.decode((String) value);
        }
    }

    /**
     * Shows the licence dialog modally. Only result 2 accepts a file and stores its path; result 3
     * and every other result return false and leave licenseFilePath as it was. In batch mode no UI
     * is opened and the answer is false.
     */
    public boolean chooseLicenseFile() {
        if (AppContext.isBatchMode()) {
            return false;
        }
        // The cast requires the main window to be a FrameAdapter; any other window type fails with
        // ClassCastException before the dialog opens.
        Frame f = (Frame) ((FrameAdapter) AppContext.application.getViewManager().getMainWindow()).getFrame();
        LicenseDialog dg = new LicenseDialog(f);
        dg.setLocationRelativeTo(f);
        dg.setVisible(true);
        if (dg.getResult() == 3) {
            return false;
        }
        if (dg.getResult() == 2) {
            licenseFilePath = dg.getSelectedLicensePath();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both fields come from the shared map, since the section name is ignored. Example:
     * USER_CONSTRAINT "SingleMachine" with a USER_KIND other than the excluded server kind gives
     * true; the same constraint with the server kind gives false.
     */
    public boolean isSingleMachine() {
        String type = getProperty(LicenseReader.getUserLicense(), "USER_CONSTRAINT");
        String kind = getProperty(LicenseReader.getUserLicense(), "USER_KIND");
        if ("SingleMachine".equals(type)
                && !"JUDE_Server".equals(kind)) {
            return true;
        }
        return false;
    }

    /**
     * True only when USER_CONSTRAINT2 is exactly the share-constraint string compared below; a
     * missing field gives false.
     */
    public boolean isForJudeShare() {
        String type = getProperty(LicenseReader.getUserLicense(), "USER_CONSTRAINT2");
        if ("For_JUDE_Share".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the message text and writes it to standard output; the batch-mode branches use this
     * instead of a dialog.
     */
    private void printMessage(String name, String value) {
        String message = MessageDialogs.getMessage(name, value);
        System.out.println(message);
    }

    /**
     * Formats a message with a single argument wrapped in a one-element array.
     */
    private void printMessageWithArg(String name, String key, String value) {
        String message = MessageDialogs.getFormattedMessage(name, key, new String[] { value });
        System.out.println(message);
    }

    /**
     * Formats a message with several arguments; the order of values must match the placeholders in
     * the message resource.
     */
    private void printMessageWithArgs(String name, String key, Object[] values) {
        String message = MessageDialogs.getFormattedMessage(name, key, values);
        System.out.println(message);
    }

    /**
     * Besides answering, this clears the stored folder choice whenever either copy is missing. As
     * a result, the question in prefersInstallFolder is asked again once both copies exist.
     */
    private boolean existsInBothFolders() {
        String productCode = SystemInfo.getProductCode();

        String fileName = getLicenseFileName(productCode);

        String installDir = InstallDirectory.getPath(); // インストールディレクトリ
        // The install path is joined without a separator, unlike the user-info path below, so it
        // must already end in one. An unknown product code gives a null file name, and the path
        // then ends in "null".
        String licenseFilePathFromInstallDir = installDir + fileName; // インストールディレクトリのライセンスファイルのフルパス
        File fromInstallDir = new File(licenseFilePathFromInstallDir);
        if (!fromInstallDir.exists()) {
            AppContext.preferences.setString("license.folder", "");
            return false;
        }

        String userinfoDir = SystemInfo.getUserInfoDir(); // ユーザーホーム直下
        String licenseFilePathFromUserinfo = userinfoDir + File.separator
                + fileName; // ユーザーホーム直下のライセンスファイルのフルパス
        File fromUserinfo = new File(licenseFilePathFromUserinfo);
        if (!fromUserinfo.exists()) {
            AppContext.preferences.setString("license.folder", "");
            return false;
        }
        return true;
    }

    /**
     * Decides which of two existing licence copies to use. Batch and quiet modes always choose the
     * install folder without saving anything; otherwise a stored choice wins, and only when none
     * is stored is the user asked.
     */
    private boolean prefersInstallFolder() {
        String productCode = SystemInfo.getProductCode();

        String fileName = getLicenseFileName(productCode);

        String installDir = InstallDirectory.getPath(); // インストールディレクトリ
        String licenseFilePathFromInstallDir = installDir + fileName; // インストールディレクトリのライセンスファイルのフルパス

        String userinfoDir = SystemInfo.getUserInfoDir(); // ユーザーホーム直下
        String licenseFilePathFromUserinfo = userinfoDir + File.separator
                + fileName; // ユーザーホーム直下のライセンスファイルのフルパス

        String[] filePathes = { licenseFilePathFromInstallDir,
                licenseFilePathFromUserinfo };

        // Prints the question followed by "YES" so batch logs show the automatic answer; the
        // preference is not written on this path.
        if (AppContext.isBatchMode() || AppContext.quietMode) {
            printMessageWithArgs("app", "choose_install_folder_license.message", filePathes);
            System.out.println("YES");
            return true;
        }

        String folder = AppContext.preferences.getString("license.folder");
        if (installKey.equals(folder)) {
            return true;
        } else if (userHomeKey.equals(folder)) {
            return false;
        }

        int i = MessageDialogs.showConfirmDialog("app", "choose_install_folder_license.message",
                filePathes);
        // Option 0 selects the install folder; any other return value, including closing the
        // dialog, selects the user folder, and either answer is saved for later runs.
        if (i == 0) {
            AppContext.preferences.setString("license.folder", installKey);
            return true;
        } else {
            AppContext.preferences.setString("license.folder", userHomeKey);
            return false;
        }
    }

    /**
     * Entry point of the licence check. Product code "T" is handed entirely to ThinkChecker.
     * Product "Z" never gets the folder question and always tries the install folder first.
     * Example: both files exist, and the stored choice is the user folder. The user-info folder
     * plus separator is then searched first, with the install folder as fallback.
     */
    public boolean checkLicense() {

        if (SystemInfo.getProductCode().equals("T")) {
            return ThinkChecker.check();
        } else if (existsInBothFolders() && !SystemInfo.getProductCode().equals("Z")) {
            if (prefersInstallFolder()) {
                return checkLicenseIn(InstallDirectory.getPath(), SystemInfo.getUserInfoDir() + File.separator);
            } else {
                return checkLicenseIn(SystemInfo.getUserInfoDir() + File.separator, InstallDirectory.getPath());
            }
        } else {
            // 最初にインストールディレクトリを調べる
            return checkLicenseIn(InstallDirectory.getPath(), SystemInfo.getUserInfoDir() + File.separator);
        }

    }

    /**
     * The first folder is checked with ask false, so no file picker opens there; if it passes, the
     * method returns true without writing any preference. Otherwise licenseDir moves to the second
     * folder and the loop repeats checkAndAsk. Each time that fails, the user picks a file through
     * chooseLicenseFile, until a check passes or the user cancels. A LicenseException from any
     * step ends the attempt with false.
     */
    private boolean checkLicenseIn(String dir1, String dir2) {
        try {
            // 最初のフォルダを調べる
            setLicenseDir(dir1);
            if (!check(false, false)) {
                // 最初のフォルダに求めるライセンスがない場合
                // 次のフォルダを調べる
                setLicenseDir(dir2);

                // Each pass re-runs the full check; a file chosen in the previous pass is seen
                // through licenseFilePath, which verifyUserLicense prefers over licenseDir.
                while (true) {
                    if (checkAndAsk()) {

                        // ライセンスの置き場所を設定に書き込む
                        if (isSingleMachine()) {
                            AppContext.preferences.setString("license.folder", installKey);
                        } else {
                            AppContext.preferences.setString("license.folder", userHomeKey);
                        }

                        // A non-null path means the user picked a file, so a copy is installed
                        // into the folder matching the licence constraint before startup
                        // continues.
                        if (getLicenseFilePath() != null) {
                            String userinfoDir = "";
                            if (isSingleMachine()) {
                                userinfoDir = InstallDirectory.getPath();
                            } else {
                                userinfoDir = SystemInfo.getUserInfoDir()
                                        + File.separator;
                            }
                            File f = new File(getLicenseFilePath());

                            // The reminder is shown only when installation succeeds and the
                            // product's licence is timed; in batch mode the install path is
                            // printed instead of shown.
                            if (LicenseReader.installLicense(userinfoDir, SystemInfo
                                    .getProductCode(), f)
                                    && LicenseReader.isTimedLicense(SystemInfo.getProductCode())) {

                                if (AppContext.isBatchMode()) {
                                    printMessageWithArg("app", "alert.timedlicense.message", InstallDirectory
                                            .getPath());
                                } else {
                                    MessageDialogs.showMessage("app", "alert.timedlicense.message", InstallDirectory
                                            .getPath());
                                }
                                // Both exits from this block leave the loop the same way and reach
                                // the final return true.
                                break;
                            }
                        }
                        break;
                    }

                    // Product "Z" never offers a file choice from this loop; a failed check
                    // returns false at once.
                    if (SystemInfo.getProductCode().equals("Z")) {
                        return false;
                    }

                    if (!chooseLicenseFile()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (LicenseException e) {
            return false;
        }
    }

    /**
     * Checks with the file-picker fallback enabled and showsDialog false. With showsDialog false,
     * declining the renewal prompt in check opens the purchase page and exits the process.
     */
    public boolean checkAndAsk() throws LicenseException {
        return check(true, false);
    }

    /**
     * Runs the checks in a fixed order: a user licence must be registered, then the product
     * signature, the user licence file, the term and the version, and finally handling by licence
     * type. The while loop repeats only after askLicenseFile loads a new file, so the term and
     * version fields are read again from the map. When a prompt is declined, showsDialog true
     * returns false, while showsDialog false opens the purchase page and exits.
     */
    public boolean check(boolean ask, boolean showsDialog)
            throws LicenseException {
        String productCode = SystemInfo.getProductCode();
        String userLicense = LicenseReader.getUserLicense();
        // LicenseReader.getUserLicense is used only for this null test and as a section name,
        // which getProperty ignores.
        if (userLicense == null) {
            if (AppContext.isBatchMode()) {
                printMessage("app", "incorrect_product_license.message");
            } else {
                MessageDialogs.showError("app", "incorrect_product_license.message");
            }
            return false;
        }
        String release = "";
        String runFrom = "";
        String runTo = "";
        String supportFrom = "";
        String supportTo = "";

        if (!checkProductLicense(productCode)) {
            return false;
        }

        try {
            // checkUserLicenseFile already shows its own messages; a LicenseException from it
            // (product "Z" only) is turned into false here, so it never leaves check.
            if (!checkUserLicenseFile(productCode)) {
                return false;
            }
        } catch (LicenseException e) {
            return false;
        }

        int select = 1;
        while (select == 1) {
            release = getProperty(userLicense, "RELEASE");
            runFrom = getProperty(userLicense, "USER_RUN_FROM");
            runTo = getProperty(userLicense, "USER_RUN_TO");
            supportFrom = getProperty(userLicense, "USER_SUPPORT_FROM");
            supportTo = getProperty(userLicense, "USER_SUPPORT_TO");
            String returnValue;
            // An empty string means the dates are acceptable; "NO_RUN", "NO_RELEASE" and "ERROR"
            // come from checkDates or checkTerm.
            returnValue = checkTerm(productCode);
            if (!returnValue.equals("")) {
                int dialogSelect2 = 0;
                if (returnValue.equals("NO_RUN")) {
                    String dateRun = runFrom;
                    String dateRunTo = runTo;
                    String[] dates = { dateRun, dateRunTo };
                    // Batch mode answers the prompt with 1 and prints "NO". When showsDialog is
                    // false, that answer leads to the purchase page and System.exit(0) below.
                    if (AppContext.isBatchMode()) {
                        printMessageWithArgs("app", "no_run_license.message", dates);
                        dialogSelect2 = 1;
                        System.out.println("NO");
                    } else {
                        dialogSelect2 = MessageDialogs.showConfirmDialog("app",
                                "no_run_license.message", dates);
                    }
                } else if (returnValue.equals("NO_RELEASE")) {
                    String dateRun = supportFrom;
                    String dateRunTo = supportTo;
                    String buyRelease = release;
                    String productVersion = getProperty(userLicense, "PRODUCT_VERSION");
                    String[] dates = { dateRun, dateRunTo, buyRelease,
                            productVersion };
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "cannot_run_new_product.message");
                        dialogSelect2 = 1;
                        System.out.println("NO");
                    } else {
                        dialogSelect2 = MessageDialogs.showConfirmDialog("app",
                                "cannot_run_new_product.message", dates);
                    }
                } else {
                    // Any other term result, in practice "ERROR" for a missing field or unexpected
                    // mix of "-" dates, fails without offering a new file.
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "no_term_license.message");
                    } else {
                        MessageDialogs.showError("app", "no_term_license.message");
                    }
                    return false;
                }

                // Answer 0 means "use another licence": with ask set, a new file is loaded and the
                // loop restarts from the term check; without ask, the check simply fails.
                if (dialogSelect2 == 0) {
                    try {
                        if (ask) {
                            askLicenseFile(productCode);
                            select = 1;
                            continue;
                        } else {
                            return false;
                        }
                    } catch (LicenseException e) {
                        // A LicenseException from askLicenseFile means the user cancelled the
                        // dialog; it is rethrown only when ask is true, which is the only case
                        // where askLicenseFile runs.
                        if (ask) {
                            throw e;
                        } else {
                            return false;
                        }
                    }
                } else {
                    if (showsDialog) {
                        return false;
                    } else {
                        // Declining without showsDialog opens the purchase page, reports the need
                        // to buy, and terminates the JVM, so nothing after this point runs.
                        openPurchasePage();
                        if (AppContext.isBatchMode()) {
                            printMessage("app", "please_buy_license.message");
                        } else {
                            MessageDialogs.showError("app", "please_buy_license.message");
                        }
                        System.exit(0);
                    }
                }
            } else {
                // Clearing select ends the loop after this pass unless a later branch continues
                // with a new file.
                select = 0;
            }

            // Reached only when the term check passed; version and kind are checked against the
            // same field map.
            returnValue = checkVersion(productCode);
            if (!returnValue.equals("")) {
                int dialogSelect2 = 0;
                if (returnValue.equals("NO_MAJOR")) {
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "no_major_version_license.message");
                        dialogSelect2 = 1;
                        System.out.println("NO");
                    } else {
                        // The Yes/No dialog returns 0 for Yes, which routes to choosing another
                        // licence file exactly like the term prompts above.
                        dialogSelect2 = MessageDialogs.showYesNoDialog(
                                "app", "no_major_version_license.message");
                    }
                } else if (returnValue.equals("NO_MINOR")) {
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "no_minor_version_license.message");
                        dialogSelect2 = 1;
                        System.out.println("NO");
                    } else {
                        dialogSelect2 = MessageDialogs.showYesNoDialog(
                                "app", "no_minor_version_license.message");
                    }
                } else if (returnValue.equals("DIFF_KIND")) {
                    // Both kinds are passed to the message so the user sees the expected and the
                    // licensed kind side by side.
                    String productKind = getProperty(userLicense, "PRODUCT_KIND");
                    String userKind = getProperty(userLicense, "USER_KIND");
                    String[] dates = { productKind, userKind };
                    if (AppContext.isBatchMode()) {
                        printMessageWithArgs("app", "no_kind_license.message", dates);
                        dialogSelect2 = 1;
                        System.out.println("NO");
                    } else {
                        dialogSelect2 = MessageDialogs.showConfirmDialog("app",
                                "no_kind_license.message", dates);
                    }
                } else {
                    // Covers "ERROR" from checkVersion, such as missing fields or a user version
                    // without a dot.
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "incorrect_user_license.message");
                    } else {
                        MessageDialogs.showError("app", "incorrect_user_license.message");
                    }
                    return false;
                }

                if (dialogSelect2 == 0) {
                    try {
                        if (ask) {
                            askLicenseFile(productCode);
                            select = 1;
                            continue;
                        } else {
                            return false;
                        }
                    } catch (LicenseException e) {
                        if (ask) {
                            throw e;
                        } else {
                            return false;
                        }
                    }
                } else {
                    if (showsDialog) {
                        return false;
                    } else {
                        openPurchasePage();
                        if (AppContext.isBatchMode()) {
                            printMessage("app", "please_buy_license.message");
                        } else {
                            MessageDialogs.showError("app", "please_buy_license.message");
                        }
                        System.exit(0);
                    }
                }
            }

            // These product codes pass once the term and version checks succeed, without any
            // handling by licence type below.
            if (productCode.equals("J") || productCode.equals("Z")
                    || productCode.equals("ZS")) {
                return true;
            }

            String userType = getProperty(userLicense, "USER_TYPE");
            // A publicity licence shows the notice outside batch mode and then falls through to
            // the final break, so it still passes.
            if (userType.equals("Publicity")) {
                if (!AppContext.isBatchMode()) {
                    AppContext.publicity.getNotice().show();
                }
            } else if (userType.equals("Evaluation")) {
                // An evaluation licence sets the global evaluation flag and returns at once,
                // skipping the expiry reminders.
                AppContext.evaluationMode = true;
                return true;
            } else if (userType.equals("TimedLicense")) {
                // Today is formatted and parsed back through toCalendar so the comparison uses
                // midnight dates with no time-of-day part.
                Date date = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                String today = df.format(date);

                if (!runTo.equals("-")) {
                    GregorianCalendar calendarTo = toCalendar(runTo);

                    // Finds the first offset i from today, up to 62, at which today plus i is on
                    // or after the run end; i is then the number of days left. Example: run end
                    // ten days ahead gives i 10, the one-week bucket. An end already past gives i
                    // 0. An end more than 62 days ahead shows nothing.
                    for (int i = 0; i < 63; i++) {
                        GregorianCalendar calendarWk = toCalendar(today);
                        calendarWk.add(Calendar.DAY_OF_MONTH, i);

                        if (calendarWk.after(calendarTo)
                                || calendarWk.equals(calendarTo)) {
                            if (0 == i) {
                                // Each reminder is shown once, then its preference flag is set to
                                // false so later starts stay silent for that bucket; offsets 1 to
                                // 6 use one key per day.
                                if (AppContext.preferences
                                        .getBoolean("license.alert.day."
                                                + i)) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app",
                                                "license.alert.today.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.today.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.day." + i, false);
                                }
                            } else if (1 <= i && i < 7) {
                                if (AppContext.preferences
                                        .getBoolean("license.alert.day."
                                                + i)) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.day." + i, false);
                                }
                            } else if (7 <= i && i < 14) {
                                // The one-week bucket covers offsets 7 to 13 and shares a single
                                // flag, so only the first start inside that window shows it.
                                if (AppContext.preferences.getBoolean("license.alert.1.week")) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.1.week", false);
                                }
                            } else if (14 <= i && i < 21) {
                                if (AppContext.preferences.getBoolean("license.alert.2.week")) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.2.week", false);
                                }
                            } else if (21 <= i && i < 31) {
                                if (AppContext.preferences.getBoolean("license.alert.3.week")) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.3.week", false);
                                }
                            } else if (31 <= i && i < 61) {
                                // Offsets 31 to 60 share the one-month flag.
                                if (AppContext.preferences
                                        .getBoolean("license.alert.1.month")) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.1.month", false);
                                }
                            } else if (62 <= i) {
                                if (AppContext.preferences.getBoolean("license.alert.2.month")) {
                                    if (AppContext.isBatchMode()) {
                                        printMessageWithArg("app", "license.alert.day.message",
                                                new Integer(i).toString());
                                    } else {
                                        MessageDialogs.showMessage("app",
                                                "license.alert.day.message",
                                                new Integer(i).toString());
                                    }
                                    AppContext.preferences.setBoolean(
                                            "license.alert.2.month", false);
                                }
                            }
                            // Only the first matching offset is handled; the loop stops after it
                            // whether or not a reminder was shown.
                            break;
                        }
                    }
                }
            }
            // Leaves the loop after one full pass; only the continue statements after loading a
            // new file repeat it.
            break;
        }

        return true;
    }

    /**
     * Reports the two failures differently: a verification that returns false shows the
     * incorrect-licence message, while any Throwable, including runtime errors from decoding,
     * shows the missing-licence message.
     */
    public boolean checkProductLicense(String productCode) {
        try {
            if (verifyProductLicense(productCode)) {
                return true;
            } else {
                if (AppContext.isBatchMode()) {
                    printMessage("app", "incorrect_product_license.message");
                } else {
                    MessageDialogs.showError("app",
                            "incorrect_product_license.message");
                }
                return false;
            }
        } catch (Throwable t) {
            if (AppContext.isBatchMode()) {
                printMessage("app", "no_product_license.message");
            } else {
                MessageDialogs.showError("app", "no_product_license.message");
            }
            return false;
        }
    }

    /**
     * Each supported product code selects its own embedded data and product name. Code "J" passes
     * without any check, and unknown codes fail.
     */
    public boolean verifyProductLicense(String productCode) {
        String productName = null;
        String storedData = null;

        if (productCode.equals("J")) {
            return true;
        } else if (productCode.equals("T")) {
            productName = "JUDE_Think";
            storedData = "UEsDBBQACAAIAJSEUjMAAAAAAAAAAAAAAAAFAAAAZW50cnldkF9vgjAUxd/5FA3vs8VsGQ8Vg6W4WqSTtmZvho1GEFaW4Tbdpx8+mGY+3ZPfPTn3D56f3jvwbT6HprdgBvxggnxg7FtfNXZ/AVqld6EPhmNpq7LrrbnAsxn8eeThjBGaSyqdHBXLUzGW50IkmqgdZ3kSrXRCd6pubIvhv4bzbWkhmcij6eTeea7QwwXNaDzmTxF6gEEAA4ThlXkY3gyVbJnHShc0WhNE0g1ZhfIjU7+LePP1dOK81ULYsK6P1RAzvX5c/thz97qXW8uS1pSI865/ORzCcOZ2cZnjPHcudE/4A1BLBwj2ITH94wAAAE4BAABQSwECFAAUAAgACACUhFIz9iEx/eMAAABOAQAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAAFgEAAAAA";
        } else if (productCode.equals("B")) {
            productName = "JUDE_Biz";
            storedData = "UEsDBBQACAAIADR9sTQAAAAAAAAAAAAAAAAFAAAAZW50cnldkFFrwjAUhd/7K0JfxSXqJj6klZqmW5ymJUkHPolo7bLFdFuLrvv1iw8SNrhwLx+Hc+69eP59MuBcfbW6sSAC4egOhaCy++agbX0FpcqGsxC03c4edqax1RX2VRvO4wCvGKFcUulHNzGe5a4VIk9LorbPjKfxskzpdqF/MPyDveqFCslyHrt8r7nBAAu6oolzHyM0ha7GTnVjAYb/IiV75IkqBY3X5EIysswX56euk/frWik2+mj2009j0Ey3yavos8FJFwWCD7rukZxsyPsRkYsZvNVR5Hfxni7PHwv9C34BUEsHCLY9897iAAAATAEAAFBLAQIUABQACAAIADR9sTS2PfPe4gAAAEwBAAAFAAAAAAAAAAAAAAAAAAAAAABlbnRyeVBLBQYAAAAAAQABADMAAAAVAQAAAAA=";
        } else if (productCode.equals("P")) {
            productName = "JUDE_Professional";
            storedData = "UEsDBBQACAAIADVSFTsAAAAAAAAAAAAAAAAFAAAAZW50cnldkMtugzAQRfd8BWIbBbsRqCA5RBYMxHmYCOxsI8Qjj1KsBhq1f19YRFa6mqs7V3Nmhqx+PlvzUd/7q+rMpWm92dgy665U1bU7T4YU8dyzzH4ouqpoVVdP5m/dW6vAIDsWAs8h13JUjMfpWA5ZGslQnLaMR8FGRnA63FVT9xOpaAl66ev4EbKcpTxwbdde6NTTNkgGO6AjaIGxj7CDsEfQ0zMI+kfPWcKpkBkE+xCHMa2a6DyU3+utqHyhLv3gUWfTzsoQ0YukH0ns+PsbxDf1EMn6yy3fwYVj3jiw1LvomSNP3430N/4AUEsHCGTVxhDoAAAAVwEAAFBLAQIUABQACAAIADVSFTtk1cYQ6AAAAFcBAAAFAAAAAAAAAAAAAAAAAAAAAABlbnRyeVBLBQYAAAAAAQABADMAAAAbAQAAAAA=";
        } else if (productCode.equals("N")) {
            storedData = "UEsDBBQACAAIACFObjQAAAAAAAAAAAAAAAAFAAAAZW50cnldkEtvgzAQhO/8CsS92JBXIzlE1JjWDcEJj0Y9IUqgogIj2dAk/75wiKzmtKNPszurQdtr2+i/pZB1x/WNblgmNPSSF9255t8TSBP/6dnQZZ/zc950vJzgrZTG1tFQQDEJYxIrOSoa+mwch4h5KU6yHQ095z31SHYQXVXKKSlvsqoT2Z55JCIuAv+8avWDRDFloWObC9NSrjvWUEQC4o6hNoRLAGfAmiNwZxoCD5/E9DV0kzQizh5D7B8xXbS7vh2W4OS+FMFM+PKywr33BT4vNGWn9WDVt0AWP28DF7VYFbYVr6u5gBv1i7o55qkOgGrmD1BLBwjhgy1A8gAAAGMBAABQSwECFAAUAAgACAAhTm404YMtQPIAAABjAQAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAAJQEAAAAA";
        } else if (productCode.equals("E")) {
            productName = "JUDE_Enterprise";
            storedData = "UEsDBBQACAAIAEqZaDQAAAAAAAAAAAAAAAAFAAAAZW50cnldkMtugzAQRfd8BWKLisEVpZEMETImohCDeTTqKqLFaqmoQTjPvy9ZRFa7mqszV3NnBq0vP4N+4rPsR6H7uuFYtqFz8TF2vfi8gaaOH54NXR5a0bXDKPgNXrk01oGGsgQTWpFKyUUlNM6XUpR51OB6nyY0Cl6aiOyJOPB5mnvJEfjTVeZXUlZJTgNouZajXHesoZJkJFxioG0/ARsCCBG4Mw2Bf9lVsqFh3ZQk2OIzjnG32e22VzY5A13JYuTZe/ro4hquzPCLmdxmzDsfU9dLv9uCMumZl1P6dpyY76td1MwlT10N1C9+AVBLBwhPIbUP6QAAAFUBAABQSwECFAAUAAgACABKmWg0TyG1D+kAAABVAQAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAAHAEAAAAA";
        } else if (productCode.equals("Z")) {
            productName = "ZIPC-SDD@REQ";
            storedData = "UEsDBBQACAAIAN2TEjMAAAAAAAAAAAAAAAAFAAAAZW50cnldkFFPwjAUhd/3K5a9Y8ucWpIyJG1HKrPr2k3EF9PAphjsIgMVf73lgTT6dE++e3PPuRdPvt+34Wez6zedDcdhNLyAUdjYVbfe2JcTqKtsgKKw3xu7NtvONid4bPpokgY454QJzbSXTnGRFa5IVdCaVM9zLmj6xCUZaEpvFSsx+NPykw9MaV6I1GXwM2cYYMVyNnUOMYRXACJwOcTgzAIM/tlqPhPTqlYsvSeQZCVZCEnvkPnZLT/MaysfpUrmOWr3sS55vWDXX/Gs1XlZZWj5loxkYm64Lg5mNfZZ/E7n5w8G/g2/UEsHCHr6euvlAAAAUAEAAFBLAQIUABQACAAIAN2TEjN6+nrr5QAAAFABAAAFAAAAAAAAAAAAAAAAAAAAAABlbnRyeVBLBQYAAAAAAQABADMAAAAYAQAAAAA=";
        } else if (productCode.equals("S")) {
            productName = "JUDE_Server";
            storedData = "UEsDBBQACAAIAKOZgTMAAAAAAAAAAAAAAAAFAAAAZW50cnldkFFvgjAUhd/5FQ2vZrQwNT4UDJRiqgy0pWRvBme3uZTCZJnz3w8fTLM93ZNzT+5378XLn1aDb3UeTp0BIXB9D7lAmZfueDJvN0NW2cPCBcNXY46N7oy6mVc1uMvIwTkjtBBUWDkqVmTlWLa8TCWp9htWpNFapnQv1HkkYfinY4M15YKVRRR4Uy+wqbvtYE5zGo+IAKEZ9H34iDC8ew6G/7iCrYq4kpxGT+RCsiTdTOq+mRwG1s53z6RkhznP4cy89vE7r1NyaVflOhEfWi/oNtGfVyQDPe13YWh3sTNHnr0Y2j/8AlBLBwhoQBq55gAAAFEBAABQSwECFAAUAAgACACjmYEzaEAaueYAAABRAQAABQAAAAAAAAAAAAAAAAAAAAAAZW50cnlQSwUGAAAAAAEAAQAzAAAAGQEAAAAA";
        } else if (productCode.equals("ZS")) {
            productName = "ZIPC-SDD@REQ_Server";
            storedData = "UEsDBBQACAAIAPWTEjMAAAAAAAAAAAAAAAAFAAAAZW50cnldkFFvgjAUhd/5FYRX41ohbppUHJSyFLFAS83mizHYOBdXjGxO//3qg2n06d6cnHu/cy+anr/37kkdu12r3YnrDZ6g5yrdtJud3l4FWaf9ked2P2u9We9bra7iRXXeNHRQTjFhggjbmo6ytDCl5EUicb2aUZaES1rivkiSV06qlVBHQ0TgzmEHFoQLWrDQRLGem+ggTnISGZAP4RDAEQgGCNw0B4EHuqBvLKolJ+EcQ5xWOLuU+Ufe670H2+Y3no3PRVYelouIxX9U8s5XcfCV6MPzULzwLB5TOf/0G9pWE5vF7jQ8ezew3/gHUEsHCHFfYbrrAAAAVwEAAFBLAQIUABQACAAIAPWTEjNxX2G66wAAAFcBAAAFAAAAAAAAAAAAAAAAAAAAAABlbnRyeVBLBQYAAAAAAQABADMAAAAeAQAAAAA=";
        } else {
            return false;
        }

        // The embedded text is first decoded through StoredDataDecoder; results shorter than 50
        // characters are rejected before any signature work.
        storedData = StoredDataDecoder.decode(storedData);
        if (storedData.length() < 50) {
            return false;
        }

        if (!verifyProductSignature(storedData, productName)) {
            return false;
        }

        return true;
    }

    /**
     * LicenseCrypto.readProductData must accept the data first. getProductData then yields the
     * signed payload, whose UTF-8 bytes are checked with SHA1withDSA against the PRODUCT_SIGNATURE
     * field. Any Throwable, including a failed key parse or signature error, gives false.
     */
    private boolean verifyProductSignature(String storedData, String productName) {
        try {
            if (LicenseCrypto.readProductData(storedData, productName) == null) {
                return false;
            }
            storedData = LicenseCrypto.getProductData(storedData);
            productData = storedData.getBytes("UTF-8");

            String algolithm = "DSA";
            KeyFactory keyFactory = KeyFactory.getInstance(algolithm);

            byte[] encodedKey;
            // Base64 text of an X.509-encoded DSA public key, the form X509EncodedKeySpec expects;
            // the user licence check uses the same key.
            String publicKey = "MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBALkRSI9DUkqSEQQp/23a9UpCHERDZtUDNelu+NuXc5IHjeg4EdervHjrIsmhjxW9sUczfwJH9IzCs8VHtNIA3JYuikloK3DS2fv24mU/wo7KbUgUbtEfURkgC/z726/iC+PJZR2YHffjxaD4Q1lDngiG4VHq8cagOdqNA7r5+VRY";
            encodedKey = Base64Coder.decode(publicKey);

            PublicKey key = keyFactory
                    .generatePublic(new X509EncodedKeySpec(encodedKey));

            // Builds the standard JCA name "SHA1withDSA" from the algorithm string.
            Signature sig = Signature.getInstance("SHA1with" + algolithm);

            byte[] signature = getProductSignature(productName);

            sig.initVerify(key);
            sig.update(productData);

            return sig.verify(signature);

        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Every failure in the try block is caught by the catch below, including the LicenseException
     * thrown here, so that exception only leaves this method for product "Z". For other products,
     * a bad signature shows the message and returns false. A missing file returns false without a
     * message.
     */
    public boolean checkUserLicenseFile(String productCode) throws LicenseException {
        try {
            if (!verifyUserLicense(productCode)) {
                if (AppContext.isBatchMode()) {
                    printMessage("app", "incorrect_user_license.message");
                } else {
                    MessageDialogs.showError("app", "incorrect_user_license.message");
                }
                throw new LicenseException();
            } else {
                return true;
            }
        } catch (Throwable t) {
            // Builds two message arguments: the registered names joined with ", ", and the machine
            // labels joined with ", ". Example: names "a" and "b" become "a, b".
            if (t instanceof PcInfoException) {
                Object[] messages = new Object[2];

                String names = "";
                for (int i = 0; i < this.names.size(); i++) {
                    names += (String) this.names.get(i);
                    if (i != this.names.size() - 1) {
                        names += ", ";
                    }
                }
                messages[0] = names;

                String infos = "";
                if (machineInfos != null) {
                    for (int i = 0; i < machineInfos.length; i++) {
                        infos += machineInfos[i].getLabel();
                        if (i != machineInfos.length - 1) {
                            infos += ", ";
                        }
                    }
                }
                messages[1] = infos;
                if (AppContext.isBatchMode()) {
                    printMessageWithArgs("app",
                            "incorrect_pc_information_license.message", messages);
                } else {
                    MessageDialogs.showFormattedMessage("app",
                            "incorrect_pc_information_license.message",
                            messages);
                }
            } else if (t instanceof KindException) {
                if (AppContext.isBatchMode()) {
                    printMessage("app", "no_kind_license_simple.message");
                } else {
                    MessageDialogs.showError("app",
                            "no_kind_license_simple.message");
                }
            }
            // Product "Z" turns every failure into a LicenseException, which check converts to
            // false.
            if (productCode.equals("Z")) {
                throw new LicenseException();
            }
            return false;
        }
    }

    /**
     * Resolves the licence path: licenseFilePath when set, otherwise licenseDir plus the product's
     * default name. Product "Z" uses getInstallDir instead of licenseDir. Codes "J" and "ZS" pass
     * without a file, and unknown codes fail. A missing file throws LicenseException; a bad
     * signature returns false.
     */
    public boolean verifyUserLicense(String productCode) throws LicenseException,
            PcInfoException, KindException {
        String productName = null;
        String fileName = null;
        boolean licenseExists = false;

        if (productCode.equals("J")) {
            return true;
        } else if (productCode.equals("T")) {
            if (licenseFilePath == null) {
                fileName = licenseDir + "JUDE_License_User_Think.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Think";
        } else if (productCode.equals("B")) {
            if (licenseFilePath == null) {
                fileName = licenseDir + "JUDE_License_User_Biz.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Biz";
        } else if (productCode.equals("P")) {
            if (licenseFilePath == null) {
                fileName = licenseDir
                        + "JUDE_License_User_Professional.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Professional";
        } else if (productCode.equals("N")) {
            if (licenseFilePath == null) {
                fileName = licenseDir
                        + "JUDE_License_User_Professional_for_MODEREA.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Professional_for_MODEREA";
        } else if (productCode.equals("E")) {
            if (licenseFilePath == null) {
                fileName = licenseDir
                        + "JUDE_License_User_Enterprise.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Enterprise";
        } else if (productCode.equals("Z")) {
            if (licenseFilePath == null) {
                fileName = getInstallDir()
                        + "ZIPC-SDD@REQ_License_User_Client.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "ZIPC-SDD@REQ";
        } else if (productCode.equals("S")) {
            if (licenseFilePath == null) {
                fileName = licenseDir
                        + "JUDE_License_User_Server.xml";
            } else {
                fileName = licenseFilePath;
            }
            productName = "JUDE_Server";
        } else if (productCode.equals("ZS")) {
            return true;
        } else {
            return false;
        }

        // File.exists is the only precondition tested here; an unreadable file is left to
        // verifyUserSignature, whose catch turns the resulting error into false.
        File licenseFile = new File(fileName);
        if (licenseFile.exists()) {
            licenseExists = true;

            if (!verifyUserSignature(fileName, productName)) {
                return false;
            }
        }

        if (!licenseExists) {
            throw new LicenseException();
        }

        return true;
    }

    /**
     * LicenseCrypto.readUserLicense must accept the file before getUserLicenseData returns the
     * signed text. The kind rule on USER_CONSTRAINT3 is then applied, and the text is checked with
     * SHA1withDSA against the USER_SIGNATURE field. PcInfoException and KindException are rethrown
     * with their own types so callers can show specific messages; every other failure gives false.
     */
    private boolean verifyUserSignature(String fileName, String productName)
            throws PcInfoException, KindException {
        try {
            if (!LicenseCrypto.readUserLicense(fileName, productName)) {
                return false;
            }

            String licenseData = LicenseCrypto.getUserLicenseData(fileName);

            // productName only serves as the ignored section name; the value comes from the shared
            // map filled while the file was read.
            String keyChinese = getProperty(productName, "USER_CONSTRAINT3");
            if (hasProductInfo()) {
                if (!"Chinese".equals(keyChinese)) {
                    throw new KindException();
                }
            } else {
                // When the marker resource is absent, a "Chinese" licence is rejected and the
                // field is removed first, so it does not stay in the shared map.
                if ("Chinese".equals(keyChinese)) {
                    removeProperty("USER_CONSTRAINT3");
                    throw new KindException();
                }
            }

            userData = licenseData.getBytes("UTF-8");

            String algolithm = "DSA";
            KeyFactory keyFactory = KeyFactory.getInstance(algolithm);

            String publicKey = "MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBALkRSI9DUkqSEQQp/23a9UpCHERDZtUDNelu+NuXc5IHjeg4EdervHjrIsmhjxW9sUczfwJH9IzCs8VHtNIA3JYuikloK3DS2fv24mU/wo7KbUgUbtEfURkgC/z726/iC+PJZR2YHffjxaD4Q1lDngiG4VHq8cagOdqNA7r5+VRY";
            byte[] encodedKey = Base64Coder.decode(publicKey);

            PublicKey key = keyFactory
                    .generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature sig = Signature.getInstance("SHA1with" + algolithm);

            byte[] signature = getUserSignature(productName);

            sig.initVerify(key);
            sig.update(userData);

            return sig.verify(signature);

        } catch (Throwable t) {
            if (t instanceof PcInfoException) {
                throw (PcInfoException) t;
            } else if (t instanceof KindException) {
                throw (KindException) t;
            } else if (t instanceof IOException) {
                // An IOException that mentions ifconfig gets an extra hint about setting the
                // ifconfig path before the check fails; the message text is searched as is.
                if (t.getMessage().indexOf("ifconfig") != -1) {
                    if (AppContext.isBatchMode()) {
                        printMessage("app", "set_ifconfig_path.message");
                    } else {
                        MessageDialogs.showError("app",
                                "set_ifconfig_path.message");
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Loops until either a selected file verifies or the dialog returns 3, which throws
     * LicenseException. cancel is never cleared, so the only other way out is the break after a
     * successful verification. Results other than 2 and 3 simply reopen the dialog.
     */
    private void askLicenseFile(String productCode) throws LicenseException {
        boolean cancel = true;
        int dialogSelect = 0;

        do {
            Frame f = (Frame) ((FrameAdapter) AppContext.application.getViewManager().getMainWindow()).getFrame();
            LicenseDialog dg = new LicenseDialog(f);
            dg.setLocationRelativeTo(f);
            dg.setVisible(true);

            dialogSelect = dg.getResult();
            if (dialogSelect == 3) {
                throw new LicenseException();
            } else if (dialogSelect == 2) {
                licenseFilePath = dg.getSelectedLicensePath();
                try {
                    // A failed or missing file throws inside the try and is caught below, so after
                    // the message is shown, the dialog opens again.
                    if (!verifyUserLicense(productCode)) {
                        if (AppContext.isBatchMode()) {
                            printMessage("app", "incorrect_user_license.message");
                        } else {
                            MessageDialogs.showError("app", "incorrect_user_license.message");
                        }
                        throw new LicenseException();
                    } else {
                        break;
                    }
                } catch (Throwable t) {
                    cancel = true;
                    if (t instanceof PcInfoException) {
                        String[] messages = new String[2];

                        String names = "";
                        for (int i = 0; i < this.names.size(); i++) {
                            names += (String) this.names.get(i);
                            if (i != this.names.size() - 1) {
                                names += ", ";
                            }
                        }
                        messages[0] = names;

                        String infos = "";
                        if (machineInfos != null) {
                            for (int i = 0; i < machineInfos.length; i++) {
                                infos += machineInfos[i].getLabel();
                                if (i != machineInfos.length - 1) {
                                    infos += ", ";
                                }
                            }
                        }
                        messages[1] = infos;
                        if (AppContext.isBatchMode()) {
                            printMessageWithArgs(
                                    "app",
                                    "incorrect_pc_information_license.message",
                                    messages);
                        } else {
                            MessageDialogs.showFormattedMessage("app",
                                    "incorrect_pc_information_license.message",
                                    messages);
                        }
                    } else if (t instanceof KindException) {
                        if (AppContext.isBatchMode()) {
                            printMessage("app", "no_kind_license_simple.message");
                        } else {
                            MessageDialogs.showError("app",
                                    "no_kind_license_simple.message");
                        }
                    }
                }
            }
        } while (cancel);
    }

    /**
     * Opens a fixed purchase web page through OpenURLCommand; the caller shows the purchase
     * message afterwards.
     */
    private void openPurchasePage() {
        String address = "http://www.vendor.example/product-web/index.html";
        OpenURLCommand command = new OpenURLCommand();
        command.setURL(address);
        command.execute();
    }

    /**
     * Maps a product code to its default licence file name; "J" shares the name used by "P", and
     * an unknown code gives null.
     */
    private static String getLicenseFileName(String productCode) {
        String fileName = "";
        if (productCode.equals("J")) {
            fileName += "JUDE_License_User_Professional.xml";
        } else if (productCode.equals("T")) {
            fileName += "JUDE_License_User_Think.xml";
        } else if (productCode.equals("B")) {
            fileName += "JUDE_License_User_Biz.xml";
        } else if (productCode.equals("P")) {
            fileName += "JUDE_License_User_Professional.xml";
        } else if (productCode.equals("N")) {
            fileName += "JUDE_License_User_Professional_for_MODEREA.xml";
        } else if (productCode.equals("E")) {
            fileName += "JUDE_License_User_Enterprise.xml";
        } else if (productCode.equals("Z")) {
            fileName += "ZIPC-SDD@REQ_License_User_Client.xml";
        } else if (productCode.equals("S")) {
            fileName += "JUDE_License_User_Server.xml";
        } else if (productCode.equals("ZS")) {
            fileName += "ZIPC-SDD@REQ_License_User_Server.xml";
        } else {
            return null;
        }
        return fileName;
    }

    /**
     * Builds a File from the bare name with no folder, so it resolves against the working
     * directory; an unknown code passes null to the File constructor, which throws
     * NullPointerException.
     */
    public static File getLicenseFile(String productCode) {
        String fileName = getLicenseFileName(productCode);
        File userLicenseFile = new File(fileName);
        return userLicenseFile;
    }

    /**
     * Codes "J", "Z" and "ZS" skip the date checks and return an empty string; unknown codes give
     * "ERROR". For the others, the release date and the four period fields go to checkDates. The
     * release field is parsed here, before checkDates tests any field for null.
     */
    public String checkTerm(String productCode) {
        String productName = null;
        if (productCode.equals("J")) {
            return "";
        } else if (productCode.equals("T")) {
            productName = "JUDE_Think";
        } else if (productCode.equals("B")) {
            productName = "JUDE_Biz";
        } else if (productCode.equals("P")) {
            productName = "JUDE_Professional";
        } else if (productCode.equals("N")) {
            productName = "JUDE_Professional_for_MODEREA";
        } else if (productCode.equals("E")) {
            productName = "JUDE_Enterprise";
        } else if (productCode.equals("Z")) {
            productName = "ZIPC-SDD@REQ";
            return "";
        } else if (productCode.equals("S")) {
            productName = "JUDE_Server";
        } else if (productCode.equals("ZS")) {
            productName = "ZIPC-SDD@REQ_Server";
            return "";
        } else {
            return "ERROR";
        }

        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String today = df.format(date);
        GregorianCalendar calendarNow = toCalendar(today);
        String buyRelease = getProperty(productName, "RELEASE");
        GregorianCalendar calendarVer = toCalendar(buyRelease);
        String dateRun = getProperty(productName, "USER_RUN_FROM");
        String dateRunTo = getProperty(productName, "USER_RUN_TO");
        String dateSupport = getProperty(productName, "USER_SUPPORT_FROM");
        String dateSupportTo = getProperty(productName, "USER_SUPPORT_TO");

        return checkDates(calendarNow, buyRelease, calendarVer, dateRun,
                dateRunTo, dateSupport, dateSupportTo);
    }

    /**
     * Returns "" when allowed, "NO_RUN" when today is outside the run period, "NO_RELEASE" when
     * support ended before the purchased release, and "ERROR" for missing fields. A value of "-"
     * marks a date as unset. Run dates alone, support dates alone, all four set, or none set are
     * accepted; any other mix of "-" is "ERROR".
     */
    public String checkDates(GregorianCalendar calendarNow, String buyRelease,
            GregorianCalendar calendarVer, String dateRun, String dateRunTo,
            String dateSupport, String dateSupportTo) {
        if (buyRelease == null || dateRun == null || dateRunTo == null
                || dateSupport == null || dateSupportTo == null) {
            return "ERROR";
        }

        if (dateRun.equals("-") || dateRunTo.equals("-")
                || dateSupport.equals("-") || dateSupportTo.equals("-")) {
            // Support-only licences ignore today: they pass when the support end is on or after
            // the release date.
            if (dateRun.equals("-") && dateRunTo.equals("-")
                    && !dateSupport.equals("-") && !dateSupportTo.equals("-")) {
                GregorianCalendar calendarTo = toCalendar(dateSupportTo);
                if (calendarTo.after(calendarVer)
                        || calendarTo.equals(calendarVer)) {
                    return "";
                }
                return "NO_RELEASE";
            } else if (!dateRun.equals("-") && !dateRunTo.equals("-")
                    && dateSupport.equals("-") && dateSupportTo.equals("-")) {
                GregorianCalendar calendarFrom = toCalendar(dateRun);
                GregorianCalendar calendarTo = toCalendar(dateRunTo);

                // The run period passes when it started before or on today and ends after today,
                // or started before today and ends today. Example: started yesterday and ends
                // tomorrow gives "", while ended yesterday gives "NO_RUN".
                if ((calendarFrom.before(calendarNow) && calendarTo
                        .after(calendarNow))
                        || (calendarFrom.equals(calendarNow) && calendarTo
                                .after(calendarNow))
                        || (calendarFrom.before(calendarNow) && calendarTo
                                .equals(calendarNow))) {
                    return "";
                }
                return "NO_RUN";
            } else if (dateRun.equals("-") && dateRunTo.equals("-")
                    && dateSupport.equals("-") && dateSupportTo.equals("-")) {
                return "";
            } else {
                return "ERROR";
            }
        }

        // 実行期間を先に調べ、次にサポート期間を調べる
        GregorianCalendar calendarTo = toCalendar(dateSupportTo);
        // With all four dates set, the run period is checked first, so an expired run period
        // reports "NO_RUN" even if support also ended early.
        GregorianCalendar calendarFrom = toCalendar(dateRun);
        GregorianCalendar calendarRunTo = toCalendar(dateRunTo);
        if (!((calendarFrom.before(calendarNow) && calendarRunTo
                .after(calendarNow))
                || (calendarFrom.equals(calendarNow) && calendarRunTo
                        .after(calendarNow))
                || (calendarFrom.before(calendarNow) && calendarRunTo
                        .equals(calendarNow)))) {
            return "NO_RUN";
        }

        // Support must extend to or past the release date: an end on the release day passes, and
        // one a day earlier gives "NO_RELEASE".
        if (calendarTo.after(calendarVer) || calendarTo.equals(calendarVer)) {
            return "";
        }
        return "NO_RELEASE";

    }

    /**
     * Reads fixed character positions of a yyyy/MM/dd value (year 0 to 3, month 5 to 6, day 8 to
     * 9) and ignores the separators. The month is reduced by one because GregorianCalendar months
     * start at zero. A shorter string throws StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    private GregorianCalendar toCalendar(String targetDate) {
        int year = Integer.parseInt(targetDate.substring(0, 4));
        int month = Integer.parseInt(targetDate.substring(5, 7)) - 1;
        int day = Integer.parseInt(targetDate.substring(8, 10));

        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar;
    }

    /**
     * Codes "J", "Z" and "ZS" return an empty string and unknown codes "ERROR". Otherwise the
     * licence kind must equal the product kind. For non-evaluation licences, the product's major
     * version must not exceed the licence's; a higher product major gives "NO_MAJOR", and a lower
     * one is accepted.
     */
    public String checkVersion(String productCode) {
        String productName = null;
        if (productCode.equals("J")) {
            return "";
        } else if (productCode.equals("T")) {
            productName = "JUDE_Think";
        } else if (productCode.equals("B")) {
            productName = "JUDE_Biz";
        } else if (productCode.equals("P")) {
            productName = "JUDE_Professional";
        } else if (productCode.equals("N")) {
            productName = "JUDE_Professional_for_MODEREA";
        } else if (productCode.equals("E")) {
            productName = "JUDE_Enterprise";
        } else if (productCode.equals("Z")) {
            productName = "ZIPC-SDD@REQ";
            return "";
        } else if (productCode.equals("S")) {
            productName = "JUDE_Server";
        } else if (productCode.equals("ZS")) {
            productName = "ZIPC-SDD@REQ_Server";
            return "";
        } else {
            return "ERROR";
        }

        String dateRun = getProperty(productName, "USER_RUN_FROM");
        String dateRunTo = getProperty(productName, "USER_RUN_TO");
        String userKind = getProperty(productName, "USER_KIND");
        String userVersion = getProperty(productName, "USER_VERSION");
        // User versions "2" and "3" are rewritten as "5", and "2.0" and "3.0" as "5.0", before
        // comparison. Example: "3.0" against product "5.2" compares majors 5 and 5 and passes. A
        // plain "2" becomes "5", which has no dot, so a non-evaluation licence then returns
        // "ERROR".
        if (userVersion.equals("2")) {
            userVersion = "5";
        } else if (userVersion.equals("3")) {
            userVersion = "5";
        } else if (userVersion.equals("2.0")) {
            userVersion = "5.0";
        } else if (userVersion.equals("3.0")) {
            userVersion = "5.0";
        }
        String productKind = getProperty(productName, "PRODUCT_KIND");
        String productVersion = getProperty(productName, "PRODUCT_VERSION");

        if (dateRun == null || dateRunTo == null || userKind == null
                || userVersion == null || productKind == null
                || productVersion == null) {
            return "ERROR";
        }

        String userType = getProperty(productName, "USER_TYPE");
        // Evaluation licences are checked for kind only, never for version.
        if (userType.equals("Evaluation")) {
            if (!userKind.equals(productKind)) {
                return "DIFF_KIND";
            }
        } else {
            String userVersionMajor = "";
            try {
                // The major version is the text before the first dot; with no dot, indexOf returns
                // -1 and substring throws, which becomes "ERROR".
                userVersionMajor = userVersion.substring(0, userVersion
                        .indexOf("."));
            } catch (StringIndexOutOfBoundsException e) {
                return "ERROR";
            }
            String productVersionMajor = productVersion.substring(0,
                    productVersion.indexOf("."));
            int intUserVersionMajor = Integer.valueOf(userVersionMajor);
            int intProductVersionMajor = Integer.valueOf(productVersionMajor);

            // Kind is tested before the major version, so a licence of the wrong kind reports
            // "DIFF_KIND" even when its version is also too old.
            if (!userKind.equals(productKind)) {
                return "DIFF_KIND";
            }

            // Example: licence "5.0" with product "6.1" compares 5 with 6 and returns "NO_MAJOR";
            // licence "7.0" with product "6.1" falls into the empty branch and passes.
            if (intProductVersionMajor != intUserVersionMajor) {
                if (intProductVersionMajor < intUserVersionMajor) {
                } else {
                    return "NO_MAJOR";
                }
            }
        }

        return "";
    }

    /**
     * Creates the checker reflectively from the class name under the resource key
     * "jude.out_of_evaluation_checker", which needs a public no-argument constructor. A missing
     * bundle, unknown class, failed construction or wrong type all give null.
     */
    public static EvaluationChecker createEvaluationChecker() {
        PropertyBundle props = SystemInfo.getResources();
        if (props != null) {
            try {
                return (EvaluationChecker) Class.forName(
                        props.getString("jude.out_of_evaluation_checker"))
                        .newInstance();
            } catch (Exception ex) {
                // ignore
            }
        }
        return null;
    }
}
