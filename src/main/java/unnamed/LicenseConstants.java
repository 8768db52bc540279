/*
 * Gathers the string constants for license handling. These are property key names for the product
 * and user sections, product identifiers, a resource path with product and user license file
 * names, run and version status values, and license type names. No logic lives here; classes read
 * the constants through the interface. Several values repeat across groups, so a bare string
 * cannot tell which group it came from.
 */
package unnamed;

/**
 * As interface constants, all fields are implicitly public static final, so the modifiers written
 * on each line change nothing.
 */
public interface LicenseConstants {
    // -------------------------------------------------------//
    // プロダクトプロパティ名
    // -------------------------------------------------------//
    public static final String LICENSE_KEY = "LICENSE";

    /**
     * The string value, not the Java name, is the key text; changing a value changes the key that
     * any lookup with that constant uses.
     */
    public static final String INFO_KEY = "INFO";

    public static final String PRODUCT_KIND = "PRODUCT_KIND";

    public static final String PRODUCT_VERSION = "PRODUCT_VERSION";

    public static final String RELEASE = "RELEASE";

    public static final String PRODUCT_SIGNATURE = "PRODUCT_SIGNATURE";

    // -------------------------------------------------------//
    // ユーザプロパティ名
    // -------------------------------------------------------//
    public static final String USER_LICENSE_NO = "USER_LICENSE_NO";

    public static final String USER_ID = "USER_ID";

    public static final String USER_ORGANIZATION = "USER_ORGANIZATION";

    public static final String USER_NAME = "USER_NAME";

    public static final String USER_KIND = "USER_KIND";

    public static final String USER_VERSION = "USER_VERSION";

    public static final String USER_TYPE = "USER_TYPE";

    public static final String USER_RUN_FROM = "USER_RUN_FROM";

    /**
     * USER_RUN_FROM and USER_RUN_TO form a from and to pair, as do USER_SUPPORT_FROM and
     * USER_SUPPORT_TO; the support pair is declared with TO before FROM.
     */
    public static final String USER_RUN_TO = "USER_RUN_TO";

    public static final String USER_SUPPORT_TO = "USER_SUPPORT_TO";

    public static final String USER_SUPPORT_FROM = "USER_SUPPORT_FROM";

    public static final String USER_SIGNATURE = "USER_SIGNATURE";

    public static final String USER_CONSTRAINT = "USER_CONSTRAINT";

    public static final String USER_CONSTRAINT2 = "USER_CONSTRAINT2";

    /**
     * The constraint keys differ only by their suffix: none, 2 and 3.
     */
    public static final String USER_CONSTRAINT3 = "USER_CONSTRAINT3";

    /**
     * The plural and singular machine keys differ by a single trailing S, which makes them easy to
     * swap by mistake.
     */
    public static final String MACHINE_IDENTIFICATION_INFOMATIONS = "MACHINE_IDENTIFICATION_INFOMATIONS";

    public static final String MACHINE_IDENTIFICATION_INFOMATION = "MACHINE_IDENTIFICATION_INFOMATION";

    public static final String USER_ATTENTION = "USER_ATTENTION";

    /**
     * MANAGER_NAME is the only key in this group with neither the USER_ nor the MACHINE_ prefix.
     */
    public static final String MANAGER_NAME = "MANAGER_NAME";

    // -------------------------------------------------------------------//
    // 製品名
    // -------------------------------------------------------------------//
    public static final String COMMUNITY_PRODUCT = "JUDE_Community";// JUDE
    // Community

    public static final String THINK_PRODUCT = "JUDE_Think";// JUDE Think

    /**
     * Product identifiers in this family join words with underscores; the value is the exact text
     * to compare, case included.
     */
    public static final String BIZ_PRODUCT = "JUDE_Biz";// JUDE Biz

    /**
     * This value is also the leading text of the two PROFESSIONAL_*_PRODUCT values, so a prefix
     * match on it would catch all three.
     */
    public static final String PROFESSIONAL_PRODUCT = "JUDE_Professional";// JUDE
    // Professional

    public static final String PROFESSIONAL_ATLIE_PRODUCT = "JUDE_Professional_for_ATLIE";// JUDE
    // for
    // ATLIE

    public static final String PROFESSIONAL_MODEREA_PRODUCT = "JUDE_Professional_for_MODEREA";// JUDE
    // for
    // MODEREA

    public static final String ENTERPRISE_PRODUCT = "JUDE_Enterprise";// JUDE
    // Enterprise

    public static final String SERVER_PRODUCT = "JUDE_Server";// JUDE Server

    /**
     * The matching user file constant for this product is SHARE_MACHINE_LICENSE_FILE, named
     * Machine rather than User like the other user files.
     */
    public static final String SHARE_PRODUCT = "JUDE_Share";// JUDE Share

    /**
     * These two identifiers use a hyphen and an at sign instead of underscores, and the server
     * form only appends _Server.
     */
    public static final String ZIPC_REQ_PRODUCT = "ZIPC-SDD@REQ";// ZIPC-REQ

    public static final String ZIPC_REQ_SERVER_PRODUCT = "ZIPC-SDD@REQ_Server";// ZIPC-REQ
    // Server

    // -------------------------------------------------------------------//
    // プロダクトライセンスファイルPATH(１)
    // -------------------------------------------------------------------//
    public static final String LICENSE_PRODUCT_PATH = "/JP/co/obnevio/caddies/jomt/license/product/";

    // -------------------------------------------------------------------//
    // プロダクトライセンスファイル(１)
    // -------------------------------------------------------------------//
    public static final String COMMUNITY_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Community.xml";// JUDE
    // Community

