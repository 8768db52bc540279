package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.java.JUParameter;

/**
 * Wrapper of the parameters the tool makes for Java, C# and C++ operations (JUParameter).
 */
public class JSimpleParameter extends SimpleParameter {

    /**
     * Creates a wrapper without a store.
     */
    public JSimpleParameter() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public JSimpleParameter(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a parameter.
     *
     * @param entityStore the store
     * @param parameter the parameter
     */
    public JSimpleParameter(EntityStore entityStore, UParameter parameter) {
        super(entityStore, parameter);
    }

    /**
     * Creates an unnamed in-parameter of a type at the end of an operation's parameters.
     *
     * @param feature the operation
     * @param type the type
     * @return the new parameter
     */
    public UParameter createParameter(UBehavioralFeature feature, UClassifier type) {
        // The defaults are an empty name and direction IN, and the parameter goes at the end, as
        // in the four-argument form.
        return createParameter(feature, type, "", UParameterDirectionKind.IN);
    }

    /**
     * Creates a parameter at the end of an operation's parameters.
     *
     * @param feature the operation
     * @param type the type
     * @param name the name
     * @param kind the direction
     * @return the new parameter
     */
    public UParameter createParameter(UBehavioralFeature feature, UClassifier type, String name,
            UParameterDirectionKind kind) {
        // The JUParameter instance fixes the concrete kind of parameter, and the inherited
        // creation does the rest with it.
        return createParameter(new JUParameter(), feature, type, name, kind);
    }

    /**
     * Adds array dimensions ("[]" each) to the type modifier.
     *
     * @param count number of dimensions
     */
    public void addArrays(int count) {
        // A count of zero or less adds nothing. Each pass adds one dimension, so a count of 2
        // gives "[][]".
        for (int i = 0; i < count; i++) {
            addArray(-1);
        }
    }
}
