/*
 * Turns a hashtable of creation data into a UML dependency in the open project's entity store. It
 * reads the supplier and client under keys from the base class and creates the dependency through
 * SimpleDependency. It then applies the optional name, definition and stereotype fields and passes
 * the result to each registered handler. Without the supplier key, nothing is created.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;

import java.util.Hashtable;

/**
 * 依存関係作成クラス。
 *
 */
public class DependencyCreator extends RelationCreatorBase {

    /**
     * コンストラクタ
     * @param targetPackage    対象パッケージ。
     */
    public DependencyCreator(UPackage targetPackage) {
        super();
        ownerPackage = targetPackage;
    }

    /**
     * 依存関係を作成します。
     *
     * @param info    情報を格納するハッシュテーブル。
     */
    @Override
    public void createDependencyFrom(Hashtable info) {
        if (!info.containsKey(supplierKey)) {
            return;
        }

        UModelElement supplier = (UModelElement) info.get(supplierKey);
        UModelElement client = (UModelElement) info.get(clientKey);

        // The store comes from the open project through ProjectContext, not from the ownerPackage
        // set in the constructor.
        JomtEntityStore doc = ProjectContext.projectManager.getProject().doc;
        SimpleDependency simple = new SimpleDependency(doc);
        UDependency result = simple.createDependency(client, supplier);

        // 名前
        if (name != null) {
            simple.setName(name);
        }
        if (definition != null) {
            simple.setDefinition(definition);
        }
        // ステレオタイプ
        if (stereotypeName != null) {
            // A new stereotype element is created on the dependency first and only then named.
            JSimpleStereotype stereo = new JSimpleStereotype(doc);
            stereo.createStereotype(result);
            stereo.setName(stereotypeName);
        }

        // Handlers run after name, definition and stereotype are set, so each one receives the
        // finished dependency; they run in the list's index order.
        int apsize = handlers.size();
        for (int i = 0; i < apsize; i++) {
            CreatedElementHandler p = (CreatedElementHandler) handlers.get(i);
            p.handle(result);
        }

    }

}
