/*
 * Draws a diagram frame: a labelled rectangle around the top-level elements of its diagram that
 * also names that diagram. Its size comes from the bounds of the related presentations, which
 * leave out gates, messages linked to gates and contained elements. resize grows the frame around
 * that content, then moves activation presentations on its left or right edge by the same
 * horizontal shift. The label and name come from the diagram, its argument, an alias display name
 * and the nearest enclosing package. The frame observes its diagram through setDiagram, and one
 * static flag can switch updates off for every frame.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UGate;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

public class FramePresentation extends LabelPresentation implements
		IFramePresentation {

	static final long serialVersionUID = 3333927766571945314L;

	/**
	 * Together with NAME_BOTTOM_OFFSET, this sets the space above and below the label that
	 * getInnerBoundaryRect subtracts from the content's top.
	 */
	public static final double NAME_TOP_OFFSET = 5;

	public static final double NAME_BOTTOM_OFFSET = 5;

	public static final double MIN_WIDTH = 640;

	public static final double MIN_HEIGHT = 480;

	/**
	 * Margin kept between the frame edge and the enclosed content; it is applied on each side.
	 */
	private static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15;

	private static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15;

	private static final String LPAREN = "(";

	private static final String RPAREN = ")";

	private static final String SPACE = " ";

	private static final String FRAME_NAME_EMPTY = "   ";

	/**
	 * Static, so clearing it makes update return at once on every frame instance until it is set
	 * again.
	 */
	public static boolean NEED_UPDATED = true;


	@Override
	public double getMinWidth() {
		return MIN_WIDTH;
	}

	@Override
	public double getMinHeight() {
		return MIN_HEIGHT;
	}

    @Override
    public double getDefaultWidth() {
    	// Adds 10 and 20 units of padding to the label width plus the abbreviation width, and
    	// never drops below 640. For example, 100 + 30 + 30 = 160 gives 640.
    	return Math.max(
                10.0
    					+ TextMetrics.getStringWidth(getFont(), getLabel())
    					+ getAbbreviateTypeWidth()
    					+ 20.0,
    			getMinWidth());
    }

	@Override
	public void update(Observable fromObject, Object hint) {
		if (! NEED_UPDATED) {
			return;
		}
		if (isValid()) {
			super.update(fromObject, null);

			// notify all models who observes this presentation
			notifyObservers(null);
		}
	}

	@Override
	public void resize() {
		// suppressResize is inherited state; while it is set, neither the size nor the gate
		// positions change.
		if (suppressResize) {
			return;
		}
		Pnt2d pastLocation = new Pnt2d(getLocation());
		double pastWidth = getWidth();
		Rectangle2D r = getResizeRect();
		setSize(r.getWidth(), r.getHeight());
		// The new location and size must be applied before updateGatesHorizontally, because that
		// method finds the old edges by subtracting the shift from the new position. A move of x
		// takes priority; the width change is used only when x stayed the same.
		setLocation(new Pnt2d(r.getX(), r.getY()));

		if (pastLocation.x != r.getX()) {
			updateGatesHorizontally(r.getX() - pastLocation.x);
		}
		if (pastLocation.x == r.getX() && pastWidth != r.getWidth()) {
			updateGatesHorizontally(r.getWidth() - pastWidth);
		}
	}

	/**
	 * Only activation presentations whose x exactly equals the old left edge (current x minus dhx)
	 * or the old right edge (current right minus dhx) are touched. If the activation's opposite
	 * lies beyond the far edge, it is snapped to the other edge; otherwise it moves by dhx.
	 */
	public void updateGatesHorizontally(double dhx) {
		for (int i = 0; i < getClients().size(); i++) {
			Object client = getClients().get(i);
			if (client instanceof IActivationPresentation) {
				IActivationPresentation ap = (IActivationPresentation) client;
				IActivationPresentation appp = ap.getOppositeAp();
				if (ap.getLocation().x == getLocation().x - dhx) {
					// Left
					if (appp.getLocation().x > getLocation().x + getWidth()) {
						// To Right
						ap.setLocation(new Pnt2d(getLocation().x + getWidth(),
								ap.getLocation().y));
					} else {
						// stay
						ap.move(new Vec2d(dhx, 0));
					}
				} else if (ap.getLocation().x == getLocation().x + getWidth()
						- dhx) {
					// Right
					if (appp.getLocation().x < getLocation().x) {
						// To Left
						ap.setLocation(new Pnt2d(getLocation().x, ap
								.getLocation().y));
					} else {
						// stay
						ap.move(new Vec2d(dhx, 0));
					}
				}
			}
		}
	}

	public double getResizeWidth() {
		return getResizeRect().getWidth();
	}

	public double getResizeHeight() {
		return getResizeRect().getHeight();
	}

	private Rectangle2D getResizeRect() {
		// The frame's location and size are compared with the bounding box of the related
		// presentations.
		Rectangle2D r = PresentationBounds.getBounds(
				getRelatedPresentations(), false);
		Pnt2d loc = getLocation();
		double width = 0;
		double height = 0;

		// 1. When there is no related presentation.
		if (r.getWidth() == 0d) {

			// With no content, the frame keeps its place and takes the larger of its default and
			// current size.
			width = Math.max(getDefaultWidth(), getWidth());
			height = Math.max(getDefaultHeight(), getHeight());
			r.setRect(loc.x, loc.y, width, height);
			return r;
		}

		// The frame only grows. The left and top edges move out to 15 units before the content and
		// to label height plus 20 above it, and the right and bottom edges go to the content plus
		// 15 and 30. For example, a frame at (0,0) sized 640x480 with content spanning x 700..800
		// gets width max(640, 815) = 815.
		double x = Math.min(loc.x,
				r.getX() - INTERNAL_BLOCK_HORIZON_OFFSET);
		double y = Math.min(loc.y,
				r.getY() - (10.0 + getLabelHeight()
                                        + 10.0));
		width = Math.max(
				loc.x + getWidth(),
				r.getX() + r.getWidth() + INTERNAL_BLOCK_HORIZON_OFFSET)
				- x;
		height = Math
				.max(
						loc.y + getHeight(),
				r.getY() + r.getHeight() + 2
						* INTERNAL_BLOCK_VERTICAL_OFFSET) - y;
		r.setRect(x, y, Math.max(width, getDefaultWidth()), Math.max(height,
				getDefaultHeight()));
		return r;
	}

	@Override
	public double getDefaultLabelHeight() {
    	// The height is measured on getLabelForSize from the superclass rather than on getLabel.
    	String label = getLabelForSize();
    	return TextMetrics.getStringHeight(getFont(), label);
    }


	/**
	 * Collects the diagram's top-level content: it skips this frame, gate models, messages sent
	 * from a gate or to a gate that has an interaction, and JOMT presentations that have a
	 * container.
	 */
	private IUPresentation[] getRelatedPresentations() {
		List presentations = new ArrayList();
		Iterator i = getDiagram().getPresentations().iterator();
		while (i.hasNext()) {
			Object element = i.next();
			if (element == this) {
				continue;
			}
			if (((IUPresentation) element).getModel() instanceof UGate) {
				continue;
			}
			if (isMessageCreatedFromFrame(element)
					|| isMessageCreatedToFrame(element)) {
				continue;
			}
			if (element instanceof IJomtPresentation) {
				if (((IJomtPresentation) element).getContainer() != null) {
					continue;
				}
            }
			presentations.add(element);
        }
		return (IUPresentation[]) presentations.toArray(new UPresentation[0]);
	}

	/**
	 * True only for a message presentation whose sender is a gate.
	 */
	private boolean isMessageCreatedFromFrame(Object element) {
		if (element instanceof IMessagePresentation) {
			UMessage message = (UMessage) ((IMessagePresentation) element)
					.getModel();
			if (message.getSender() != null) {
				if (message.getSender() instanceof UGate) {
					return true;
				}
            }
        }
		return false;
	}

	/**
	 * Unlike the sender test, a receiving gate counts only when it has an interaction.
	 */
	private boolean isMessageCreatedToFrame(Object element) {
		if (element instanceof IMessagePresentation) {
			UMessage message = (UMessage) ((IMessagePresentation) element)
					.getModel();
			if (message.getReceiver() != null) {
				if (message.getReceiver() instanceof UGate) {
					if (((UGate) message.getReceiver()).getInteraction() != null) {
						return true;
                    }
                }
            }
        }
		return false;
	}

	/**
	 * Class diagrams take their fallback name from the enclosing package; all other diagrams use
	 * the diagram's own name.
	 */
	public String getRealName() {
		String frameType = getDiagram().getDiagramType();
        if ("Class Diagram".equals(frameType)) {
			return getClassDiagramFrameName();
        }
		return getNotClassDiagramFrameName();
	}

	private String getClassDiagramFrameName() {
		// With no stored label, the nearest enclosing package's name is used, or the blank
		// placeholder when that package is a root with no namespace.
		if ("".equals(super.getLabel())) {
			UPackage p = getPackage(getDiagram());
			if (p.getNamespace() == null) {
				return FRAME_NAME_EMPTY;
			}
			return p.getNameString();
		}
		return super.getLabel();
	}

	/**
	 * Walks up namespaces recursively until it reaches a UPackage.
	 */
	private UPackage getPackage(UModelElement element) {
		UPackage fakepackage = null;
		UNamespace namespace = element.getNamespace();
		UPackage umlPackage = ((namespace instanceof UPackage) ? (UPackage) namespace : getPackage(namespace));
        return umlPackage;
    }

	private String getNotClassDiagramFrameName() {
		if ("".equals(super.getLabel())) {
			return getDiagram().getNameString();
		}
		return super.getLabel();
	}

	@Override
	public String getName() {
		// A non-empty alias display name wins over the derived name; without a diagram, the stored
		// label is returned as is.
		if (getDiagram() != null) {
			if ("".equals(ElementAliases.getDisplayName(this))) {
				return getRealName();
			}
			return ElementAliases.getDisplayName(this);
		}
		return super.getLabel();
	}

    public String getArgument() {
		UDiagram diagram = getDiagram();
		// Wraps the diagram argument in parentheses, so argument "p" gives "(p)". It returns empty
		// when there is no diagram or no argument.
		if (diagram == null || diagram.getArgument().equals("")) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(LPAREN);
		sb.append(diagram.getArgument());
		sb.append(RPAREN);
		return sb.toString();
	}

	public String getAbbreviateType() {
		String abbreviateType = "";
		if (getDiagram() != null && getDiagram().getAbbreviateType() != null) {
			abbreviateType = getDiagram().getAbbreviateType();
        }
		// The trailing space is always appended, so the width measurement includes it even when
		// there is no abbreviation.
		return abbreviateType + SPACE;
	}

	@Override
	public String getLabel() {
		UDiagram d = getDiagram();
		if (d == null) {
			return "";
		}
		// For statechart and interaction diagrams the diagram owns the name, so the label is the
		// diagram's display name plus the argument, for example "Sales" and "p" give "Sales(p)".
		if (d instanceof UStateChartDiagram
				|| d instanceof UInteractionDiagram) {
			return ElementAliases.getDisplayName((Object) d)
					+ getArgument();
		}
		String label = ElementAliases.getDisplayName(this);
		if ("".equals(label)) {
			// Falls back from the alias to the stored label and then to the package-derived init
			// name.
			label = super.getLabel().equals("") ? getInitName() : super.getLabel();
		}
		return label + getArgument();
	}

	@Override
	public void setLabel(String label) {
		UDiagram diagram = getDiagram();
		if (diagram instanceof UStateChartDiagram
				|| diagram instanceof UInteractionDiagram) {
			// The diagram is marked with beginModify before it is renamed, and the label is still
			// stored through the superclass afterwards.
			EntityStore.beginModify(diagram);
			diagram.setNameString(label);
		} else if (label != null && label.equals(getInitName())) {
			// A label equal to the derived init name is stored as empty, so getLabel keeps
			// deriving it and follows later package renames.
			label = "";
        }

		super.setLabel(label);
	}

	/**
	 * Returns the name of the first package above the diagram. It returns a single space when
	 * there is no diagram or no package, or when that package is a root.
	 */
	private String getInitName() {
		if (getDiagram() == null) {
			return SPACE;
		}
		UNamespace namespace = getDiagram().getNamespace();
		while (namespace != null) {
			if (namespace instanceof UPackage) {
				if (namespace.getNamespace() == null) {
					return SPACE;
				}
				return ((UPackage) namespace).getNameString();
			}
			namespace = namespace.getNamespace();
		}

		return SPACE;
	}

	public double getAbbreviateTypeWidth() {
		return TextMetrics.getStringWidth(getFont(),
				getAbbreviateType());
	}

	public double getAbbreviateTypeHeight() {
		return TextMetrics.getStringHeight(getFont(),
				getAbbreviateType());
	}

	@Override
	public boolean isValidModel(UModelElement element) {

		// The diagram must be set before a model can be accepted.
		if (getDiagram() == null) {
			return false;
			// Actually you can not put a FramePres on
            // a UPackage.
        } else if (super.isValidModel(element)) {
			return true;
        }

		return false;
	}

	@Override
	public void setDiagram(UDiagram d) {
		// Moves the observer registration to the new diagram so that only the current diagram
		// drives update. Setting the same diagram again does nothing.
		if (diagram != d) {
			setChanged();
			if (diagram != null) {
				diagram.deleteObserver(this);
            }
			diagram = d;
			if (diagram != null) {
				diagram.addObserver(this);
            }
		}
	}

	@Override
	public double getMinResizeDownHeight() {
		double b = 0;
		// The smallest height keeps the padded content's bottom plus another 15 units inside the
		// frame, and never goes below the default height. With no content, the default height
		// alone applies.
		Rectangle2D inb = getInnerBoundaryRect();
		if (inb.getWidth() != 0) {
			b = inb.getY() + inb.getHeight() - getLocation().y
					+ INTERNAL_BLOCK_VERTICAL_OFFSET;
			b = Math.max(getDefaultHeight(), b);
		} else {
			b = getDefaultHeight();
		}
		return b;
	}

	@Override
	public double getMinResizeLeftWidth() {
		double b = 0;
		Rectangle2D inb = getInnerBoundaryRect();
		if (inb.getWidth() != 0) {
			// Distance from the frame's right edge back to the padded content's left, plus 15, so
			// dragging the left edge cannot cross the content.
			b = getLocation().x + getWidth() - inb.getX()
					+ INTERNAL_BLOCK_HORIZON_OFFSET;
			b = Math.max(getDefaultWidth(), b);
		} else {
			b = getDefaultWidth();
		}
		return b;
	}

	private Rectangle2D getInnerBoundaryRect() {
		Rectangle2D r = PresentationBounds.getBounds(
				getRelatedPresentations(), true);
		// Pads the content box by 15 on each side and shifts it up by the label band (5 + label
		// height + 5). The height is not increased by that band, only moved. Empty content is
		// returned unchanged.
		double offset = NAME_TOP_OFFSET + getLabelHeight()
                                + NAME_BOTTOM_OFFSET;

		if (r.getWidth() > 0 && r.getHeight() > 0) {
			r.setRect(r.getMinX() - INTERNAL_BLOCK_HORIZON_OFFSET, r.getMinY()
					- INTERNAL_BLOCK_VERTICAL_OFFSET - offset, r.getWidth()
					+ INTERNAL_BLOCK_HORIZON_OFFSET * 2, r.getHeight()
                                        + INTERNAL_BLOCK_VERTICAL_OFFSET * 2);
        }
		return r;
	}

	@Override
	public double getMinResizeRightWidth() {
		double b = 0;
		Rectangle2D inb = getInnerBoundaryRect();
		if (inb.getWidth() != 0) {
			// Distance from the frame's left edge to the padded content's right edge.
			b = inb.getX() + inb.getWidth() - getLocation().x;
			b = Math.max(getDefaultWidth(), b);
		} else {
			b = getDefaultWidth();
		}
		return b;
	}

	@Override
	public double getMinResizeUpHeight() {
		double b = 0;
		Rectangle2D inb = getInnerBoundaryRect();
		if (inb.getWidth() != 0) {
			// Distance from the padded content's top to the frame's bottom edge.
			b = getLocation().y + getHeight() - inb.getY();
			b = Math.max(getDefaultHeight(), b);
		} else {
			b = getDefaultHeight();
		}
		return b;
	}

	@Override
	public double getDefaultHeight() {
		 // Equals 15 + label height + 15, but stays at the 480 minimum unless the label is taller
		 // than 450.
		 return Math.max((INTERNAL_BLOCK_VERTICAL_OFFSET + getDefaultLabelHeight() + INTERNAL_BLOCK_VERTICAL_OFFSET), getMinHeight());
	}
}
