/*
 * Implements an activity diagram on top of the state chart diagram. The diagram's state machine is
 * treated as its activity graph. It keeps a horizontal and a vertical maximum region level, where
 * -1 means the region is not extended; both start at -1, and the getters report a stored 0 as -1.
 * The levels travel with the superclass state through storeState and restoreState under their
 * named keys. mergeClone strips partitions from the copy's graph, and getDFDNotation reads a
 * tagged value with a fixed default.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

/**
 * 
 * アクティビティ図の実装です。
 */
public class UActivityDiagramImp extends UStateChartDiagramImp
    implements UActivityDiagram {
	
	
	static final long serialVersionUID = -1180966599453412129L;

    /**
     * 水平領域インデックス
     */
    private int horizontalMaxLevel;

    /**
     * 垂直領域インデックス
     */
    private int verticalMaxLevel;

    /**
     * ステートを変更するためのタガー
     */
    private final static String VERTICAL_MAX_LEVEL = "verticalMaxLevel";

    /**
     * ステートを変更するためのタガー
     */
    private final static String HORIZONTAL_MAX_LEVEL = "horizontalMaxLevel";

    /**
     * コンストラクタです。
     */
    public UActivityDiagramImp() {
        // -1 is the value that means "do not extend"; the getters also report 0 as -1.
        verticalMaxLevel = -1;
        horizontalMaxLevel = -1;
    }

    /**
     * このダイアグラムのアクティビティグラフを返します。
     * 
     * @return UActivityGraph このダイアグラムのアクティビティグラフ
     */
    public UActivityGraph getActivityGraph() {
        // The state machine is cast, so one that is not a UActivityGraph causes a
        // ClassCastException here.
        return (UActivityGraph) getStateMachine();
    }

    /**
     * このダイアグラムのアクティビティグラフを設定します。
     * 
     * @param graph このダイアグラムのアクティビティグラフ
     */
    public void setActivityGraph(UActivityGraph graph) {
        setStateMachine(graph);
    }

    /**
     * 表現を削除します。
     * 
     * @param f 削除対象の表現
     */
    @Override
    public void removePresentation(IUPresentation f) {
        super.removePresentation(f);

    }

    /**
     * クローンメソッド
     * 
     * @return Clone後のJava Object
     */
    @Override
    public Object clone() {
        UActivityDiagramImp diagram = (UActivityDiagramImp) super.clone();
        return diagram;
    }



    /**
     * マージ用のクローンを作成します。
     * @return マージ用のクローンを返します。
     */
    @Override
    public Object mergeClone() {
        // Partitions are removed from the activity graph reached through the merge clone, so the
        // returned diagram has none. A clone with no graph would raise a NullPointerException
        // here.
        UActivityDiagram diagram = (UActivityDiagram) super.mergeClone();
        diagram.getActivityGraph().removeAllPartitions();
        return diagram;
    }
    

    /**
     * 省略型を返します。
     */
    @Override
    public String getAbbreviateType() {
    	return "act";
    }
    
	/**
	 * 水平領域の限界長を返します(0<)<br>
	 * -1 の場合、拡張しない
	 * @return 領域(0<)
	 */
	public int getHorizontalMaxLevel() {
		// Only a stored 0 is mapped, to -1, so 0 and -1 both mean "not extended" to callers. For
		// example, a stored 0 gives -1 and a stored 3 gives 3.
		if ( horizontalMaxLevel == 0 ) {
			return -1;
		}
		return horizontalMaxLevel;
	}

	/**
	 * 水平領域の限界長をセットする(0<)<br>
	 * -1 の場合、拡張しない
	 * @param maxLevel [in] 領域インデックス(0<)
	 */	
	public void setHorizontalMaxLevel(int maxLevel) {
		// Setting the current value again does nothing and does not call setChanged. The value is
		// stored as given, so a 0 stays 0 and only the getter maps it.
		if (horizontalMaxLevel != maxLevel) {
			setChanged();
			horizontalMaxLevel = maxLevel;
		}
	}

	/**
	 * 垂直領域の限界長を返します(0<)<br>
	 * -1 の場合、拡張しない
	 * @return 領域(0<)
	 */
	public int getVerticalMaxLevel() {
		// A stored 0 is reported as -1, the same way as for the horizontal level.
		if (verticalMaxLevel == 0 ) {
			return -1;
		}
		return verticalMaxLevel;
	}

	/**
	 * 垂直領域の限界長をセットする(0<)<br>
	 * -1 の場合、拡張しない<br>
	 * @param maxLevel [in] 領域インデックス(0<)
	 */	
	public void setVerticalMaxLevel(int maxLevel) {
		// setChanged fires only on a real change, as in setHorizontalMaxLevel.
		if (verticalMaxLevel != maxLevel) {
			setChanged();
			verticalMaxLevel = maxLevel;
		}
	}

    /**
     * ステートを変更するための保存メソッドです。
     * 
     * @param table 保存するHashtable
     */
    @Override
    public void storeState(Hashtable table) {
        super.storeState(table);
        // The raw fields are stored, not the getter results, so a 0 is saved as 0.
        table.put(VERTICAL_MAX_LEVEL, new Integer(verticalMaxLevel));
        table.put(HORIZONTAL_MAX_LEVEL, new Integer(horizontalMaxLevel));
    }

    /**
     * ステートを変更するための復帰メソッドです。
     * 
     * @param table 復帰するHashtable
     */
    @Override
    public void restoreState(Hashtable table) {
        Integer max = null;
        // The diagram is flagged as changed before anything is read, even when the table holds
        // neither key. An absent key keeps that level as it is, and both levels are restored
        // before the superclass state.
        setChanged();
        max = (Integer) table.get(VERTICAL_MAX_LEVEL);
        if (max != null) {
            verticalMaxLevel = max.intValue();
        }
        max = (Integer) table.get(HORIZONTAL_MAX_LEVEL);
        if (max != null) {
            horizontalMaxLevel = max.intValue();
        }
        super.restoreState(table);
    }

    /**
     * Deserialize
     * 
     * @param in Deserialize の入力ストリーム
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException,
        ClassNotFoundException {
        if (verticalMaxLevel == 0) {
            verticalMaxLevel = -1;
        }
        if (horizontalMaxLevel == 0) {
            horizontalMaxLevel = -1;
        }
        in.defaultReadObject();
    }

	/* (非 Javadoc)
	 * 
	 * @see JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram#getDFDNotation()
	 */
	public String getDFDNotation() {
		// With no jude.dfd.notation tagged value the result is DeMarco. Otherwise the body of the
		// tag's value is returned as it stands.
		UTaggedValue taggedValue = getTaggedValue("jude.dfd.notation");
		String returnValue = "DeMarco";
		if (taggedValue != null) {
			returnValue = taggedValue.getValue().getBody();
		}
		return returnValue;
	}

   
}
