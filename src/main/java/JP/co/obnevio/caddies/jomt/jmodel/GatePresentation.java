/*
 * Gate presentation fixed at its minimum size: the default size and all four maximum resize
 * extents return the minimum width or height, so a gate cannot be enlarged. It also holds a link
 * to a message presentation.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * Gate presentation.
 * 
 */
public class GatePresentation extends LabelPresentation implements
		IGatePresentation {

	static final long serialVersionUID = -6608290270689959227L;
    /**
     * Set only through setMessage; it stays null until then.
     */
    private IMessagePresentation messagePs;

	/**
	 * Default width is minimum width.
	 */
	@Override
	public double getDefaultWidth() {
		return getMinWidth();
	}

	/**
	 * Default height is minimum height.
	 */
	@Override
	public double getDefaultHeight() {
		return getMinHeight();
	}

	@Override
	public double getMaxResizeRightWidth() {
		return getMinWidth();
	}

	@Override
	public double getMaxResizeDownHeight() {
		return getMinHeight();
	}

	@Override
	public double getMaxResizeLeftWidth() {
		return getMinWidth();
	}

	@Override
	public double getMaxResizeUpHeight() {
		return getMinHeight();
	}

    public void setMessage(IMessagePresentation messagePs) {
        // Marks the gate as changed but does not notify observers itself.
        setChanged();
        this.messagePs = messagePs;
    }

    public IMessagePresentation getMessage() {
        return messagePs;
    }
}
