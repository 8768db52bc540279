/*
 * Draws one object of a sequence or collaboration diagram in one of three forms: a plain
 * rectangle, a lifeline form with a head figure chosen by the role's base classifier, or a
 * collapsed form. Every layout call first makes sure the box and name figures exist, then styles
 * and orders them, and then picks a form. The box and lifeline forms detach the other form's
 * figure and set its field to null, so figures are rebuilt on demand at the next layout. The kind
 * and size of the head figure come from the base classifier's type (use case or subsystem, each
 * gated by a project setting) or else from its stereotype. update re-runs layout when the model
 * changes and restores the active state of the box or container.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.util.Observable;

import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * Holds two alternative figures for one object presentation: boxFigure for the box form, and
 * lifelineFigure inside the inherited containerFigure for the lifeline form.
 */
public class SequenceObjectView extends ViewElement {

    /**
     * Rebuilt by createBoxFigures at the start of a layout if an earlier lifeline layout detached
     * it, so it is non-null from initFigures until the form branch in layout runs.
     */
    protected RectFigure boxFigure;
    /**
     * Head figure of the lifeline form; null outside that form, and dropped when the base
     * classifier no longer matches its class.
     */
    protected AbstractViewElement lifelineFigure;
    /**
     * Size and position source for lifelineFigure; replaced each time createBaseFigure builds a
     * head figure, and moved by layoutLifelines.
     */
    private IClassifierPresentation classifierPresentation;

    public SequenceObjectView(IObjectPresentation pm) {
        super(pm);
    }

    @Override
    public void layout() {
        setDepth(presentation.getDepth());
        // initFigures runs first so the box and name figures exist before adjustDepths and the
        // form branch touch them.
        initFigures();
        adjustDepths();
        // Chooses one of three forms. Notation 1 on a sequence role whose base has a figure kind
        // uses the lifeline form, notation 2 when collapsed uses the collapsed form, and anything
        // else uses the box form.
        if (presentation.getNotationType() == 1
                && ActivityUtil.isSequenceRole((UClassifierRole)presentation.getModel())
                && getBaseFigureWidth() > 0) {
            layoutLifelines();
            // The lifeline form still refreshes the name label, which updateNameText centres at
            // the bottom; the collapsed branch does not call it.
            updateNameText();
        } else if (presentation.getNotationType() == 2
                && isCollapsedForm()) {
            layoutCollapsed();
        } else {
            layoutBox();
            updateNameText();
        }
        finishLayout();
    }
    
    /**
     * Returns false for exactly the conditions under which layout takes the lifeline or collapsed
     * branch, and true when layout draws the box form.
     */
    protected boolean showsLifeline(){
        if (   presentation.getNotationType()==1 && ActivityUtil.isSequenceRole((UClassifierRole)presentation.getModel()) && getBaseFigureWidth() > 0 ||
                presentation.getNotationType()==2 && isCollapsedForm()){
            return false;
        }
        return true;
    }

    @Override
    public void update(Observable observable, Object o) {
        // An invalid presentation is skipped entirely, so none of its figures is rebuilt.
        if (!presentation.isValid()) {
            return;
        }

        // The flag is read before layout because layout can detach boxFigure and replace it with a
        // new RectFigure, so it must be taken from the figure shown before the rebuild.
        boolean boxActive = isBoxActive();
        layout();
        if (boxActive) {
            activateBox();
        }
    }

    /**
     * The container takes priority: boxFigure is checked only when there is no container, and a
     * missing box counts as inactive.
     */
    private boolean isBoxActive() {
        boolean boxActive = false;
        if (containerFigure != null && containerFigure.isActive()) {
            boxActive = true;
        } else if ((containerFigure == null && boxFigure!=null)
                && boxFigure.isActive()) {
            boxActive = true;
        }
        return boxActive;
    }

    /**
     * Nothing is reactivated while the name label is active; otherwise the container is
     * reactivated if it exists, else the box, the same lookup as isBoxActive.
     */
    private void activateBox() {
        if (!nameFigure.isActive()) {
            if (containerFigure != null) {
                containerFigure.setActive(true);
            } else if(boxFigure!=null){
                boxFigure.setActive(true);
            }
        }
    }