    public static final String THINK_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Think.xml";// JUDE
    // Think

    public static final String BIZ_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Biz.xml";// JUDE
    // Biz

    public static final String PROFESSIONAL_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Professional.xml";// JUDE
    // Professional

    public static final String PROFESSIONAL_ATLIE_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Professional_for_ATLIE.xml";// JUDE
    // Professional
    // for
    // ATLIE

    public static final String PROFESSIONAL_MODEREA_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Professional_for_MODEREA.xml";// JUDE
    // Professional
    // for
    // MODEREA

    public static final String ENTERPRISE_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Enterprise.xml";// JUDE
    // Enterprise

    public static final String SERVER_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Server.xml";// JUDE
    // Server

    public static final String SHARE_PRODUCT_LICENSE_FILE = "JUDE_License_Product_Share.xml";// JUDE
    // Share

    public static final String ZIPC_CLIENT_PRODUCT_LICENSE_FILE = "ZIPC-SDD@REQ_License_Product_Client.xml";// ZIPC-REQ
    // Client

    public static final String ZIPC_SERVER_PRODUCT_LICENSE_FILE = "ZIPC-SDD@REQ_License_Product_Server.xml";// ZIPC-REQ
    // Server

    // -------------------------------------------------------------------//
    // ユーザライセンスファイル(２)
    // -------------------------------------------------------------------//
    public static final String COMMUNITY_USER_LICENSE_FILE = "JUDE_License_User_Community.xml";// JUDE
    // Community

    public static final String THINK_USER_LICENSE_FILE = "JUDE_License_User_Think.xml";// JUDE
    // Think

    public static final String BIZ_USER_LICENSE_FILE = "JUDE_License_User_Biz.xml";// JUDE
    // Biz

    public static final String PROFESSIONAL_USER_LICENSE_FILE = "JUDE_License_User_Professional.xml";// JUDE
    // Professional

    public static final String PROFESSIONAL_ATLIE_USER_LICENSE_FILE = "JUDE_License_User_Professional_for_ATLIE.xml";// JUDE
    // Professional
    // for
    // ATLIE

    public static final String PROFESSIONAL_MODEREA_USER_LICENSE_FILE = "JUDE_License_User_Professional_for_MODEREA.xml";// JUDE
    // Professional
    // for
    // MODEREA

    public static final String ENTERPRISE_USER_LICENSE_FILE = "JUDE_License_User_Enterprise.xml";// JUDE
    // Enterprise

    public static final String SERVER_USER_LICENSE_FILE = "JUDE_License_User_Server.xml";// JUDE
    // Server

    public static final String SHARE_MACHINE_LICENSE_FILE = "JUDE_License_Machine_Share.xml";// JUDE
    // Share

    public static final String ZIPC_CLIENT_USER_LICENSE_FILE = "ZIPC-SDD@REQ_License_User_Client.xml";// ZIPC-REQ
    // Client

    public static final String ZIPC_SERVER_USER_LICENSE_FILE = "ZIPC-SDD@REQ_License_User_Server.xml";// ZIPC-REQ
    // Server

    // -------------------------------------------------------//
    // ライセンスの動作状態
    // -------------------------------------------------------//
    public static final String RUN_STATUS_ERROR = "ERROR";

    /**
     * RUN_STATUS_ERROR above has the same value, "ERROR", as VERSION_STATUS_ERROR, so equality
     * with a status string cannot tell a run error from a version error.
     */
    public static final String NO_RUN = "NO_RUN";

    public static final String NO_RELEASE = "NO_RELEASE";

    /**
     * Identical to EMPTY_KIND; both are the empty string, so each matches the other in equals.
     */
    public static final String EMPTY_VALUE = "";

    // -------------------------------------------------------//
    // ライセンスバージョンの状態
    // -------------------------------------------------------//
    public static final String VERSION_STATUS_ERROR = "ERROR";

    public static final String NO_MAJOR = "NO_MAJOR";

    public static final String NO_MINOR = "NO_MINOR";

    public static final String DIFF_KIND = "DIFF_KIND";

    public static final String EMPTY_KIND = "";

    // -------------------------------------------------------//
    // ライセンスタイプ
    // -------------------------------------------------------//
    public static final String TEST_LICENSE_TYPE = "Test";

    /**
     * Most license type values equal the bare word, but the PROTOTYPE and TIMED values carry a
     * License suffix, so a value cannot be rebuilt from the constant name.
     */
    public static final String BETA_LICENSE_TYPE = "Beta";

    public static final String EVALUATION_LICENSE_TYPE = "Evaluation";

    public static final String PROTOTYPE_LICENSE_TYPE = "PrototypeLicense";

    public static final String PRODUCT_LICENSE_TYPE = "Product";

    public static final String UPGRADE_LICENSE_TYPE = "Upgrade";

    public static final String SUPPORT_LICENSE_TYPE = "Support";

    public static final String PUBLICITY_LICENSE_TYPE = "Publicity";

    public static final String TIMED_LICENSE_TYPE = "TimedLicense";

    public static final String SINGLE_USER_LICENSE_TYPE = "SingleUser";

    public static final String SINGLE_MACHINE_LICENSE_TYPE = "SingleMachine";

    /**
     * A one-character hyphen string, listed among the license types but not a type itself.
     */
    public static final String SEPARATOR = "-";

    public static final String ACADEMIC_LICENSE_TYPE = "Academic";// アカデミック

    /**
     * Its value does not follow the constant name: it starts with For_ and has underscores between
     * words.
     */
    public static final String SHARE_LICENSE_TYPE = "For_JUDE_Share";// for
    // JUDE
    // Share
}
