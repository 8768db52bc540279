/*
 * Builds icon shapes from a resource bundle. Each name listed under the key "icons" has keys for a
 * file path, sizes, a colour, flags, a base shape and numbered addition shapes. forName checks the
 * name against that list, builds an instance on first request by parsing every key in the
 * constructor, and keeps it in a static map for later requests. The getters hand back what was
 * parsed, and addition shapes are addressed by a 1-based index.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import unnamed.PresentationColor;
import unnamed.ThemeManager;

/**
 *
 * カスタムアイコンに関する情報を管理します。
 *
 */
public class VectorCustomIcon {

    private boolean nameInside;

    private Pnt2d[] namePoints;

    private String iconPath;

    private Pnt2d initialSize;

    private PresentationColor initialColor;

    private Pnt2d minimumSize;

    private boolean fixedAspectRatio;

    private boolean autoResize;

    private String baseType;

    private int baseWidth;

    private Pnt2d[] basePoints;

    /**
     * The five addition arrays are parallel: slot i holds the type, width, points, text and font
     * size of addition i+1, and all have the length read from the addition.num key.
     */
    private String[] additionTypes;

    private int[] additionWidths;

    private Pnt2d[][] additionPoints;

    /**
     * Text and font size are filled only for additions whose type is text; other slots stay null
     * and 0.
     */
    private String[] additionTexts;

    private int[] additionFontSizes;

    private static final String bundleName = "JP.co.obnevio.caddies.jomt.resource.VectorCustomeIcon";

    /**
     * Must be set before iconNames, because static fields initialise in order and iconNames reads
     * through getString, which uses this bundle.
     */
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(bundleName);

    /**
     * Names are split on single spaces, so two spaces in a row would put an empty name in the
     * list.
     */
    private static String[] iconNames = getString("icons").split(" ");

    /**
     * Maps the name string exactly as passed to forName to its built instance; shown code only
     * adds entries, and all callers share it.
     */
    private static HashMap cache = new HashMap();

    /**
     * The type names below are compared ignoring case, so a bundle value of Oval also matches.
     */
    private static final String ovalType = "oval";

    private static final String polygonType = "polygon";

    private static final String roundRectangleType = "roundrectangle";

    private static final String arcType = "arc";

    private static final String polylineType = "polyline";

    private static final String textType = "text";

    /**
     * 新しいVectorCustomIconをインスタンス化します。
     *
     * @param iconName アイコン名
     */
    private VectorCustomIcon(String iconName) {
        // Each key is read with ResourceBundle.getString, which throws MissingResourceException
        // when the key is absent, so a missing required key stops construction.
        iconPath = getString(iconName + ".icon");

        // Only the first pair is used, and the value must hold at least one (x,y) pair or indexing
        // [0] throws.
        initialSize = parsePoints(iconName + ".size.initial")[0];
        try {
            String iColor = getString(iconName + ".color.initial");
            // Color.decode reads text such as #FF0000. Any failure, including a missing key,
            // leaves the colour null instead of aborting.
            initialColor = ThemeManager.getInstance().toPresentationColor(Color.decode(iColor));
        } catch(Exception ex) {
            initialColor = null;
        }
        minimumSize = parsePoints(iconName + ".size.minimum")[0];
        fixedAspectRatio = parseBoolean(iconName + ".fixed_aspect_ratio");
        try {
            // A missing key makes getString throw, which is caught so auto resize defaults to
            // true.
            autoResize = parseBoolean(iconName + ".auto_resize");
        } catch(Exception ex) {
            autoResize = true;
        }

        nameInside = parseBoolean(iconName + ".name.inside");
        namePoints = parsePoints(iconName + ".name.points");

        baseType = getString(iconName + ".base.type");
        baseWidth = parseInt(iconName + ".base.width");
        basePoints = parsePoints(iconName + ".base.points");

        // Keys number additions from 1, such as <icon>.addition.1.type, while the arrays count
        // from 0; a count of 0 leaves every array empty.
        int additionNum = parseInt(iconName + ".addition.num");

        additionTypes = new String[additionNum];
        additionTexts = new String[additionNum];
        additionFontSizes = new int[additionNum];
        additionWidths = new int[additionNum];
        additionPoints = new Pnt2d[additionNum][];

        for (int i = 0; i < additionNum; i++) {
            additionTypes[i] = getString(iconName + ".addition" + "."
                    + (i + 1) + ".type");
            additionWidths[i] = parseInt(iconName + ".addition" + "."
                    + (i + 1) + ".width");
            additionPoints[i] = parsePoints(iconName + ".addition" + "."
                    + (i + 1) + ".points");

            // isText takes the 1-based number and reads additionTypes[i], which was set just
            // above.
            if (isText(i + 1)) {
                additionTexts[i] = getString(iconName + ".addition" + "."
                        + (i + 1) + ".text");
                additionFontSizes[i] = parseInt(iconName + ".addition" + "."
                        + (i + 1) + ".font_size");
            }
        }
    }

