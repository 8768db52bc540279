/*
 * Holds two mutable int fields set by the constructor, with no other behavior.
 */
package unnamed;

/**
 * 2つの整数値を表すペア
 */
class IntPair {
    int first;
    int second;

    public IntPair(int f, int s) {
        first = f;
        second = s;
    }
}
