package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

/**
 * 製品とモデルのバージョン情報
 */
public class ProductInfo {

    /**
     * 製品のバージョンを取得します。
     * 
     * @return バージョン
     */
    public static String getProductVersion() {
        // An empty string means the bundled properties are not loaded.
        PropertyBundle judeProps = JudeResources.getJudeProps();
        if (judeProps == null) {
            return "";
        }
        return judeProps.lookup("product.version");
    }

    /**
     * The product information resources: the Jude group, which holds the product.* keys.
     *
     * @return the Jude resources
     */
    public static PropertyBundle getInstance() {
        return JudeResources.getJudeProps();
    }

    /**
     * モデルのバージョンを取得します。
     * 
     * @return モデルのバージョン
     */
    public static int getModelVersion() {
        PropertyBundle judeProps = JudeResources.getJudeProps();
        if (judeProps == null) {
            return 0;
        }
        // A non-numeric "model.version" throws NumberFormatException. Zero is returned only when
        // the properties are not loaded.
        return Integer.parseInt(judeProps.lookup("model.version"));
    }
}
