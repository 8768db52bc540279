package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A message arrow of a sequence diagram.
 */
public interface IMessagePresentation extends IBinaryRelationPresentation {

    /** Returns the stereotype label at the index. */
    ILabelPresentation getStereotypePresentation(int index);

    /** Sets the stereotype label at the index from the model. */
    void updateStereotypePresentation(int index);
}