    /**
     * Orders are relative to getBaseDepth: with a base depth of 10 the box gets 9, the name label
     * and this view's depth order get 8, and the depth index keeps 10. Both boxFigure and
     * nameFigure must already exist.
     */
    protected void adjustDepths() {
        int baseDepth = getBaseDepth();
        boxFigure.setOrder(baseDepth - 1);
        nameFigure.setOrder(baseDepth - 2);
        setDepthOrder(baseDepth - 2);
        setDepthIndex(baseDepth);
    }

    @Override
    protected void initFigures() {
        // On a first lifeline layout lifelineFigure is still null here, so the style and layer
        // steps guard it, and setupLifelineFigure applies them again once the figure exists.
        createLifelineFigures();
        applyClassifier(getClassifier());
        updateFigureState();
        setFigureStyles();
        setFigureLayers();
        adjustDepths();
    }

    /**
     * The box must come before the name, because createNameFigure registers the label as a
     * listener of boxFigure.
     */
    protected void createLifelineFigures() {
        createBoxFigures();
        createNameFigure();
    }

    @Override
    protected void resetFigureFlags() {
        // Hides the content and, through the visibility helpers, detaches both the box and the
        // lifeline figure.
        setContentVisible(false);
        setBoxVisible(false);
        setLifelineVisible(false);
    }
    
    @Override
    protected PresentationHolder createObjectModel() {
        PresentationHolder objectModel = super.createObjectModel();
        // A null holder from the superclass is passed through unchanged.
        if( objectModel!=null )objectModel.setRole("object");
        return objectModel;
    }
    
    protected void setupLifelineFigure(){
        showLifelineFigure();
    
        // Drop a base figure that no longer fits the classifier's kind
        if (!matchesBaseFigure()){
            // matchesBaseFigure is also false when no figure is attached, and removeLifeline then
            // does nothing.
            removeLifeline();
        }

        // A head figure is built only when none is attached. layout reaches this point only when
        // getBaseFigureWidth is positive, which covers the same classifier kinds that
        // createBaseFigure handles, so the new figure is non-null on that path.
        if (lifelineFigure == null
                && presentation.getNotationType() == 1
                && ActivityUtil.isSequenceRole((UClassifierRole)presentation.getModel())) {
            PresentationHolder presentationHolder = (PresentationHolder) getUserObject();
            
             lifelineFigure = createBaseFigure();
            lifelineFigure.setDepth(2);
            // Like the box, the head figure gets its own copy of the holder tagged "object", and
            // it is registered as a listener of containerFigure.
            PresentationHolder objectModel = new PresentationHolder(presentationHolder);
            objectModel.setRole("object");
            lifelineFigure.setHolder(objectModel);
            containerFigure.addListener(lifelineFigure);
            
            attachChild(lifelineFigure);
        }

        // Style, layers and orders are applied again on every call, including when an existing
        // figure is kept.
        updateLifelineStyle();
        updateLifelineFlags();
        updateLifelineDepths();
    }
    
    /**
     * True only when the attached figure has the class that createBaseFigure would build for the
     * current base and settings, so the two checks must stay in step. For example, if a base's
     * stereotype changes from control to entity, the existing DividedRectFigure no longer matches;
     * it is removed and a RectPresentationView is built instead.
     */
    private boolean matchesBaseFigure(){
        
        boolean isUseCaseBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_usecase_base_class");
        boolean isSubsystemBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_subsystem_base_class");
        boolean isDomainBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.use_package_icon_domain_base_class");

        UClassifier base = getClassifier();

        //ユースケースベースまたはサブシステムベース
        if ((base instanceof UUseCase && isUseCaseBaseActive
                && lifelineFigure instanceof SimpleRectViewElement)
                || (base instanceof USubsystem && isSubsystemBaseActive
                        && lifelineFigure instanceof SubsystemLifeline)) {

            return true;
        } else if (base != null) {

            // A use case or subsystem base whose setting is off also falls through to this
            // stereotype test.
            String stereotype = base.getStereotypeString();
            if (("interface".equals(stereotype) && lifelineFigure instanceof InterfaceLifeline)
                    || ("actor".equals(stereotype) && lifelineFigure instanceof CompartmentRectViewElement)
                    || ("control".equals(stereotype) && lifelineFigure instanceof DividedRectFigure)
                    || ("boundary".equals(stereotype) && lifelineFigure instanceof BoundaryLifeline)
                    || ("entity".equals(stereotype) && lifelineFigure instanceof RectPresentationView)
                    || ("information".equals(stereotype) && lifelineFigure instanceof ParallelogramLabelView)
                    || ("domain".equals(stereotype) && isDomainBaseActive && lifelineFigure instanceof SubsystemLifeline)) {
                return true;
            }
        }
        
        return false;
        
    }
    
