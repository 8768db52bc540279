/*
 * Image producer base that keeps its consumers in a linked chain of ConsumerThread objects and
 * starts every active thread not yet alive when production is requested. The consumer methods
 * synchronize on the producer, and registration ignores duplicates by identity. fillRow gives
 * subclasses one row of a vertical gray gradient, from white at row 0 to black at the last row.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

abstract class ImageProducerBase
	implements ImageProducer
{
    private ConsumerThread consumers;
    protected int width = 10;
    protected int height = 100;
    static final ColorModel DEFAULT_COLOR_MODEL = ColorModel.getRGBdefault();
    public static final int MAX_GRAY = 0xff;

    protected ImageProducerBase(){}

    protected ImageProducerBase(
        int width,
        int height)
    {
        super();
        this.width = width;
        this.height = height;
    }

    protected void fillRow(int index, int[] buffer){
        // Example: with height 100, index 0 gives 255 and index 99 gives 0, while index 50 gives
        // 255 - 128 = 127. Height must be greater than 1.
        int c = MAX_GRAY - ((MAX_GRAY * index) / (height - 1));
        // Opaque ARGB pixel with equal red, green and blue, matching the default RGB color model.
        int value = ((0xFF << 24) | (c << 16) | (c << 8) | c);
	int i = buffer.length;
        while (--i >= 0) {
            buffer[i] = value;
        }
    }

    public synchronized void addConsumer(ImageConsumer consumer){
        for (ConsumerThread c = consumers; c != null; c = c.next)
            if (c.consumer == consumer)
            return;
        // New consumers are pushed onto the head of the chain.
        consumers = new ConsumerThread(consumer, consumers, this);
    }

    public synchronized boolean isConsumer(ImageConsumer consumer){
        for (ConsumerThread c = consumers; c != null; c = c.next)
            if (c.consumer == consumer)
            return true;
        return false;
    }

    public synchronized void removeConsumer(ImageConsumer consumer){
        ConsumerThread con = null;
        ConsumerThread prev = null;
        for (con = consumers; con != null; prev = con, con = con.next) {
            if (con.consumer == consumer) {
                con.active = false;
                // The matched consumer is stopped and unlinked; consumers ahead of it are kept.
                if (prev == null)
                    consumers = con.next;
                else
                    prev.next = con.next;
                return;
            }
        }
    }

    public synchronized void startProduction(ImageConsumer consumer){
        // The consumer is registered first, so its thread is started in the same pass as any other
        // waiting ones.
        addConsumer(consumer);
        // start threads
        for (ConsumerThread c = consumers; c != null; c = c.next) {
            // If the thread is already running, we should not do this
            if (c.active && !c.isAlive()) {
                c.start();
            }
        }
    }

    protected boolean isProducing(){
        return true;
    }

    public void setSpeed(int mSecPerRow){}

    public void requestTopDownLeftRightResend(ImageConsumer consumer){}

    protected volatile boolean stopped = false;
}
