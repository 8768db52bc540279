/*
 * Forms a tree of drawable nodes. Each node keeps its children sorted by descending order value
 * and a stack of render decorators whose newest entry saves and later restores the shared
 * RenderState. It also keeps listeners told of activation changes and observers told of order
 * changes; a parent observes every child it adds, so it can re-sort them. Drawing runs dispatch,
 * then paint, then dispatchToChildren, and a node takes part in hit tests only if it drew a child
 * in the latest pass, was set dirty, or globalDirty is on. The lists returned by the hit and
 * selection collectors belong to each node and are cleared on its next call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Base diagram object for the scene graph.
 */
public class DiagramObject implements FigureListener, OrderChangeListener, Figure, LinkTarget, FigureContainer {
   // Object flag bits
   public static final int FLAG_NONE   = 0;
   /**
    * Bit values for flags, combined with |; within this class only FLAG_SHADOW is tested, by
    * applyShadow.
    */
   public static final int FLAG_MOVE   = 1;
   public static final int FLAG_RESIZE = 2;
   public static final int FLAG_ROTATE = 4;
   public static final int FLAG_SHADOW = 8;

   int flags = FLAG_NONE;
   boolean visible = true;
   protected boolean selectable = true;
   boolean activatable = true;
   /**
    * Sorted by descending order, so index 0 holds the highest order and is drawn first; addChild
    * and reorder keep this sorting.
    */
   protected List children = new ArrayList(0);
   /**
    * ModelEventListeners that setActive notifies before the active flag changes.
    */
   protected List listeners = new ArrayList(0);
   DiagramObject parent = null;
   /**
    * Newest first: addDecorator inserts at index 0, so that entry saves and restores the state
    * while every entry applies in list order.
    */
   protected List decorators = new ArrayList(0);
   boolean active = false;
   /**
    * Zero means matchesHitMask never matches, whatever mask is passed.
    */
   int hitMask = 0;
   Object userObject = null;
   /**
    * Compared with the mask in hitTestList, where exact equality, not shared bits, decides that
    * this node is tested by itself.
    */
   int cacheKey = -1;
   int order = 0;
   boolean interactive = true;
   /**
    * OrderChangeListeners that setOrder notifies; a parent adds itself here in addChild.
    */
   List observers = new ArrayList(0);
   /**
    * The decorator that applyShadow added most recently, which its false branch removes.
    */
   ShadowDecorator shadow;
   /**
    * Shared by all instances; applyShadow places the shadow at the negated offsets, (-5, -5) by
    * default.
    */
   static double shadowOffsetX = 5;
   static double shadowOffsetY = 5;
   /**
    * Result list of both collectActive and collectActiveMasked; each clears it, so calling one
    * empties the list the other returned.
    */
   private List pathCache;
   /**
    * Result list of hitTestList, reused on each call on this node; copy it before calling again.
    */
   private List hitListCache;
   /**
    * Result list of collectHits, reused on each call on this node.
    */
   private List hitCache;
   /**
    * Set by dispatchToChildren when a child was drawn and cleared at the start of dispatch;
    * needsHitTest reads it.
    */
   protected boolean dirty = false;
   /**
    * When true, needsHitTest answers true for every node, whatever its own dirty flag.
    */
   public static boolean globalDirty = false;

   /**
    * One event object for all instances; setOrder gives it a source only while observers are being
    * notified.
    */
   private static OrderChangeEvent orderSorter = new OrderChangeEvent();

   public DiagramObject() {
      hitMask = 0;
   }

