/*
 * Shows a UML property as a labelled box inside a classifier or component element. The label is
 * built from stereotypes, name, type, multiplicity and constraints, each gated by a visibility
 * flag. That label sets the default width and height that resize uses; resize then shifts attached
 * port presentations and resizes the container. Port presentations among the clients follow moves
 * and depth changes, and ports and connectors follow visibility and removal. update refreshes the
 * internal-part flag from the model, then notifies observers, or removes this presentation when
 * the same container already shows the same property under the same name and type.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * パートの表示を表すクラスです。
 */
public class PartPresentation extends LabelPresentation implements IPartPresentation{
    
    private static final long serialVersionUID = -8587326685519659167L;
    
    /**
     * Padding in getDefaultHeight, added above and below the wrapped label text.
     */
    public static final double NAME_TOP_OFFSET = 10.0;
    public static final double NAME_BOTTOM_OFFSET = 10.0;
    /**
     * Passed as the last argument of TextMetrics.getTextHeight when measuring wrapped label
     * height.
     */
    public static final double LINE_OFFSET = 0.0;
    /**
     * Floors for the default size, and fixed limits returned by every getMinResize method.
     */
    public static final double MIN_WIDTH = 80.0;
    public static final double MIN_HEIGHT = 20.0;
    /**
     * Label visibility flags, all true by default; each setter resizes, and
     * storeState/restoreState keep them under string keys.
     */
    private boolean typeVisibility = true;
    private boolean nameVisibility = true;
    private boolean multiplicityVisibility = true;

    //内部パートかコンポジットパートかの区別を明確にするフラグ
    private boolean isInternalPart = true;//default:内部パート

    public boolean isInternalPart(){
        return isInternalPart;
    }

    public void setInternalPart(boolean internal){
        isInternalPart = internal;
    }

