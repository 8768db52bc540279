/*
 * Reads and writes the style entries of diagram presentations, which are string key/value pairs
 * stored on each StyledPresentation, and turns them into ints, doubles, floats, booleans, colours,
 * fonts and menu indexes. There are two read paths: the stored map (getStyleMapFromKey), which
 * returns only what the presentation keeps itself, and getValueStringWithAuto, which the
 * getValueString family uses. An absent key reads as null, or as -1 for numbers. Writes go through
 * addStyleMap; line colour writes may then mark mind-map children changed, and setFont redoes the
 * label or path layout. Attribute and operation visibility filters are comma-joined lists of
 * hidden visibility keys, each kept under one entry.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DiagramObject;
import unnamed.PresentationColor;
import unnamed.ThemeManager;

/**
 * プロファイルスタイル定数など
 */
public class PresentationStyles {

      /**
       * 線の表示・非表示
       */
      public static final String LINE_ON_OFF = "line.on-off";

      /**
       * テキストの文字色
       */
      public static final String TEXT_COLOR = "text.color";

      /**
       * テキストのフォント
       */
      public static final String TEXT_FONT = "text.font";

      /**
       * 線の太さ
       */
      public static final String LINE_WIDTH = "line.width";

       /**
        * 線の種類
        */
      public static final String LINE_TYPE = "line.type";

      /**
       * getRectType reads this key through the WithAuto lookup, while getRawRectType reads only
       * the presentation's stored map and returns null whenever nothing is stored under it.
       */
      public static final String RECT_TYPE = "rect.type";

      public static final String ROUND = "round";

      /**
       * 線の形状
       */
      public static final String LINE_SHAPE = "line.shape";

      /**
       * setFillColor stores PresentationColor.toString() here; getFillColor decodes the stored
       * entry and getFillColorValue decodes the WithAuto value, both through Color.decode.
       */
      public static final String FILL_COLOR = "fill.color";

      /**
       * Diagram-level flag stored as "true" or "false"; when it is "true", setting or clearing a
       * non-root presentation's line colour marks the children and their edges as changed.
       */
      public static final String LINE_COLOR_INHERITANCE = "line.color.inheritance";

      /**
       * フォントの色
       */
      public static final String FONT_COLOR = "font.color";

      /**
       * Prefix only: getSubItemFontColorKey builds each per-element key as this prefix, a dot and
       * the element id.
       */
      public static final String FONT_COLOR_SUBITEM = "font.color.subitem";

      /**
       * The alignment getters read the stored map only, so no fallback applies; they give null
       * when nothing is stored or when pres is null.
       */
      public static final String TEXT_HORIZONTAL_ALIGNMENT = "text.horizontal.alignment";

      public static final String TEXT_VERTICAL_ALIGNMENT = "text.vertical.alignment";

      public static final String BORDER_RECT = "border_rect";

      public static final String BORDER_NONE = "border_none";

      public static final String LINE_VALUE = "line";

      public static final String ROUNDED_RECTANGLE = "rounded_rectangle";

      /**
       * Stored by setLineColor and removed by clearLineColor; markChildrenChanged refreshes only
       * those children and edges that have no stored entry under this key.
       */
      public static final String LINE_COLOR = "line.color";

      /**
       * Stored as Double.toString text, e.g. 0.5 becomes "0.5"; getDoubleFromStyleMap reads it
       * back and gives -1 when it is absent.
       */
      public static final String CONTROL_POINT1_RATIO = "control_point1.ratio";

      public static final String CONTROL_POINT2_RATIO = "control_point2.ratio";

      /**
       * Stored as Float text by setFillColorAlpha; getFillColorAlpha reads the stored entry and
       * getFillAlpha the WithAuto value, and both give -1 when absent. The key is not in
       * STYLE_KEYS, so getStyle does not copy it.
       */
      public static final String FILL_COLOR_ALPHA = "fill.color.alpha";

      /**
       * スタイルマップキー（水平方向・垂直方向スペース）
       */
      public static final String SPACE_HORIZONTAL = "space.horizontal";

      /**
       * Double stored as text; -1 from getIconPadding means nothing is stored.
       */
      public static final String ICON_PADDING = "icon.padding";

      public static final String SPACE_VERTICAL = "space.vertical";

      /**
       * setConnectionType normalises the value through Double, so "2" is stored as "2.0";
       * getConnectionType returns the stored text unchanged.
       */
      public static final String CONNECTION_TYPE = "connection_type";

      public static final String IMAGE_STYLE = "image.style";

      public static final String GROWTH_DIRECTION = "growth_direction";

      /**
       * 形
       */
      public static final String SHAPE = "shape";

      /**
       * 矢印の種類
       */
      public static final String LINE_ARROW_TYPE = "line.arrow.type";

      /**
       * 線のスタイル値
       */
      public static final String LINE_TYPE_LINE = "line";

      /**
       * getLineTypeIndex maps line, dash1 and dash2 to menu indexes 0, 1 and 2; any other text, or
       * no value, gives 0.
       */
      public static final String LINE_TYPE_DASH1 = "dash1";

      public static final String LINE_TYPE_DASH2 = "dash2";

      /**
       * 線の形状の値
       */
      public static final String LINE_SHAPE_LINE = "line";

      /**
       * getLineStyle maps right angle to 1, curve to 2 and curved right angle to 3; line, null or
       * anything else gives 0.
       */
      public static final String LINE_SHAPE_RIGHT_ANGLE = "line_right_angle";

      public static final String LINE_SHAPE_CURVE = "curve";

      public static final String LINE_SHAPE_CURVE_RIGHT_ANGLE = "curve_right_angle";

      /**
       * 矢印を始点側につけるときの値
       */
      public static final String ARROW_START = "startarrow";

      /**
       * 矢印を終点側につけるときの値
       */
      public static final String ARROW_END = "endarrow";

      /**
       * 矢印を両端につけるときの値
       */
      public static final String ARROW_BOTH = "botharrow";

      /**
       * 矢印をなしにするときの値
       */
      public static final String ARROW_NONE = "noarrow";

      /**
       * Holds a comma-joined list of hidden attribute visibilities, e.g.
       * ",privateattribute,packageattribute"; any visibility in the list makes isAttributeShown
       * return false.
       */
      public static final String ATTRIBUTE_FILTER_BY_VISIBILITY = "attribute.filter_by_visibility";

      public static final String OPERATION_FILTER_BY_VISIBILITY = "operation.filter_by_visibility";

      /**
       * Items of the attribute filter list; containsValue compares them by exact, whole-item
       * string equality.
       */
      public static final String PRIVATE_ATTRIBUTE = "privateattribute";

      public static final String PROTECTED_ATTRIBUTE = "protectedattribute";

      public static final String PACKAGE_ATTRIBUTE = "packageattribute";

      public static final String PUBLIC_ATTRIBUTE = "publicattribute";

      public static final String PRIVATE_OPERATION = "privateoperation";

      public static final String PROTECTED_OPERATION = "protectedoperation";

      public static final String PACKAGE_OPERATION = "packageoperation";

      public static final String PUBLIC_OPERATION = "publicoperation";

      /**
       * getErDisplayLevel reads this key through the WithAuto lookup and does not check pres, so
       * it needs a non-null presentation.
       */
      public static final String ER_DISPLAY_LEVEL = "er_displaylevel";

      /**
       * 操作パラメータの方向種別の表示・非表示のキー
       */
      public static final String OPERATION_PARAMETER_DIRECTION_KIND_VISIBILITY =
          "operation.parameter.directionkind.visibility";

      /**
       * Visible by default: isAssociationEndVisibilityKindVisible returns true when nothing is
       * stored, whereas the parameter direction kind defaults to hidden.
       */
      public static final String ASSOCIATION_END_VISIBILITY_KIND_VISIBILITY =
          "association_end.visibility_kind.visibility";

      /**
       * CRUDの値の自動更新のキー
       */
      public static final String CRUD_VALUE_UPDATE_AUTO =
          "crud.value.update.auto";

