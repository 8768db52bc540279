/*
 * Defines a book item whose weight in grams is twice its page count, so 300 pages weigh 600, with
 * a synchronized page setter.
 */
package shop;

/** A book. */
public class Book extends Item {
    public static final String KIND = "book";
    private int pages;
    private String[] authors;

    public Book(String name, int pages) {
        super(name);
        this.pages = pages;
    }

    public int weight() {
        return pages * 2;
    }

    /**
     * @param pages the number of pages
     */
    public synchronized void setPages(int pages) {
        this.pages = pages;
    }
}
