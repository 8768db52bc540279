package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Reads the signed licence data for LicenseChecker: the product data (properties text with a
 * PRODUCT_SIGNATURE entry) and the user licence file (a Java XML properties file with a
 * USER_SIGNATURE entry). Each field read is put into LicenseChecker; the signed data is every
 * other field, one "key=value" line each, in key order. Nothing here decides whether a licence is
 * valid: LicenseChecker verifies the signature of that data with its public key.
 */
public class LicenseCrypto {

    /**
     * Reads the product data into LicenseChecker under the product's section; returns the
     * product name it names, or null when it names another product or none.
     */
    public static String readProductData(String storedData, String productName) throws IOException {
        Properties fields = new Properties();
        fields.load(new StringReader(storedData));
        // Every field, the signature included, is stored before the name is compared, so data
        // naming another product is still put into the checker.
        put(fields, productName);
        String name = fields.getProperty("PRODUCT_NAME");
        // A missing PRODUCT_NAME also gives null; productName must not be null or this throws.
        return productName.equals(name) ? name : null;
    }

    /** Returns the signed part of the product data. */
    public static String getProductData(String storedData) throws IOException {
        Properties fields = new Properties();
        fields.load(new StringReader(storedData));
        return signedText(fields, "PRODUCT_SIGNATURE");
    }

    /**
     * Reads the user licence file into LicenseChecker under the product's section; true when it
     * holds a signature.
     */
    public static boolean readUserLicense(String fileName, String productName) throws IOException {
        Properties fields = load(fileName);
        put(fields, productName);
        // Only the presence of the signature is tested here; the fields are stored either way.
        return fields.getProperty("USER_SIGNATURE") != null;
    }

    /** Returns the signed part of the user licence file. */
    public static String getUserLicenseData(String fileName) throws IOException {
        return signedText(load(fileName), "USER_SIGNATURE");
    }

    private static Properties load(String fileName) throws IOException {
        Properties fields = new Properties();
        InputStream in = new FileInputStream(fileName);
        try {
            // Java XML properties format; the stream is closed in finally, so a parse error does
            // not leave the file open.
            fields.loadFromXML(in);
        } finally {
            in.close();
        }
        return fields;
    }

    private static void put(Properties fields, String section) {
        LicenseChecker checker = LicenseChecker.getInstance();
        for (Iterator it = fields.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String) it.next();
            // Fields go under the given section, so the fields of different products do not mix.
            checker.setProperty(section, key, fields.getProperty(key));
        }
    }

    private static String signedText(Properties fields, String signatureKey) {
        StringBuffer text = new StringBuffer();
        // A TreeMap sorts the keys, so the text is the same however the file orders them. Example:
        // B=2, A=1 and the signature give "A=1\nB=2\n". The separator is always '\n', whatever the
        // platform, and the signer must build the same text byte for byte.
        TreeMap sorted = new TreeMap(fields);
        // The signature cannot sign itself, so it is left out of the signed text.
        sorted.remove(signatureKey);
        for (Iterator it = sorted.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            text.append(key).append('=').append(sorted.get(key)).append('\n');
        }
        return text.toString();
    }
}
