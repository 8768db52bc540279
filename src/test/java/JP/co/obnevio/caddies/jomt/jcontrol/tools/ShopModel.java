package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.*;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import JP.co.obnevio.caddies.golf.model.EntityStore;

/**
 * The small class model the code and doc tests read, built in an open transaction: in package
 * shop, interface Named; abstract class Item "Something the shop sells." (protected int price,
 * int getPrice()); class Book extends Item realizing Named (private int pages,
 * void setPages(int count)).
 */
public final class ShopModel {

    /**
     * Only the static build is used; no instances are made.
     */
    private ShopModel() {
    }

    /**
     * The caller must already have a transaction open on es. The classes are put into the given
     * package shop.
     */
    public static void build(EntityStore es, UPackage shop) {
        UInterface named = new SimpleInterface(es).createInterface(shop, "Named");
        UClass item = new SimpleClass(es).createClass(shop, "Item");
        new SimpleClass(es, item).setAbstract(true);
        new SimpleModelElement(es, item).setDefinition("Something the shop sells.");
        UAttribute price = new SimpleAttribute(es).createAttribute(item, JUPrimitive.INT, "price");
        new SimpleAttribute(es, price).setVisibility(UVisibilityKind.PROTECTED);
        UOperation getPrice = new SimpleOperation(es).createOperation(item, "getPrice");
        // A return type is modelled as a RETURN-direction parameter; here it gives getPrice its
        // int result.
        new JSimpleParameter(es).createParameter(getPrice, JUPrimitive.INT, "getPrice", UParameterDirectionKind.RETURN);
        UClass book = new SimpleClass(es).createClass(shop, "Book");
        // Item is passed first and Book second, giving Book extends Item.
        new SimpleGeneralization(es).createGeneralization(item, book);
        new SimpleUsage(es).createRealization(book, named);
        UAttribute pages = new SimpleAttribute(es).createAttribute(book, JUPrimitive.INT, "pages");
        new SimpleAttribute(es, pages).setVisibility(UVisibilityKind.PRIVATE);
        UOperation setPages = new SimpleOperation(es).createOperation(book, "setPages");
        // The void return is declared as a RETURN parameter too, followed by the single IN
        // parameter count, giving setPages(int count).
        new JSimpleParameter(es).createParameter(setPages, JUPrimitive.VOID, "setPages", UParameterDirectionKind.RETURN);
        new JSimpleParameter(es).createParameter(setPages, JUPrimitive.INT, "count", UParameterDirectionKind.IN);
    }
}
