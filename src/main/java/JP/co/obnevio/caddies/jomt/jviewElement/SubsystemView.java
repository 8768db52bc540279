package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;

/**
 * View of a subsystem: a package folder.
 */
public class SubsystemView extends PackageView {

    /**
     * @param presentation the presentation shown
     */
    public SubsystemView(IPackagePresentation presentation) {
        // Drawn exactly as a package folder.
        super(presentation);
    }
}