      /**
       * CRUD行グループの表示・非表示のキー
       */
      public static final String CRUD_ROW_GROUP_VISIBILITY =
          "crud.row.group.visibility";

      /**
       * CRUD列グループの表示・非表示のキー
       */
      public static final String CRUD_COLUMN_GROUP_VISIBILITY =
          "crud.column.group.visibility";


      public static final String CRUD_COLUMN_SUMMARY_VISIBILITY =
          "crud.column.summary.visibility";

      /**
       * CRUD行サマリの表示・非表示のキー
       */
      public static final String CRUD_ROW_SUMMARY_VISIBILITY =
          "crud.row.summary.visibility";

      public static final String CRUD_ROW_DFD_PROCESSBOX_ID_VISIBILITY =
          "crud.row.dfd.processbox.id.visibility";

      public static final String CRUD_HEADER_LABEL_KIND =
          "crud.header.label.kind";

      public static final String CRUD_HEADER_ROW_LABEL_WRITING =
          "crud.header.row.label.writting";

      public static final String CRUD_HEADER_ROW_LABEL_WRAPPED =
          "crud.header.row.label.wrapped";

      public static final String CRUD_HEADER_COLUMN_LABEL_WRAPPED =
          "crud.header.column.label.wrapped";

      /**
       * マトリクスの色のプロパティ
       */
      public static final String MATRIX_MODEL_HEADER_COLOR =
          "matrix.model_header.color";

      public static final String MATRIX_FUNCTION_HEADER_COLOR =
          "matrix.function_header.color";

      public static final String MATRIX_MODEL_TOTAL_HEADER_COLOR =
          "matrix.model_total_header.color";

      public static final String MATRIX_FUNCTION_TOTAL_HEADER_COLOR =
          "matrix.function_total_header.color";

      public static final String MATRIX_AUTOMATIC_CELL_COLOR =
          "matrix.automatic_cell.color";

      /**
       * Prefixes of the line., rect. and text. key groups; e.g. LINE_WIDTH is this prefix followed
       * by "width".
       */
      public static final String LINE_PREFIX = "line.";

      public static final String RECT_PREFIX = "rect.";

      public static final String TEXT_PREFIX = "text.";

      /**
       * Joins the items of a visibility filter. String.split treats it as a regex, and a comma
       * matches literally. A filter built up from "" starts with this separator, so splitting it
       * yields a leading empty item.
       */
      private static final String SEPARATOR = ",";

      /**
       * Written in the "#RRGGBB" form that Color.decode, used by decodeColor, accepts.
       */
      public static final String BLACK_COLOR_CODE = "#000000";

      public static final String WHITE_COLOR_CODE = "#FFFFFF";

      public static final String ENTITY = "entity";

      public static final String PRIMARY_KEY = "primarykey";

      public static final String ATTRIBUTE = "attribute";

      public static final String DFD_ID_VISIBILITY = "dfd.id.visibility";

      public static final String DFD_OPERATOR_VISIBILITY = "dfd.operator.visibility";


      public static final String FONT = "font";

      /**
       * getFont falls back to the default JFont's name when no value is found under this key.
       */
      public static final String FONT_NAME = "font.name";

      public static final String FONT_STYLE = "font.style";

      public static final String FONT_SIZE = "font.size";

      public static final String FONT_STRUCKTHROUGH = "font.struckthrough";

      public static final String FONT_UNDERLINED = "font.underlined";

      public static final String FONT_NAME_AUTO = "font.name.auto";

      public static final String FONT_STYLE_AUTO = "font.style.auto";

      public static final String FONT_SIZE_AUTO = "font.size.auto";

      /**
       * getFont forces this style for presentations bound by UML notation, replacing any style
       * that was found.
       */
      public static final String FONT_STYLE_PLAIN = "PLAIN" ;

      public static final String FONT_STYLE_BOLD = "BOLD";

      public static final String FONT_STYLE_ITALIC = "ITALIC";

      public static final String FONT_STYLE_BOLD_ITALIC = "BOLDITALIC";

      /**
       * getStyle copies exactly these keys from the stored map. Keys outside this list, such as
       * fill.color.alpha, the text alignments or line.color.inheritance, are not copied.
       */
      public static final String[] STYLE_KEYS = new String[]{
              "shape",
              "text.font",
              "font.name",
              "line.type",
              "rect.type",
              "font.size",
              "text.color",
              "fill.color",
              "line.color",
              "font.color",
              "line.width",
              "line.shape",
              "font.style",
              "line.on-off",
              "line.arrow.type",
              "font.underlined",
              "font.struckthrough",
              "attribute.filter_by_visibility",
              "operation.filter_by_visibility"
      };

      /**
       * Equals the number of entries in STYLE_KEYS (19), so the two must be changed together.
       */
      public static final int STYLE_KEY_COUNT = 19;

      /**
       * Gives -1 when the WithAuto lookup returns null; getLineWidthFromStyleMap reads only the
       * stored entry.
       */
      public static int getLineWidth(StyledPresentation pres) {
          return getIntValue(pres, LINE_WIDTH);
      }

      /**
       * 指定されたキーから整数値を得る。
       * 存在しない場合は -1 を返す。
       * @param pres presentation
       * @param key String
       * @return int スタイル辞書の値
       */
      public static int getIntValue(StyledPresentation pres, String key) {
          // A null pres also gives null here, so the result is -1.
          String value = getValueString(pres, key);
          if (value != null) {
              // Integer.valueOf throws NumberFormatException for non-integer text such as "1.5";
              // "12" gives 12.
              int ret = Integer.valueOf(value).intValue();
              return ret;
          }
          // -1 is also the not-found marker, so a stored "-1" cannot be told apart from a missing
          // value.
          return -1;
      }

      /**
       * 指定されたキーから浮動小数点値を得る。
       * 存在しない場合は -1 を返す。
       * @param pres
       * @param key
       * @return
       */
      protected static float getFloatValue(IUPresentation pres, String key) {
          // The cast throws ClassCastException when pres is not a StyledPresentation.
          String value = getValueString((StyledPresentation)pres, key);
          if (value != null) {
              // Float.valueOf accepts forms like "0.5" or "1", e.g. "0.5" gives 0.5f; non-numeric
              // text throws NumberFormatException.
              float ret = Float.valueOf(value).floatValue();
              return ret;
          }
          return -1;
      }

      /**
       * 指定されたキーから浮動小数点値を得る。
       * 存在しない場合は -1 を返す。
       * @param pres
       * @param key
       * @return
       */
      protected static double getDoubleValue(IUPresentation pres, String key) {
          // Same cast requirement as getFloatValue: pres must be a StyledPresentation.
          String value = getValueString((StyledPresentation)pres, key);
          if (value != null) {
              // "2.25" gives 2.25; as with the other numeric readers, a stored "-1" reads the same
              // as a missing value.
              double ret = Double.valueOf(value).doubleValue();
              return ret;
          }
          return -1;
      }

      /**
       * 指定されたキーから文字列を得る。
       * 存在しない場合はnullを返す。
       * @param pres presentation
       * @param key String
       * @return String 文字列
       */
      public static String getValueString(StyledPresentation pres, String key) {
          // Unlike getStyleMapValue, this goes through getValueStringWithAuto, so getIntValue,
          // getShape and getFont all share this lookup.
          if (pres == null)
              return null;
          return pres.getValueStringWithAuto(key);
      }

      /**
       * 矢印の種類を得る。
       * タイプがなければ null を返す。
       * @param pres presentation
       * @return String 文字列
       */
      public static String getLineArrowType(StyledPresentation pres) {
          // getStartArrowType and getEndArrowType use this WithAuto value, while the menu index
          // methods use the stored-only getRawLineArrowType.
          if (pres == null)
              return null;
          return pres.getValueStringWithAuto(LINE_ARROW_TYPE);
      }

