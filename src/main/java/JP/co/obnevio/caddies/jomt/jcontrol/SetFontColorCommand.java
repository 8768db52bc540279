/*
 * Changes font colors in the diagram. applyStyleKey can pick a single attribute or operation,
 * limit the change to names, or preset the color. execute then collects its targets: the picked
 * feature if there is one, otherwise the filtered diagram selection. When no color is preset,
 * execute asks for one with a color chooser, seeded from the current color when exactly one text
 * view is selected, and passes the choice back to the triggering button's listener. It then
 * applies the color to every target in one transaction. Because selectedElement,
 * ownerPresentation, nameChanged and fontColor are filled by applyStyleKey, it must run before
 * execute to have any effect.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jmodel.FontColorUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.SubItemUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import unnamed.BaseCommand;
import unnamed.ColorChooserDialog;
import unnamed.ColorSelectionListener;
import unnamed.DiagramObject;
import unnamed.PresentationColor;
import unnamed.PresentationColorFactory;

/**
 * Sets the font color of the selected presentations or of single attributes and operations.
 */
public class SetFontColorCommand extends BaseCommand{
    
    protected UPresentation[] presentations;
    
    /**
     * The color to apply; when null, the user is asked for one.
     */
    protected PresentationColor fontColor;
    
    /**
     * A single attribute or operation chosen by the style key.
     */
    private Object selectedElement = null;
    
    /**
     * The presentation owning the selected attribute or operation.
     */
    private IUPresentation ownerPresentation = null;
    
    /**
     * Read from the preferences once, when the command is built. When true, a selected diagram
     * object gets only its name color, and its sub-item colors stay as they are.
     */
    private boolean titleOnlyWhenFrameSelected = ProjectContext.preferences.getBoolean("basic.set_font_color_for_title_only_when_the_frame_is_selected");
    
    /**
     * Set by the "name" style key. Like the preference above, it keeps sub-item colors of whole
     * diagram objects unchanged.
     */
    private boolean nameChanged = false;
    
    protected PresentationColor[] presetColors = StereotypeLabelView.COLOR_TABLE;
    
    public SetFontColorCommand(){
        super();
    }
    
    public void setPresentations(UPresentation[] presentations){
        this.presentations = presentations;
    }
    
    public void setFontColor(PresentationColor newColor){
        this.fontColor = newColor;
    }
    
    /**
     * Interprets the key: "name" limits the change to names, "attributeN" and
     * "methodN" choose a single feature, anything else is read as a color.
     * 
     * @param key the key
     */
    @Override
    public void applyStyleKey(String key){
        if(key != null){
        	// "name" is tested first and feature keys second, so only a key matching neither is
        	// handed to the color parser. For example, "attribute0" never becomes a color.
        	if (key.equals("name")){ //$NON-NLS-1$
        		nameChanged = true;
        	}else if(!trySelectFeature(key)){
                applyColorString(key);
            }
        }
    }
    
