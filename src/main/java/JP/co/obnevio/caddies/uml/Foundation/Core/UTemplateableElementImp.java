/*
 * Keeps the template bindings of a templateable element and the template signature it owns; each
 * add, remove or set calls setChanged so observers see the edit.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/**
 * テンプレート化可能要素の実装。
 * 
 */
public class UTemplateableElementImp
        extends UModelElementImp
		implements UTemplateableElement {

    /**
     * シリアルバージョンUID
     */
    static final long serialVersionUID = 7703661707197197582L;

    /**
     * テンプレート・パインディング
     */
    private List templateBinding;

    /** This UTemplableElement's owned template signature. */
    private UTemplateSignature ownedTemplateSignatrue;

    /**
     * TemplateableElementImpを作成する。
     */
    public UTemplateableElementImp() {
        super();
        // The binding list starts empty, and the owned template signature stays null until
        // setOwnedTemplateSignature is called; that setter also accepts null.
        templateBinding = new ArrayList();
    }

    /**
     * {@inheritDoc}
     */
    public List getTemplateBinding() {
        // The list itself is returned, so entries added through it do not trigger setChanged.
        return templateBinding;
    }

    /**
     * {@inheritDoc}
     */
    public void addTemplateBinding(UTemplateBinding templateBinding) {
        this.templateBinding.add(templateBinding);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void removeTemplateBing(UTemplateBinding templateBinding) {
        this.templateBinding.remove(templateBinding);
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void setOwnedTemplateSignature(UTemplateSignature ownedTemplateSignatrue) {
        this.ownedTemplateSignatrue = ownedTemplateSignatrue;
        setChanged();
    }

    /**
     * {@inheritDoc}
     */
    public UTemplateSignature getOwnedTemplateSignature() {
        return ownedTemplateSignatrue;
    }
}
