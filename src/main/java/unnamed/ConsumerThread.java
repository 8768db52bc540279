package unnamed;

import java.awt.image.ImageConsumer;

/**
 * Delivers an ImageProducerBase's rows to one consumer on its own thread. Consumers form a linked
 * list through next. A producer whose isProducing() is true gives one static image; any other
 * sends frame after frame while the consumer stays active.
 */
class ConsumerThread extends Thread {
    final ImageConsumer consumer;

    ConsumerThread next;

    final ImageProducerBase producer;

    /**
     * False once the consumer is removed; the thread then stops at the next row.
     */
    volatile boolean active = true;

    ConsumerThread(ImageConsumer consumer, ConsumerThread next, ImageProducerBase producer) {
        super("ImageProducer");
        // A daemon, so a thread still sending frames does not keep the JVM running.
        setDaemon(true);
        this.consumer = consumer;
        this.next = next;
        this.producer = producer;
    }

    /**
     * Sends the dimensions and colour model, then the rows top-down, one frame at a time.
     */
    @Override
    public void run() {
        // Read once: a change of isProducing() during the run does not switch between one static
        // image and a stream of frames.
        boolean staticImage = producer.isProducing();
        int width = producer.width;
        int height = producer.height;
        consumer.setDimensions(width, height);
        consumer.setColorModel(ImageProducerBase.DEFAULT_COLOR_MODEL);
        consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
                | (staticImage ? ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME : 0));
        // One buffer reused for every row; fillRow overwrites it for each y.
        int[] row = new int[width];
        do {
            for (int y = 0; y < height; y++) {
                // Checked before every row, so removal stops the thread within one row, without
                // calling imageComplete.
                if (!active || producer.stopped) {
                    return;
                }
                producer.fillRow(y, row);
                consumer.setPixels(0, y, width, 1, ImageProducerBase.DEFAULT_COLOR_MODEL, row, 0, width);
            }
            consumer.imageComplete(staticImage ? ImageConsumer.STATICIMAGEDONE : ImageConsumer.SINGLEFRAMEDONE);
        } while (!staticImage && active && !producer.stopped);
        // Only a static image removes its own consumer. A frame stream ends only when the consumer
        // is made inactive or the producer is stopped.
        if (staticImage) {
            producer.removeConsumer(consumer);
        }
    }
}
