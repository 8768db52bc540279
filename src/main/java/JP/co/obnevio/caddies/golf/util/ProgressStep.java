package JP.co.obnevio.caddies.golf.util;

/**
 * A sub-range [start, end] of a TaskProgress (the owner passed in): the progress 0..100 of the
 * inner work is mapped into it.
 */
public class ProgressStep {

    private final int start;

    private final int end;

    /**
     * Creates the step for the given progress and range.
     */
    public ProgressStep(TaskProgress progress, int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Maps value (0..100 of the inner work) into this step's range; 50 in [10, 90] gives 50.
     */
    public int scale(int value) {
        // Multiplying before dividing keeps precision, but the integer division truncates: 33 in
        // [0, 50] gives 16. 0 gives start and 100 gives end.
        return start + (end - start) * value / 100;
    }

    /**
     * The last value of the range.
     */
    public int getEnd() {
        return end;
    }
}