    private AbstractViewElement createBaseFigure(){
        AbstractViewElement baseFigure = null;
        
        boolean isUseCaseBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_usecase_base_class");
        boolean isSubsystemBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_subsystem_base_class");
        boolean isDomainBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.use_package_icon_domain_base_class");
                
        UClassifier base = getClassifier();
        
        // Builds a head figure only for notation 1, and returns null for any other notation or for
        // a base of an unlisted kind. Each call stores a fresh ClassifierPresentation sized from
        // getBaseFigureWidth and getBaseFigureHeight, which layoutLifelines later positions.
        if( presentation.getNotationType()==1 ){
            classifierPresentation = new ClassifierPresentation();

            classifierPresentation.setSize(getBaseFigureWidth(),getBaseFigureHeight());
                
            //ユースケースベースまたはサブシステムベース
            if (base instanceof UUseCase && isUseCaseBaseActive) {
                baseFigure = new SimpleRectViewElement(classifierPresentation);
            } else if (base instanceof USubsystem && isSubsystemBaseActive) {
                baseFigure = new SubsystemLifeline(classifierPresentation);
            } else if (base != null) {

                String stereotype = base.getStereotypeString();

                if ("interface".equals(stereotype)) {
                    baseFigure = new InterfaceLifeline(classifierPresentation);
                } else if ("actor".equals(stereotype)) {
                    baseFigure = new CompartmentRectViewElement(classifierPresentation);
                } else if ("control".equals(stereotype)) {
                    baseFigure = new DividedRectFigure(classifierPresentation);
                } else if ("boundary".equals(stereotype)) {
                    baseFigure = new BoundaryLifeline(classifierPresentation);
                } else if ("entity".equals(stereotype)) {
                    baseFigure = new RectPresentationView(classifierPresentation);
                } else if ("information".equals(stereotype)) {
                    baseFigure = new ParallelogramLabelView(classifierPresentation);
                } else if("domain".equals(stereotype) && isDomainBaseActive) {
                    baseFigure = new SubsystemLifeline(classifierPresentation);
                }                    
            }
        }
        return baseFigure;
    }
    
    private double getBaseFigureWidth(){
        // Returns 0 for any base without a head figure, including a null base or an unlisted
        // stereotype. layout, showsLifeline and updateNameText treat a positive width as the test
        // for the lifeline form.
        double width = 0;
        
        boolean isUseCaseBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_usecase_base_class");
        boolean isSubsystemBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.allow_subsystem_base_class");
        boolean isDomainBaseActive = ProjectContext.settings.isSettingEnabled("basic.seq_col.use_package_icon_domain_base_class");
        
        UClassifier base = getClassifier();
        
        //ユースケースベースまたはサブシステムベース
        if (base instanceof UUseCase && isUseCaseBaseActive) {
            width = 30.0;
        } else if (base instanceof USubsystem && isSubsystemBaseActive) {
            width = 20.0;
        } else if (base != null) {

            String stereotype = base.getStereotypeString();

            if ("interface".equals(stereotype)) {
                width = 20.0;
            } else if ("actor".equals(stereotype)) {
                width = 20.0;
            } else if ("control".equals(stereotype)) {
                width = 25.0;
            } else if ("boundary".equals(stereotype)) {
                width = 40.0;
            } else if ("entity".equals(stereotype)) {
                width = 25.0;
            } else if("domain".equals(stereotype) && isDomainBaseActive) {
                width = 20.0;
            } else if("information".equals(stereotype)) {
                width = 30.0;
            }
        }
        
        return width;
    }
    
