/*
 * Shows free-standing text on a diagram, keeping the raw text separate from the displayed label.
 * setText and update produce the label from ElementAliases, and setLabel always triggers resize.
 * resize either uses the superclass auto-resize or only grows the height to fit the wrapped text.
 * Minimum and default sizes come from font metrics, margins and line spacing. The text field is
 * carried through undo state, serialization and attribute comparison.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;

import unnamed.ElementAliases;

public class TextPresentation extends LabelPresentation implements
        ITextPresentation {

    static final long serialVersionUID = -8871990796453639829L;
    /**
     * テキストを格納するフィールドです。
     */
    private String text;
    /**
     * 上部のマージンです。
     */
    public final static double TOP_MARGIN = 4.0;
    /**
     * 下部のマージンです。
     */
    public final static double BOTTOM_MARGIN = 4.0;
    /**
     * 行間です。
     */
    public final static double LINE_SPACE = 8.0;
    
    /**
     * Returns true for every argument.
     */
    public boolean isValidModel(UModelElement arg0) {
        return true;
    }

    /**
     * 矩形ノードのテキストを設定します。
     * 
     * @param text
     *            テキスト
     */
    public void setText(String text) {
        // setChanged is called before the text changes; the label is then rebuilt from the display
        // name, which also resizes the box.
        setChanged();
        this.text = text;
        setAliasToLabel();
    }

    /**
     * テキストをラベルにセットします。
     */
    protected void setAliasToLabel() {
    		// The label is taken from the ElementAliases display name of this presentation, not
    		// copied from the raw text.
    		this.setLabel(ElementAliases.getDisplayName(this));
    }

    /**
     * テキストボックスタイプのラベルの文字列を返します。
     * 
     * @return テキストタイプのラベル
     */
    public String getText() {
        return text;
    }

    /**
     * Every label change made through this method resizes the box.
     */
    public void setLabel(String lbl) {
        super.setLabel(lbl);
        resize();
    }
    
    
    /**
     * XMI入出力用のメソッドです。
     * 
     * @param lbl
     *            ラベル
     */
    public void setLabelAsTextForXMI(String lbl) {
        this.setTextForXMI(lbl);
    }

    /**
     * テキストボックスタイプのラベルの文字列を設定します。
     * 
     * @param txt
     *            テキスト
     */
    public void setTextForXMI(String txt) {
        // The XMI value is URL-decoded before it is stored; the label is not updated here.
        this.text = ListUtil.urlDecode(txt);
    }

    /**
     * Nothing happens while resizing is suppressed or the presentation is invalid. Without auto
     * resize, the width is kept and the height only grows to the default height, never shrinks.
     */
    public void resize() {
        if(suppressResize || !isValid()) return;
        if (doAutoResize)
            super.resize();
        else {
            double dh = getDefaultHeight();
            if (dh > getHeight())
                setHeight(dh);
        }
    }

    /**
     * テキストボックスタイプの矩形の最小幅を返します。
     */
    public double getMinWidth() {
    	// The minimum width is three widths of "m", but at least 30; for example, an "m" 8 wide
    	// gives 24 and so 30, while 12 wide gives 36.
    	double one = TextMetrics.getStringWidth(getFont(), "m");
    	return one*3 > 30 ? one*3 : 30;
    }

    /**
     * テキストボックスタイプの矩形の最小の高さを返します。
     */
    public double getMinHeight() {
    	// The minimum height is the height of one line of "m", but at least 15.
    	double one = TextMetrics.getStringHeight(getFont(), "m");
    	return (one > 15) ? one : (15);
    }

    /**
     * 幅を自動調整する場合のテキストボックスタイプのデフォルトの幅を返します。
     * 
     * @return デフォルトの幅
     */
    public double getDefaultWidth() {
        // The default width is the widest label line plus 10 on each side, but not less than the
        // minimum; for example, a widest line of 80 gives 100.
        String[] str = JomtUtil.splitByNewline(getLabel());
        double width = 0;
        for (int i = 0; i < str.length; ++i) {
            width = Math.max(width, TextMetrics.getStringWidth(getFont(), str[i]));
        }
        return Math.max(10.0 + width + 10.0, getMinWidth());
    }

    /**
     * デフォルトの高さを返します。
     * 
     * @return 高さ
     */
    public double getDefaultHeight() {
        if (doAutoResize) {
            double heightOfName,
            lineSpace = LINE_SPACE;
            // n lines, each of "m" height plus line spacing, minus the last spacing, plus both
            // margins; for example, height 12 and 3 lines give (12+8)*3 - 8 + 8 = 60.
            heightOfName = TextMetrics.getStringHeight(getFont(), "m");
            heightOfName =
                    (heightOfName + lineSpace) * JomtUtil.splitByNewline(getLabel()).length
                            - lineSpace + (TOP_MARGIN + BOTTOM_MARGIN);

            return Math.max(heightOfName, getMinHeight());
        } else {
            // 余白分を除いた折り返し幅
            double maxWidth = getWidth() - 18;
            double heightOfName =
                    TextMetrics.getTextHeight(getFont(), getText(),
                            maxWidth, 0)
                    + TOP_MARGIN + BOTTOM_MARGIN;
            return heightOfName;
        }
    }

    /**
     * The superclass update runs with a null argument. The label is then rebuilt and resized, and
     * the original argument is passed on to observers.
     */
    public void update(Observable arg0, Object arg1) {
        if(!isValid()) return;
        super.update(arg0, null);
        setAliasToLabel();
        resize();
        notifyObservers(arg1);
    }

    /**
     * Text is stored only when it is non-null; restore then leaves the current text unchanged
     * because the key is absent.
     */
    public void storeState(Hashtable table) {
        if (text != null) {
            table.put("text", text);
        }
        super.storeState(table);
    }

    public void restoreState(Hashtable table) {
        setChanged();
        Object restored = table.get("text");
        if (restored != null) {
            text = (String) restored;
        }
        super.restoreState(table);
    }

    public Object clone() {
        return super.clone();
    }

    /**
     * 検索可能かどうかのフラグを返します。
     * 
     * @return 常に true.
     */
    public boolean isSearchable() {
        return true;
    }

    /**
     * テキストの所属する図の名前を返します。
     * 
     * @return 所属図の名前(e.g. "packageA::diagramA")
     */
    public String getParentName() {
        // For example, parent "packageA" and diagram "diagramA" give "packageA::diagramA". A null
        // or empty parent gives just the diagram name, and a missing diagram gives null.
        String parentClassName = null;
        UDiagram diagram = this.getDiagram();
        if (diagram == null) {
            return null;
        }

        String diaName = diagram.getNameString();
        parentClassName = diagram.getParentName();
        if (parentClassName != null && !parentClassName.equals("")) {
            parentClassName += "::" + diaName;
            return parentClassName;
        } else {
            return diaName;
        }
    }

    /**
     * 検索対象の種類名を返します。
     */
    public String getSearchableTypeString() {
        return "Text";
    }

    /**
     * JOMTエンティティの画面での名称を返します。
     * 
     * @return テキスト
     */
    public String toString() {
        return getLabel();
    }

    public Font getFont() {
    	// The font comes from this presentation's style settings and is converted by TextMetrics.
    	return TextMetrics.toFont(PresentationStyles.getFont(this));
    }
    
    public boolean isSupportedStyleKey(String styleKey)
    {
        // Line, shape, fill and font keys are supported, including the combined "font" key.
        if( styleKey.equals("line.width")
         || styleKey.equals("line.type")
         || styleKey.equals("line.color")
         || styleKey.equals("shape")
         || styleKey.equals("fill.color")
         || styleKey.equals("font.name")
         || styleKey.equals("font.size")
         || styleKey.equals("font.color")
         || styleKey.equals("font.struckthrough")
         || styleKey.equals("font.style")
         || styleKey.equals("font.underlined")
         || styleKey.equals("font"))
            return true;
        return false;
    }
    
    /**
     * Diagram and system keys share the "text." prefix; for example, "font.size" becomes
     * "text.font.size".
     */
    public String getStyleKeyForDiagram(String systemStyleKey){return "text." + systemStyleKey;}
    public String getStyleKeyForSystem(String systemStyleKey){return getStyleKeyForDiagram(systemStyleKey);}
    
    public String getDefaultStyleFromSystem(String styleKey)
    {
        // The defaults are no border, black line and font, and a white fill; any other key falls
        // back to the superclass.
        if(styleKey.equals("line.width"))
            return "2";
        if(styleKey.equals("shape"))
            return "border_none";
        if(styleKey.equals("line.color"))
            return "#000000";
        if(styleKey.equals("font.color"))
            return "#000000";
        if(styleKey.equals("fill.color"))
            return "#FFFFFF";
        if(styleKey.equals("line.type"))
            return "line";
        
        return super.getDefaultStyleFromSystem(styleKey);
    }
    
    public void setStyles(Map map)
    {
    	// With auto resize, the box is resized normally. Otherwise the auto-width and auto-height
    	// resizes run after setChanged.
    	super.setStyles(map);
    	if(getAutoResize())
    		resize();
    	else
    	{
    		setChanged();
            resizeWithAutoWidth();
            resizeWithAutoHeight();
    	}
    }
    
    protected String getStyleForCopy(String styleKey)
    {
    	// Fill colour is copied through StyleUtil's fill style; any other key is copied through
    	// its value string, including the automatic setting.
    	if(styleKey.equals("fill.color"))
    		return StyleUtil.getFillStyle(this, styleKey);
    	else
    		return getValueStringWithAuto(styleKey);
    }
    
    private void readObject(java.io.ObjectInputStream in)
    	throws java.io.IOException, ClassNotFoundException
    {
    	// If the text field is null after reading a serialized object, the label is used as the
    	// text.
    	in.defaultReadObject();
    	if(text == null)
    		text = label;
    }
    
    /**
     * Equal only when the other presentation is a TextPresentation with null-safe equal text and
     * the superclass attributes also match.
     */
    public boolean attributesEqual(UPresentation to)
	{
		if(!(to instanceof TextPresentation))
			return false;
		TextPresentation toTextPre = (TextPresentation)to;
		if(!JomtUtil.equalsNullSafe((Object) text, (Object) toTextPre.text))return false;		
		return super.attributesEqual(toTextPre);
	}
}
