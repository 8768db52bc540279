package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.Type;
import com.sun.javadoc.TypeVariable;
import com.sun.javadoc.WildcardType;

/**
 * Represents a formal type parameter of a generic class, interface,
 * method, or constructor.
 * It may have a class bound as well as interface bounds.
 * 
 */
public class TypeVariableImpl  implements TypeVariable{
    private String varName;
    private ClassDoc ownerDoc;
    private Type[] boundTypes;
    
    /**
     * A null bound leaves bounds() returning an empty array, never null.
     */
    TypeVariableImpl(String varName, Type bound, ClassDoc owner ) {
        this.varName = varName;
        this.ownerDoc = owner;
        
        setType( bound );
    }
    
    /**
     * Replaces any earlier bounds; at most one bound is ever held.
     */
    public void setType(Type bound){
        if( bound != null )
            boundTypes = new Type[] { bound };
        else
            boundTypes = new Type[] { };
    }
    
    /* (non-Javadoc)
     * @see com.sun.javadoc.TypeVariable#bounds()
     */
    public Type[] bounds() {
        return boundTypes;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.TypeVariable#owner()
     */
    public ProgramElementDoc owner() {
        return ownerDoc;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#asAnnotationTypeDoc()
     */
    public AnnotationTypeDoc asAnnotationTypeDoc() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#asClassDoc()
     */
    public ClassDoc asClassDoc() {
        // Returns the owning class, not a class for the variable's bound.
        return ownerDoc;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#asParameterizedType()
     */
    public ParameterizedType asParameterizedType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#asTypeVariable()
     */
    public TypeVariable asTypeVariable() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#asWildcardType()
     */
    public WildcardType asWildcardType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#dimension()
     */
    public String dimension() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#isPrimitive()
     */
    public boolean isPrimitive() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#qualifiedTypeName()
     */
    public String qualifiedTypeName() {
        // All three name forms are the bare variable name, with no owner prefix.
        return varName;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#simpleTypeName()
     */
    public String simpleTypeName() {
        return varName;
    }

    /* (non-Javadoc)
     * @see com.sun.javadoc.Type#typeName()
     */
    public String typeName() {
        return varName;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
        // Example: variable "T" owned by a class printing as "a.B" gives "a.B.T"; without an
        // owner, just "T".
        return ownerDoc != null ? ownerDoc.toString() + "." + varName : varName; 
    }
}
