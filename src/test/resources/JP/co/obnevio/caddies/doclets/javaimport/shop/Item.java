package shop;

/** Something the shop sells. */
public abstract class Item implements Comparable<Item> {
    /** Price in cents. */
    protected int price;
    private String name;

    public Item(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** @return the weight in grams */
    public abstract int weight();

    public int compareTo(Item other) {
        // Cheaper items sort first: prices 250 and 400 give -150; names are ignored.
        return price - other.price;
    }
}