    /**
     * 中央に名前を表示するアイコンかどうかを返します。
     *
     * @return 中央に名前を表示する場合、<code>true</code>
     */
    public boolean isNameInside() {
        return nameInside;
    }

    /**
     * 名前を表示する箇所を表す点の配列を返します。
     *
     * @return 名前を記入する箇所を表す点の配列
     */
    public Pnt2d[] getNamePoints() {
        return namePoints;
    }

    /**
     * 縦横比を固定にするかどうかを返します。
     *
     * @return 縦横比を固定にする場合、<code>true</code>
     */
    public boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    /**
     * サイズ自動調整が可能かどうかを返します。
     *
     * @return サイズ自動調整が可能な場合、<code>true</code>
     */
    public boolean isAutoResize() {
        return autoResize;
    }

    /**
     * 基本形で楕円形が使用されているかどうかを返します。
     *
     * @return 基本形で楕円形が使用されている場合、<code>true</code>
     */
    public boolean isOval() {
        return ovalType.equalsIgnoreCase(baseType);
    }

    /**
     * 基本形で多角形が使用されているかどうかを返します。
     *
     * @return 基本形で多角形が使用されている場合、<code>true</code>
     */
    public boolean isPolygon() {
        return polygonType.equalsIgnoreCase(baseType);
    }

    /**
     * 基本形で角丸めの長方形が使用されているかどうかを返します。
     *
     * @return 基本形で角丸めの長方形が使用されている場合、<code>true</code>
     */
    public boolean isRoundRectangle() {
        return roundRectangleType.equalsIgnoreCase(baseType);
    }

    /**
     * 指定インデックスの追加形で円弧形が使用されているかどうかを返します。
     *
     * @param index 追加形のインデックス
     * @return 指定インデックスの追加形で円弧形が使用されている場合、<code>true</code>
     */
    public boolean isArc(int index) {
        // The index is 1-based: isArc(1) checks additionTypes[0], while 0 or a value above
        // getAdditionCount throws ArrayIndexOutOfBoundsException.
        return arcType.equalsIgnoreCase(additionTypes[index - 1]);
    }

    /**
     * 指定インデックスの追加形で折れ線形が使用されているかどうかを返します。
     *
     * @param index 追加形のインデックス
     * @return 指定インデックスの追加形で折れ線形が使用されている場合、<code>true</code>
     */
    public boolean isPolyline(int index) {
        return polylineType.equalsIgnoreCase(additionTypes[index - 1]);
    }

    /**
     * 指定インデックスの追加形でテキストが使用されているかどうかを返します。
     *
     * @param index 追加形のインデックス
     * @return 指定インデックスの追加形でテキストが使用されている場合、<code>true</code>
     */
    public boolean isText(int index) {
        return textType.equalsIgnoreCase(additionTypes[index - 1]);
    }

    /**
     * 指定インデックスのテキスト追加形のフォントサイズを返します。
     *
     * @param index 追加形のインデックス
     * @return テキスト追加形のフォントサイズ
     */
    public int getAdditionFontSize(int index) {
        return additionFontSizes[index - 1];
    }

    /**
     * アイコンの基本形の線幅を返します。
     *
     * @return 基本形の線幅
     */
    public int getBaseWidth() {
        return baseWidth;
    }

    /**
     * 指定インデックスの追加形の線幅を返します。
     *
     * @param index 追加形のインデックス
     * @return 追加形の線幅
     */
    public int getAdditionWidth(int index) {
        return additionWidths[index - 1];
    }

    /**
     * 指定インデックスのテキスト追加形のテキストを返します。
     *
     * @param index 追加形のインデックス
     * @return テキスト追加形のテキスト
     */
    public String getAdditionText(int index) {
        return additionTexts[index - 1];
    }

    /**
     * アイコンの基本形の描画領域を画定する座標を返します。
     *
     * @return 基本形の描画領域を画定する座標
     */
    public Pnt2d[] getBasePoints() {
        return basePoints;
    }