    private double getBaseFigureHeight(){
        // Heights pair with the widths case by case: for example, a boundary head is 40 by 25 and
        // a use case head 30 by 20, while 0 means there is no head figure.
        double height = 0;

        boolean isUseCaseBaseActive = ProjectContext.settings
                .isSettingEnabled("basic.seq_col.allow_usecase_base_class");
        boolean isSubsystemBaseActive = ProjectContext.settings
                .isSettingEnabled("basic.seq_col.allow_subsystem_base_class");
        boolean isDomainBaseActive = ProjectContext.settings
                .isSettingEnabled("basic.seq_col.use_package_icon_domain_base_class");

        UClassifier base = getClassifier();

        // ユースケースベースまたはサブシステムベース
        if (base instanceof UUseCase && isUseCaseBaseActive) {
            height = 20.0;
        } else if (base instanceof USubsystem && isSubsystemBaseActive) {
            height = 20.0;
        } else if (base != null) {

            String stereotype = base.getStereotypeString();

            if ("interface".equals(stereotype)) {
                height = 20.0;
            } else if ("actor".equals(stereotype)) {
                height = 25.0;
            } else if ("control".equals(stereotype)) {
                height = 25.0;
            } else if ("boundary".equals(stereotype)) {
                height = 25.0;
            } else if ("entity".equals(stereotype)) {
                height = 25.0;
            } else if ("domain".equals(stereotype)
                    && isDomainBaseActive) {
                height = 20.0;
            } else if ("information".equals(stereotype)) {
                height = 20.0;
            }
        }

        return height;
    }
    
    protected void createNameFigure() {
        // The label is built once and kept across layouts; updateNameText refreshes its text,
        // font, alignment and UML 1.4 flag.
        if (nameFigure == null) {
            nameFigure = ProjectContext.utilContext.createNameLabel();
            nameFigure.setFont(presentation.getFont());
            // Here the UML 1.4 notation can only be switched on; updateNameText also switches it
            // off when the setting is cleared.
            if( ProjectContext.settings.isSettingEnabled("basic.show_with_uml14_notation") ){
                nameFigure.setUml14(true);
            }
            nameFigure.setAlignment(1);
            PresentationHolder presentationHolder = new PresentationHolder((PresentationHolder) getUserObject());
            presentationHolder.setRole("name");
            nameFigure.setHolder(presentationHolder);
            nameFigure.setSpacing(0.0F);
            nameFigure.setVisibleFlag(true);

            // The same flag set, 0x40 | 0x80 | 4 = 196, is used for both display and editing.
            int sequenceObjectNameFlags = 0 | 0x40 | 0x80 | 4;

            nameFigure.setFlags(sequenceObjectNameFlags);
            nameFigure.setEditFlags(sequenceObjectNameFlags);

            boxFigure.addListener(nameFigure);
            attachChild(nameFigure);

        }
    }
    
    @Override
    protected double getContentTop(){
        // Content starts 4 units below the top, the same offset updateNameText gives the box-form
        // label.
        return presentation.getLocation().y+4.0;
    }
    
    protected void createBoxFigures() {
        PresentationHolder presentationHolder = (PresentationHolder) getUserObject();
        // Built once and kept until removeBox. The flags 4 | 1 give 5, and the figure is
        // registered as a listener of itself and is also observed by this view.
        if (boxFigure == null) {
            boxFigure = new RectFigure();
            PresentationHolder objectModel = new PresentationHolder(presentationHolder);
            objectModel.setRole("object");
            boxFigure.setHolder(objectModel);
            int flags = 0 | 4 | 1;

            boxFigure.setFlags(flags);
            boxFigure.setInteractive(true);
            boxFigure.setBorderWidth(2);
            boxFigure.addListener(boxFigure);
            boxFigure.addListener(this);
            attachChild(boxFigure);
        }

        // Visibility, selection and activation are reset on every call, including for a box that
        // already exists.
        boxFigure.setVisible(true);
        boxFigure.setSelectable(true);
        boxFigure.setActivatable(true);
    }

