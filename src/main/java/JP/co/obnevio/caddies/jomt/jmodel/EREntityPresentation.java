package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.ElementAliases;

/**
 * An entity box of an ER diagram. The display level style chooses what is listed: the entity
 * name only, the primary keys, or every attribute. An attribute info is a String[13]: 0 name,
 * 2 type, 3 length, 5 "NOT NULL" or "", 6 "(FK)" or "", 7 "(AK)(IE)" marks, 11 "(AK)" or "", 12
 * "(IE)" or ""; the rest "".
 */
public class EREntityPresentation extends ClassifierPresentation implements IEREntityPresentation {

    /**
     * Serialized form version; changing it makes stored instances unreadable.
     */
    static final long serialVersionUID = -7780301225339713140L;

    /** NULL options are shown. */
    protected boolean nullOptionVisibility = false;

    /** Types and lengths are shown. */
    protected boolean typeAndLengthVisibility = true;

    /** Foreign key marks are shown. */
    protected boolean foreignKeySignVisibility = true;

    /** Alternate key marks are shown. */
    protected boolean alternateKeyVisibility = true;

    /** Inversion entry marks are shown. */
    protected boolean inversionEntryVisibility = true;

    /** Accepts entities only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof EREntity && super.isValidModel(m);
    }

    /** Returns the entity name, physical or logical by the diagram's model type. */
    public String getLabel() {
        if (model == null) {
            return super.getLabel();
        }
        return ElementAliases.getPhysicalDisplayName(model,
                diagram instanceof UERDiagram ? (UERDiagram) diagram : null);
    }

    /**
     * Returns the display level style: "entity" (stored also as "0"), "primarykey" ("1") or
     * "attribute" ("2", and when not set).
     */
    private String getDisplayLevel() {
        // "0", "1" and "2" are the stored numeric forms of the three levels, and null or "" means
        // attribute level.
        String level = PresentationStyles.getErDisplayLevel(this);
        if ("0".equals(level)) {
            return PresentationStyles.ENTITY;
        } else if ("1".equals(level)) {
            return PresentationStyles.PRIMARY_KEY;
        } else if (level == null || level.equals("") || "2".equals(level)) {
            return PresentationStyles.ATTRIBUTE;
        }
        // Any other value is returned unchanged. It then counts as neither entity nor attribute
        // level, so only the primary keys are listed.
        return level;
    }

    /** Returns true when every attribute is listed. */
    public boolean isAttributeLevel() {
        return PresentationStyles.ATTRIBUTE.equals(getDisplayLevel());
    }

    /** Returns true when only the entity name is shown. */
    public boolean isEntityLevel() {
        return PresentationStyles.ENTITY.equals(getDisplayLevel());
    }

    /**
     * Returns true for a dependent entity (a primary key is also a foreign key), which is drawn
     * with round corners.
     */
    public boolean isDependency() {
        // Without an entity model there are no keys, so the box is never dependent.
        if (!(model instanceof EREntity)) {
            return false;
        }
        for (Iterator it = ((EREntity) model).getPrimaryKeys().iterator(); it.hasNext();) {
            if (((ERAttribute) it.next()).isForeignKey()) {
                return true;
            }
        }
        return false;
    }

    /** Returns the attributes listed at the display level: none, the keys, or all. */
    public List getVisibleERAttributes() {
        List result = new ArrayList();
        // Empty for entity level or a non-entity model.
        if (!(model instanceof EREntity) || isEntityLevel()) {
            return result;
        }
        // Primary key rows always come before the other rows.
        result.addAll(((EREntity) model).getPrimaryKeys());
        if (isAttributeLevel()) {
            result.addAll(((EREntity) model).getNonPrimaryKeys());
        }
        return result;
    }

    /** Returns the info of each listed attribute. */
    public List getAttributeInfos() {
        List result = new ArrayList();
        for (Iterator it = getVisibleERAttributes().iterator(); it.hasNext();) {
            result.add(getERAttributeInfo((ERAttribute) it.next()));
        }
        return result;
    }