      /**
       * 線のタイプを得る。
       * タイプがなければ null を返す。
       * @param pres presentation
       * @return String 文字列
       */
      public static String getLineType(StyledPresentation pres) {
          // getLineTypeIndexWithAuto builds on this value; getRawLineType is the stored-only
          // counterpart used by getLineTypeIndex.
          if (pres == null)
              return null;
          return pres.getValueStringWithAuto(LINE_TYPE);
      }

      public static String getRectType(StyledPresentation pres) {
          if (pres == null)
              return null;
          return pres.getValueStringWithAuto(RECT_TYPE);
      }

      /**
       * 線の形状を得る。
       * タイプがなければ null を返す。
       * @param pres presentation
       * @return String 文字列
       */
      public static String getLineShape(StyledPresentation pres) {
          if (pres == null)
              return null;
          // getLineStyle maps this value to its shape index.
          return pres.getValueStringWithAuto(LINE_SHAPE);
      }

      /**
       * Er-Diagram で DisplayLevel を得る。
       * @param pres presentation
       * @return String 文字列
       */
      public static String getErDisplayLevel(StyledPresentation pres) {
          return pres.getValueStringWithAuto(ER_DISPLAY_LEVEL);
      }

      public static void setErDisplayLevel(StyledPresentation pres, String type) {
          setStyleMapValue(pres, ER_DISPLAY_LEVEL, type);
      }


      /**
       * スタイル辞書への登録を行う。
       * 存在する場合は置換を行う。
       * @param pres presentation
       * @param key String
       * @param value String
       */
      public static void setStyleMapValue(StyledPresentation pres, String key, String value) {
          pres.addStyleMap(key, value);
      }

      /**
       * 塗りの色をスタイル辞書に登録する。
       * @param pres
       * @param color
       */
      public static void setFillColor(StyledPresentation pres, PresentationColor color) {
          setColorStyle(pres, color, FILL_COLOR);
      }

      /**
       * 指定したキーを用いて色のスタイル辞書を登録する。
       * @param pres
       * @param color
       * @param key
       */
      public static void setColorStyle(StyledPresentation pres, PresentationColor color, String key) {
          // A null colour leaves any stored entry in place instead of removing it; clearLineColor
          // is how a line colour is dropped.
          if (color == null)
              return;
          // The readers later pass the stored text to Color.decode, so the text
          // PresentationColor.toString produces has to be in a form Color.decode accepts.
          String st = color.toString();
          setStyleMapValue(pres, key, st);
      }

      /**
       * Reads the stored map only, not the WithAuto lookup. A missing entry, a null pres and any
       * text other than "true" (in any case) all give false. isLineColorInheritance passes a
       * UDiagram here, so a UDiagram is a StyledPresentation.
       */
      public static boolean getBooleanValue(StyledPresentation pres, String key) {
          if (pres == null) {
              return false;
          }
          String value = pres.getStyleMapFromKey(key);
          if (value == null) {
              return false;
          }
          // Boolean.valueOf gives true for "TRUE" or "true" and false for anything else, e.g.
          // "yes".
          return Boolean.valueOf(value).booleanValue();
      }

      public static boolean isLineColorInheritance(UDiagram diagram) {
          return getBooleanValue(diagram, LINE_COLOR_INHERITANCE);
      }

      public static void setLineColorInheritance(UDiagram diagram, boolean bool) {
          // Stored as "true" or "false" through Boolean.toString, which is the form
          // getBooleanValue reads back.
          diagram.addStyleMap(LINE_COLOR_INHERITANCE, Boolean.toString(bool));
      }

      /**
       * カラーコードを Color に変換する。
       * @param value 文字列
       */
      public static Color decodeColor(String value) {
          // Color.decode parses "#RRGGBB", "0x" hex or plain decimal text, e.g. "#FF0000" is red;
          // unparsable text throws NumberFormatException.
          return Color.decode(value);
      }

      /**
       * 指定したキーからスタイルマップを介して着色しているとみなして、
       * その色を返す。（内部のメソッドで AWT Color に変換する）
       * @param pres StyledPresentation
       * @param key String
       * @return PresentationColor
       */
      public static PresentationColor getColorFromStyleMap(StyledPresentation pres, String key) {
          Color color = null;
          // Reads the stored entry only; getColorValue is the counterpart that uses the WithAuto
          // lookup.
          String value = pres.getStyleMapFromKey(key);
          if (value == null) {
              return null;
          }
          color = decodeColor(value);
          // The AWT colour is handed to the ThemeManager singleton, which builds the returned
          // PresentationColor.
          return ThemeManager.getInstance().toPresentationColor(color);
      }

      /**
       * 指定したキーはラッパーから取り出す情報とみなして、その色を返す。
       * @param pres StyledPresentation
       * @param key String
       * @return PresentationColor
       */
      public static PresentationColor getColorValue(StyledPresentation pres, String key) {
          // Uses the WithAuto lookup with no null check on pres, so callers must pass a
          // presentation.
          String value = pres.getValueStringWithAuto(key);
          if (value == null) {
              return null;
          }
          Color c = decodeColor(value);
          return ThemeManager.getInstance().toPresentationColor(c);
      }

      /**
       * スタイルマップへFONTCOLORを登録する。
       * @param pres presentation
       * @param color 色
       */
      public static void setFontColor(StyledPresentation pres, PresentationColor color) {
          setColorStyle(pres, color, FONT_COLOR);
      }

      /**
       * スタイルマップへサブ項目のFONTCOLORを登録する。
       * @param pres presentation
       * @param color 色
       */
      public static void setSubItemFontColor(
              StyledPresentation pres, UElement ele, PresentationColor color) {
          // Stores the colour under the element's own key, so each sub-item of one presentation
          // keeps its own colour; a null colour stores nothing.
          setColorStyle(pres, color, getSubItemFontColorKey(ele));
      }

      public static void clearLineColor(IUPresentation pres) {
          // The entry is removed for every kind of presentation; only the child refresh below
          // depends on the kind.
          pres.removeStyleMap(LINE_COLOR);

          //if pres is a child node and use line color inheritance, set isChanged = true
          if (pres instanceof IMMTopicPresentation) {
              IMMTopicPresentation topic = (IMMTopicPresentation) pres;
              // A root topic stops here, so its children are not marked even when inheritance is
              // on.
              if (topic.isRoot()) {
                  return;
              }
          }
          // Non-topic presentations also reach this check; markChildrenChanged does nothing for
          // presentations that are neither topics nor edges.
          if (isLineColorInheritance(pres.getDiagram())) {
              markChildrenChanged(pres);
          }
      }

      /**
       * スタイルマップへLINECOLORを登録する。
       * @param pres presentation
       * @param color 色
       */
      public static void setLineColor(IUPresentation pres, PresentationColor color) {
          // The cast throws ClassCastException for a presentation that is not a
          // StyledPresentation.
          StyledPresentation styledPres = (StyledPresentation) pres;
          // A null colour stores nothing, but the child refresh below still runs.
          setColorStyle(styledPres, color, LINE_COLOR);

          //if pres is a child node and use line color inheritance, set isChanged = true
          if (pres instanceof IMMTopicPresentation) {
              IMMTopicPresentation topic = (IMMTopicPresentation) pres;
              if (topic.isRoot()) {
                  return;
              }
          }
          if (isLineColorInheritance(pres.getDiagram())) {
              markChildrenChanged(pres);
          }
      }

      /**
       * An edge is replaced by its parent topic, so changing an edge's colour refreshes the same
       * children as changing that topic's colour.
       */
      public static void markChildrenChanged(IUPresentation pres) {
          if (pres instanceof IMMEdgePresentation) {
              pres = ((IMMEdgePresentation) pres).getParentTopic();
          }
          if (pres instanceof IMMTopicPresentation) {
              IMMTopicPresentation topic = (IMMTopicPresentation) pres;
              // The unchecked cast assumes getAllChildren returns only IMMTopicPresentation items;
              // any other item throws ClassCastException inside the loop.
              for (IMMTopicPresentation child : (List<IMMTopicPresentation>) topic.getAllChildren()) {
                  //set children changed if line color is not set
                  if (PresentationStyles.getLineColor(child) == null) {
                      child.setChanged();
                  }

                  //set edge of children changed if branch color is not set
                  IMMEdgePresentation edge = child.getEdge();
                  // A child may have no edge; a null edge is skipped.
                  if (edge != null && PresentationStyles.getLineColor(edge) == null) {
                      edge.setChanged();
                  }
              }
          }
      }

