/*
 * Builds a tabbed toolbar holding a PrimaryTab, plus an OptionalTab only in non-Japanese editions.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

public class DefaultToolbar extends SelectableTabbedPane {

    public DefaultToolbar() {
        super();
        add(new PrimaryTab());
        if (JomtUtil.isNonJapaneseEdition()) {
            add(new OptionalTab());
        }
    }
}
