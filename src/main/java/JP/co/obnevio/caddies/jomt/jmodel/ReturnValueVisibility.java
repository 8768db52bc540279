package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * This interface specifies getter/setter methods of ReturnValueVisibility.
 * Implementing presentations can have a visibility flag of return value.
 *
 */
public interface ReturnValueVisibility {

    /**
     * set returnValueVisibility
     *
     * @param b return value visibility
     */
    public void setReturnValueVisibility(boolean b);

    /**
     * get returnValueVisibility
     *
     * @return return value visibility
     */
    public boolean getReturnValueVisibility();

}
