package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Property tab of a port's required interfaces: one row per usage of an interface, named by the
 * interface. Add and delete run the required interface commands of the property view; a renamed
 * row renames the interface through "ModelUpdate".
 */
public class RequiredInterfacePropertyTab extends ProjectViewTablePanel
        implements RequiredInterfaceTab, ElementKindTab {

    /** Shown for a port. */
    public boolean isShownFor(UModelElement element) {
        return element instanceof UPort;
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER};
    }

    @Override
    protected List loadRowElements() {
        List usages = new ArrayList();
        if (modelElement instanceof UPort) {
            List dependencies = modelElement.getClientDependencys();
            for (int i = 0; i < dependencies.size(); i++) {
                UDependency dependency = (UDependency) dependencies.get(i);
                if (dependency instanceof UUsage && ActivityUtil.isInterfaceUsage(dependency)) {
                    usages.add(dependency);
                }
            }
        }
        return usages;
    }

    @Override
    protected Object[] getRowValues(Object element) {
        return new Object[] {getInterface(element).getNameString()};
    }

    private static UModelElement getInterface(Object usage) {
        return (UModelElement) ((UUsage) usage).getSupplier().get(0);
    }

    @Override
    protected Class getElementClass() {
        return UClassifier.class;
    }

    /**
     * Returns one set of model parameters per row, naming the row's interface.
     */
    @Override
    public List getItems() {
        List items = new ArrayList();
        for (int i = 0; i < rowElements.size(); i++) {
            ModelParameters params = new ModelParameters(getInterface(rowElements.get(i)), 1, getElementClass());
            putRowValues(params, i);
            items.add(params);
        }
        return items;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateRequiredInterfaceFromPropView";
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteRequiredInterfaceFromPropView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_REQUIRED_INTERFACE;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.required_interface.label");
    }

    /**
     * @return the interfaces of the selected rows
     */
    public List getSelectedInterfaces() {
        List selected = new ArrayList();
        for (Iterator it = getSelectedItems(); it.hasNext();) {
            selected.add(getInterface(it.next()));
        }
        return selected;
    }
}
