package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.Hashtable;
import java.util.List;

/**
 * Fork presentation implementation.
 * 
 */
public class ForkPresentation
		extends PseudoStatePresentation
		implements IForkPresentation {

	/**
	 * Persisted under the key "isSwimlaneIndepent"; renaming the key makes stored diagrams lose
	 * the flag.
	 */
	private boolean isSwimlaneIndepent;

	static final long serialVersionUID = 3551279065299698592L;

	@Override
        public boolean isValidModel(UModelElement m) {
		if (m instanceof UPseudostate) {
			UPseudostate fork = (UPseudostate) m;
			// Only pseudostates of kind FORK are fork presentations.
			if (fork.getKind().equals(UPseudostateKind.FORK)) {
				if (super.isValidModel(m)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Public method to return fork presentation's model element.
	 * 
	 * @return UPseudostate model element
	 */
	public UPseudostate getFork() {
		return (UPseudostate) getModel();
	}

	/**
	 * Fork presentation setWidth method
	 * 
	 * @param w
	 *            width of fork
	 */
	@Override
	public void setWidth(double w) {
		super.setWidth(w);
	}

	/**
	 * Fork presentation setHeight method
	 * 
	 * @param h
	 *            height of fork
	 * 
	 */
	@Override
	public void setHeight(double h) {
		super.setHeight(h);
	}

	@Override
	public double getInitialWidth() {
		return 50.0;
	}

	@Override
	public double getInitialHeight() {
		return 5.0;
	}

	@Override
	public double getMinWidth() {
		return 5.0;
	}

	@Override
	public double getMinHeight() {
		return 5.0;
	}

	/**
	 * @return the width configured for the first tagged value set to "true",
	 *         otherwise the initial width
	 */
	@Override
	public double getDefaultWidth() {
		// The first tagged value with body "true" whose tag name maps to a positive
		// "activity.<tag>.width" resource wins. A missing or non-positive resource moves on to the
		// next tagged value. A non-numeric resource throws NumberFormatException from parseDouble.
		List list = getFork().getTaggedValue();
		String name = "";

		for (int i = 0; i < list.size(); i++) {
			UTaggedValue tagV = (UTaggedValue) list.get(i);
			if (tagV.getValue().getBody().equals("true")) {
				name = tagV.getTag().getName();
				String wrs = JomtUtil.getResourceOrNull("activity." + name
						+ ".width");
                if (wrs != null) {
					double w = Double.parseDouble(wrs);
					if (w > 0) {
						return w;
					}
                }
            }
        }

		// Fallback is the same 50.0 as getInitialWidth.
		return 50.0;
	}

	/**
	 * @return the height configured for the first tagged value set to "true",
	 *         otherwise the initial height
	 */
	@Override
	public double getDefaultHeight() {
		// Same lookup as getDefaultWidth, using the "activity.<tag>.height" resource.
		List list = getFork().getTaggedValue();
		String name = "";

		for (int i = 0; i < list.size(); i++) {
			UTaggedValue tagV = (UTaggedValue) list.get(i);
			if (tagV.getValue().getBody().equals("true")) {
				name = tagV.getTag().getName();
				String hrs = JomtUtil.getResourceOrNull("activity." + name
						+ ".height");
                if (hrs != null) {
					double h = Double.parseDouble(hrs);
					if (h > 0) {
						return h;
					}
                }
            }
        }
		// Fallback is the same 5.0 as getInitialHeight.
		return 5.0;
	}

	/**
	 * @return the width configured for the tagged value attributes, otherwise
	 *         the stored width
	 */
	@Override
	public double getWidth() {
		// A configured width overrides the stored width, so setWidth has no visible effect while
		// such a resource exists.
		if (getFork() == null) {
			return super.getWidth();
		}
		List list = getFork().getTaggedValue();
		String name = "";

		for (int i = 0; i < list.size(); i++) {
			UTaggedValue tagV = (UTaggedValue) list.get(i);
			if (tagV.getValue().getBody().equals("true")) {
				name = tagV.getTag().getName();
				String wrs = JomtUtil.getResourceOrNull("activity." + name
						+ ".width");
                if (wrs != null) {
					double w = Double.parseDouble(wrs);
					if (w > 0) {
						return w;
					}
                }
            }
        }
		return super.getWidth();
	}

	/**
	 * @return the height configured for the tagged value attributes, otherwise
	 *         the stored height
	 */
	@Override
	public double getHeight() {
		// Like getWidth, a missing model falls back to the stored height.
		UPseudostate fork = getFork();
		if (fork != null) {
			List list = fork.getTaggedValue();
			String name = "";

			for (int i = 0; i < list.size(); i++) {
				UTaggedValue tagV = (UTaggedValue) list.get(i);
				if (tagV.getValue().getBody().equals("true")) {
					name = tagV.getTag().getName();
					String hrs = JomtUtil.getResourceOrNull("activity." + name
							+ ".height");
                    if (hrs != null) {
						double h = Double.parseDouble(hrs);
						if (h > 0) {
							return h;
						}
                    }
                }
            }
        }
		return super.getHeight();
	}

	public boolean isSwimlaneIndependent() {
		return this.isSwimlaneIndepent;
	}

	public void setSwimlaneIndepent(boolean b) {
		this.isSwimlaneIndepent = b;
	}

	@Override
    public void restoreState(Hashtable h) {
		// A missing key leaves the current flag as it is, so state stored without it still
		// restores.
		setChanged();
		Boolean i = null;
		i = (Boolean) h.get("isSwimlaneIndepent");
		if (i != null) {
			this.isSwimlaneIndepent = i.booleanValue();
        }
		super.restoreState(h);
	}

	@Override
    public void storeState(Hashtable h) {
		// Autoboxed to Boolean, which restoreState casts back.
		h.put("isSwimlaneIndepent", this.isSwimlaneIndepent);
		super.storeState(h);
	}
}
