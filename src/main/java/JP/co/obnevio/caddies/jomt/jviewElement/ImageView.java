package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;

import javax.swing.ImageIcon;

import unnamed.IconHolder;
import unnamed.IconShape;
import unnamed.ShapeBase;

/**
 * View of an image placed on a diagram: the image scaled into its box.
 */
public class ImageView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ImageView(IImagePresentation presentation) {
        super(presentation);
    }

    /** The image. */
    @Override
    protected ShapeBase createOutline() {
        return new IconShape(new IconHolder(new ImageIcon(((IImagePresentation) getJomtPresentation()).getImage())));
    }

    /** An image shows no name. */
    @Override
    protected boolean showsLabel() {
        return false;
    }
}
