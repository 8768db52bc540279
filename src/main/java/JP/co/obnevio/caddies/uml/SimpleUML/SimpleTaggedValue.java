package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValueImp;

/**
 * Wrapper of a tagged value of an element. Tags beginning with "jude." and the physical name
 * "alias3" belong to the tool and are not shown on the tagged value tab.
 */
public class SimpleTaggedValue extends SimpleModelElement {

    /** The wrapped tagged value. */
    private UTaggedValue taggedValue;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleTaggedValue() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleTaggedValue(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a tagged value.
     *
     * @param entityStore the store
     * @param taggedValue the tagged value
     */
    public SimpleTaggedValue(EntityStore entityStore, UTaggedValue taggedValue) {
        super(entityStore);
        setElement(taggedValue);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a UTaggedValue or null replaces the taggedValue field; other elements still reach
        // the superclass.
        if (element instanceof UTaggedValue || element == null) {
            taggedValue = (UTaggedValue) element;
        }
        super.setElement(element);
    }

    /**
     * Whether a tagged value belongs to the tool and is not shown on the tagged value tab.
     *
     * @param tv the tagged value
     * @return true for a tool tag
     */
    public static boolean isNotAllowShowOnTaggedValueTab(UTaggedValue tv) {
        // A missing tag is read as "". For example, SimpleProperty's "jude.type_undefined" is
        // hidden because of its prefix.
        String tag = (tv.getTag() == null) ? "" : tv.getTag().getName();
        return tag.startsWith("jude.") || tag.equals(ALIAS3);
    }

    /**
     * Creates an empty tagged value on an element.
     *
     * @param owner the element
     * @return the new tagged value
     */
    public UTaggedValue createTaggedValue(UModelElement owner) {
        UTaggedValue created = new UTaggedValueImp();
        register(created);
        setElement(created);
        // A new tagged value starts with an empty tag and an empty value rather than null ones.
        created.setTag(new UName(""));
        created.setValue(new UUninterpreted(""));
        // The owner is locked before the tagged value is added to it.
        EntityStore.lock(owner);
        owner.addTaggedValue(created);
        notifyObserverModels();
        return created;
    }

    /**
     * Sets the tag (the name of the tagged value).
     *
     * @param name the tag
     */
    @Override
    public void setName(String name) {
        // The tag gets "" for a null name, while the superclass receives the name unchanged, null
        // included.
        EntityStore.lock(taggedValue);
        taggedValue.setTag(new UName(name == null ? "" : name));
        super.setName(name);
    }

    /**
     * Sets the value.
     *
     * @param value the value
     */
    public void setValue(String value) {
        EntityStore.lock(taggedValue);
        // A null value is stored as "".
        taggedValue.setValue(new UUninterpreted(value == null ? "" : value));
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (taggedValue != null) {
            // The owning element, reached through getInvTaggedValue, is notified as well.
            notify(taggedValue.getInvTaggedValue());
        }
    }

    /**
     * Takes the tagged value off its element and removes it from the store.
     */
    @Override
    public void remove() {
        UTaggedValue tv = taggedValue;
        // Notification happens before the tagged value leaves its owner, while the owner is still
        // reachable.
        notifyObserverModels();
        UModelElement owner = tv.getInvTaggedValue();
        if (owner != null) {
            EntityStore.lock(owner);
            owner.removeTaggedValue(tv);
        }
        // The wrapper is pointed back at tv so that super.remove() acts on this tagged value.
        setElement(tv);
        super.remove();
    }
}
