package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.TemplateParameterView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Property tab of a template class's template parameters, one row each, named by the parameter's
 * element. Add and delete run the template parameter commands of the property view; a renamed
 * row renames the parameter's element through "ModelUpdate".
 */
public class TemplateParameterTab extends ProjectViewTablePanel
        implements TemplateParameterView, ElementKindTab {

    /** Shown for a classifier that has a template signature. */
    public boolean isShownFor(UModelElement element) {
        // isShownFor also guards loadRowElements, so any other element, or a classifier without a
        // template signature, gets no rows.
        return element instanceof UClassifier
            && ((UClassifier) element).getOwnedTemplateSignature() != null;
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER};
    }

    @Override
    protected List loadRowElements() {
        if (isShownFor(modelElement)) {
            // The rows are a copy of the signature's parameters, taken when they load.
            return new ArrayList(((UClassifier) modelElement).getOwnedTemplateSignature().getOwnedParameters());
        }
        return new ArrayList();
    }

    @Override
    protected Object[] getRowValues(Object element) {
        // A parameter without an owned element shows an empty name.
        UModelElement parametered = (UModelElement) ((UTemplateParameter) element).getOwnedParameteredElement();
        return new Object[] {parametered == null ? "" : parametered.getNameString()};
    }

    @Override
    protected Class getElementClass() {
        return UTemplateParameter.class;
    }

    /**
     * Returns one set of model parameters per row, naming the parameter's element (which carries
     * the parameter's name).
     */
    @Override
    public List getItems() {
        List items = new ArrayList();
        for (int i = 0; i < rowElements.size(); i++) {
            Object parametered = ((UTemplateParameter) rowElements.get(i)).getOwnedParameteredElement();
            // The parameters name the parametered element, not the template parameter, so the
            // rename lands on the element whose name the row shows. Row i of rowElements matches
            // table row i.
            ModelParameters params = new ModelParameters(parametered, 1, UClassifier.class);
            putRowValues(params, i);
            items.add(params);
        }
        return items;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateTemplateParameterFromPropView";
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteTemplateParameterFromPropView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_TEMPLATE_PARAMETER;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.template_parameter.label");
    }

    /**
     * @return the template parameters of the selected rows
     */
    public Iterator getSelectedParameters() {
        // The selected items are the template parameters of the selected rows.
        return getSelectedItems();
    }
}