    @Override
    public void applyStyles() {
        boxFigure.setFillColor(PresentationStyles.getFillColorValue(presentation));
        // The box and the lifeline share the presentation's fill color; a null font color leaves
        // the label's current color in place.
        if( lifelineFigure!=null )lifelineFigure.setFillColor(PresentationStyles.getFillColorValue(presentation));
        PresentationColor fontColor = PresentationStyles.getFontColorValue(presentation);
        if (fontColor != null)
            nameFigure.setFontColor(fontColor);
        setLineWidth(2, 2);
    }

    public void setFigureStyles() {
        boxFigure.setHorizontalMargin(2);
        boxFigure.setVerticalMargin(2);
        boxFigure.setHandleMask(7);
        nameFigure.setHorizontalMargin(2);
        nameFigure.setVerticalMargin(2);
        // On a first lifeline layout the head figure does not exist yet; updateLifelineStyle
        // applies the same flags 7 and border width 2 once it is created.
        if( lifelineFigure!=null ){
            lifelineFigure.setFlags(7);
            lifelineFigure.setBorderWidth(2);
        }
        applyStyles();
    }

    @Override
    public void setFigureLayers() {
        // Layers run box 3, lifeline 2, name 1, consistent with updateLifelineFlags, which gives
        // the lifeline 2 and the container 1.
        boxFigure.setLayer(3);
        if( lifelineFigure!=null )lifelineFigure.setLayer(2);
        nameFigure.setLayer(1);
        setBaseLayer(1);
    }

    protected void updateNameText() {
        nameFigure.setText(presentation.getLabel());
        nameFigure.setName(getNameWithBase());
        nameFigure.setFont(presentation.getFont());
        if( ProjectContext.settings.isSettingEnabled("basic.show_with_uml14_notation") ){
            nameFigure.setUml14(true);            
        }else{
            nameFigure.setUml14(false);            
        }
        
        // A label that spans more than one line gets alignment 0; a single-line label gets
        // alignment 1.
        if (((IObjectPresentation) presentation).getLineCount(presentation
                .getLabel()) > 1) {
            nameFigure.setAlignment(0);
        } else {
            nameFigure.setAlignment(1);
        }

        Pnt2d location = presentation.getLocation();
        
        double width = presentation.getWidth();
        double height = ((IObjectPresentation) presentation)
                .getNameHeight();
        double halfW = presentation.getCenterX();
        
        // In the box form the label sits 10 in from each side and 4 below the top, and moves
        // further down by the stereotype height when stereotypes are shown. For example, location
        // (100,50), width 120 and name height 16 give x 110, y 54 and width 100.
        double x = location.x + 10.0;
        double y = location.y + 4.0;
        
        if( presentation.getStereotypeVisibility() ){
            y += presentation.getStereotypesHeight();
        }
        width = width - 20.0;

        // Collaboration and lifeline forms put the name centred under the figure
        if (presentation.getNotationType() == 2
                ||(presentation.getNotationType() == 1 && ActivityUtil.isSequenceRole((UClassifierRole)presentation.getModel()) && getBaseFigureWidth() > 0) ) {
            // Any notation 2 view, collapsed or not, and the lifeline form put the label at the
            // bottom. With centre X 160, location y 50, height 80 and name height 16, the label
            // spans x 110 to 210 and starts at y 114.
            x = halfW - width / 2.0;
            y = location.y + presentation.getHeight()-height;
        }
        nameFigure.setBounds(new Rectangle2d(x, y, width, height));
    }
    
    @Override
    protected void updateLabelLayout(){
        // Always centres the label with alignment 1 against the bottom edge, offsetting from
        // getMaxY by the label height while using the name height as the box height.
        double width = presentation.getWidth() - 20.0;
        double height = ((IObjectPresentation) presentation)
                .getNameHeight();
        double x = presentation.getCenterX() - width / 2.0;
        double y = presentation.getMaxY() - presentation.getLabelHeight();
        
        nameFigure.setAlignment(1);
        nameFigure.setText(presentation.getLabel());
        nameFigure.setFont(presentation.getFont());
        nameFigure.setBounds(x,y,width,height);
    }
    
