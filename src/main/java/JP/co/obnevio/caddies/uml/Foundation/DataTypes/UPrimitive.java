package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;

/**
 * A primitive data type such as int or boolean.
 */
public interface UPrimitive extends UDataType {
}
