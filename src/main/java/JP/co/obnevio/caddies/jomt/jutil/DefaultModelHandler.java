package JP.co.obnevio.caddies.jomt.jutil;

import unnamed.ModelHandler;

/**
 * The ModelHandler JomtUtil.createHandler gives: it adds no handling of its own.
 */
public class DefaultModelHandler implements ModelHandler {
}
