/*
 * Hands out views by id, creating each one on first request through the project view controller's
 * view factory. Each created view is cached, so later requests return the same instance. hideAll
 * hides every cached view, and getCache exposes the live map, so outside additions or removals
 * change what both see.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.EditMode;

class ViewRegistry {

    /**
     * 遅延初期化のキャッシュ
     */
    private Map cache;

    final ProjectView owner;

    /**
     * インスタンスを構築します。
     */
    public ViewRegistry(ProjectView view) {
        owner = view;
        cache = new HashMap();
    }

    /**
     * idで指定されたパネル、ダイアログ等を返します。
     */
    public EditMode getView(String id) {
        EditMode value = (EditMode) cache.get(id);
        // A null factory result is cached as well, but this check treats it as missing, so the
        // next call asks the factory again.
        if (value == null) {
            value = owner.getProjectViewController().getViewFactory().createView(id);
            cache.put(id, value);
        }
        return value;
    }

    /**
     * すべてのパネルを隠します。
     */
    public void hideAll() {
        Iterator views = cache.values().iterator();
        while (views.hasNext()) {
            ((EditMode) views.next()).setVisible(false);
        }
    }

    /**
     * パネルのキャッシュを返します。<BR>
     * 外部からのパネルの追加/削除時に使用します。
     */
    public Map getCache() {
        return cache;
    }
}