   public void setVisible(boolean flag) {
      visible = flag;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setSelectable(boolean flag) {
      selectable = flag;
   }

   public boolean isSelectable() {
      return selectable;
   }

   public void setActivatable(boolean flag) {
      activatable = flag;
   }

   public boolean isActivatable() {
      return activatable;
   }

   /**
    * Turning on requires activatable, but turning off is allowed in every case; an unchanged value
    * does nothing, so listeners hear no repeats.
    */
   public void setActive(boolean flag) {
      if ((active != flag) && (!flag || activatable)) {
         if (listeners.size() > 0) {
            // Listeners run before active is stored, so isActive inside a handler still returns
            // the old value.
            fireActiveChanged(new SelectionEvent(this, flag));
         }

         active = flag;
      }
   }

   public boolean isActive() {
      return active;
   }

   public void setCacheKey(int key) {
      cacheKey = key;
   }

   public int getCacheKey() {
      return cacheKey;
   }

   public void setHitMask(int mask) {
      hitMask = mask;
   }

   public int getHitMask() {
      return hitMask;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public int getFlags() {
      return flags;
   }

   public void addDecorator(RenderListener decorator) {
      decorators.add(0, decorator);
   }

   public void removeDecorator(RenderListener decorator) {
      decorators.remove(decorator);
   }

   /**
    * Inserts the child at its place by order, then records this object as its parent and as an
    * observer, so a later setOrder on the child re-sorts this list.
    */
   public void addChild(DiagramObject child) {
      children.add(insertionIndex(children, child.order), child);
      child.setParent(this);
      child.addObserver(this);
   }

   /**
    * Returns the index of the first entry whose order is not greater than order. Example: orders
    * [5,3,1] with order 3 gives index 1, so the new 3 goes before the existing 3; order 0 gives 3,
    * the end.
    */
   public static int insertionIndex(List list, int order) {
      list.size();

      int size = list.size();
      int i;

      for (i = 0; (i < size) && (((DiagramObject)list.get(i)).order > order);
           ++i) {
         ;
      }

      return i;
   }

   /**
    * Detaches only a child whose parent is this object; for any other child nothing changes,
    * including its observer link.
    */
   public void removeChild(DiagramObject child) {
      if (child.parent == this) {
         child.setParent((DiagramObject)null);
         child.removeObserver(this);
         children.remove(child);
      }
   }

   public void removeAllChildren() {
      while (children.size() > 0) {
         removeChild((DiagramObject)children.get(0));
      }
   }

   public List getChildren() {
      return children;
   }

   void setParent(DiagramObject parent) {
      this.parent = parent;
   }

   public DiagramObject getParent() {
      return parent;
   }

   public void setUserObject(Object obj) {
      userObject = obj;
   }

   public Object getUserObject() {
      return userObject;
   }

   /**
    * Draws when visible and, for a clipped request, when acceptsBounds accepts the clip. After the
    * decorators apply, paint receives the first decorator and must see that it restores the state.
    */
   public void dispatch(RenderRequest request) {
      // Cleared before drawing; dispatchToChildren sets it again only if some child is drawn.
      dirty = false;

      if (visible &&
          (!request.isClipped() ||
           (request.isClipped() && acceptsBounds(request.getClipBounds())))) {
         RenderState state = request.getState();

         RenderListener decorator = null;
         int decoSize = decorators.size();

         // The newest decorator saves the state before any decorator changes it.
         if (decoSize > 0) {
            decorator = (RenderListener)decorators.get(0);
            decorator.save(state);

            for (int i = 0; i < decoSize; ++i) {
               ((RenderListener)decorators.get(i)).apply(state);
            }
         }

         paint(request, state, decorator);
      }
   }

   /**
    * Dispatches the request to the visible children, then lets the first
    * decorator restore the state it saved.
    *
    * @param request
    * @param state
    * @param decorator
    */
   public void dispatchToChildren(RenderRequest request,
                                  RenderState state,
                                  RenderListener decorator) {
      for (int i = 0; i < children.size(); ++i) {
         DiagramObject child = (DiagramObject)children.get(i);

         // Repeats the visibility and clip test that dispatch makes, so a hidden or clipped child
         // does not mark this node dirty.
         if (child.visible &&
             (!request.isClipped() ||
              (request.isClipped() && child.acceptsBounds(request.getClipBounds())))) {
            child.dispatch(request);
            // Lets needsHitTest admit this node to hit tests.
            dirty = true;
         }
      }

      // Restores the state saved in dispatch; a paint override that neither calls this method nor
      // restores leaves the decorators' changes applied for what is drawn next.
      if (decorator != null) {
         decorator.restore(state);
      }
   }

   /**
    * Paints the whole subtree when hitMask shares a bit with mask; otherwise it only descends.
    * Example: hitMask 2 and mask 6 give 2 & 6 = 2, so dispatch runs.
    */
   public void dispatchByMask(RenderRequest req, int mask) {
      if (visible) {
         if (matchesHitMask(mask)) {
            dispatch(req);
         } else {
            dispatchAll(req, mask);
         }
      }
   }

   /**
    * Applies this node's decorators without painting it, so descendants that match are drawn under
    * the same decorator changes that dispatch would apply.
    */
   public void dispatchAll(RenderRequest request, int mask) {
      RenderState state = request.getState();

      RenderListener decorator = null;
      int size = decorators.size();

      if (size > 0) {
         decorator = (RenderListener)decorators.get(0);
         decorator.save(state);

         for (int i = 0; i < size; ++i) {
            ((RenderListener)decorators.get(i)).apply(state);
         }
      }

      size = children.size();

      for (int i = 0; i < size; ++i) {
         DiagramObject child = (DiagramObject)children.get(i);

         if (child.visible) {
            child.dispatchByMask(request, mask);
         }
      }

      if (decorator != null) {
         decorator.restore(state);
      }
   }

   /**
    * When cacheKey equals mask, this node is tested by itself and returned as a one-element list,
    * or null on a miss. Otherwise the selectable, hit-testable children are searched with this
    * node's decorators applied, and all their hits are returned, possibly none. Returns null when
    * this node is not selectable or needsHitTest is false.
    */
   public List hitTestList(RenderState state, Rectangle vrc, int mask) {
      if (selectable && needsHitTest()) {
         if (hitListCache == null) {
            hitListCache = new ArrayList();
         } else {
            hitListCache.clear();
         }

         if (cacheKey == mask) {
            if (hitTest(state, vrc)) {
               hitListCache.add(this);

               return hitListCache;
            }
         } else {
            RenderListener decorator = null;
            int size = decorators.size();

            if (size > 0) {
               decorator = (RenderListener)decorators.get(0);
               decorator.save(state);

               for (int i = 0; i < size; ++i) {
                  ((RenderListener)decorators.get(i)).apply(state);
               }
            }

            size = children.size();

            for (int i = 0; i < size; ++i) {
               DiagramObject child = (DiagramObject)children.get(i);

               if (child.selectable && child.needsHitTest()) {
                  List newList = child.hitTestList(state, vrc, mask);

                  if ((newList != null) && !newList.isEmpty()) {
                     hitListCache.addAll(newList);
                  }
               }
            }

            if (decorator != null) {
               decorator.restore(state);
            }

            return hitListCache;
         }
      }

      return null;
   }

   /**
    * Walks the tree as hitTestList does, but a node tests itself when matchesHitMask accepts the
    * mask rather than when cacheKey equals it.
    */
   public List collectHits(RenderState state, Rectangle vrc, int mask) {
      if (selectable && needsHitTest()) {
         if (hitCache == null) {
            hitCache = new ArrayList();
         } else {
            hitCache.clear();
         }

         if (matchesHitMask(mask)) {
            if (hitTest(state, vrc)) {
               hitCache.add(this);

               return hitCache;
            }
         } else {
            RenderListener decorator = null;
            int size = decorators.size();

            if (size > 0) {
               decorator = (RenderListener)decorators.get(0);
               decorator.save(state);

               for (int i = 0; i < size; ++i) {
                  ((RenderListener)decorators.get(i)).apply(state);
               }
            }

            size = children.size();

            for (int i = 0; i < size; ++i) {
               DiagramObject child = (DiagramObject)children.get(i);

               if (child.selectable && child.needsHitTest()) {
                  List newList = child.collectHits(state, vrc, mask);

                  if ((newList != null) && !newList.isEmpty()) {
                     hitCache.addAll(newList);
                  }
               }
            }

            if (decorator != null) {
               decorator.restore(state);
            }

            return hitCache;
         }
      }

      return null;
   }

   /**
    * Example: hitMask 4 with mask 3 gives 4 & 3 = 0, so false; with mask 5 it gives 4, so true.
    */
   public boolean matchesHitMask(int mask) {
      if ((hitMask == 0) || ((mask & hitMask) == 0)) {
         return false;
      }

      return true;
   }

   protected boolean needsHitTest() {
      if (dirty || globalDirty) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Hits when any selectable child hits, trying children in list order with the decorators
    * applied; the saved state is restored on both the early and the final return. With no children
    * the answer is false.
    */
   public boolean hitTest(RenderState state, Rectangle vrc) {
      if (selectable) {
         RenderListener decorator = null;

         int size = decorators.size();

         if (size > 0) {
            decorator = (RenderListener)decorators.get(0);
            decorator.save(state);

            for (int i = 0; i < size; ++i) {
               ((RenderListener)decorators.get(i)).apply(state);
            }
         }

         size = children.size();

         for (int i = 0; i < size; ++i) {
            DiagramObject child = (DiagramObject)children.get(i);

            if (child.selectable && child.hitTest(state, vrc)) {
               if (decorator != null) {
                  decorator.restore(state);
               }

               return true;
            }
         }

         if (decorator != null) {
            decorator.restore(state);
         }
      }

      return false;
   }

   /**
    * Collects active nodes in pre-order, this node before its descendants.
    */
   public List collectActive() {
      if (pathCache == null) {
         pathCache = new ArrayList();
      } else {
         pathCache.clear();
      }

      if (active) {
         pathCache.add(this);
      }

      int size = children.size();

      for (int i = 0; i < size; ++i) {
         List newList = ((DiagramObject)children.get(i)).collectActive();

         if ((newList != null) && !newList.isEmpty()) {
            pathCache.addAll(newList);
         }
      }

      return pathCache;
   }

   /**
    * Lists the direct children first, then each child's descendants in turn, in a new list on
    * every call. Example: A has B and C, and B has D, giving [B, C, D].
    */
   public List collectDescendants() {
      List col = new ArrayList();
      col.addAll(children);

      for (int i = 0; i < children.size(); ++i) {
         DiagramObject child = (DiagramObject)children.get(i);
         col.addAll(child.collectDescendants());
      }

      return col;
   }

   /**
    * Works like collectActive, but a node counts only when it is active and matchesHitMask accepts
    * the mask; its descendants are visited either way.
    */
   public List collectActiveMasked(int mask) {
      if (pathCache == null) {
         pathCache = new ArrayList();
      } else {
         pathCache.clear();
      }

      if (active && matchesHitMask(mask)) {
         pathCache.add(this);
      }

      int size = children.size();

      for (int i = 0; i < size; ++i) {
         List newList = ((DiagramObject)children.get(i)).collectActiveMasked(mask);

         if ((newList != null) && !newList.isEmpty()) {
            pathCache.addAll(newList);
         }
      }

      return pathCache;
   }

   public void addListener(ModelEventListener listener) {
      listeners.add(listener);
   }

   public void removeListener(ModelEventListener listener) {
      listeners.remove(listener);
   }

   /**
    * The size is read once, so a listener must not remove itself from listeners while being
    * notified.
    */
   void fireActiveChanged(SelectionEvent event) {
      for (int i = 0, lenI = listeners.size(); i < lenI; ++i) {
         ((ModelEventListener)listeners.get(i)).handleModelEvent(event);
      }
   }

   /**
    * Reacts to activation events from objects it is attached to by adding or removing the shadow
    * decorator.
    */
   public void handleModelEvent(SelectionEvent event) {
      applyShadow(event.active);
   }

   /**
    * The shadow goes to the front of the decorator list, so it becomes the decorator that saves
    * and restores the state. Without FLAG_SHADOW, true adds nothing; false removes the stored
    * shadow if there is one.
    */
   public void applyShadow(boolean flag) {
      if (flag) {
         if ((flags & FLAG_SHADOW) != 0) {
            addDecorator(shadow = new ShadowDecorator(-shadowOffsetX,
                                           -shadowOffsetY));
         }
      } else {
         removeDecorator(shadow);
      }
   }

   /**
    * Visits visible descendants only; a hidden node stops the walk for its whole subtree. Nothing
    * else happens here, so only overrides do any work.
    */
   public void refresh() {
      if (visible) {
         int size = children.size();

         for (int i = 0; i < size; ++i) {
            DiagramObject child = (DiagramObject)children.get(i);

            if (child.visible) {
               child.refresh();
            }
         }
      }
   }

   /**
    * Observers, normally the parent, move this node within their child list; an unchanged order
    * sends no event.
    */
   public void setOrder(int o) {
      if (order != o) {
         order = o;

         if (observers.size() > 0) {
            orderSorter.setSource(this);
            notifyOrderChanged(orderSorter);
            // Clears the source so the shared event holds no reference after notification.
            orderSorter.setSource(null);
         }
      }
   }

   public int getOrder() {
      return order;
   }

   public void addObserver(OrderChangeListener obs) {
      observers.add(obs);
   }

   public void removeObserver(OrderChangeListener obs) {
      observers.remove(obs);
   }

   void notifyOrderChanged(OrderChangeEvent sorter) {
      for (int i = 0, lenI = observers.size(); i < lenI; ++i) {
         ((OrderChangeListener)observers.get(i)).reorder(sorter);
      }
   }

   public void reorder(OrderChangeEvent sorter) {
      reorderList(children, sorter);
   }

   /**
    * Example: with orders [5,3,1], changing the 1 to 4 removes it, and insertionIndex([5,3], 4) =
    * 1 gives [5,4,3].
    */
   public static void reorderList(List list, OrderChangeEvent sorter) {
      DiagramObject obj = (DiagramObject)sorter.getSource();
      list.remove(obj);
      list.add(DiagramObject.insertionIndex(list, obj.order), obj);
   }

   public static void setShadowOffset(double dx, double dy) {
      shadowOffsetX = dx;
      shadowOffsetY = dy;
   }

   public static double getShadowOffsetX() {
      return shadowOffsetX;
   }

   public static double getShadowOffsetY() {
      return shadowOffsetY;
   }

   /**
    * Children drawn only by dispatchPending; they are not in children, so dispatch, hit tests and
    * order re-sorting pass them by.
    */
   List pendingChildren = new ArrayList(0);

   public void attachChild(DiagramObject child) {
      addChild(child);
   }

   /**
    * checked is not read, so this behaves as attachChild.
    */
   public void attachChildChecked(DiagramObject child, boolean checked) {
      addChild(child);
   }

   public void attachChildren(DiagramObject[] children) {
      for (int i = 0; i < children.length; ++i) {
         attachChild(children[i]);
      }
   }

   public void detachChild(DiagramObject child) {
      removeChild(child);
   }

   public void detachChildren(DiagramObject[] children) {
      for (int i = 0; i < children.length; ++i) {
         detachChild(children[i]);
      }
   }

   public List getChildList() {
      return getChildren();
   }

   /**
    * Sets the parent but does not make this node an order observer of the child.
    */
   public void addPendingChild(DiagramObject child) {
      child.setParent(this);
      pendingChildren.add(child);
   }

   public void removePendingChild(DiagramObject child) {
      if (child.parent == this) {
         child.setParent((DiagramObject)null);
      }

      pendingChildren.remove(child);
   }

   public void clearPendingChildren() {
      while (pendingChildren.size() > 0) {
         removePendingChild((DiagramObject)pendingChildren.get(0));
      }
   }

   /**
    * Draws the pending children under this node's decorators. Unlike dispatch, it makes no clip
    * test for this node, leaves dirty unchanged and does not paint this node itself.
    */
   public void dispatchPending(RenderRequest request) {
      if (visible) {
         RenderState state = request.getState();

         RenderListener decorator = null;
         int decoSize = decorators.size();

         if (decoSize > 0) {
            decorator = (RenderListener)decorators.get(0);
            decorator.save(state);

            for (int i = 0; i < decoSize; ++i) {
               ((RenderListener)decorators.get(i)).apply(state);
            }
         }

         for (int i = 0, lenI = pendingChildren.size(); i < lenI; ++i) {
            DiagramObject child = (DiagramObject)pendingChildren.get(i);

            if (child.visible) {
               child.dispatch(request);
            }
         }

         if (decorator != null) {
            decorator.restore(state);
         }
      }
   }

   public static void applyGlobalMask(int mask) {
      MaskSettings.applyGlobalMask(mask);
   }

   //////////////////////////////////////////////////////////////////////////
   // Optional Overrides
   //////////////////////////////////////////////////////////////////////////

   public boolean acceptsBounds(Rectangle2d viewportBounds) {
      // Accepts every clip, so clipping excludes nothing unless a subclass narrows it.
      return true;
   }

   protected List collectTargets(RenderState state) {
      return null;
   }

   public void setInteractive(boolean flag) {
      interactive = flag;
   }

   public boolean isInteractive() {
      return interactive;
   }

   //////////////////////////////////////////////////////////////////////////
   // Node vocabulary shared by views, texts and figures
   //////////////////////////////////////////////////////////////////////////

   private static int defaultFlags = FLAG_NONE;
   private static double defaultMarginX = 0.0;
   private static double defaultMarginY = 0.0;
   boolean printable = true;
   /** Set once this object has drawn itself or a child in a paint pass. */
   protected boolean painted = false;
   private List dirtyAreas = new ArrayList(0);

   /** Sets the flags views start from. */
   public static void setDefaultFlags(int f) {
      defaultFlags = f;
   }

   /** Sets the margin kept around views. */
   public static void setDefaultMargin(double x, double y) {
      defaultMarginX = x;
      defaultMarginY = y;
   }

   /**
    * Sets whether this object is selected in the editor: the active flag, which the editor's
    * selection (collectActive, DiagramView2.getSelectedPresentations) reads.
    */
   public void setSelected(boolean flag) {
      setActive(flag);
   }

   /** Returns whether this object is selected in the editor (is active). */
   public boolean isSelected() {
      return isActive();
   }

   /** Sets whether this object is drawn when printing or exporting. */
   public void setPrintable(boolean flag) {
      printable = flag;
   }

   /** Returns whether this object is drawn when printing or exporting. */
   public boolean isPrintable() {
      return printable;
   }

   /** True when every bit of flag is set in this object's flags. */
   public boolean hasFlag(int flag) {
      // Example: flags 9 (MOVE | SHADOW) gives hasFlag(9) true and hasFlag(3) false, since 9 & 3 =
      // 1.
      return (flags & flag) == flag;
   }

   /** Same as isVisible; subclasses that keep their own visibility answer through it. */
   public boolean isShown() {
      return isVisible();
   }

   /** Same as setVisible. */
   public void setShown(boolean flag) {
      setVisible(flag);
   }

   /** The presentation holder this object shows; it is kept as the user object. */
   public Object getModel() {
      return getUserObject();
   }

   /** Sets the presentation holder this object shows. */
   public void setModel(Object holder) {
      setUserObject(holder);
   }

   /** Same as getModel. */
   public Object getOwner() {
      return getUserObject();
   }

   /** Same as setModel. */
   public void setOwner(Object holder) {
      setUserObject(holder);
   }

   /** Same as getModel. */
   public Object getHolder() {
      return getUserObject();
   }

   /** Same as setModel. */
   public void setHolder(Object holder) {
      setUserObject(holder);
   }

   /** Same as getModel. */
   public Object getPresentationHolder() {
      return getUserObject();
   }

   /** Same as setModel. */
   public void setPresentationHolder(Object holder) {
      setUserObject(holder);
   }

   /** Same as setModel. */
   public void setPresentation(Object holder) {
      setUserObject(holder);
   }

   /**
    * The depth is the drawing order among siblings: a higher depth is drawn first, so it lies
    * behind a lower one.
    */
   public void setDepth(int depth) {
      setOrder(depth);
   }

   /** Returns the drawing depth. */
   public int getDepth() {
      return getOrder();
   }

   /** Same as setDepth. */
   public void setLayer(int layer) {
      setDepth(layer);
   }

   /** Same as getDepth. */
   public int getLayer() {
      return getDepth();
   }

   /** Adds a child figure. */
   public void addFigure(DiagramObject figure) {
      attachChild(figure);
   }

   /** Removes a child figure. */
   public void removeFigure(DiagramObject figure) {
      detachChild(figure);
   }

   /** The attached figure hears this object's activation changes. */
   public void attach(Figure figure) {
      // Adds only figures that are ModelEventListeners, and each only once.
      if (figure instanceof ModelEventListener && !listeners.contains(figure)) {
         addListener((ModelEventListener)figure);
      }
   }

   /** Stops telling the figure about activation changes. */
   public void detach(Figure figure) {
      listeners.remove(figure);
   }

   /**
    * Draws this object. The default draws the children; figures draw themselves first. When
    * printing, an object that is not printable is skipped with its children.
    */
   public void paint(RenderRequest request, RenderState state, RenderListener decorator) {
      // A skipped object still has the decorator restore the state that dispatch saved, because
      // dispatchToChildren will not run to do it.
      if (!printable && request.isPrinting()) {
         if (decorator != null) {
            decorator.restore(state);
         }
         return;
      }
      // Marks this pass and drops the dirty areas gathered since the last paint before the
      // children draw.
      painted = true;
      dirtyAreas.clear();
      dispatchToChildren(request, state, decorator);
   }

   /** Draws this object and its children for the request. */
   public void draw(RenderRequest request) {
      dispatch(request);
   }

   /**
    * The union of the visible children's bounds, or null when no child has bounds. Figures
    * answer their own geometry.
    */
   public Rectangle2d getBounds() {
      Rectangle2d result = null;
      for (int i = 0; i < children.size(); ++i) {
         DiagramObject child = (DiagramObject)children.get(i);
         // Hidden children, and children whose bounds are null, add nothing to the union.
         Rectangle2d b = child.isShown() ? child.getBounds() : null;
         if (b != null) {
            if (result == null) {
               result = new Rectangle2d(b);
            } else {
               result.add(b);
            }
         }
      }
      return result;
   }

   /** True when this object's bounds meet the rectangle. */
   public boolean intersects(Rectangle2d rect) {
      Rectangle2d b = getBounds();
      // With no bounds the answer is false; the contains test also accepts a rectangle that holds
      // this object's top-left corner.
      return b != null && (b.intersects(rect) || rect.contains(b.getX(), b.getY()));
   }

   /** Areas changed since the last paint, in model coordinates. */
   public List getDirtyAreas() {
      return dirtyAreas;
   }

   /** Marks this object as changed; its bounds join the parent's dirty areas. */
   public void setDirty(boolean flag) {
      dirty = flag;
      // Reports bounds to the parent only when the flag is true and both bounds and parent exist;
      // the parent empties its list on its next paint.
      Rectangle2d b = flag ? getBounds() : null;
      if (b != null && parent != null) {
         parent.dirtyAreas.add(b);
      }
   }

   /** Same as attachChildChecked. */
   public void addFigure(DiagramObject figure, boolean checked) {
      attachChildChecked(figure, checked);
   }

   /** Same as attachChildChecked. */
   public void addChild(DiagramObject figure, boolean checked) {
      attachChildChecked(figure, checked);
   }

   /** Same as attachChildChecked. */
   public void addPart(DiagramObject figure, boolean checked) {
      attachChildChecked(figure, checked);
   }

   /** Same as attachChildChecked. */
   public void registerFigure(DiagramObject figure, boolean checked) {
      attachChildChecked(figure, checked);
   }

   /** Same as attachChild. */
   public void attachFigure(DiagramObject figure) {
      attachChild(figure);
   }

   /** Same as attachChildChecked. */
   public void attachFigure(DiagramObject figure, boolean checked) {
      attachChildChecked(figure, checked);
   }

   /** Same as detachChild. */
   public void detachFigure(DiagramObject figure) {
      detachChild(figure);
   }
}
