package unnamed;

/**
 * Observer of a diagram object's drawing order.
 */
public interface OrderChangeListener {

    /** Called after the event's source changed its order. */
    void reorder(OrderChangeEvent event);
}