      /**
       * Name, style and size come from the WithAuto lookup, with the TextMetrics default JFont as
       * fallback for each. Underline and strikethrough come from the stored map and are false when
       * absent.
       */
      public static JFont getFont(StyledPresentation pres) {
          JFont baseFont = TextMetrics.getDefaultJFont();
          String name = getValueString(pres, FONT_NAME);
          if (name == null) {
              name = baseFont.getFontName();
          }
          String style = getValueString(pres, FONT_STYLE);
          if (style == null) {
              style = baseFont.getFontStyle();
          }
          // Presentations bound by UML notation always draw in plain style, whatever style was
          // found above.
          if (pres.isBindedByUMLNotation()) {
              style = FONT_STYLE_PLAIN;
          }

          int size = getIntValue(pres, FONT_SIZE);
          // -1 is getIntValue's not-found marker, so a stored "-1" also falls back to the default
          // size.
          if (size == -1) {
              size = baseFont.getFontSize();
          }
          boolean isUnderlined = getBooleanValue(pres, FONT_UNDERLINED);
          boolean isStruckthrough = getBooleanValue(pres, FONT_STRUCKTHROUGH);
          return new JFont(name, style, size, isUnderlined, isStruckthrough);
      }

      public static void setFont(StyledPresentation pres, JFont font) {
          // Font entries are stored only for text presentations, notes and presentations on a
          // mind-map diagram; for any other presentation the map is left unchanged.
          if (pres instanceof ITextPresentation ||
              pres instanceof INotePresentation ||
              (pres instanceof UPresentation &&
               ((UPresentation) pres).getDiagram() instanceof UMindMapDiagram)) {
              // Size and flags are stored as text, e.g. size 12 becomes "12" and an underlined
              // font stores "true".
              String name = font.getFontName();
              String style = font.getFontStyle();
              String size = String.valueOf(font.getFontSize());
              String isUnderlined = String.valueOf(font.isUnderlined());
              String isStruckthrough = String.valueOf(font.isStruckthrough());

              setStyleMapValue(pres, FONT_NAME, name);
              setStyleMapValue(pres, FONT_STYLE, style);
              setStyleMapValue(pres, FONT_SIZE, size);
              setStyleMapValue(pres, FONT_UNDERLINED, isUnderlined);
              setStyleMapValue(pres, FONT_STRUCKTHROUGH, isStruckthrough);
          }

          // Runs whether or not anything was stored above: labels resize and paths recompute their
          // points.
          refreshLabelLayout(pres);
      }

      /**
       * @see JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles#setFont
       * @param pres StyledPresentation
       * @param font JFont
       */
      public static void setFontIfNotDefault(StyledPresentation pres, JFont font) {
          // Unlike setFont, this stores for any kind of presentation and does not refresh the
          // layout. Name, style and size are stored only when they differ from the system default
          // for their key; a value equal to the default leaves any existing entry as it is.
          String name = font.getFontName();
          String style = font.getFontStyle();
          String size = String.valueOf(font.getFontSize());
          String isUnderlined = String.valueOf(font.isUnderlined());
          String isStruckthrough = String.valueOf(font.isStruckthrough());

          if (!name.equals(pres.getDefaultStyleFromSystem(FONT_NAME))) {
              setStyleMapValue(pres, FONT_NAME, name);
          }
          if (!style.equals(pres.getDefaultStyleFromSystem(FONT_STYLE))) {
              setStyleMapValue(pres, FONT_STYLE, style);
          }
          // Compared as text, so size 12 against a default of "12" stores nothing.
          if (!size.equals(pres.getDefaultStyleFromSystem(FONT_SIZE))) {
              // Sizes of 0 or below are never stored.
              if (Integer.valueOf(size).intValue() > 0) {
                  setStyleMapValue(pres, FONT_SIZE, size);
              }
          }
          // An underline flag equal to the system default removes the entry, so no underline entry
          // remains on the presentation.
          if (isUnderlined.equals(pres.getDefaultStyleFromSystem(FONT_UNDERLINED))) {
              removeStyleMap(pres, FONT_UNDERLINED);
          } else {
              setStyleMapValue(pres, FONT_UNDERLINED, isUnderlined);
          }
          // Strikethrough is always stored, even when it matches the default.
          setStyleMapValue(pres, FONT_STRUCKTHROUGH, isStruckthrough);
      }

      /**
       * サイズ調整を行う。
       */
      private static void refreshLabelLayout(StyledPresentation pres) {
          // Labels recompute their size and paths recompute their points; other presentations are
          // not touched.
          if (pres instanceof ILabelPresentation) {
              ILabelPresentation lbl = (ILabelPresentation) pres;
              lbl.resize();
              // 自動リサイズのマインドマップトピックはレイアウトをやり直す
              if (lbl instanceof IMMTopicPresentation && lbl.getAutoResize()) {
                  // A mind-map topic that resizes itself and has a diagram also restarts the
                  // layout from its position; the cast assumes a topic's diagram is a
                  // UMindMapDiagram.
                  IMMTopicPresentation topic = (IMMTopicPresentation) lbl;
                  if (topic.getDiagram() != null) {
                      ((UMindMapDiagram) topic.getDiagram()).startLayout(((ILabelPresentation) lbl).getPosition());
                  }
              }
          } else if (pres instanceof IPathPresentation) {
              ((IPathPresentation) pres).updatePoints();
          }
      }

      private static void removeStyleMap(StyledPresentation pres, String key) {
          pres.removeStyleMap(key);
      }

      /**
       * Reads the stored entry only; getFontColorValue uses the WithAuto lookup instead.
       */
      public static PresentationColor getFontColor(StyledPresentation pres) {
          return getColorFromStyleMap(pres, FONT_COLOR);
      }

      /**
       * スタイルマップへFONTCOLORを登録するときに使う
       * subitem用のキーを得る。UMLElementのIDによるキーを使う。
       * @param ele UElement
       * @return String
       */
      public static String getSubItemFontColorKey(UElement ele) {
          // Example: an element with id "e1" gives "font.color.subitem.e1".
          return FONT_COLOR_SUBITEM + "." + ele.getId();
      }

      /**
       * ラッパー経由でフォントの色を読み出す。
       * @param pres presentation
       * @return Color 色
       */
      public static PresentationColor getFontColorValue(StyledPresentation pres) {
          return getColorValue(pres, FONT_COLOR);
      }

      /**
       * Reads the element's key through the WithAuto lookup; the cast needs pres to be a
       * StyledPresentation.
       */
      public static PresentationColor getSubItemFontColor(IUPresentation pres, UElement ele) {
          return getColorValue((StyledPresentation) pres, getSubItemFontColorKey(ele));
      }

      /**
       * Stored-only counterpart: null when the presentation keeps no colour for that element.
       */
      public static PresentationColor getSubItemFontColorFromStyleMap(IUPresentation pres, UElement ele) {
          return getColorFromStyleMap((StyledPresentation) pres, getSubItemFontColorKey(ele));
      }

      /**
       * Gives -1 when absent, and a stored "-1" reads the same. Double.valueOf throws
       * NumberFormatException on text such as "abc", and a null pres throws at the lookup.
       */
      public static double getDoubleFromStyleMap(StyledPresentation pres, String key) {
          double aRatio = -1;
          String ratio = null;
          ratio = pres.getStyleMapFromKey(key);
          if (ratio == null) {
              return -1;
          }
          aRatio = Double.valueOf(ratio).doubleValue();
          return aRatio;
      }

      /**
       * Float counterpart of getDoubleFromStyleMap, used for the fill alpha; e.g. "0.25" gives
       * 0.25f.
       */
      public static float getFloatFromStyleMap(StyledPresentation pres, String key) {
          float aRatio = -1;
          String ratio = null;
          ratio = pres.getStyleMapFromKey(key);
          if (ratio == null) {
              return -1;
          }
          aRatio = Float.valueOf(ratio).floatValue();
          return aRatio;
      }

