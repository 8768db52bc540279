/*
 * Declares the contract for an activation presentation built on a rectangle presentation. It is
 * linked to neighbouring activations on its left and right, an activating message, incoming and
 * outgoing message presentations, and a termination presentation. The rest covers layout: moving
 * chains of activations, resizing, and computing vertical limits from the attached messages. Lists
 * are raw types, so the compiler does not check their element types. All behaviour lives in
 * implementing classes.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.List;

public interface IActivationPresentation extends IRectPresentation {

	boolean isNormalActivationPresentation() ;

    //
    // BEGIN Relation
    //

    /**
     * 親を取得する。
     *
     * @return 親
     */
    ILabelPresentation getFather() ;

    /**
     * Paired with getRelatedTp, and separate from the setTermPs/getTermPs pair declared further
     * down.
     */
    void setRelatedTp(ITerminationPresentation tp) ;

    ITerminationPresentation getRelatedTp() ;

    /**
     * There are two variants: the direct left neighbours, and a recursive collection over them.
     */
    List getAllLeftActivation() ;
    List getAllLeftActivationRecursively() ;

    void addLeftActivation(IActivationPresentation ap) ;

    void removeLeftActivation(IActivationPresentation ap) ;

    void removeAllLeftActivations() ;

    List getAllRightActivations() ;

    void addRightActivation(IActivationPresentation ap) ;
    void removeRightActivation(IActivationPresentation ap) ;

    void removeAllRightActivationPs() ;

    /**
     * The activator is stored as a model message, while getActivatorMp returns a message
     * presentation.
     */
    void setActivator(UMessage activator) ;
    UMessage getActivator() ;

    IMessagePresentation getActivatorMp() ;

    void addIncomeMessage(IMessagePresentation message) ;
    void removeAllIncomeMessages() ;
    void removeIncomeMessage(IMessagePresentation message) ;
    List getAllIncomeMessages();

    void addOutMessage(IMessagePresentation message) ;
    void removeAllOutMessages() ;
    void removeOutMessage(IMessagePresentation message) ;
    List getAllOutMessages();

	/**
     * すべてのメッセージを返す。
     *
     * @return message list
     */
    List getAllMessages();

    //
    // BEGIN Entity
    //

    double getDefaultWidth() ;

    double getDefaultHeight() ;
    void setAutoResize(boolean resize);
    IMessagePresentation getDestroyIncomeMessage();

    boolean getAutoResize();
    void setVisibility(boolean visible) ;
    boolean getVisibility() ;
    IActivationPresentation getMostLeftActivation() ;
    /**
     * These take a y bound as a parameter, unlike getTopestOutMessage, which takes none.
     */
    IMessagePresentation getTopOutMessage(double lowlimit) ;
    IMessagePresentation getBottomOutMessage(double limit) ;

    double getResizeMinY() ;
    double getResizeMaxY() ;
    void moveRightActivationPs(Vec2d vec) ;
    /**
     * An overload of the single-argument version with an extra flag.
     */
    void moveRightActivationPs(Vec2d vec, boolean b) ;
    void moveTargetPsOfCreateMsg(IActivationPresentation ap) ;
    void moveTargetPsOfDestroyMsg(IActivationPresentation ap) ;
    void moveAll(Vec2d vec, List aps) ;
    void resize() ;
    void resizeByMovingReturnMsg(double moveDeltaHeight);
    void changeMessageEnd(double modelYDelta, double presentationYDelta) ;
    List getChainCRpsOfRelatedActivator(List list) ;
    boolean hasChainRelatedAsynActivator(IActivationPresentation ap) ;
    List getChainSourceAps() ;
    List getChainSourceAps(boolean flag) ;
    List getChainTargetAps() ;
    boolean isOnClassifierRole() ;
    IMessagePresentation getTopestOutMessage() ;

    boolean isTargetApOfCreateMsg();

    boolean isSourceApOfCreateMsg();

    boolean isTargetApOfDestroyMsg();

    int getNumberOfLeftSelfAp() ;
    int getNumberOfCallNode(IActivationPresentation ap) ;
    int getNumberOfSelfCall(IActivationPresentation ap) ;

    double getMinLimitY() ;
    double getMinLimitMaxY() ;
    /**
     * The array overloads compute limits against a given set of message presentations, as do
     * exclude and getResizeMaxY below.
     */
    double getMinLimitMaxY(IMessagePresentation[] mps) ;
    boolean exclude(IMessagePresentation[] mps) ;
    double getResizeMaxY(IMessagePresentation[] mps) ;
    ITerminationPresentation getTermPs() ;

    void setTermPs(ITerminationPresentation tp) ;

    IActivationPresentation getOppositeAp() ;

    void updateOppsiteGate() ;

    boolean isAllIncomeMsgsReturnMsg();
}