    @Override
    public void execute(){
        EntityStore doc = ProjectContext.projectManager.getCurrentProject().doc;
        
        try {
            List selectedObjects = getSelectedObjects();
            // With nothing to change, the busy state is cleared and no transaction is opened.
            if (selectedObjects.size() == 0) {
            	ProjectContext.stateManager.setBusy(false);
                return;
            }
            
            // Still null when no style key gave a parseable color, so the user is asked.
            if (fontColor == null){
                
                ColorChooserDialog.setOwnerWindow(ProjectContext.mainController.getApplication().getMainWindow());
                
                Color initColor = null;
                // An initial color is looked up only for exactly one selected text view. In every
                // other case the dialog opens with a null initial color.
                if(selectedObjects.size() == 1){
                    
                    Object el = selectedObjects.get(0);
                    
                    if(el instanceof AbstractTextView){
                        
                        Object holder = ((DiagramObject)el).getPresentationHolder();
                        
                        IUPresentation p = ((PresentationHolder)holder).getPresentation();
                        
                        UElement element = ((PresentationHolder)holder).getElement();
                        
                        // A label inside a composite reads its color from the composite parent.
                        // The cast assumes the holder's presentation is a label presentation.
                        IUPresentation parent = ((ILabelPresentation) ((PresentationHolder)holder).getPresentation()).getCompositeParent();
                        if(parent != null){
                            p = parent;
                        }
                        // For a sub-item, an attribute link is replaced by its attribute, so the
                        // color is looked up by the attribute. The same mapping is used when the
                        // color is applied below.
                        if(SubItemUtil.isSubItem((PresentationHolder)holder)){
                            if(element instanceof UAttributeLink){
                                element = ((UAttributeLink)element).getAttribute();
                            }
                            // Each style key is checked for support first. If it is unsupported,
                            // initColor stays null.
                            if(p.isSupportedStyleKey("font.color.subitem")){ //$NON-NLS-1$
                                initColor = chooseColor(initColor, FontColorUtil.getSubItemFontColor(p, element));
                            }
                        } else {
                            if(p.isSupportedStyleKey("font.color")){ //$NON-NLS-1$
                                initColor = chooseColor(initColor, FontColorUtil.getNameFontColor(p));
                            }
                        }
                    }
                }
                ColorChooserDialog cdialog = ColorChooserDialog.create(initColor, JudeResources.getProjectViewProps(), ProjectContext.preferences);
                cdialog.showDialog();
                
                // go on only when the dialog was confirmed
                int result = cdialog.getResult();
                if(result != 1){
                    // The busy state is cleared here as well, so a cancelled dialog does not leave
                    // the application busy.
                    ProjectContext.stateManager.setBusy(false);
                    return;
                }
                
                fontColor = cdialog.getSelectedColor();
                
                // This reads actionEvent, so a run that reaches the dialog needs an event. Only
                // the first ColorSelectionListener on the button is updated, because of the break.
                // It gets the chosen color as an RGB string and the command text "SetFontColor%"
                // followed by that string.
                if(fontColor != null && this.actionEvent.getSource() instanceof AbstractButton){
                    AbstractButton button = (AbstractButton) actionEvent.getSource();
                    for(int i = 0; i < button.getActionListeners().length; i++){
                        if(button.getActionListeners()[i] instanceof ColorSelectionListener){
                            ColorSelectionListener listener = (ColorSelectionListener) button.getActionListeners()[i];
                            
                            String fontColorString = ListUtil.colorToRgbString(fontColor);
                            
                            listener.setColor(fontColorString, button);
                            listener.setCommand("SetFontColor%" + fontColorString); //$NON-NLS-1$
                            
                            break;
                        }
                    }
                    
                }
            }
            
            // The dialog can be confirmed and still return no color. In that case nothing is
            // changed.
            if(fontColor == null){
                ProjectContext.stateManager.setBusy(false);
                return;
            }
            
            try {
                
                // All targets change inside one transaction. A BadTransactionException is shown
                // and the transaction aborted, and any other failure also aborts before it
                // propagates.
                doc.beginTransaction();
                
                for (int i = 0; i < selectedObjects.size(); i++) {
                    
                    Object el = selectedObjects.get(i);
                    
                    IUPresentation p; 
                    
                    // A text view changes exactly one color: its sub-item color when it shows a
                    // sub-item, otherwise the name color of its presentation or composite parent.
                    if (el instanceof AbstractTextView) {
                        
                        Object holder = ((AbstractTextView)el).getPresentationHolder();
                        UElement element = ((PresentationHolder)holder).getElement();
                        p = ((PresentationHolder)holder).getPresentation();
                        
                        IUPresentation parent = ((ILabelPresentation) ((PresentationHolder)holder).getPresentation()).getCompositeParent();
                        if(parent != null){
                            p = parent;
                        }
                        
                        if(SubItemUtil.isSubItem((PresentationHolder)holder)){
                            if(element instanceof UAttributeLink){
                                element = ((UAttributeLink)element).getAttribute();
                            }
                            p.setSubItemFontColor(element, fontColor);
                        } else {
                            p.setNameFontColor(fontColor);
                        }
                    }else if(el instanceof UAttribute || el instanceof UOperation ){
                        UElement element = (UElement)el;
                        ownerPresentation.setSubItemFontColor(element, fontColor);
                    } else if (el instanceof DiagramObject) {
                        
                        p = ((PresentationHolder)((DiagramObject)el).getPresentationHolder()).getPresentation();
                        p.setNameFontColor(fontColor);
                        if ((!titleOnlyWhenFrameSelected) && (!nameChanged)){
                            p.setSubItemFontColor(fontColor);
                        }
                    }
                }
                doc.commitTransaction();
                
                // Busy is cleared only after a successful commit.
                ProjectContext.stateManager.setBusy(false);
            } catch(BadTransactionException te){
                
                MessageBox.showError(te);
                doc.abortTransaction();
                ProjectContext.stateManager.setBusy(false);
            } catch(Throwable t){
                
                doc.abortTransaction();
                throw t;
            }
        } catch (Exception exc) {
            
            MessageBox.showError(exc);
        }
    }