      /**
       * Accepts a null pres and gives null. The alignment, growth, image, connection and raw line,
       * rect and shape getters all read through this method.
       */
      public static String getStyleMapValue(StyledPresentation pres, String key) {
          if (pres == null) {
              return null;
          }
          return pres.getStyleMapFromKey(key);
      }

      /**
       * A null pres, a missing entry and a stored "-1" all give -1.
       */
      public static int getIntFromStyleMap(StyledPresentation pres, String key) {
          if (pres == null) {
              return -1;
          }

          int ret = -1;
          String value = null;
          value = pres.getStyleMapFromKey(key);
          if (value == null) {
              return -1;
          }
          // Non-integer text throws NumberFormatException.
          ret = Integer.valueOf(value).intValue();
          return ret;
      }

      public static String getTextHorizontalAlignment(StyledPresentation pres) {
          return getStyleMapValue(pres, TEXT_HORIZONTAL_ALIGNMENT);
      }

      public static void setTextHorizontalAlignment(StyledPresentation pres, String value) {
          setStyleMapValue(pres, TEXT_HORIZONTAL_ALIGNMENT, value);
      }

      public static String getTextVerticalAlignment(StyledPresentation pres) {
          return getStyleMapValue(pres, TEXT_VERTICAL_ALIGNMENT);
      }

      public static String getGrowthDirection(StyledPresentation pres) {
          return getStyleMapValue(pres, GROWTH_DIRECTION);
      }

      public static void setGrowthDirection(StyledPresentation pres, String value) {
          setStyleMapValue(pres, GROWTH_DIRECTION, value);
      }

      public static void setTextVerticalAlignment(StyledPresentation pres, String value) {
          setStyleMapValue(pres, TEXT_VERTICAL_ALIGNMENT, value);
      }

      public static String getImageStyle(StyledPresentation pres) {
          return getStyleMapValue(pres, IMAGE_STYLE);
      }

      public static void setImageStyle(StyledPresentation pres, String value) {
          setStyleMapValue(pres, IMAGE_STYLE, value);
      }

      protected static String getConnectionType(StyledPresentation pres) {
          //デフォルトはnullで
          return getStyleMapValue(pres, CONNECTION_TYPE);
      }

      public static void setConnectionType(StyledPresentation pres, String value) {
          // Double.valueOf both checks and normalises the text: "2" becomes "2.0" and "2.50"
          // becomes "2.5". Non-numeric text throws NumberFormatException, and then nothing is
          // stored.
          setStyleMapValue(pres, CONNECTION_TYPE, Double.valueOf(value).toString());
      }

      /**
       * スタイルマップに登録された垂直方向のスペースを取得する
       * @param pres StyledPresentation
       * @return double スタイルマップに登録された double
       */
      public static double getSpaceVertical(StyledPresentation pres) {
          return getDoubleFromStyleMap(pres, SPACE_VERTICAL);
      }

      public static void setSpaceVertical(StyledPresentation pres, double value) {
          // Double.toString text, e.g. 4 becomes "4.0", which getDoubleFromStyleMap parses back to
          // the same double.
          setStyleMapValue(pres, SPACE_VERTICAL, new Double(value).toString());
      }

      public static double getIconPadding(StyledPresentation pres) {
          return getDoubleFromStyleMap(pres, ICON_PADDING);
      }

      public static void setIconPadding(StyledPresentation pres, double value) {
          setStyleMapValue(pres, ICON_PADDING, new Double(value).toString());
      }

      /**
       * スタイルマップに登録された水平方向のスペースを取得する
       * @param pres StyledPresentation
       * @return double スタイルマップに登録された double
       */
      public static double getSpaceHorizontal(StyledPresentation pres) {
          return getDoubleFromStyleMap(pres, SPACE_HORIZONTAL);
      }

      public static void setSpaceHorizontal(StyledPresentation pres, double value) {
          setStyleMapValue(pres, SPACE_HORIZONTAL, new Double(value).toString());
      }

      /**
       * スタイルマップから塗りのアルファチャンネルを読み出す。
       * @return float アルファ値
       */
      public static float getFillColorAlpha(StyledPresentation pres) {
          return getFloatFromStyleMap(pres, FILL_COLOR_ALPHA);
      }

      public static void setFillColorAlpha(StyledPresentation pres, float anAlpha) {
          // Float text, e.g. 0.5f becomes "0.5"; getFillColorAlpha reads it back.
          setStyleMapValue(pres, FILL_COLOR_ALPHA, new Float(anAlpha).toString());
      }

      /**
       * スタイルマップから塗りの色を読み出す。
       * @return PresentationColor 色
       */
      public static PresentationColor getFillColor(StyledPresentation pres) {
          return getColorFromStyleMap(pres, FILL_COLOR);
      }

      /**
       * 指定したキーからラッパー経由で塗りの色を読み出す。
       */
      public static PresentationColor getFillColorValue(StyledPresentation pres) {
          return getColorValue(pres, FILL_COLOR);
      }

      public static double getControlPoint2Ratio(StyledPresentation pres) {
          return getDoubleFromStyleMap(pres, CONTROL_POINT2_RATIO);
      }

      public static void setControlPoint2Ratio(StyledPresentation pres, double aRatio) {
          setStyleMapValue(pres, CONTROL_POINT2_RATIO, new Double(aRatio).toString());
      }

      public static double getControlPoint1Ratio(StyledPresentation pres) {
          return getDoubleFromStyleMap(pres, CONTROL_POINT1_RATIO);
      }

      public static void setControlPoint1Ratio(StyledPresentation pres, double aRatio) {
          setStyleMapValue(pres, CONTROL_POINT1_RATIO, new Double(aRatio).toString());
      }

      /**
       * スタイルマップから線の色を読み出す。
       * @return PresentationColor 色
       */
      public static PresentationColor getLineColor(StyledPresentation pres) {
          return getColorFromStyleMap(pres, LINE_COLOR);
      }

      public static PresentationColor getLineColorValue(StyledPresentation pres) {
          return getColorValue(pres, LINE_COLOR);
      }

      public static int getStyleInt(StyledPresentation pres, String key) {
          return getIntFromStyleMap(pres, key);
      }

      public static int getLineWidthFromStyleMap(StyledPresentation pres) {
          return getIntFromStyleMap(pres, LINE_WIDTH);
      }

      public static void setLineWidth(StyledPresentation pres, int width) {
          // e.g. 2 becomes "2". Zero and negative widths are stored as given, and a stored -1
          // later reads as not set.
          setStyleMapValue(pres, LINE_WIDTH, new Integer(width).toString());
      }

      /**
       * スタイルマップへ矢印の種類を登録する。
       * @param pres presentation
       * @param type 矢印の種類
       */
      public static void setLineArrowType(StyledPresentation pres, String type) {
          setStyleMapValue(pres, LINE_ARROW_TYPE, type);
      }

      public static String getRawLineArrowType(StyledPresentation pres) {
          return getStyleMapValue(pres, LINE_ARROW_TYPE);
      }

      /**
       * スタイルマップへ線の種類を登録する。
       * @param pres presentation
       * @param type 線の種類
       */
      public static void setLineType(StyledPresentation pres, String type) {
          setStyleMapValue(pres, LINE_TYPE, type);
      }

      public static String getRawLineType(StyledPresentation pres) {
          return getStyleMapValue(pres, LINE_TYPE);
      }

      public static String getRawRectType(StyledPresentation pres) {
          return getStyleMapValue(pres, RECT_TYPE);
      }

      /**
       * スタイルマップに登録された形の情報を取得する。
       * @return String
       * @param pres StyledPresentation
       */
      public static String getRawShape(StyledPresentation pres) {
          return getStyleMapValue(pres, SHAPE);
      }