    /** Returns the info of one attribute. */
    public String[] getERAttributeInfo(ERAttribute attr) {
        // Every slot starts as "", so unset or unused parts are never null.
        String[] info = new String[13];
        Arrays.fill(info, "");
        info[0] = ElementAliases.getPhysicalDisplayName(attr,
                diagram instanceof UERDiagram ? (UERDiagram) diagram : null);
        if (attr.getType() != null) {
            info[2] = ERUtilities.getAttributeType(attr);
            String length = ERUtilities.getAttributeLength(attr);
            // A length "10" gives "(10)"; with no length the part stays "".
            info[3] = length == null || length.equals("") ? "" : "(" + length + ")";
        }
        info[5] = attr.isNotNull() ? "NOT NULL" : "";
        info[6] = attr.isForeignKey() ? "(FK)" : "";
        info[11] = attr.isAK() ? "(AK)" : "";
        info[12] = attr.isIE() ? "(IE)" : "";
        // Combined marks, e.g. "(AK)(IE)" when both are set. Must follow 11 and 12.
        info[7] = info[11] + info[12];
        return info;
    }

    /** Returns the row text of an attribute info, with the shown parts only. */
    public String getDummyDrawingAttrStr(String[] info) {
        // The name always leads. Hidden or empty parts add nothing, e.g. "ID INT(10) (FK)
        // (AK)(IE)".
        StringBuffer buf = new StringBuffer(info[0]);
        if (typeAndLengthVisibility) {
            append(buf, info[2] + info[3]);
        }
        if (nullOptionVisibility) {
            append(buf, info[5]);
        }
        if (foreignKeySignVisibility) {
            append(buf, info[6]);
        }
        // With both marks shown, the combined slot 7 is used. Otherwise only the shown one is
        // appended.
        if (alternateKeyVisibility && inversionEntryVisibility) {
            append(buf, info[7]);
        } else if (alternateKeyVisibility) {
            append(buf, info[11]);
        } else if (inversionEntryVisibility) {
            append(buf, info[12]);
        }
        return buf.toString();
    }

    /**
     * Skips null and empty parts, so no doubled spaces appear.
     */
    private static void append(StringBuffer buf, String part) {
        if (part != null && !part.equals("")) {
            buf.append(" ").append(part);
        }
    }

    /** Returns true when NULL options are shown. */
    public boolean getNullOptionVisibility() {
        return nullOptionVisibility;
    }

    /** Shows or hides NULL options. */
    public void setNullOptionVisibility(boolean v) {
        setChanged();
        nullOptionVisibility = v;
        // Resizes after the field changes, so the box is measured with the new rows.
        resize();
    }

    /** Returns true when types and lengths are shown. */
    public boolean getTypeAndLengthVisibility() {
        return typeAndLengthVisibility;
    }

    /** Returns true when foreign key marks are shown. */
    public boolean getForeignKeySignVisibility() {
        return foreignKeySignVisibility;
    }

    /** Returns true when alternate key marks are shown. */
    public boolean getAlternateKeyVisibility() {
        return alternateKeyVisibility;
    }

    /** Returns true when inversion entry marks are shown. */
    public boolean getInversionEntryVisibility() {
        return inversionEntryVisibility;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // restoreState reads the flags back by position, so the order here and there must match.
        h.put("EREntityPresentation.flags", new boolean[] {nullOptionVisibility,
            typeAndLengthVisibility, foreignKeySignVisibility, alternateKeyVisibility,
            inversionEntryVisibility});
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        boolean[] f = (boolean[]) h.get("EREntityPresentation.flags");
        // When the key is absent, the visibility fields keep their current values.
        if (f != null) {
            nullOptionVisibility = f[0];
            typeAndLengthVisibility = f[1];
            foreignKeySignVisibility = f[2];
            alternateKeyVisibility = f[3];
            inversionEntryVisibility = f[4];
        }
    }
}
