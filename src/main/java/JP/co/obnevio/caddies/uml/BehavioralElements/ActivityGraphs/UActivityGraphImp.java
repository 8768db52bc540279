/*
 * Implements an activity graph as a state machine that also owns a list of partitions. Adding
 * ignores a partition the list already contains, and each other change to the list calls
 * setChanged. The list goes into state snapshots under the key p7 and is replaced in clones. It is
 * also added to the merge subset and, unless related elements are kept, to the survive-together
 * sub-elements.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * オブジェクトまたはコンポーネントのワークフローを表すアクティビティグラフの実装クラスです。
 */
public class UActivityGraphImp extends UStateMachineImp
        implements UActivityGraph {

    static final long serialVersionUID = 7207632020705004959L;

    /**
     * UActivityGraphの子要素のUPartitionの集合です。
     */
    protected List partition;

    /**
     * コンストラクタです。
     */
    public UActivityGraphImp() {
        // The graph starts with an empty list of zero initial capacity, so the getters and clone
        // never see a null list from construction.
        partition = new ArrayList(0);
    }

    /**
     * パーティションを追加します。
     * 
     * @param p パーティション
     */
    public void addPartition(UPartition p) {
        // contains uses equals, so a duplicate is ignored and setChanged is not called for it.
        if (!partition.contains(p)) {
            partition.add(p);
            setChanged();
        }
    }

    /**
     * パーティションを削除します。
     * 
     * @param p パーティション
     */
    public void removePartition(UPartition p) {
        // setChanged is called even when p was not in the list; List.remove drops only the first
        // equal entry.
        partition.remove(p);
        setChanged();
    }

    /**
     * すべてのパーティションを削除します。
     */
    public void removeAllPartitions() {
        partition.clear();
        setChanged();
    }

    /**
     * パーティション一覧を返します。
     * 
     * @return パーティション一覧
     */
    public List getPartitions() {
        // The list held by the graph is returned directly, so changes made through it do not call
        // setChanged.
        return partition;
    }

    /**
     * ステートを変更するための保存メソッドです。
     * 
     * @param hash 保存するHashtable
     */
    @Override
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (partition != null) {
            // The list goes through ListUtil.copyList before it is stored under p7, the key that
            // restoreState reads back.
            hash.put("p7", ListUtil.copyList(partition));
        }
    }

    /**
     * ステートを変更するための復帰メソッドです。
     * 
     * @param hash 復帰するHashtable
     */
    @Override
    public void restoreState(Hashtable hash) {
        List l = (List) hash.get("p7");
        // An absent p7 keeps the current list. Partitions are restored before the superclass
        // state.
        if (l != null) {
            partition = ListUtil.copyList(l);
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     * 
     * @return Clone後のJava Object
     */
    @Override
    public Object clone() {
        UActivityGraphImp cloned = (UActivityGraphImp) super.clone();
        // The clone's partition field is replaced with the result of JomtUtil.cloneExObservables
        // applied to this graph's list.
        cloned.partition = JomtUtil.cloneExObservables(partition);
        return cloned;
    }

    /**
     * 検索する時に使われる要素のタイプ名を返します。
     * 
     * @return 要素のタイプ名
     */
    @Override
    public String getSearchableTypeString() {
        return "ActivityGraph";//$NON-NLS-1$
    }

    /**
     * 付随要素のリストを取得します。
     * 
     * @return 付随要素のリスト
     */
    @Override
    public List getMergeSubset() {
        // Partitions are appended to the list that super returns, which is extended in place.
        List subset = super.getMergeSubset();
        subset.addAll(getPartitions());
        return subset;
    }

    /**
     * 関連する要素のリストを取得します。（付随要素、付随要素のさらに付随する要素、ならびにダイアグラムに登録されている場合はPresentation要素を含む）<br>
     * <br>
     * [注意]サブクラスで、本メソッドをオーバライドする場合、<br>
     * 第2引数に、親クラスと自身の付随要素を追加する必要があります。
     * 
     * @param leaveRelated 関連を残すフラグ
     * @param elements elements集合（返り値と同じオブジェクト）
     * @return 関連する要素一覧
     */
    @Override
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        // super fills elements first. Partitions are then passed as sub-elements only when
        // leaveRelated is false, otherwise an empty subset is passed. The same elements list is
        // returned.
        super.getSurviveTogetherElements(leaveRelated, elements);
        List subset = new ArrayList();
        if (!leaveRelated) {
            subset.addAll(partition);
        }
        addSubElementsIntoSurviveTogetherElements(
            leaveRelated, elements, subset);
        return elements;
    }
}
