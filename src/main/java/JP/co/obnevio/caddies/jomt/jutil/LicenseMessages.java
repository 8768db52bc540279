package JP.co.obnevio.caddies.jomt.jutil;

/**
 * Plain texts the licence dialogs put into their messages.
 */
public class LicenseMessages {

    /**
     * The second argument of the "choose licence" message: which file to choose.
     */
    public static String getChooseLicenseArgument() {
        // Fixed English text, not read from the resource bundles.
        return "Choose the licence file (an .xml file) you received with your licence.";
    }
}
