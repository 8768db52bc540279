package shop;

/** Something with a size. */
public interface Sized {
    /**
     * No unit is set here, unlike Item.weight, which gives grams.
     */
    int size();
}