    private void layoutBox(){
        setBoxVisible(true);
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        // The box fills the whole presentation rectangle, and an active object gets border width 3
        // instead of 2.
        boxFigure.setBounds(location.x, location.y, width, height);
        if (((IObjectPresentation) presentation).getActive()) {
            boxFigure.setBorderWidth(3);
        } else {
            boxFigure.setBorderWidth(2);
        }
        updateClassifierFigures(getClassifier());
    }
    
    private void layoutLifelines(){
        // setupLifelineFigure must run first, because it builds lifelineFigure and
        // classifierPresentation, which the later steps use.
        setupLifelineFigure();
        
        setLifelineVisible(true);
        setBoxVisible(false);
        setBoxBounds();

        Pnt2d location = presentation.getLocation();
        
        // Centres the head figure horizontally at the top: a presentation at x 100 with width 100
        // and a boundary head 40 wide puts the head at x 130.
        classifierPresentation.setLocation(new Pnt2d(location.x + (presentation.getWidth() - getBaseFigureWidth()) / 2.0, location.y));

        lifelineFigure.layout();
    }
    
    private void setBoxBounds() {
        // The container covers the same rectangle that the box occupies in the box form.
        Pnt2d location = presentation.getLocation();

            containerFigure.setLocation(location.x,location.y);
            containerFigure.setWidth(presentation.getWidth());
            containerFigure.setHeight(presentation.getHeight());
    }
    
    private void updateLifelineStyle(){
        lifelineFigure.setFlags(7);
        lifelineFigure.setBorderWidth(2);
        lifelineFigure.setFillColor(PresentationStyles.getFillColorValue(presentation));
        containerFigure.setDepth(2);
    }

    private void updateLifelineFlags(){
        lifelineFigure.setLayer(2);      
        containerFigure.setLayer(1);      
    }

    private void updateLifelineDepths(){
        // The container gets base depth - 1 and the lifeline base depth - 2, the same pair that
        // adjustDepths gives the box and the name.
        containerFigure.setOrder(getBaseDepth()-1);
        lifelineFigure.setOrder(getBaseDepth()-2);
    }

    private void setBoxVisible(boolean visible) {

        // Showing the box first removes any head figure, so the two forms never stay attached
        // together. Hiding it detaches the box and nulls the field, so createBoxFigures builds a
        // new one at the next layout.
        if (visible) {
            prepareFigures();
            enableBoxCompartments();
            removeLifeline();
            if (boxFigure != null) {
                boxFigure.setVisible(visible);
                boxFigure.setSelectable(visible);
                boxFigure.setActivatable(visible);
            }
            setContentVisible(true);
        } else {
            removeBox();
        }
    }

    private void setLifelineVisible(boolean visible) {

        // Showing the lifeline detaches the box and hides the content; hiding it detaches the head
        // figure.
        if (visible) {
            prepareFigures();
            setDepthFlag(true);
            removeBox();
            if( lifelineFigure!=null )lifelineFigure.setVisible(visible);
            setContentVisible(false);
        } else {
            removeLifeline();
        }

    }
    
    private void removeLifeline(){
        if (lifelineFigure != null) {
            // Nulling the field lets setupLifelineFigure build a fresh head figure on its next
            // call.
            detachChild(lifelineFigure);
            lifelineFigure = null;
        }
    }
    
    private void removeBox(){
        if (boxFigure != null) {
            detachChild(boxFigure);
            boxFigure = null;
        }
    }
    
    protected UClassifier getClassifier() {
        // The base can be null; the code here checks for that before reading its name or
        // stereotype.
        UClassifierRole role = ((IObjectPresentation) presentation)
                .getClassifierRole();
        UClassifier base = role.getBase();
        return base;
    }

    protected String getNameWithBase() {
        // Builds "role : base", for example "a : Order". With no base the result ends in " : ",
        // and a model that is not a classifier role gives an empty string.
        String retString = "";
        
        Object modelObject = presentation.getModel();
        if( modelObject instanceof UClassifierRole) {
            UClassifierRole role = (UClassifierRole) modelObject;
            retString = role.getNameString() + " : ";

            UClassifier base = role.getBase();
            if (base != null) {
                retString += base.getNameString();
            }
        }
        return retString;
    }
    
}
