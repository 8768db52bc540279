/*
 * Presents a model state vertex through the IVertex interface. Incoming and outgoing transitions
 * are converted through the shared ElementConverter and copied into ITransition arrays. The vertex
 * is passed to ElementAdapter and is also kept here for these two lookups.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

import com.change_vision.jude.api.inf.model.ITransition;
import com.change_vision.jude.api.inf.model.IVertex;

/**
 * 状態頂点を扱うクラス
 */
public abstract class StateVertexAdapter extends ElementAdapter implements IVertex {

    /**
     * 入ってくる遷移を取得する。
     * @return 入ってくる遷移
     */
    public ITransition[] getIncomings() {
        // toArray with a typed empty array sizes the result to the list; any converted element
        // that is not an ITransition makes it throw ArrayStoreException.
        return (ITransition[])ElementConverter.getInstance().convertAll(vertex.getIncomings())
            .toArray(new ITransition[0]);
    }

    /**
     * 出て行く遷移を取得する。
     * @return 出て行く遷移
     */
    public ITransition[] getOutgoings() {
        return (ITransition[])ElementConverter.getInstance().convertAll(vertex.getOutgoings())
            .toArray(new ITransition[0]);
    }

    /**
     * JUDE仕様の状態頂点で初期化する。
     * @param vertex 状態頂点
     */
    public StateVertexAdapter(UStateVertex vertex) {
        super(vertex);
        this.vertex = vertex;
    }

    /** 状態頂点 */
    private UStateVertex vertex;
}