    /**
     * Returns the color of the given presentation color, or the given color if it is null.
     */
    private Color chooseColor(Color initColor, PresentationColor platformColor){
        // A null presentation color keeps the previous color.
        if(platformColor != null){
            initColor = platformColor.getColor();
        }
        return initColor;
    }
    
    /**
     * Returns the objects to change: the chosen feature if any, else the current selection.
     */
    protected List getSelectedObjects(){
        
        List objects = new ArrayList();
        // A feature picked by the style key replaces the diagram selection completely.
        if (selectedElement != null){
            objects.add(selectedElement);
            return objects;
        }
        
        List list = ProjectContext.mainController.getDiagramView()
        											.getViewElementList()
        													.getSelection();
        // The raw view selection is filtered by FontColorUtil.collectTargets before use.
        objects = FontColorUtil.collectTargets(list);
        return objects;
    }
    
    /**
     * Chooses an attribute or operation of the selected classifier by a key
     * of the form "attributeN" or "methodN".
     * 
     * @param key the key
     * @return true if a feature was chosen
     */
    private boolean trySelectFeature(String key){
        // Only the first selected holder is examined, and only a classifier model can yield a
        // feature.
        Object[] elements = ProjectContext.mainController.getDiagramView().getSelectedHolders();
        
        if(elements.length==0){
            return false;
        }
        
        PresentationHolder holder = (PresentationHolder) elements[0];
        UElement el = holder.getElement();
        if(el instanceof UClassifier){
            UClassifier classifier = (UClassifier) el;
            
            // Attribute keys are tried before method keys. For example, "attribute2" gives index
            // 2, which picks the third structural feature.
            int index = parseIndex(key, "attribute"); //$NON-NLS-1$
            if(index != -1){
                selectedElement = classifier.getStructuralFeatures().get(index);
                ownerPresentation = holder.getPresentation();
                return true;
            }
            
            index = parseIndex(key, "method"); //$NON-NLS-1$
            if(index != -1){
                selectedElement = classifier.getBehavioralFeatures().get(index);
                ownerPresentation = holder.getPresentation();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Returns the index following the prefix, or -1 if the key does not contain it.
     */
    private int parseIndex(String key, String targetKey){
        // The number is read from the characters after the prefix length. For example, "method3"
        // gives substring(6) = "3", so the index is 3.
        if(key.indexOf(targetKey) != -1){
            return Integer.parseInt(key.substring(targetKey.length()));
        }
        return -1;
    }

    /**
     * Sets the font color from its string form.
     */
    private void applyColorString(String colorString) {
        PresentationColor newColor = null;
        Color color = ListUtil.parseColor(colorString);

        // A string that does not parse leaves fontColor as it was, so execute may still open the
        // dialog. A parsed color is wrapped by the shared PresentationColorFactory instance.
        if (color != null){
            newColor = PresentationColorFactory.getInstance().getPresentationColor(color);
            setFontColor(newColor);
        }
    }
}
