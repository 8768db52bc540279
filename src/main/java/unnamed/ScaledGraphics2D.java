/*
 * Wraps a Graphics2D delegate and applies the inherited scaleFactor and scaleTransform to what is
 * drawn rather than to the delegate's own transform. Shapes and gradient endpoints are mapped
 * through scaleTransform, and strokes are widened by scaleFactor. Text is turned into glyph
 * outlines and scaled. When scaleTransform is null these calls pass straight to the delegate.
 * Transform, hint, translate, scale and rotate calls always go straight to the delegate.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;

public class ScaledGraphics2D
  extends GraphicsDelegate
  implements RenderState
{
  public ScaledGraphics2D(Graphics2D g)
  {
    super(g);
  }
  
  public Graphics2D getGraphics2D()
  {
    return (Graphics2D)getDelegate();
  }
  
  public AffineTransform getTransform2()
  {
    return getGraphics2D().getTransform();
  }
  
  public void setTransform2(AffineTransform transform)
  {
    getGraphics2D().setTransform(transform);
  }
  
  public void setRenderingHint2(RenderingHints.Key key, Object value)
  {
    getGraphics2D().setRenderingHint(key, value);
  }
  
  public void setStroke2(BasicStroke stroke)
  {
    // Shapes are transformed before drawing, so the delegate's transform does not widen lines and
    // the stroke is scaled here instead; a factor of 0 or below keeps the stroke as given.
    if (this.scaleFactor > 0.0D) {
      getGraphics2D().setStroke(scaleStroke(stroke));
    } else {
      getGraphics2D().setStroke(stroke);
    }
  }
  
  private BasicStroke scaleStroke(BasicStroke stroke)
  {
    // With width 2, dashes {4, 2}, phase 1 and factor 1.5, the new stroke has width 3, dashes {6,
    // 3} and phase 1.5; cap, join and miter limit are copied. A solid stroke keeps its null dash
    // array and unscaled phase.
    float width = (float)(stroke.getLineWidth() * this.scaleFactor);
    float[] dashArray = stroke.getDashArray();
    float[] dashes = dashArray;
    float dashPhase = stroke.getDashPhase();
    float pa = dashPhase;
    if (dashArray != null)
    {
      dashes = new float[dashArray.length];
      for (int n = 0; n < dashArray.length; n++) {
        dashes[n] = ((float)(dashArray[n] * this.scaleFactor));
      }
      pa = (float)(dashPhase * this.scaleFactor);
    }
    return new BasicStroke(width, 
      stroke.getEndCap(), 
      stroke.getLineJoin(), 
      stroke.getMiterLimit(), 
      dashes, 
      pa);
  }
  
  public Object getRenderingHint2(RenderingHints.Key key)
  {
    return getGraphics2D().getRenderingHint(key);
  }
  
  public void fill2(Shape shape)
  {
    if (this.scaleTransform != null)
    {
      Shape targetShape = this.scaleTransform.createTransformedShape(shape);
      getGraphics2D().fill(targetShape);
    }
    else
    {
      getGraphics2D().fill(shape);
    }
  }
  
  public void draw2(Shape shape)
  {
    if (this.scaleTransform != null)
    {
      Shape targetShape = this.scaleTransform.createTransformedShape(shape);
      getGraphics2D().draw(targetShape);
    }
    else
    {
      getGraphics2D().draw(shape);
    }
  }
  
  public void translate3(int x, int y)
  {
    getGraphics2D().translate(x, y);
  }
  
  public void scale2(double sx, double sy)
  {
    getGraphics2D().scale(sx, sy);
  }
  
  public void translate2(double x, double y)
  {
    getGraphics2D().translate(x, y);
  }
  
  public void drawText(String text, float x, float y)
  {
    if (this.scaleTransform != null)
    {
      // The antialiasing hint is set on the delegate and stays set after this call.
      getGraphics2D().setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, 
        RenderingHints.VALUE_ANTIALIAS_ON);
      Shape lb = getGraphics2D().getFont().createGlyphVector(
        getGraphics2D().getFontRenderContext(), text)
        .getOutline(x, y);
      // Only the scale factors of scaleTransform are used, so its translation and shear are
      // dropped. The start point is scaled too: (10, 20) at scale 2 is filled at (20, 40).
      AffineTransform transform = new AffineTransform();
      transform.scale(this.scaleTransform.getScaleX(), this.scaleTransform.getScaleY());
      getGraphics2D().fill(transform.createTransformedShape(lb));
    }
    else
    {
      getGraphics2D().drawString(text, x, y);
    }
  }
  
  public void drawText(AttributedCharacterIterator text, float x, float y)
  {
    // Same outline-and-scale path as the String form.
    if (this.scaleTransform != null)
    {
      getGraphics2D().setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, 
        RenderingHints.VALUE_ANTIALIAS_ON);
      Shape lb = getGraphics2D().getFont().createGlyphVector(
        getGraphics2D().getFontRenderContext(), text)
        .getOutline(x, y);
      AffineTransform transform = new AffineTransform();
      transform.scale(this.scaleTransform.getScaleX(), this.scaleTransform.getScaleY());
      getGraphics2D().fill(transform.createTransformedShape(lb));
    }
    else
    {
      getGraphics2D().drawString(text, x, y);
    }
  }
  
  public void rotate2(double theta, double x, double y)
  {
    getGraphics2D().rotate(theta, x, y);
  }
  
  public FontRenderContext getFontRenderContext2()
  {
    return getGraphics2D().getFontRenderContext();
  }
  
  public boolean isTextTarget()
  {
    // True only when the delegate is a TextOutputGraphics; isTextOutputEnabled also requires that
    // its output is enabled.
    if ((getDelegate() instanceof TextOutputGraphics)) {
      return true;
    }
    return false;
  }
  
  public boolean isTextOutputEnabled()
  {
    if (((getDelegate() instanceof TextOutputGraphics)) && 
      (((TextOutputGraphics)getDelegate()).isOutputEnabled())) {
      return true;
    }
    return false;
  }
  
  public void setGradientPaint(GradientPaint aValue)
  {
    if (this.scaleTransform != null)
    {
      // Transforming both endpoints keeps the gradient aligned with shapes filled through the same
      // scaleTransform; colors and the cyclic flag are copied.
      Point2D p1 = this.scaleTransform.transform(aValue.getPoint1(), null);
      Point2D p2 = this.scaleTransform.transform(aValue.getPoint2(), null);
      GradientPaint scaledGradient = new GradientPaint(p1, aValue.getColor1(), 
        p2, aValue.getColor2(), aValue.isCyclic());
      
      getGraphics2D().setPaint(scaledGradient);
    }
    else
    {
      getGraphics2D().setPaint(aValue);
    }
  }
}