      /**
       * 形の情報を取得する。
       * @return String
       * @param pres StyledPresentation
       */
      public static String getShape(StyledPresentation pres) {
          // Uses the WithAuto lookup; getRawShape returns only what the presentation stores.
          return getValueString(pres, SHAPE);
      }

      /**
       * スタイルマップに形の情報を登録する。
       * @param pres
       * @param type
       */
      public static void setShape(StyledPresentation pres, String type) {
          setStyleMapValue(pres, SHAPE, type);
      }

      /**
       * スタイルマップに登録された属性フィルタに追加する。
       * @param key String
       */
      public static void addAttributeFilter(StyledPresentation pres, String key) {
          // The new item is always appended after a comma, even to an empty list, so the first add
          // on a fresh presentation stores ",privateattribute". Adding the same item twice keeps
          // both copies.
          String old = getAttributeFilter(pres);
          pres.addStyleMap(ATTRIBUTE_FILTER_BY_VISIBILITY, old + SEPARATOR + key);
      }

      /**
       * Rebuilds the list without the item, or writes nothing when the item is absent. Example:
       * ",privateattribute,publicattribute" splits into "", "privateattribute" and
       * "publicattribute"; removing privateattribute keeps "" and publicattribute, each prefixed
       * with a comma, giving ",,publicattribute". Every copy of a duplicated item is dropped.
       */
      public static void removeAttributeFilter(StyledPresentation pres, String filter) {
          String old = getAttributeFilter(pres);
          // getAttributeFilter returns "" rather than null, so split always has text to work on;
          // "".split gives a single empty item.
          String[] filterArray = old.split(SEPARATOR);
          String newFilter = "";
          if (containsValue(filterArray, filter)) {
              for (int i = 0; i < filterArray.length; i++) {
                  if (!filterArray[i].equals(filter)) {
                      newFilter += (SEPARATOR + filterArray[i]);
                  }
              }
              pres.addStyleMap(ATTRIBUTE_FILTER_BY_VISIBILITY, newFilter);
          }
      }

      /**
       * Reading has a side effect: a missing entry is first stored as "", so even a query leaves
       * the key on the presentation.
       */
      public static String getOperationFilter(StyledPresentation pres) {
          String old = pres.getStyleMapFromKey(OPERATION_FILTER_BY_VISIBILITY);
          if (old == null) {
              pres.addStyleMap(OPERATION_FILTER_BY_VISIBILITY, "");
              return "";
          }
          return old;
      }

      /**
       * スタイルマップに登録された操作フィルタに追加する。
       * @param key String
       */
      public static void addOperationFilter(StyledPresentation pres, String key) {
          // Same appending rule as addAttributeFilter, applied to the operation list.
          String old = getOperationFilter(pres);
          pres.addStyleMap(OPERATION_FILTER_BY_VISIBILITY, old + SEPARATOR + key);
      }

      /**
       * Same rebuild as removeAttributeFilter, applied to the operation list; leading empty items
       * remain and never match a visibility key.
       */
      public static void removeOperationFilter(StyledPresentation pres, String filter) {
          String old = getOperationFilter(pres);
          String[] filterArray = old.split(SEPARATOR);
          String newFilter = "";
          if (containsValue(filterArray, filter)) {
              for (int i = 0; i < filterArray.length; i++) {
                  if (!filterArray[i].equals(filter)) {
                      newFilter += (SEPARATOR + filterArray[i]);
                  }
              }
              pres.addStyleMap(OPERATION_FILTER_BY_VISIBILITY, newFilter);
          }
      }

      /**
       * The filter lists hidden visibilities, so a visibility is shown exactly when it is not
       * listed, and an empty filter shows everything. Calling this also stores an empty filter
       * entry when none exists.
       */
      public static boolean isAttributeShown(StyledPresentation pres, String visibility) {
          String filter = getAttributeFilter(pres);
          String[] filterArray = filter.split(SEPARATOR);
          if (containsValue(filterArray, visibility)) {
              return false;
          }
          return true;
      }

      /**
       * Operation counterpart of isAttributeShown, with the same side effect of storing an empty
       * filter on first use.
       */
      public static boolean isOperationShown(StyledPresentation pres, String visibility) {
          String filter = getOperationFilter(pres);
          String[] filterArray = filter.split(SEPARATOR);
          if (containsValue(filterArray, visibility)) {
              return false;
          }
          return true;
      }

      /**
       * Each of these wrappers passes one fixed visibility key; items are compared whole, so
       * "privateattribute" does not match "privateattributex".
       */
      public static boolean isPrivateAttributeShown(StyledPresentation pres) {
          return isAttributeShown(pres, PRIVATE_ATTRIBUTE);
      }

      public static boolean isPrivateOperationShown(StyledPresentation pres) {
          return isOperationShown(pres, PRIVATE_OPERATION);
      }

      public static boolean isProtectedAttributeShown(StyledPresentation pres) {
          return isAttributeShown(pres, PROTECTED_ATTRIBUTE);
      }

      public static boolean isProtectedOperationShown(StyledPresentation pres) {
          return isOperationShown(pres, PROTECTED_OPERATION);
      }

      public static boolean isPackageAttributeShown(StyledPresentation pres) {
          return isAttributeShown(pres, PACKAGE_ATTRIBUTE);
      }

      public static boolean isPackageOperationShown(StyledPresentation pres) {
          return isOperationShown(pres, PACKAGE_OPERATION);
      }

      public static boolean isPublicAttributeShown(StyledPresentation pres) {
          return isAttributeShown(pres, PUBLIC_ATTRIBUTE);
      }

      public static boolean isPublicOperationShown(StyledPresentation pres) {
          return isOperationShown(pres, PUBLIC_OPERATION);
      }

      /**
       * スタイルマップに登録された属性フィルタを取得する。
       * @return String
       */
      public static String getAttributeFilter(StyledPresentation pres) {
          // A missing entry is stored as "" before returning, so the first read writes to the
          // presentation.
          String old = pres.getStyleMapFromKey(ATTRIBUTE_FILTER_BY_VISIBILITY);
          if (old == null) {
              pres.addStyleMap(ATTRIBUTE_FILTER_BY_VISIBILITY, "");
              return "";
          }
          return old;
      }

      /**
       * Exact, case-sensitive comparison of whole items; an empty item matches only an empty
       * value.
       */
      private static boolean containsValue(String[] array, String value) {
          for (int i = 0; i < array.length; i++) {
              if (array[i].equals(value)) {
                  return true;
              }
          }
          return false;
      }

      /**
       * スタイルマップに登録された線の種類に対応するメニューの番号を取得する。
       * @return int 線の種類のメニューアイテムの番号
       * @param pres presentation
       */
      public static int getLineTypeIndex(StyledPresentation pres) {
          // Reads only the stored entry, so a presentation with no stored type gives 0 even when
          // getLineTypeIndexWithAuto returns another index.
          String type;

          type = getRawLineType(pres);

          if (type == null) {
              return 0;
          } else if (type.equals(LINE_TYPE_LINE)) {
              return 0;
          } else if (type.equals(LINE_TYPE_DASH1)) {
              return 1;
          } else if (type.equals(LINE_TYPE_DASH2)) {
              return 2;
          }

          // Unknown text, e.g. "dash3", gives 0, the same as a solid line.
          return 0;
      }

      /**
       * 線の種類に対応するメニューの番号を取得する。
       * @return int 線の種類のメニューアイテムの番号
       * @param pres presentation
       */
      public static int getLineTypeIndexWithAuto(StyledPresentation pres) {
          String type;

          // Same mapping as getLineTypeIndex, but applied to getLineType's WithAuto value; a null
          // pres gives 0 through getLineType's null check.
          type = getLineType(pres);

          if (type == null) {
              return 0;
          } else if (type.equals(LINE_TYPE_LINE)) {
              return 0;
          } else if (type.equals(LINE_TYPE_DASH1)) {
              return 1;
          } else if (type.equals(LINE_TYPE_DASH2)) {
              return 2;
          }

          return 0;
      }

