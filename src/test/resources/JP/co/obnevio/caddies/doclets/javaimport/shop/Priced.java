package shop;

/** Something with a price. */
public interface Priced extends Sized {
    /**
     * Implementers also need size(), since Priced extends Sized.
     */
    int priceOf(Sized part);
}
