/*
 * Brings a classifier's generalization and realization links in line with arrays held by the sync
 * context. syncRelations runs the generalization pass first and the realization pass second. Each
 * pass runs only when the context returns a non-null array for it. Each pass resolves every entry
 * with findClassifier and creates the links that are missing. It then removes existing links whose
 * target no entry resolved to, so the model ends up matching the arrays. Creation and removal go
 * through the SimpleUML wrappers bound to the given entity store.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

import java.util.ArrayList;
import java.util.List;

/**
 * 分類子の関係（汎化・実現）同期クラス。
 */
public class ClassifierRelationSync extends ClassifierSyncBase {

    /**
     * The classifier whose links both passes read and change, kept with its UClassifier type.
     */
    private UClassifier classifier;

    /**
     * @param classifier 対象分類子
     * @param ctx コンテキスト
     */
    public ClassifierRelationSync(UClassifier classifier, SyncContext ctx) {
        super(classifier, ctx);
        this.classifier = classifier;
    }

    /** {@inheritDoc} */
    @Override
    public void syncRelations(JomtEntityStore store, List entities) {
        // A null array skips its pass and leaves those links untouched. An empty array removes
        // every existing link of that kind, because the keep list stays empty.
        String[][] generalizations = context.getGeneralizations();
        if (generalizations != null) {
            syncGeneralizations(store, entities, generalizations);
        }
        String[][] usages = context.getRealizations();
        if (usages != null) {
            syncUsages(store, entities, usages);
        }
    }

    /**
     * 汎化関係を同期処理する。
     *
     * @param store  エンティティストア
     * @param entities 既存エンティティ一覧
     * @param generalizations 汎化関係情報
     */
    void syncGeneralizations(JomtEntityStore store, List entities, String[][] generalizations) {
        // Snapshot taken before any link is created, so the removal loop below only visits links
        // that existed on entry; the supertypes list is read from the same state.
        Object[] gens = classifier.getGeneralizations().toArray();
        List supertypes = collectSupertypes(classifier);
        List keep = new ArrayList();

        // Example: entries resolving to A and B, with existing supertypes B and C, create a link
        // to A and keep B, and the later loop removes the link to C. An entry that does not
        // resolve is skipped and adds nothing to keep.
        for (int i = 0; i < generalizations.length; i++) {
            UClassifier supertype = findClassifier(store, entities, generalizations[i]);
            if (supertype != null) {
                keep.add(supertype);
                if (!supertypes.contains(supertype)) {
                    SimpleGeneralization simple = new SimpleGeneralization(store);
                    simple.createGeneralization(supertype, classifier);

                    // 子が条件を満たし親が満たさない場合、親にinterfaceステレオタイプを付ける
                    if (ActivityUtil.isInterface(classifier)
                            && !ActivityUtil.isInterface(supertype)) {
                        SimpleClassifier simpleSupertype = (SimpleClassifier) SimpleUmlUtil
                                .getSimpleUml(supertype);
                        simpleSupertype.addStereotype("interface");
                    }
                }
            }
        }
        // Removal runs only after all creation, checking each snapshot link's supertype against
        // keep.
        for (int i = 0; i < gens.length; i++) {
            UGeneralization generalization = (UGeneralization) gens[i];
            if (!keep.contains(generalization.getSupertype())) {
                SimpleUmlUtil.getSimpleUml(generalization).remove();
            }
        }
    }

    /**
     * スーパータイプ一覧を収集する。
     *
     * @param clazz 分類子
     * @return スーパータイプ一覧
     */
    private List collectSupertypes(UClassifier clazz) {
        List supertypes = new ArrayList();
        // Lists each generalization's supertype in the classifier's own order; used only for
        // membership checks.
        for (UGeneralization gen : (List<UGeneralization>) clazz.getGeneralizations()) {
            supertypes.add(gen.getSupertype());
        }
        return supertypes;
    }

    /**
     * 使用（実現）関係を同期処理する。
     *
     * @param store  エンティティストア
     * @param entities 既存エンティティ一覧
     * @param usages 使用（実現）関係情報
     */
    void syncUsages(JomtEntityStore store, List entities, String[][] usages) {
        // Only usages stereotyped realize take part, so other client dependencies are neither
        // matched nor removed.
        UUsage[] clientDependencies = getRealizationUsages(classifier);
        List suppliers = collectSuppliers(clientDependencies);
        List keep = new ArrayList();

        for (int i = 0; i < usages.length; i++) {
            // Unlike the generalization pass, this lookup passes true as the extra findClassifier
            // argument.
            UClassifier supplier = findClassifier(store, entities, usages[i], true);
            if (supplier != null) {
                keep.add(supplier);
                if (!suppliers.contains(supplier)) {
                    SimpleUsage simple = new SimpleUsage(store);
                    // The synchronised classifier becomes the client and the resolved supplier the
                    // target of the new realization.
                    simple.createRealization(classifier, supplier);
                }
            }
        }
        for (int i = 0; i < clientDependencies.length; i++) {
            UDependency clientDependency = clientDependencies[i];
            // Each usage is identified by its first supplier only; any further suppliers play no
            // part in matching.
            Object supplier = clientDependency.getSupplier().get(0);
            if (!keep.contains(supplier)) {
                SimpleUmlUtil.getSimpleUml(clientDependency).remove();
            }
        }
    }

    /**
     * サプライヤ一覧を収集する。
     *
     * @param clientDependencies 依存関係配列
     * @return サプライヤ一覧
     */
    private List collectSuppliers(UUsage[] clientDependencies) {
        List suppliers = new ArrayList();
        for (int i = 0; i < clientDependencies.length; i++) {
            Object supplier = clientDependencies[i].getSupplier().get(0);
            suppliers.add(supplier);
        }
        return suppliers;
    }

    /**
     * 実現依存関係の配列を取得する。
     *
     * @param clazz 分類子
     * @return 実現依存関係配列
     */
    private UUsage[] getRealizationUsages(UClassifier clazz) {
        List clientDependencies = new ArrayList();
        // Keeps client dependencies that are UUsage instances with a stereotype string of exactly
        // realize, in their original order.
        for (UDependency cd : (List<UDependency>) classifier.getClientDependencys()) {
            if (cd instanceof UUsage) {
                if ("realize".equals(cd.getStereotypeString())) {
                    clientDependencies.add(cd);
                }
            }
        }
        // Returns an empty array when no dependency qualifies, so both loops in syncUsages then do
        // nothing.
        return (UUsage[]) clientDependencies.toArray(new UUsage[0]);
    }

}
