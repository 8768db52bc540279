/*
 * Wraps a model transition as an ITransition. Source and target are converted through the shared
 * ElementConverter and cast to IVertex. Guard, effect and trigger are reduced to their name
 * strings. When any of those three is absent, its getter returns an empty string instead of
 * reading a name.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import com.change_vision.jude.api.inf.model.ITransition;
import com.change_vision.jude.api.inf.model.IVertex;

/**
 * TransitionクラスをITransitionインターフェースで提供するクラス
 */
public class TransitionAdapter extends ElementAdapter implements
        ITransition {
    /**
     * コンストラクタ
     * <br>引数で指定されたJUDEモデルの要素で初期化
     * @param transition 遷移
     */
    public TransitionAdapter(UTransition transition) {
        super(transition);
        // Kept in its own field for the getters, as well as being passed to ElementAdapter.
        this.transition = transition;
    }

    /**
     * 遷移元の状態頂点を取得する。
     * @return 遷移元の状態頂点
     */
    public IVertex getSource() {
        // The cast requires the converter to return an IVertex for the source; anything else
        // throws ClassCastException.
        return (IVertex)ElementConverter.getInstance().convert(
                transition.getSource());
    }

    /**
     * 遷移先の状態頂点を取得する。
     * @return 遷移先の状態頂点
     */
    public IVertex getTarget() {
        return (IVertex)ElementConverter.getInstance().convert(
                transition.getTarget());
    }

    /**
     * 遷移のガード条件を取得する。
     * ガード条件はJUDEの<code>getNameString()</code>に対応する。
     * ガード条件が設定されていない場合は、空文字を返す。
     * @return ガード条件
     */
    public String getGuard() {
        UGuard guard = transition.getGuard();
        if (null == guard) {
            return ""; //$NON-NLS-1$
        }
        return guard.getNameString();
    }

    /**
     * 遷移のActionを取得する。
     * JUDEの<code>getNameString()</code>に対応する。
     * Actionが設定されていない場合は、空文字を返す。
     * @return 遷移のAction
     */
    public String getAction() {
        // The action text comes from the transition's effect; there is no separate action field.
        UAction effect = transition.getEffect();
        if (null == effect) {
            return ""; //$NON-NLS-1$
        }
        return effect.getNameString();
    }

    /**
     * 遷移のイベントを取得する。
     * イベントはトリガーの<code>getNameString()</code>に対応する。
     * イベントが設定されていない場合は、空文字を返す。
     * @return 遷移のイベント
     */
    public String getEvent() {
        // The event text is the name of the trigger returned by getTrigger.
        UEvent trigger = transition.getTrigger();
        if (null == trigger) {
            return ""; //$NON-NLS-1$
        }
        return trigger.getNameString();
    }

    /**
     * JUDEの遷移
     */
    private UTransition transition;
}
