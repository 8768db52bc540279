package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

/**
 * C# kinds of operations, marked by tagged values.
 */
public class OperationHelper {

    /** Returns true for an indexer ("jude.c_sharp.indexer"). */
    public static boolean isIndexer(UOperation op) {
        // The tagged value key must match exactly, and the test goes through DfdChecks.isTrue.
        return DfdChecks.isTrue(op, "jude.c_sharp.indexer");
    }

    /** Returns true for an extension method ("jude.c_sharp.extension"). */
    public static boolean isExtension(UOperation op) {
        return DfdChecks.isTrue(op, "jude.c_sharp.extension");
    }
}