      /**
       * 始点側の矢印の有無を表すメニューの番号を返す
       *
       * @param pres Styled
       * @return int Menu
       */
      public static int getLineArrowIndex(StyledPresentation pres) {
          String arrow;

          // Start-side menu index: 1 for startarrow and botharrow; 0 for noarrow, endarrow,
          // unknown text or nothing stored. Only the stored entry is read.
          arrow = getRawLineArrowType(pres);

          if (arrow == null) {
              return 0;
          } else if (arrow.equals(ARROW_NONE)) {
              //矢印なし
              return 0;
          } else if (arrow.equals(ARROW_END)) {
              //終点側
              return 0;
          } else if (arrow.equals(ARROW_START)) {
              //始点側
              return 1;
          } else if (arrow.equals(ARROW_BOTH)) {
              //両端
              return 1;
          }
          return 0;
      }

      /**
       * スタイルマップに可視かどうかの状態を取得する
       */
      public static final boolean isParameterDirectionKindVisible(StyledPresentation pres) {
          // Hidden by default: a missing entry gives false, and new Boolean gives true only for
          // "true" in any case.
          String value = pres.getStyleMapFromKey(OPERATION_PARAMETER_DIRECTION_KIND_VISIBILITY);

          if (value == null) {
              return false;
          } else {
              return new Boolean(value).booleanValue();
          }
      }

      public static final void setParameterDirectionKindVisible(StyledPresentation pres, boolean visible) {
          // Stored as "true" or "false", the form the getter parses.
          pres.addStyleMap(OPERATION_PARAMETER_DIRECTION_KIND_VISIBILITY, new Boolean(visible).toString());
      }

      public static final boolean isAssociationEndVisibilityKindVisible(StyledPresentation pres) {
          // Visible by default: a missing entry gives true, unlike the parameter direction kind.
          String value = pres.getStyleMapFromKey(ASSOCIATION_END_VISIBILITY_KIND_VISIBILITY);

          if (value == null) {
              return true;
          } else {
              return new Boolean(value).booleanValue();
          }
      }

      public static final void setAssociationEndVisibilityKindVisible(StyledPresentation pres, boolean visible) {
          pres.addStyleMap(ASSOCIATION_END_VISIBILITY_KIND_VISIBILITY, new Boolean(visible).toString());
      }

      /**
       * 終点側の矢印の有無を表すメニューの番号を返す
       *
       * @param pres Styled
       * @return int Menu
       */
      public static int getEndArrowIndex(StyledPresentation pres) {
          String arrow;

          // Mirrors getLineArrowIndex for the end side: 1 for endarrow and botharrow, 0 otherwise,
          // including when nothing is stored.
          arrow = getRawLineArrowType(pres);

          if (arrow == null) {
              return 0;
          } else if (arrow.equals(ARROW_NONE)) {
              //矢印なし
              return 0;
          } else if (arrow.equals(ARROW_END)) {
              //終点側
              return 1;
          } else if (arrow.equals(ARROW_START)) {
              //始点側
              return 0;
          } else if (arrow.equals(ARROW_BOTH)) {
              //両端
              return 1;
          }
          return 0;
      }

      /**
       * IUPresentationの塗りの色に対して適用されているアルファチャンネルを取得する。
       * @param uip IUPresentation プレゼンテーション
       * @return float アルファチャンネル値
       */
      public static float getFillAlpha(IUPresentation uip) {
          // Uses the WithAuto lookup, so -1 means only that nothing was found there;
          // getFillColorAlpha reads just the stored entry. The cast inside getFloatValue needs uip
          // to be a StyledPresentation.
          float ret = getFloatValue(uip, FILL_COLOR_ALPHA);
          return ret;
      }


      /**
       * スタイルのデフォルト値を取得する。
       * 図のデフォルト、なければプロジェクトのデフォルト、それもなければ
       * (またはテキストのときは)システムデフォルトを返す。
       * presentation がないかモデルのときはシステムのフォント設定から返す。
       * @param pres PresentationElement
       * @param key String
       * @return String
       */
      public static String getDefaultStyle(StyledPresentation pres, String key) {
          // Models and a null pres get TextMetrics' default font settings, and "" for any other
          // key.
          if (pres == null || (pres instanceof UModel)) {
              return getSystemDefaultStyle(key);
          }

          // The diagram default is checked first; when it is non-null it is returned, even for
          // text presentations.
          String style = pres.getDefaultStyleFromDiagram(key);
          if (style == null) {
              style = pres.getDefaultStyleFromProject(pres.getProject(), key);
              // Text presentations skip the project default and take the system one; e.g. a text
              // with no diagram default but a project font size of 14 still gets the system size.
              if (style == null || (pres instanceof TextPresentation)) {
                  style = pres.getDefaultStyleFromSystem(key);
              }
          }
          return style;
      }

      /**
       * Only font.style, font.size and font.name have system values here; any other key gives "",
       * not null.
       */
      private static String getSystemDefaultStyle(String key) {
          if (key.equals(FONT_STYLE)) {
              // TextMetrics.toStyleName turns the AWT default font's style int into the style name
              // stored under font.style.
              return TextMetrics.toStyleName(TextMetrics.getDefaultFont().getStyle());
          } else if (key.equals(FONT_SIZE)) {
              return String.valueOf(TextMetrics.getDefaultFont().getSize());
          } else if (key.equals(FONT_NAME)) {
              return String.valueOf(TextMetrics.getDefaultFont().getName());
          } else {
              return "";
          }
      }

      /**
       * UElementで表されるモデル要素のサブ項目フォント色を、
       * 所有者(属性の場合はそのオブジェクトも)のプレゼンテーションから除去する。
       * 属性・操作・ER属性でなければ何もしない。
       */
      public static void removeSubItemFontColor(UElement ele) {
          // An attribute's colour entry is removed from every presentation of its owner, and from
          // every presentation of each UObject among the owner's getClassifierInv entries; entries
          // that are not UObject are skipped.
          if (ele instanceof UAttribute) {
              UAttribute attr = (UAttribute) ele;
              UClassifier owner = attr.getOwner();
              // An attribute with no owner has no presentations to clean up, so the method
              // returns.
              if (owner == null) {
                  return;
              }
              Iterator it = owner.getPresentations().iterator();
              while (it.hasNext()) {
                  UPresentation pres = (UPresentation) it.next();
                  pres.removeSubItemFontColorId(attr);
              }
              Iterator itOb = owner.getClassifierInv().iterator();
              while (itOb.hasNext()) {
                  Object obj = itOb.next();
                  if (obj instanceof UObject) {
                      Iterator itPre = ((UObject) obj).getPresentations().iterator();
                      while (itPre.hasNext()) {
                          UPresentation pres = (UPresentation) itPre.next();
                          pres.removeSubItemFontColorId(attr);
                      }
                  }
              }
          } else if (ele instanceof UOperation) {
              // For operations and ER attributes, the entry is removed only from the owner's own
              // presentations.
              UOperation operation = (UOperation) ele;
              UClassifier owner = operation.getOwner();
              if (owner == null) {
                  return;
              }
              Iterator it = owner.getPresentations().iterator();
              while (it.hasNext()) {
                  UPresentation pres = (UPresentation) it.next();
                  pres.removeSubItemFontColorId(operation);
              }
          } else if (ele instanceof ERAttribute) {
              ERAttribute erAttr = (ERAttribute) ele;
              UClassifier owner = erAttr.getOwner();

              if (owner == null) {
                  return;
              }

              Iterator iter = owner.getPresentations().iterator();
              while (iter.hasNext()) {
                  UPresentation pre = (UPresentation) iter.next();
                  pre.removeSubItemFontColorId(erAttr);
              }
          }
      }

