/*
 * Draws an icon from five figures laid out inside the presentation's bounds. A filled square frame
 * sits centred at the top. Below it are a vertical segment, a horizontal bar and two diagonal legs
 * down to the bottom corners. Each style setter fans its value out to all five figures, except the
 * fill setters, which touch only the frame. Positions are computed only in updateLayout, from the
 * presentation's location, width and height. When showLabel is set, the label height is taken off
 * the height first.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.FigureListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.ShapeFigure;

public class CompartmentRectViewElement extends IconElement {

    /**
     * When true, contentHeight subtracts the label height, which requires the presentation to
     * implement ILabelPresentation.
     */
    private boolean showLabel = false;
    
    private ShapeFigure frame;
    private PolylineFigure upperSection;
    private PolylineFigure middleSection;
    private PolylineFigure leftLeg;
    private PolylineFigure rightLeg;
    
    private IRectPresentation presentation;
    
    /**
     * Every figure is created before setLineWidth, setLineStyle and setHitRange run, because those
     * overrides dereference all five figures. No geometry is set until updateLayout is called.
     */
    public CompartmentRectViewElement(IRectPresentation pre) {
        presentation = pre;
        
        frame = new ShapeFigure();
        frame.setFilled(true);
        registerFigure(frame, true);
        // This is the element's own addListener, so each figure listens to the element rather than
        // to another figure.
        addListener((FigureListener) frame);
        
        upperSection = new PolylineFigure();
        registerFigure(upperSection, true);
        addListener((FigureListener) upperSection);

        middleSection = new PolylineFigure();
        registerFigure(middleSection, true);
        addListener((FigureListener) middleSection);

        leftLeg = new PolylineFigure();
        registerFigure(leftLeg, true);
        addListener((FigureListener) leftLeg);

        rightLeg = new PolylineFigure();
        registerFigure(rightLeg, true);
        addListener((FigureListener) rightLeg);
        
        setLineWidth(1);
        setLineStyle(7);
        setHitRange(2);
    }
    
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        // With depth 20 the frame gets 19, the upper section 18, the middle 17, the left leg 16
        // and the right leg 15.
        frame.setDepth(depth - 1);
        upperSection.setDepth(depth - 2);
        middleSection.setDepth(depth - 3);
        leftLeg.setDepth(depth - 4);
        rightLeg.setDepth(depth - 5);
    }
    
    @Override
    public void setColorIndex(int color) {
        frame.setColorIndex(color);
        upperSection.setColorIndex(color);
        middleSection.setColorIndex(color);
        leftLeg.setColorIndex(color);
        rightLeg.setColorIndex(color);
    }
    
    @Override
    public void updateLayout() {
        layoutFrame();
        layoutUpperSection();
        layoutMiddleSection();
        layoutLegs();
    }

    private double presentationWidth() {
        return presentation.getWidth();
    }
    
    /**
     * Example: a height of 90 with the label shown and a label height of 30 gives 60; with the
     * label hidden it stays 90.
     */
    private double contentHeight() {
        double height = presentation.getHeight();
        if (showLabel) {
            height -= ((ILabelPresentation) presentation).getLabelHeight();
        }
        return height;
    }
    
    private void layoutFrame() {
        Pnt2d loc = presentation.getLocation();
        
        // The frame is a square one third of the content height, centred horizontally and
        // truncated to whole units. Example: content height 60 and width 100 give size 20 and x =
        // loc.x + 40.
        int size = (int) (contentHeight() / 3.0);
        int x = (int) (loc.x + (presentationWidth() - size) / 2.0);
        
        frame.setLocation(x, loc.y);
        frame.setWidth((double) size);
        frame.setHeight((double) size);
    }
    
    private void layoutUpperSection() {
        Pnt2d loc = presentation.getLocation();
            
        Pnt2d[] pnts = new Pnt2d[2];
        
        int size = (int) (contentHeight() / 3.0);
        // This vertical segment runs at mid-width from the frame's bottom (y + size) to y +
        // 2·size. With size 20 that is from y+20 to y+40.
        pnts[0] = new Pnt2d(loc.x + (presentationWidth() / 2), loc.y + size);
        pnts[1] = new Pnt2d(loc.x + (presentationWidth() / 2), loc.y + size * 2);
    
        upperSection.setPoints(pnts);
    }
    
    private void layoutMiddleSection() {
        Pnt2d loc = presentation.getLocation();
        
        Pnt2d[] pnts = new Pnt2d[2];
        
        // Horizontal inset of one sixth of the width, truncated; width 100 gives 16, so the bar
        // spans x+16 to x+84.
        int inset = (int) (presentationWidth() / 6.0);
        
        // The bar sits at 45% of the content height; content height 60 puts it at y+27.
        pnts[0] = new Pnt2d(loc.x + inset,
                    loc.y + contentHeight() * 0.45);
        pnts[1] = new Pnt2d(loc.x + presentationWidth() - inset,
                    loc.y + contentHeight() * 0.45);
    
        middleSection.setPoints(pnts);
    }
    
    private void layoutLegs() {
        Pnt2d loc = presentation.getLocation();
            
        int size = (int) (contentHeight() / 3.0);
        int inset = (int) (presentationWidth() / 6.0);
        
        Pnt2d[] leftPnts = new Pnt2d[2];
        
        // Both legs start where the vertical segment ends (y + 2·size). They end at the bottom of
        // the content area, inset from each side by the same inset as the bar.
        leftPnts[0] = new Pnt2d(loc.x + (presentationWidth() / 2), loc.y + size * 2);
        leftPnts[1] = new Pnt2d(loc.x + inset, loc.y + contentHeight());
        
        leftLeg.setPoints(leftPnts);
        
        Pnt2d[] rightPnts = new Pnt2d[2];
        
        rightPnts[0] = new Pnt2d(loc.x + (presentationWidth() / 2), loc.y + size * 2);
        rightPnts[1] = new Pnt2d(loc.x + presentationWidth() - inset, loc.y + contentHeight());
        
        rightLeg.setPoints(rightPnts);
    }
    
    @Override
    public void setHitRange(int shadowWidth) {
        frame.setHitRange(shadowWidth);
        upperSection.setHitRange(shadowWidth);
        middleSection.setHitRange(shadowWidth);
        leftLeg.setHitRange(shadowWidth);
        rightLeg.setHitRange(shadowWidth);
        
        // The base class also receives the hit range, after all five figures.
        super.setHitRange(shadowWidth);
    }
    
    @Override
    public void setLineStyle(int lineStyle) {
        frame.setLineStyle(lineStyle);
        upperSection.setLineStyle(lineStyle);
        middleSection.setLineStyle(lineStyle);
        leftLeg.setLineStyle(lineStyle);
        rightLeg.setLineStyle(lineStyle);
    }
    
    @Override
    public void setLineWidth(int lineWidth) {
        frame.setLineWidth(lineWidth);
        upperSection.setLineWidth(lineWidth);
        middleSection.setLineWidth(lineWidth);
        leftLeg.setLineWidth(lineWidth);
        rightLeg.setLineWidth(lineWidth);
    }
    
    /**
     * Sets the fill style of the frame only; the polylines are unaffected.
     */
    public void setFrameStyle(int style) {
        frame.setFillStyle(style);
    }
    
    @Override
    public void setFillColor(PresentationColor color) {
        frame.setFillColor(color);
    }

    
    public boolean isShowLabel() {
        return showLabel;
    }
    
    @Override
    public void setShowLabel(boolean showLabel) {
        // Only stores the flag; it changes the geometry at the next updateLayout.
        this.showLabel = showLabel;
    }
}
