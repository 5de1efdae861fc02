package nordavo.minesweeper.classes.application.store.skus;

/**
 * One product row of the store: its id, display name, formatted price, description and type.
 */
public class SkuItem {

    private final String sku;
    private final String name;
    /**
     * Stored as display text, already formatted.
     */
    private final String price;
    private final String description;
    private final String type;

    /**
     * All fields are final; a changed price needs a new SkuItem.
     */
    public SkuItem(String sku, String name, String price, String description, String type) {
        this.sku = sku;
        this.name = name;
        this.price = price;
        this.description = description;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