      /**
       * サブ項目ごとのフォント色キーを追加したコピーを返す。
       * サブ項目がなければ元のマップを返す。
       * @param pres IUPresentation
       * @param origin Map
       * @return Map
       */
      public static Map addSubItemFontColors(IUPresentation pres, Map origin) {
          // The copy is made before the sub-item check; when the list is null, the untouched
          // origin itself is returned, not the copy.
          Map ret = JP.co.obnevio.caddies.golf.util.ListUtil.copyMap(origin);
          List list = pres.getFontColorSubItems();
          if (list == null) {
              return origin;
          }
          int size = list.size();

          // Each element gets a key set to the map's font.color value, overwriting any earlier
          // entry; e.g. with font.color "#000000" and element id "e1", "font.color.subitem.e1"
          // maps to "#000000".
          for (int i = 0; i < size; i++) {
              UElement ele = (UElement) list.get(i);
              ret = putSubItemFontColor(ret, ele);
          }

          return ret;
      }

      /**
       * Changes the given map in place and returns it; when the map has no font.color, the new key
       * maps to null. The cast needs the font.color value to be a String.
       */
      public static Map putSubItemFontColor(Map map, UElement ele) {
          String key = getSubItemFontColorKey(ele);
          // create a new sub item font color using the default diagram font color
          map.put(key, (String) map.get(FONT_COLOR));

          return map;
      }

      /**
       * 対象となるモデル要素を持つ項目だけを、モデル要素の重複なく返す。
       * @param list 項目のリスト
       * @return List 選択した項目
       */
      public static List filterVisibleElements(List list) {
          // Keeps the list order and, for each distinct user object, only the first item that
          // carries it; items with no user object are dropped.
          List ret = new ArrayList();
          List srcList = new ArrayList();
          int size = list.size();

          for (int i = 0; i < size; i++) {
              Object structureUnit = list.get(i);
              // Each item must be a DiagramObject, and isRelevantElement casts its user object to
              // PresentationHolder.
              Object data = ((DiagramObject) structureUnit).getUserObject();
              if (data != null) {
                  boolean needsAdding = isRelevantElement(data);
                  if (!needsAdding) {
                      continue;
                  }
              }

              // contains compares with equals, so two items whose user objects are equal count as
              // duplicates.
              if (data != null && !srcList.contains(data)) {
                  srcList.add(data);
                  ret.add(structureUnit);
              }
          }
          return ret;
      }

      private static boolean isRelevantElement(Object data) {
          // The holder's element kind and its slot decide; excluded items never appear in the
          // result of filterVisibleElements.
          UElement ele = ((PresentationHolder) data).getElement();
          if (ele instanceof UStereotype ||
                  ele instanceof UAction ||
                  ele instanceof UExtensionPoint ||
                  ele instanceof UClassifierTemplateParameter ||
                  ele instanceof UStateMachine) {
              return false;
          } else if (ele instanceof UTaggedValue) {
              UTaggedValue value = (UTaggedValue) ele;
              // Tagged values that carry either of the two DFD tag names are excluded; the tagged
              // value's getTag() must not be null here.
              String labelName = value.getTag().getName();
              if ("jude.dfd.id".equals(labelName) || "jude.dfd.operation".equals(labelName)) {
                  return false;
              }
          } else if (ele instanceof UState) {
              // A state whose getInStatesInv collection is not empty is excluded.
              if (!((UState) ele).getInStatesInv().isEmpty()) {
                  return false;
              }
          }

          // 多重度やDFD用のスロットは除外する
          Object slot = ((PresentationHolder) data).getSlot();
          // A holder without a slot passes this check; a slot equal to "Multiplicity" or to either
          // DFD tag name excludes the item, whatever the element kind.
          if (slot != null &&
                  (slot.equals("Multiplicity") || "jude.dfd.id".equals(slot) || "jude.dfd.operation".equals(slot))) {
              return false;
          }
          return true;
      }

      /**
       * Same as getShape: the border shape of a text box ("border_none", "border_rect", ...).
       */
      public static String getBorderShape(StyledPresentation pres) {
          return getShape(pres);
      }

      /**
       * Returns 1 when the line has an arrow at its start ("startarrow" or "botharrow" in its
       * style, else in the diagram, project or system default), else 0.
       */
      public static int getStartArrowType(StyledPresentation pres) {
          String arrow = getLineArrowType(pres);
          return ARROW_START.equals(arrow) || ARROW_BOTH.equals(arrow) ? 1 : 0;
      }

      /**
       * Returns 1 when the line has an arrow at its end ("endarrow" or "botharrow" in its style,
       * else in the diagram, project or system default), else 0. With no arrow style anywhere a
       * transition has its arrow at the end (the UML notation; a style set to "noarrow" or
       * "startarrow" takes it away), any other line none.
       */
      public static int getEndArrowType(StyledPresentation pres) {
          String arrow = getLineArrowType(pres);
          // Empty text counts as no style, the same as null.
          if (arrow == null || arrow.length() == 0) {
              return pres instanceof ITransitionPresentation ? 1 : 0;
          }
          return ARROW_END.equals(arrow) || ARROW_BOTH.equals(arrow) ? 1 : 0;
      }

      /**
       * Returns the dash pattern of the line: 0 solid, 1 dash1, 2 dash2.
       */
      public static int getLinePattern(StyledPresentation pres) {
          return getLineTypeIndexWithAuto(pres);
      }

      /**
       * Returns the shape of the line: 0 straight, 1 right angle, 2 curve, 3 curved right angle.
       */
      public static int getLineStyle(StyledPresentation pres) {
          // The constant is compared first, so a null shape falls through to 0 without an
          // exception.
          String shape = getLineShape(pres);
          if (LINE_SHAPE_RIGHT_ANGLE.equals(shape)) {
              return 1;
          } else if (LINE_SHAPE_CURVE.equals(shape)) {
              return 2;
          } else if (LINE_SHAPE_CURVE_RIGHT_ANGLE.equals(shape)) {
              return 3;
          }
          return 0;
      }

      /**
       * Returns how the labels of the line are drawn, the "label.mode" style; 0 when not set.
       */
      public static int getLabelMode(StyledPresentation pres) {
          // Reads the stored entry only; a stored "-1" also gives 0, and non-integer text throws
          // NumberFormatException.
          int mode = getIntFromStyleMap(pres, "label.mode");
          return mode == -1 ? 0 : mode;
      }

      /**
       * Returns the colour of the labels of a line: its font colour.
       */
      public static PresentationColor getLabelColor(StyledPresentation pres) {
          return getFontColorValue(pres);
      }

      /**
       * Returns the text colour stored for the presentation, or null.
       */
      public static PresentationColor getTextColor(StyledPresentation pres) {
          // Reads the stored entry only, unlike getLabelColor, which uses the WithAuto lookup.
          return getFontColor(pres);
      }

      /**
       * Returns the presentation at the end of the line, or null.
       */
      public static IUPresentation getTargetPresentation(ITransitionPresentation pres) {
          return pres.getTargetPresentation();
      }

      /**
       * Returns true when the diagram's style of the key is "true".
       */
      public static boolean isStyleEnabled(UDiagram diagram, String key) {
          // getBooleanValue reads the diagram's stored map only, so a missing key gives false.
          return getBooleanValue(diagram, key);
      }

      /**
       * Returns the styles stored for the presentation, by the keys of STYLE_KEYS.
       */
      public static Map getStyle(IUPresentation pres) {
          // Reads the stored map only; keys with no stored value are left out, so the result may
          // be empty.
          Map result = new HashMap();
          for (int i = 0; i < STYLE_KEYS.length; i++) {
              String value = pres.getStyleMapFromKey(STYLE_KEYS[i]);
              if (value != null) {
                  result.put(STYLE_KEYS[i], value);
              }
          }
          return result;
      }

      /**
       * Stores every style of the map on the presentation.
       */
      public static void applyStyle(StyledPresentation pres, Map style) {
          // Each entry is added in turn through addStyleMap, and entries under other keys stay on
          // the presentation. Keys and values must be Strings, or the casts throw
          // ClassCastException. No layout refresh follows, unlike setFont; together with getStyle,
          // this copies the listed styles from one presentation to another.
          for (Iterator it = style.entrySet().iterator(); it.hasNext();) {
              Map.Entry e = (Map.Entry) it.next();
              pres.addStyleMap((String) e.getKey(), (String) e.getValue());
          }
      }
}
