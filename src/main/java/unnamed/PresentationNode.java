/*
 * A layout node: a rectangle given by a location, width and height, with margin and order values,
 * a parent, child nodes, dependents, connecting edges, a linked edge, an optional LayoutAlgorithm
 * and a counter. Layout code reads and sets these, and applyToLabel copies the final position and
 * size onto a label. The child, dependent and connector lists are created on first add, so until
 * then their getters return null, not an empty array.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import java.util.ArrayList;
import java.util.List;

public class PresentationNode
  extends LayoutElement
  implements PresentationUpdater
{
  private double width;
  private double height;
  private double margin;
  private int order;
  /**
   * Held by reference: setLocation(x, y) changes this Pnt2d in place, so any other holder of the
   * same point sees the move, while setLocation(Pnt2d) swaps the reference.
   */
  private Pnt2d location;
  private PresentationNode parent;
  private List children;
  private LayoutEdge linkedPresentation;
  private List dependents;
  private List connectors;
  private LayoutAlgorithm layout;
  private int counter = 0;
  
  public PresentationNode(Pnt2d location, double width, double height)
  {
    this.width = width;
    this.height = height;
    this.location = location;
    this.layout = null;
  }
  
  public double getWidth()
  {
    return this.width;
  }
  
  public double getHeight()
  {
    return this.height;
  }
  
  public void setMargin(double margin)
  {
    this.margin = margin;
  }
  
  public double getMargin()
  {
    return this.margin;
  }
  
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  public int getOrder()
  {
    return this.order;
  }
  
  public void setLocation(double x, double y)
  {
    this.location.set(x, y);
  }
  
  public void setLocation(Pnt2d location)
  {
    this.location = location;
  }
  
  public Pnt2d getLocation()
  {
    return this.location;
  }
  
  @Override
  public void applyToLabel(IJomtPresentation label)
  {
    // Labels that are not ILabelPresentation are left unchanged.
    if (!(label instanceof ILabelPresentation)) {
      return;
    }
    ILabelPresentation labelImpl = (ILabelPresentation)label;
    // Moves by the offset from the label's minimum corner to this location: with location (10, 20)
    // and label minimum (4, 5) the move is (6, 15).
    double dx = this.location.x - labelImpl.getMinX();
    double dy = this.location.y - labelImpl.getMinY();
    labelImpl.move(new Vec2d(dx, dy));
    
    labelImpl.setWidth(this.width);
    labelImpl.setHeight(this.height);
  }
  
  public void setParent(PresentationNode parent)
  {
    this.parent = parent;
  }
  
  public PresentationNode getParent()
  {
    return this.parent;
  }
  
  public void setLinkedPresentation(LayoutEdge presen)
  {
    linkedPresentation = presen;
  }
  
  public LayoutEdge getLinkedPresentation()
  {
    return linkedPresentation;
  }
  
  public void setChildren(PresentationNode[] children) {}
  
  public void addChild(PresentationNode child)
  {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }
  
  public PresentationNode[] getChildren()
  {
    if (this.children == null) {
      return null;
    }
    PresentationNode[] returnValue = new PresentationNode[this.children.size()];
    return (PresentationNode[])(PresentationNode[])this.children.toArray(returnValue);
  }
  
  public void setChildArray(PresentationNode[] arrays) {}
  
  public void addDependent(LayoutElement dependent)
  {
    if (this.dependents == null) {
      this.dependents = new ArrayList();
    }
    this.dependents.add(dependent);
  }
  
  public PresentationNode[] getDependents()
  {
    if (this.dependents == null) {
      return null;
    }
    // Every dependent must be a PresentationNode, or toArray throws ArrayStoreException, although
    // addDependent takes any LayoutElement.
    PresentationNode[] returnValue = new PresentationNode[this.dependents.size()];
    return (PresentationNode[])(PresentationNode[])this.dependents.toArray(returnValue);
  }
  
  public void addConnector(LayoutElement connector)
  {
    if (this.connectors == null) {
      this.connectors = new ArrayList();
    }
    // Only LayoutEdge instances are kept; other connectors are dropped without notice, though the
    // list is still created.
    if ((connector instanceof LayoutEdge)) {
      this.connectors.add(connector);
    }
  }
  
  public void removeConnector(LayoutElement connector)
  {
    if (this.connectors == null) {
      return;
    }
    if ((connector instanceof LayoutEdge)) {
      this.connectors.remove(connector);
    }
  }
  
  public LayoutEdge[] getConnectors()
  {
    if (this.connectors == null) {
      return null;
    }
    LayoutEdge[] connectors = new LayoutEdge[this.connectors.size()];
    return (LayoutEdge[])(LayoutEdge[])this.connectors.toArray(connectors);
  }
  
  public void setLayout(LayoutAlgorithm layout)
  {
    this.layout = layout;
  }
  
  public LayoutAlgorithm getLayout()
  {
    return this.layout;
  }
  
  public Rectangle2d getBounds()
  {
    double left = this.location.x;
    double top = this.location.y;
    Rectangle2d returnValue = new Rectangle2d(left, top, this.width, this.height);
    
    return returnValue;
  }
  
  public int incrementCounter()
  {
    // Starts at 0, so the first call returns 1; getCounter reads it without changing it.
    this.counter += 1;
    return this.counter;
  }
  
  public int getCounter()
  {
    return this.counter;
  }
}
