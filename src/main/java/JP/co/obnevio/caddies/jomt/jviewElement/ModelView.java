package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;

/**
 * View of a model: a package folder.
 */
public class ModelView extends PackageView {

    /**
     * @param presentation the presentation shown
     */
    public ModelView(IModelPresentation presentation) {
        // All drawing comes from PackageView; a model adds nothing to it.
        super(presentation);
    }
}
