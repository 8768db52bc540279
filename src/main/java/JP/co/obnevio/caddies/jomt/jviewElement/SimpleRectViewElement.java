/*
 * Draws a plain rectangle as one filled figure covering the presentation's bounds. Depth, colour,
 * line, fill and hit-range setters forward to that figure, and updateLayout copies the
 * presentation's location and size onto it. The showLabel flag is stored and returned, but nothing
 * in this class uses it for layout.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.FigureListener;
import unnamed.PresentationColor;
import unnamed.ShapeFigure;

/**
 * 四角の枠だけのViewElement
 */
public class SimpleRectViewElement extends IconElement {

    private boolean showLabel = false;
    
    private ShapeFigure shape;
    
    private IRectPresentation presentation;
    
    public SimpleRectViewElement(IRectPresentation pre) {
        presentation = pre;
        
        // The shape must exist before the setters below, since each override dereferences it.
        shape = new ShapeFigure();
        shape.setFilled(true);
        registerFigure(shape, true);
        addListener((FigureListener) shape);
        
        setLineWidth(1);
        setLineStyle(7);
        setHitRange(2);
    }
    
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        // The shape sits one step below the element's depth; for example depth 10 gives 9.
        shape.setDepth(depth - 1);
    }
    
    @Override
    public void setColorIndex(int color) {
        shape.setColorIndex(color);
    }
    
    @Override
    public void updateLayout() {
        // Geometry is only applied here; the constructor leaves the shape unsized until the first
        // layout call.
        updateShape();
    }
    
    private void updateShape() {
        Pnt2d loc = presentation.getLocation();
        
        shape.setLocation(loc.x, loc.y);
        shape.setWidth(presentation.getWidth());
        shape.setHeight(presentation.getHeight());
    }
    
    @Override
    public void setHitRange(int shadowWidth) {
        shape.setHitRange(shadowWidth);
        
        // The value also goes to the base class, not just the shape.
        super.setHitRange(shadowWidth);
    }
    
    @Override
    public void setLineStyle(int lineStyle) {
        shape.setLineStyle(lineStyle);
    }
    
    @Override
    public void setLineWidth(int lineWidth) {
        shape.setLineWidth(lineWidth);
    }
    
    public void setFillStyle(int style) {
        shape.setFillStyle(style);
    }
    
    @Override
    public void setFillColor(PresentationColor color) {
        shape.setFillColor(color);
    }

    
    public boolean isShowLabel() {
        return showLabel;
    }
    
    @Override
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }
}
