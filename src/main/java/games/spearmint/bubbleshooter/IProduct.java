/*
 * Plain record for one store product read from the products JSON; the constructor leaves amount at
 * 0 and type at null.
 */
package games.spearmint.bubbleshooter;

public class IProduct {
    public int index;
    public String sku;
    public String title;
    public boolean consumable;
    public double price;
    public int amount;
    public String type;

    IProduct(int index, String sku, String title, boolean consumable, double price) {
        this.index = index;
        this.sku = sku;
        this.title = title;
        this.consumable = consumable;
        this.price = price;
    }
}