    //UPropertyのみを有効なモデルとする
    @Override
    public boolean isValidModel(UModelElement model){
        // Only a UProperty is accepted, and the superclass must accept it as well.
        if(model instanceof UProperty && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when no model is set, because casting null succeeds.
     */
    public UProperty getProperty(){
        return (UProperty)getModel();
    }

    @Override
    public String getLabel(){
        // Uses normal (non-object) mode, where every part of the label follows its visibility
        // flag.
        return getLabel(false);
    }

    /**
     * Builds the part label. In object mode the name, type and multiplicity
     * are always shown, while stereotypes and constraints are omitted.
     */
    public String getLabel(boolean objectMode){
        // Pieces are joined with no separators: stereotype s, name p, type T with no type
        // modifier, multiplicity 1..* and constraint c give "<<s>>p : T[1..*]{c}".
        String stereoStr = "";
        String nameStr = "";
        String classNameStr = "";
        String multplStr = "";
        String constraintStr = "";

        // model is null
        if (getProperty() != null) {
            // no stereotype
            if ((!getSteroTypes().equals("")) && getStereotypeVisibility() && (!objectMode)) {
                stereoStr = getSteroTypes();
            }
        }
        if (getNameVisibility() || objectMode) {
            // The name part does not depend on the property being set; it asks ElementAliases for
            // the model's display name.
            nameStr = ElementAliases.getDisplayName((Object) getModel());
        }

        // model is null
        if ((getProperty() != null) && (getProperty().getType() != null)) {
            if (getTypeVisibility() || objectMode) {
                // Type is unknown
                if (DfdChecks.isUnknownType(getProperty())) {
                    classNameStr = " : UnknownType" + getTypeModifier();
                } else {
                    classNameStr = " : " +
                        ElementAliases.getDisplayName((Object) getProperty().getType()) +
                        getTypeModifier();
                }
            }
        }

        // model is null
        if (getProperty() != null) {
            // Brackets are added only when the range string is non-empty, so an empty multiplicity
            // shows nothing.
            if ((getMultiplicityVisibility() || objectMode) &&
                (!getMultiplicity().equals(""))) {
                multplStr = "[" + getMultiplicity() + "]";
            }
        }

        // no info
        if (constraintStr.equals("") && (getProperty() != null)) {
            // constraintStr is still empty here, so the outer test only requires a property; the
            // inner one also needs a non-empty constraint, visibility on and non-object mode.
            if ((getProperty() != null && (!getConstraint().equals(""))) &&
                getConstraintVisibility() && (!objectMode)) {
                constraintStr = getConstraints();
            }
        }
        return stereoStr + nameStr + classNameStr + multplStr + constraintStr;
    }

    @Override
    public String getName(){
		// Returns null when there is no model; otherwise it returns the model's nested name
		// string.
		String partName = "";
		if(model != null){
			partName = model.getName().getName();
		}else{
			return null;
		}
		return partName;
    }


    private String getMultiplicity(){
        // The ranges list is copied into an array because UMultiplicityRange.toRangeString takes
        // an array.
        List multiplicityRanges = getProperty().getMultiplicity().getMultiplicityRanges();
        UMultiplicityRange[]    matie = new UMultiplicityRange[multiplicityRanges.size()];
        multiplicityRanges.toArray(matie);
        return UMultiplicityRange.toRangeString(matie);
    }

    private String getConstraints(){
        // Each constraint is wrapped in braces and appended with no separator, so constraints a
        // and b give "{a}{b}".
        String conStr = "";
        List cons = getProperty().getConstraints();
        Iterator it = cons.iterator();
        while(it.hasNext()){
            UConstraint con = (UConstraint)it.next();
            conStr += "{"+con.getNameString()+"}";
        }
        return conStr;
    }

    private String getSteroTypes(){
        // Each stereotype is wrapped in double angle brackets with no separator, so stereotypes s
        // and t give "<<s>><<t>>".
        String steroStr = "";
        List cons = getProperty().getStereotypes();
        Iterator it = cons.iterator();

        while(it.hasNext()){
            UStereotype con = (UStereotype)it.next();
            steroStr += "<<"+con.getNameString()+">>";
        }
        return steroStr;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (isValid()) {
            //update an internal part flag
            if (getModel() != null) {
                UProperty  meroPart = (UProperty) getModel();
                // The internal-part flag is reset only when the property's owner and the
                // container's model are both known and equal; otherwise it keeps its value.
                UClassifier meroParentClass = meroPart.getOwner();
                UClassifier jomtParentClass = null;
                if (container != null) {
                    jomtParentClass = (UClassifier) container.getModel();
                }
                
                if ((meroParentClass != null) && (jomtParentClass != null)) {
                    if (meroParentClass.equals(jomtParentClass)) {
                        // set an internal part flag
                        setInternalPart(meroPart.isComposite());
                    }
                }
            }
            
            // The superclass update receives null rather than arg; arg is forwarded only to this
            // presentation's own observers below.
            super.update(o, null);

            // A duplicate showing of the same property in the same container is removed instead of
            // being announced.
            if (!hasSameNamePresentation()) {
                notifyObservers(arg);
            } else {
                remove();
            }
        }
    }

    public boolean getTypeVisibility(){
        return typeVisibility;
    }
    
    public void setTypeVisibility(boolean b){
        // setChanged comes first so a later notifyObservers reports this change; resize follows
        // because the label text, and so the default size, changes.
        setChanged();
        typeVisibility = b;
        resize();
    }

    public boolean getMultiplicityVisibility(){
        return multiplicityVisibility;
    }

    public void setMultiplicityVisibility(boolean b){
        setChanged();
        multiplicityVisibility = b;
        resize();
    }

    public boolean getNameVisibility(){
        return nameVisibility;
    }

    public void setNameVisibility(boolean b){
        setChanged();
        nameVisibility = b;
        resize();
    }

    @Override
    public double getMinWidth(){
        return MIN_WIDTH;
    }

    @Override
    public double getMinHeight(){
        return MIN_HEIGHT;
    }

    @Override
    public double getDefaultWidth(){
        // Width is the label width plus 20 padding, floored at MIN_WIDTH: a 100-wide label gives
        // 120, and a 40-wide label gives 60, raised to 80.
        double contentsWidth =TextMetrics.getStringWidth(getFont(),getLabel()) + 20.0; 
        return Math.max(getMinWidth(), contentsWidth);
    }

    @Override
    public double getDefaultHeight(){
        double top = 0;
        // top is always 0, so the height is 10 + wrapped text height + 10, floored at MIN_HEIGHT.
        double contentsHeight = top + NAME_TOP_OFFSET;
        contentsHeight += getMultiLineStringHeight(getLabel()) + NAME_BOTTOM_OFFSET;
        return Math.max(contentsHeight, getMinHeight());
    }

    public double getMultiLineStringHeight(String str) {
        // Wraps at the current width minus the same 20 padding used in getDefaultWidth.
        double wrapWidth = getWidth()-20.0;
        return TextMetrics.getTextHeight(getFont(),str, wrapWidth, LINE_OFFSET);
    }
    
    public int getLineCount(String str) {
        if (str == null || str.equals("")) {
            return 0;
        } else {
            // Estimates lines as text width divided by usable width, truncated, plus one: width
            // 100 leaves 80, and a 170-wide string gives 2 + 1 = 3.
            double width = getWidth() - 20.0;
            return (int) (TextMetrics.getStringWidth(getFont(), str) / width) + 1;
        }
    }

    /**
     * Returns the property's type, or null when there is no property.
     */
    protected UClassifier getBaseClass(){
        UProperty prop = getProperty();
        if(prop != null){
           return prop.getType();
        } else {
           return null;
        }
    }


    /**
     * Assumes a property is set and every connector has at least one presentation; only the first
     * presentation of each connector is refreshed and marked changed.
     */
    public void notifyRelatedModel() {
        List connectorEnds = getProperty().getConnectorEnds();
        Iterator it = connectorEnds.iterator();
        while (it.hasNext()) {
            UConnectorEnd end = (UConnectorEnd) it.next();
            UConnector connector = (UConnector)end.getAssociation();
            // get 0th connector presentation
            IConnectorPresentation conPres = (IConnectorPresentation)connector.getPresentations().get(0);
            conPres.updateAllPoints();
            // call setChanged()
            conPres.setChanged();
        }
    }

    @Override
    public void storeState(Hashtable h) {
        // Flags are stored as Boolean objects under their field names, then the superclass adds
        // its own state.
        h.put("typeVisibility", new Boolean(typeVisibility));
        h.put("nameVisibility", new Boolean(nameVisibility));
        h.put("multiplicityVisibility", new Boolean(multiplicityVisibility));
        super.storeState(h);
    }

    @Override
    public void restoreState(Hashtable h) {
        // A key missing from the table leaves that flag at its current value.
        setChanged();
        Boolean value = (Boolean)h.get("typeVisibility");
        if (value != null) {
            typeVisibility = value.booleanValue();
        }
        value = (Boolean)h.get("nameVisibility");
        if (value != null) {
            nameVisibility = value.booleanValue();
        }
        value = (Boolean)h.get("multiplicityVisibility");
        if (value != null) {
            multiplicityVisibility = value.booleanValue();
        }
        super.restoreState(h);
    }


    @Override
    public Object clone(){
        // Nothing is added beyond the superclass copy.
        PartPresentation on = (PartPresentation)super.clone();

        return on;
    }


    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        // Set before defaultReadObject so the value from the stream overwrites it, while a stream
        // without this field leaves it true rather than false.
        nameVisibility = true;
        s.defaultReadObject();
    }

    @Override
    public void resize() {
        // Skipped while resizing is suppressed or before a model is attached.
        if(suppressResize) {
            return;
        }
        if (getModel() == null) return;

        // Bounds are captured before resizing so adjustPorts can move ports from the old box to
        // the new one.
        Rectangle2d oldBounds = getBoundsRect();

        // With auto-resize the superclass sizes the box; otherwise only the height may grow to fit
        // the label, and it never shrinks.
        if (doAutoResize) {
            super.resize();
        } else {
            // auto resize height only mode
            double defaultHeight = getDefaultHeight();
            if (defaultHeight > getHeight()) {
                setHeight(defaultHeight);
            }
        }
        adjustPorts(oldBounds, getBoundsRect());
        // The container is resized after this part and its ports have settled.
        resizeContainer();
    }


    @Override
    public double getMaxResizeRightWidth(){
        // Keeps the right edge 15 inside the container: a container at x 0 with width 300 and a
        // part at x 100 allow 185.
        double max = Double.MAX_VALUE;
        if(container != null){
            double treeLabelWidth = 0;
            max = container.getMinX() + container.getWidth()
            - getMinX() - 15.0;

        }

        return max;
    }

    @Override
    public double getMaxResizeDownHeight(){
        double max = Double.MAX_VALUE;
        if(container != null){
            // Same 15 margin against the container's bottom, measured from the top-left locations.
            max = container.getLocation().getY() + container.getHeight()
            - getLocation().getY() - 15.0;
        }
        return max;
    }

    @Override
    public double getMaxResizeLeftWidth(){
        double max = Double.MAX_VALUE;
        if(container != null){
            double treeLabelWidth = 0;

            double containerX =container.getMinX();
            // Distance from the container's left edge to this part's right edge, less the 15
            // margin.
            max = getMaxX() - containerX - 15.0;
        }
        return max;
    }

    @Override
    public double getMaxResizeUpHeight(){
        double max = Double.MAX_VALUE;
        // Also subtracts the container's name height, so the part cannot be dragged over the name
        // area; non-classifier containers impose no limit.
        if(container != null && container instanceof IClassifierPresentation){
            double treeLabelHeight = 0;

            double containerY = container.getMinY();
            double nameHeight = ((IClassifierPresentation)container).getNameHeight();
            max = getMaxY() - containerY - 15.0 - nameHeight;
        }
        return max;
    }

    @Override
    public double getMinResizeLeftWidth(){
        // Resize minimums are fixed constants and do not depend on the label size.
        return MIN_WIDTH;
    }

    @Override
    public double getMinResizeUpHeight(){
        return MIN_HEIGHT;
    }

    @Override
    public double getMinResizeRightWidth(){
        return MIN_WIDTH;
    }


    @Override
    public double getMinResizeDownHeight(){
        return MIN_HEIGHT;
    }

    @Override
    public boolean isLegalParent(IJomtPresentation parent) {
        // Only classifier presentations qualify; components always do, and other classifiers only
        // when getClassType returns 1.
        if (!(parent instanceof IClassifierPresentation)) return false;
        if (parent instanceof IComponentPresentation) return true;

        return 1 == ((IClassifierPresentation) parent).getClassType();
    }

    @Override
    public void remove() {
        // Clients are copied to an array, so the loop walks a fixed snapshot while presentations
        // are removed.
        Object[] clients = getClients().toArray();
        for (int i = 0; i < clients.length; i++) {
            if (clients[i] instanceof IPortPresentation) {
                UPort port = 
                    (UPort) ((IPortPresentation)clients[i]).getModel();
                
                SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(port);
                // A port with no SimpleUml wrapper, or one that still has an owner, loses only its
                // presentation; otherwise the SimpleUml wrapper is removed.
                if (simpleUml == null || port.getOwner() != null) {
                	((IPortPresentation)clients[i]).remove();
                }else {
                	simpleUml.remove();
                }
            } else if (clients[i] instanceof IConnectorPresentation) {
                ((IConnectorPresentation)clients[i]).remove();
            }
        }
        // Clients are handled before this presentation removes itself.
        super.remove();
    }
    
    /**
     * Requires a property; gives "name:type", or just the name when the type is null, and is the
     * key hasSameNamePresentation compares.
     */
    public String getNameAndType(){
        UProperty prop = getProperty();
        String href = null;
        if (prop.getType() != null){
            href = prop.getName().toString() +
                ":" + prop.getType().getNameString();
        } else {
            href = prop.getName().toString();
        }
        return href;
    }

    @Override
    public void validate(JomtEntityStore store) {
    	// The container check runs before the superclass validation.
    	validateContainer(store);
    	super.validate(store);
    }
    public void validateContainer(JomtEntityStore store){
    	// Reports a missing container, or a container whose sub-elements do not list this part;
    	// the cast assumes any container is a classifier presentation.
    	IClassifierPresentation container = (IClassifierPresentation)getContainer();
    	if(container == null){
    		nullErrorMsg(this,"partPresentation");
    		return;
    	}
    	if(!container.getAllSubElements().contains(this)){
    		inverseErrorMsg(this,"subElements");
    	}
    }

    @Override
    public void setVisibility(boolean valueVis){
        // Connectors take the new visibility, but any connector with an invisible server is then
        // hidden; ports are only hidden, never re-shown here.
        super.setVisibility(valueVis);
		for(int i = 0; i < getClients().size(); i++){
			Object obj = getClients().get(i);
			if(obj instanceof IConnectorPresentation){
				IConnectorPresentation conPres = (IConnectorPresentation)obj;
				conPres.setConnectorVisibility(valueVis);
				for(int j = 0; j < conPres.getServers().size(); j++){
					// One invisible server is enough, so the scan stops at the first.
					if(!(((ILabelPresentation)conPres.getServer(j)).getVisibility())){
						conPres.setVisibility(false);
						break;
					}
				}
			}	
			if(obj instanceof IPortPresentation){
				IPortPresentation portPres = (IPortPresentation)obj;
				 if(!valueVis){
					portPres.setVisibility(valueVis);
				}
			}
		}
    }
    
	/**
	 * True when another part presentation in the same classifier container has an equal name:type
	 * string and an equal model; any other container gives false.
	 */
	private boolean hasSameNamePresentation(){
	    boolean hasSame = false;
	    
	    IJomtPresentation pres = getContainer();
	    if(pres instanceof IClassifierPresentation){
	        	    
	        IClassifierPresentation container = (IClassifierPresentation) getContainer();
	            
	        List pList = null;
			pList = container.getAllSubElements();
	    	Iterator iterator = pList.iterator();
	    	
	    	while (iterator.hasNext()) {
	            IUPresentation element = (IUPresentation) iterator.next();
	    
	            if(element != this) {
	                if(element instanceof IPartPresentation) {
	                    IPartPresentation presentation = (IPartPresentation) element;
	                        
	                    if(presentation.getNameAndType().equals(getNameAndType()) 
	                    && presentation.getModel().equals(getModel()))
	                    	hasSame = true;
	                        
	                }
	            }
			}
	    }
	    
	    return hasSame;
	}
    
	@Override
	public void move (Vec2d delta) {
		// Only attached ports move by the same delta; connectors are not moved here.
		super.move(delta);
		
		List list = getClients();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			IJomtPresentation pres = (IJomtPresentation)iter.next();
			if (pres instanceof IPortPresentation) {
				pres.move(delta);
			}
		}
	}
	