    /**
     * 指定インデックスの追加形の描画領域を画定する座標を返します。
     *
     * @param index 追加形のインデックス
     * @return 追加形の描画領域を画定する座標
     */
    public Pnt2d[] getAdditionPoints(int index) {
        return additionPoints[index - 1];
    }

    /**
     * アイコンの追加形の個数を返します。
     *
     * @return 追加形の個数
     */
    public int getAdditionCount() {
        // Counts additions by the points array, whose length equals the addition.num value.
        return additionPoints.length;
    }

    /**
     * Reads (x,y) pairs in order. Each pass takes the first '(', ',' and ')' in the remaining
     * text, parses the doubles between them and drops everything up to that ')'. Example: "(0,0)
     * (10,5.5)" gives (0,0), then " (10,5.5)" gives (10,5.5), and then no '(' is left so the loop
     * ends.
     */
    private Pnt2d[] parsePoints(String key) {
        String value = getString(key);
        List points = new ArrayList();

        int indexLeft = 0;
        int indexComma = 0;
        int indexRight = 0;
        while (true) {
            indexLeft = value.indexOf('(');
            indexComma = value.indexOf(',');
            indexRight = value.indexOf(')');

            //括弧か座標区切りがないなら終了
            if (indexLeft == -1 || indexComma == -1 || indexRight == -1) {
                break;
            }

            String x = value.substring(indexLeft + 1, indexComma);
            String y = value.substring(indexComma + 1, indexRight);
            //右括弧までを削除する
            value = value.substring(indexRight + 1);

            // Double.parseDouble trims surrounding spaces, so "( 3 , 4 )" also parses; other text
            // throws NumberFormatException.
            double dx = Double.parseDouble(x);
            double dy = Double.parseDouble(y);
            points.add(new Pnt2d(dx, dy));
        }

        //読み取った座標の配列を返す
        return (Pnt2d[]) points.toArray(new Pnt2d[0]);
    }

    private boolean parseBoolean(String key) {
        String value = getString(key);
        // Boolean.valueOf gives true only for "true" in any case and false for any other text, but
        // a missing key still throws.
        return Boolean.valueOf(value).booleanValue();
    }

    private int parseInt(String key) {
        String value = getString(key);
        return Integer.parseInt(value);
    }

    private static String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * 指定された名前のVectorCustomIconのインスタンスを返します。
     *
     * @param name アイコン名
     * @return 指定された名前のVectorCustomIconのインスタンス
     */
    public static VectorCustomIcon forName(String name) {

        // Null, and any name not in the icons list, gives null without reading the bundle or the
        // cache.
        if (name == null) {
            return null;
        }

        if (!isValidIcon(name)) {
            return null;
        }

        // Each name is built once. If the constructor throws, the exception propagates and nothing
        // is cached, so the next call tries again.
        VectorCustomIcon icon = (VectorCustomIcon) cache.get(name);
        if (icon == null) {
            icon = new VectorCustomIcon(name);

            if (icon != null) {
                cache.put(name, icon);
            }
        }

        return icon;
    }

    /**
     * 指定された名前に対応するアイコンファイル名を返します。
     *
     * @param name アイコン名
     * @return アイコンファイル名
     */
    public static String getIconPath(String name) {

        // Reads the path straight from the bundle without building or caching an instance. A null
        // name matches no entry, because equalsIgnoreCase(null) is false, so it also yields null.
        if (!isValidIcon(name)) {
            return null;
        }

        String path = getString(name + ".icon");
        return path;
    }

    /**
     * アイコン名一覧
     *
     * @return アイコン名一覧
     */
    public static String[] getIconNames() {
        // Hands out the static array itself, so writing into it would change which names
        // isValidIcon accepts.
        return iconNames;
    }


    private static boolean isValidIcon(String name) {

        for (int i = 0; i < iconNames.length; i++) {
            // Matching ignores case, so "Star" and "star" are both accepted when the list holds
            // star.
            if (iconNames[i].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * アイコンファイル名を返します。
     *
     * @return アイコンファイル名
     */
    public String getIcon() {
        return iconPath;
    }


    /**
    * アイコンの初期サイズを返します。
    *
    * @return アイコンの初期サイズ
    */
    public Pnt2d getInitialSize() {
        return initialSize;
    }

    /**
    * アイコンの最小サイズを返します。
    *
    * @return アイコンの最小サイズ
    */
    public Pnt2d getMinimumSize() {
        return minimumSize;
    }

    /**
    * アイコンの初期カラーを返します。
    *
    * @return アイコンの初期カラー
    */
    public PresentationColor getInitialColor() {
        // Null when the colour key was missing or could not be decoded.
        return initialColor;
    }
}
