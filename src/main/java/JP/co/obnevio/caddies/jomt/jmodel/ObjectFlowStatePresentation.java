/*
 * Presents a UML object flow state as a diagram node whose size and label come from its
 * classifier-in-state type. The label is "name : base", with an optional "[state]" line, the base
 * classifier's stereotypes and tagged values; in data flow diagrams it shows an ID read from the
 * base classifier's "jude.dfd.id" tagged value. getDefaultWidth and getDefaultHeight branch on
 * notation type (1 for the object icon, 2 for a custom icon), on data flow diagrams and on whether
 * a type is set. resize applies these sizes itself only when auto-resize is off and no valid
 * custom icon is shown; otherwise it defers to the superclass. Every visibility setter marks the
 * presentation changed, updates the flag, then resizes.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.StereotypeFilter;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.ElementAliases;

public class ObjectFlowStatePresentation
	extends SimpleStatePresentation
	implements IObjectFlowStatePresentation {

	static final long serialVersionUID = 5707782330950595165L;

	public static final double DISTANCE = 0.0;
	public static final double NAME_TOP_OFFSET = 0.0;
	public static final double NAME_BOTTOM_OFFSET = 0.0;
	/**
	 * Lower bound on width in both icon notations, whatever the icon reports.
	 */
	private static final double ICON_MIN_WIDTH = 70.0;

	/**
	 * When false, getLabel drops the " : base" part outside data flow diagrams.
	 */
	protected boolean baseVisibility = true;
	protected boolean nameVisibility = true;

	/**
	 * Initial width from the constructor, and the floor used by getMinWidth and the custom-icon
	 * resize limits.
	 */
	private final double MIN_WIDTH = 40d;
	private final double MIN_HEIGHT = 17d;
	/**
	 * Horizontal padding per side, read from the presentation bounds settings; getW_OFFSET
	 * replaces it with 10 for data flow nodes and data stores.
	 */
	public static double W_OFFSET =
		PresentationBounds.getDouble(
			"default_offset.object_flow_state.horizontal_offset");

	public ObjectFlowStatePresentation() {
		super();
		setWidth(MIN_WIDTH);
		setHeight(MIN_HEIGHT);
	}

	public double getW_OFFSET() {
		if (DfdChecks.isDfdNode(model) || DfdChecks.isDataStore(model)) {
			return 10;
		}
		return W_OFFSET;
	}

	public UObjectFlowState getObjectFlowState() {
		return (UObjectFlowState) getModel();
	}

	public boolean isValidModel(UModelElement model) {
		boolean ret = false;
		if (model instanceof UObjectFlowState) {
			ret = super.isValidModel(model);
		}
		return ret;
	}

	/**
	 * Prefers the stereotype of the base classifier and falls back to the state's own stereotype
	 * when there is no type or the type has no base.
	 */
	public UStereotype getStereotypeModel() {
		UStereotype stereotype;
		if (model != null) {
			UClassifierInState type =
				(UClassifierInState) ((UObjectFlowState) model).getType();
			if (type != null && type.getType() != null) {
				stereotype = type.getType().getStereotype();
			} else {
				stereotype = model.getStereotype();
			}
		} else {
			stereotype = null;
		}
		return stereotype;
	}

	/**
	 * Stereotype width is computed first but survives only into the last branch; the icon, data
	 * flow and untyped branches overwrite it. Example for a typed non-data-flow node with
	 * superclass width 100 and padding 5: preferred is 100 - 20 + 10 = 90, then raised to the
	 * stereotype width, to tagged values plus 10, and with auto-resize to "[state]" plus 10.
	 */
	public double getDefaultWidth() {
		double w = 0.0;
		double preferedWidth = 0.0;
		if (stereotypeVisibility) {
			w =
				Math.max(
					ActivityUtil.getStereotypesWidth(getBaseClass(), getFont()),
					w);
		}
		if (getNotationType() == 1 && canBeIconNotation()) {
			w = Math.max(ICON_MIN_WIDTH, getObjectIconWidth());
		} else if (
			(notationType == 2) && isValidCustomIcon()) {
			w = Math.max(ICON_MIN_WIDTH, getCustomIconWidth());
		} else if (DataFlowUtil.isDfdDiagram(this.getDiagram()))
		{
			// The data store ID sits beside the name, so its width is added only when auto-resize
			// lets the node grow.
			w = super.getDefaultWidth() - 20 + getW_OFFSET() * 2;
			if (getAutoResize())
			{
				w += getIDWidthForDataStore();
			}
		} else if ((UClassifierInState) ((UObjectFlowState) model).getType()
			== null) {
			// An untyped state has no text to fit, so only the padding counts; with padding 5 this
			// gives 10.
			w = getW_OFFSET() * 2;
		} else {
			preferedWidth = super.getDefaultWidth() - 20 + getW_OFFSET() * 2;
			w = Math.max(preferedWidth, w);
			w = Math.max(w, getTaggedValuesWidth(true) + getW_OFFSET() * 2);
			if (getAutoResize()) {
				w = Math.max(w, getInStateWidth() + getW_OFFSET() * 2);
			}
		}
		return w;
	}
	/**
	 * Measures "[stateName]" for the first in-state only, or an empty string when there is none.
	 */
	private double getInStateWidth() {
		String inState = "";
		if (getInState() != null)
			inState = "["+getInState().getNameString()+"]";
		double result = TextMetrics.getStringWidth(getFont(),inState);
		return result;
	}

	public double getIDWidthForDataStore()
	{
		if (getIdVisibility())
		{
			String id = getIDForDataStore();
			double result = TextMetrics.getStringWidth(this.getFont(), id);
			return result;
		}
		return 0;
	}

	/**
	 * Returns null when there is no type or the in-state list is empty; any states after the first
	 * are ignored.
	 */
	private UState getInState()
	{
		UClassifierInState type =
		(UClassifierInState) ((UObjectFlowState) model).getType();
		List inState = null;
		if (type != null)
		    inState = type.getInStates();
		else
			return null;

		if (inState.isEmpty())
			return null;
		
		return (UState) inState.get(0);
	}

	/**
	 * Returns an empty string, never null, when the type, the base classifier, the tag or its
	 * value is missing.
	 */
	public String getIDForDataStore()
	{
		UClassifierInState classInState = ((UClassifierInState) ((UObjectFlowState) model).getType());
		if ( (classInState != null) && (classInState.getType() != null) )
		{
			UClassifier classifier = classInState.getType();
			UTaggedValue tag = classifier.getTaggedValue("jude.dfd.id");
			
			if ( (tag != null) && (tag.getValue() != null) )
			{
				return tag.getValue().getBody();
			}
			else
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}

	public double getNameHeight()
	{
		String label = getLabel();
		double result = this.getMultiLineHeightWithOffset(label, getW_OFFSET());
		return result;
	}

	/**
	 * Text wraps within the width minus padding on both sides, minus the ID column for data
	 * stores; for example width 100, offset 10 and ID width 20 leave 60.
	 */
	protected double getMultiLineHeightWithOffset(String label, double offset)
	{
		double idWidth = 0.0;
		if ( DfdChecks.isDataStore((UObjectFlowState)model))
	    {
			idWidth += this.getIDWidthForDataStore();
	    }

		double calculateWidth = getWidth() - 2 * offset - idWidth;
		double result =
			TextMetrics.getTextHeight(getFont(), label, calculateWidth, 0.0);
		return result;
	}
	public double getStateHeight()
	{
		String inState = "";
		if (getInState() != null)
				inState = "["+getInState().getNameString()+"]";

		double calculateState = getMultiLineHeightWithOffset(inState, getW_OFFSET()); 
        return calculateState;
	}
	/**
	 * An untyped state reports height 0. Otherwise the base is the name plus tagged values, but
	 * the icon branches replace it with icon height plus name height, dropping tagged values.
	 */
	public double getDefaultHeight() {
		double h = 0.0;
		UClassifierInState classifierInState =
			(UClassifierInState) ((UObjectFlowState) model).getType();

		if (classifierInState == null) {
			return 0;

		} else {
			double preferedHeight =getNameHeight();
			h = preferedHeight + getTaggedValuesHeight(true);
		}

		if (getNotationType() == 1 && canBeIconNotation()) {
			h=getObjectIconHeight()+getNameHeight();
		} else if (
			(notationType == 2) && isValidCustomIcon()) {
			h = getCustomIconHeight()+getNameHeight(); 
		} else {
			double stHeight = getStereotypesHeight();
			List inStates = classifierInState.getInStates();
			double preferedHeight = getStateHeight();
			// Four cases by whether stereotypes are shown and in-states exist; each adds the
			// heights of what is present.
			if ((stHeight == 0) && (inStates.size() == 0)) {
				h += 0.0;
				// With neither stereotypes nor in-states, auto-resize adds 8 of vertical padding.
				if (doAutoResize) {
					h = h + 5 + 3.0;
				} else {
					h = h + 0 + 0.0;
				}
			} else if ((stHeight == 0) && (inStates.size() != 0)) {
				h = h + preferedHeight + 0.0+0.0;
			} else if ((stHeight != 0) && (inStates.size() == 0)) {
				h = h + getStereotypesHeight() + 0.0+0.0;
			} else {
				h = h+preferedHeight+0+getStereotypesHeight();
			}
		}
		return h;
	}

	private boolean canBeIconNotation() {
		boolean b = ActivityUtil.canBeIconNotation(getObjectFlowState());
		return b;
	}

	public double getObjectIconWidth() {
		double d = getIconPreferredWidth(getBaseClass());
		return d;
	}
	public double getObjectIconHeight() {
		double d = getIconPreferredHeight(getBaseClass());
		return d;
	}
	protected double getIconPreferredWidth(UModelElement model) {
		double d = ActivityUtil.getIconPreferredWidth(model);
		return d;
	}

	protected double getIconPreferredHeight(UModelElement model) {
		double d = ActivityUtil.getIconPreferredHeight(model);
		return d;
	}

	/**
	 * Base classifier behind the classifier-in-state, or null when untyped; width, label, icon and
	 * stereotype methods all read from it.
	 */
	private UClassifier getBaseClass() {
		UClassifierInState classifierInState =
			(UClassifierInState) getObjectFlowState().getType();
		if (classifierInState != null) {
			return classifierInState.getType();
		}
		return null;
	}

	/**
	 * Data flow nodes and data stores show only the base classifier's display name. Other states
	 * build "typeName : baseName", each part gated by its visibility flag; with the name hidden
	 * and base "Order" the label is " : Order".
	 */
	public String getLabel() {
		String label = "";
		if (DfdChecks.isDataStore((UObjectFlowState)model) || DfdChecks.isDfdNode((UObjectFlowState)model))
        {
            label = "";
            if (model == null)
            {
                return null;
            }

            if (getBaseClass() != null)
            {
                label = ElementAliases.getDisplayName((Object) getBaseClass());
            }
        }
		else
		{
			if (model == null) {
				return null;
			} else {

				if (getNameVisibility()
					&& ((UObjectFlowState) model).getType() != null) {
					label = ((UObjectFlowState) model).getType().getNameString();
				} 

				if (getBaseClass() != null && getBaseVisibility()) {
					label +=" : "+ElementAliases.getDisplayName((Object) getBaseClass());
				} 
			}
		}
		return label;
	}

	public boolean getBaseVisibility() {
		return baseVisibility;
	}
	/**
	 * setChanged runs before the change and resize after it, so the new size reflects the new
	 * label.
	 */
	public void setBaseVisibility(boolean b) {
		setChanged();
		baseVisibility = b;
		resize();
	}

	public boolean getNameVisibility() {
		return nameVisibility;
	}
	public void setNameVisibility(boolean b) {
		setChanged();
		nameVisibility = b;
		resize();
	}

	public boolean getIdVisibility()
	{
		// Stored as a string in the style map; a missing key reads as false.
		return "true".equals(this.getStyleMapFromKey("dfd.id.visibility"));
	}

	public void setIdVisibility(boolean b)
	{
		setChanged();
		this.addStyleMap("dfd.id.visibility", String.valueOf(b));
		resize();
	}

	/**
	 * Only the two visibility flags are added here; the superclass stores the rest into the same
	 * table.
	 */
	public void storeState(Hashtable table) {
		table.put("baseVisibility", baseVisibility);
		table.put("nameVisibility", nameVisibility);
		super.storeState(table);
	}

	/**
	 * A missing key leaves the current flag unchanged rather than resetting it.
	 */
	public void restoreState(Hashtable table) {
		setChanged();
		Boolean b = null;
		Boolean baseVisibility = null;
		b = (Boolean) table.get("baseVisibility");
		if (b != null) {
			baseVisibility = b;
			this.baseVisibility = baseVisibility.booleanValue();
		}
		b = (Boolean) table.get("nameVisibility");
		if (b != null) {
			this.nameVisibility = b.booleanValue();
		}
		super.restoreState(table);
	}
	/**
	 * Measured from the base classifier, so an untyped state's stereotypes are not counted.
	 */
	public double getStereotypesHeight() {
		if (stereotypeVisibility) {
			return ActivityUtil.getStereotypesHeight(
					getBaseClass(),
					getFont());
		} else {
			return 0.0;
		}
	}

	/**
	 * Unlike getStereotypesHeight, includes padding on both sides.
	 */
	public double getStereotypesWidth()
	{
		if (stereotypeVisibility)
		{
			return ActivityUtil.getStereotypesWidth(
					getBaseClass(), getFont())
					+ getW_OFFSET() * 2;
		}
		else
		{
			return 0.0;
		}
	}

	/**
	 * Field initializers do not run during deserialization, so both flags are set true first;
	 * streams that lack these fields then leave them visible.
	 */
	private void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		nameVisibility = true;
		baseVisibility = true;
		stream.defaultReadObject();
	}

    public double getMinWidth()
    {
        return MIN_WIDTH;
    }

    public double getMinHeight()
    {
        // Data flow diagrams need 3 more units of height.
        if (DataFlowUtil.isDfdDiagram(this.getDiagram()))
        {
            return MIN_HEIGHT + 3;
        }
        return MIN_HEIGHT;
    }

    /**
     * With a custom icon, the limit is padding on both sides (at least 20) plus MIN_WIDTH;
     * otherwise it is the wider of MIN_WIDTH and the padded stereotype width.
     */
    public double getMinResizeLeftWidth()
    {
        if (notationType == 2 && this.isValidCustomIcon())
        {
            return Math.max(20.0, getW_OFFSET() * 2) + MIN_WIDTH;
        }
        else
        {
            return Math.max(MIN_WIDTH, getStereotypesWidth());
        }
    }

    public double getMinResizeRightWidth()
    {
        if (notationType == 2 && this.isValidCustomIcon())
        {
            return Math.max(20.0, getW_OFFSET() * 2) + MIN_WIDTH;
        }
        else
        {
            return Math.max(MIN_WIDTH, getStereotypesWidth());
        }
    }

    /**
     * With a custom icon the upward limit is fixed at 35; otherwise the node must keep room for
     * its wrapped name.
     */
    public double getMinResizeUpHeight()
    {
        if (notationType == 2 && this.isValidCustomIcon())
        {
            return 35.0;
        }
        else
        {
            return 0.0 + getNameHeight(); 			//name
        }
    }

    public double getMinResizeDownHeight()
    {
        if (notationType == 2 && this.isValidCustomIcon())
        {
            return 35.0;
        }
        else
        {
            return getMinHeight();
        }
    }

    /**
     * Estimates lines as the whole part of text width divided by available width, plus 1; text 250
     * wide in 100 gives 3 lines. In the data store branch, available width of 0 or less is treated
     * as 1.
     */
    public int getLineCount(String metrics, double offset)
    {
        int lines = 0;
        if ((metrics == null) || metrics.equals(""))
        {
            lines = 0;
        }
        else
        {
            if ( DfdChecks.isDataStore((UObjectFlowState)model))
            {
                double len = JP.co.obnevio.caddies.jomt.jutil.TextMetrics.getStringWidth(getFont(), metrics);
                double calculateWidth = getWidth() - 2 * offset - getIDWidthForDataStore();
                if (calculateWidth <= 0.0)
                {
                    calculateWidth = 1.0;
                }

                lines = (int) (len / calculateWidth) + 1;
            }
            else
            {
                double len = JP.co.obnevio.caddies.jomt.jutil.TextMetrics.getStringWidth(getFont(), metrics);
                lines = (int) (len / (getWidth() - 2 * offset)) + 1;
            }
        }

        return lines;
    }

    /**
     * With auto-resize off and no valid custom icon, width is only raised to a minimum text room
     * and height only grows to the default height, never shrinks; all other cases use the
     * superclass.
     */
    public void resize()
    {
        if (suppressResize || !isValid())
        {
            return;
        }

        if (!doAutoResize && (notationType != 2 || !isValidCustomIcon()))
        {
            // The width of "mm" serves as the least room the text area may have.
            double min = TextMetrics.getStringWidth(getFont(), "mm");
            if (getWidth() < min)
            {
                double newWidth = min;
                setWidth(newWidth);
            }
            else if (DataFlowUtil.isDfdDiagram(this.getDiagram()) && getIdVisibility() && getIDTaggedValueForDataStore() != null)
            {
                // When a visible ID tag exists in a data flow diagram, the ID column is reserved
                // in addition to the padding.
                if ((getWidth() - getW_OFFSET() * 2 - getIDWidthForDataStore()) <= min)
                {
                    double newWidth = min + getW_OFFSET() * 2 + getIDWidthForDataStore();
                    setWidth(newWidth);
                }
            }
            else if (getWidth() - getW_OFFSET() * 2 <= min)
            {
                double newWidth = min + getW_OFFSET() * 2;
                setWidth(newWidth);
            }

            // Height grows to fit the content but never shrinks here; the swimlane is then resized
            // to contain the taller node.
            double auto = getDefaultHeight();
            if (auto > getHeight())
            {
                setHeight(auto);
                resizeSwimlane();
            }
        }
        else
        {
            super.resize();
        }
    }
	/**
	 * Returns 0 unless the state has tagged values and showing them is enabled; the text is
	 * wrapped with the same padding as the name.
	 */
	public double getTaggedValuesHeight(boolean includeStereotype)
	{
		String taggedValues = "";
		if (getModel() != null
			&& !getModel().getTaggedValue().isEmpty()
			&& this.isShowTaggedValues()) {
			taggedValues = getTaggedValueName(true);

			if (taggedValues == null)
				return 0;

			return getMultiLineHeightWithOffset(taggedValues, getW_OFFSET());

		}
		return 0;
	}

    /**
     * True for a use case or subsystem base when the matching setting allows it, or for a base
     * stereotyped interface, actor, control, boundary or entity, or domain when the package-icon
     * setting is on.
     */
    public boolean isIconNotation()
    {
        boolean isIconNotation = false;
        UClassifier base = getBaseClass();
        if (base != null)
        {
            boolean iconUseCase = ProjectContext.settings.getBoolean("basic.seq_col.allow_usecase_base_class");
            boolean iconSubSystem = ProjectContext.settings.getBoolean("basic.seq_col.allow_subsystem_base_class");
            if ((base instanceof UUseCase) && iconUseCase || base instanceof USubsystem && iconSubSystem)
            {
                isIconNotation = true;
            }
            else
            {
                String stereotype = base.getStereotypeString();
                if (stereotype != null)
                {
                    boolean usePackageIcon = ProjectContext.settings.getBoolean("basic.seq_col.use_package_icon_domain_base_class");
                    if(stereotype.equals("interface")
                       || stereotype.equals("actor")
                       || stereotype.equals("control")
                       || stereotype.equals("boundary")
                       || (stereotype.equals("domain") && usePackageIcon)
                       || stereotype.equals("entity"))
                    {
                        isIconNotation = true;
                    }
                }
            }
        }
        return isIconNotation;
    }
    
    /**
     * Returns null when there is no base classifier or it has no such tag; resize uses the null
     * check to decide whether to reserve ID width.
     */
    public UTaggedValue getIDTaggedValueForDataStore()
    {
        UClassifier classifier = getBaseClass();
        UTaggedValue tag = null;
        if (classifier != null)
        {
            tag = classifier.getTaggedValue("jude.dfd.id");
        }
        return tag;
    }
	/**
	 * Filtered stereotypes of the base classifier, or a fresh empty list when the state is
	 * untyped.
	 */
	public List getVisibleStereotypes()
	{
	    List stereotypes = null;
	    UClassifier element = this.getBaseClass();
	    if (element != null)
	    {
	        List list = element.getStereotypes();
	        stereotypes = StereotypeFilter.filter(element, list);
	    }
	    else
	    {
	        stereotypes = new ArrayList(0);
	    }

	    return stereotypes;
	}
	
}