	@Override
	public void setDepth (int depth) {
		super.setDepth(depth);
		
		Iterator iter = getClients().iterator();
		
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof IPortPresentation) {
				IPortPresentation pres = (IPortPresentation)obj;
				// Each port gets a depth one less than the part's and is told to notify its
				// observers.
				pres.setDepth(depth - 1);
				pres.notifyObservers(null);
			}
		}
		
	}
	
    /**
     * Each port recomputes its location from the part's old and new bounds.
     */
    public void adjustPorts (Rectangle2d oldBounds, Rectangle2d newBounds) {
    	Iterator iter = getClients().iterator();
    	
    	while (iter.hasNext()) {
    		Object obj = iter.next();
    		if (obj instanceof IPortPresentation) {
    			IPortPresentation pres = (IPortPresentation)obj;
    			pres.adjustLocation(oldBounds, newBounds);
    		}
    	}
    }
    
    @Override
    public boolean attributesEqual (UPresentation p) {
    	// Anything that is not a LabelPresentation is unequal; auto-resize and visibility must
    	// match before the superclass comparison runs.
    	if (!(p instanceof LabelPresentation)) return false;
        LabelPresentation presentation = (LabelPresentation)p;
        
        if (presentation.doAutoResize != doAutoResize || presentation.visibility != visibility) {
        	return false;
        }
        
    	return super.attributesEqual(presentation);
    }
    
	@Override
	public void attributesCopy (UPresentation p) {
	    super.attributesCopy(p);
        // Superclass attributes are copied first, then auto-resize and visibility from any
        // LabelPresentation source.
        if (!(p instanceof LabelPresentation)) return;
        LabelPresentation presentation = (LabelPresentation)p;
                
        doAutoResize = presentation.doAutoResize;
        visibility = presentation.visibility;
	}
	
    @Override
    public boolean isSupportedStyleKey (String key) {
    	// Only fill colour, font and font colour are supported; every other key returns false.
    	if (key.equals("fill.color") || key.equals("font") || key.equals("font.color")) {
    		return true;
    	} else {
    		return false; 
    	}
    }
}
