/*
 * A data type classifier adding nothing beyond inherited classifier behavior.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A data type.
 */
public class UDataTypeImp extends UClassifierImp implements UDataType {

    static final long serialVersionUID = 2408130570941354976L;
}
