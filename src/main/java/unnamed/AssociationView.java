/*
 * Turns the vertices and end presentations gathered by PresentationView into an association
 * presentation. create drops the two end points and sets the inner points. It registers the
 * presentation with the project document, orders source and target by which end shows ownerModel,
 * and adds it to the diagram under the given association.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/**
 * 関連型プレゼンテーションのデータを保持するクラス
 */
public class AssociationView extends PresentationView {
    /**
     * Created empty in the constructor and filled only by create, so it has no points or ends
     * before that call.
     */
    IAssociationPresentation presentation;

    public AssociationView(SimpleDiagram diagram) {
        super(diagram);
        presentation = new AssociationPresentation();
    }

    /**
     * 自分の保持するデータをもとに関連型プレゼンテーションを生成する。
     */
    public void create(
        UAssociation association,
        UClassifier ownerModel) {
        int size = points.size();

        // points must hold at least the two end entries; with 5 entries the array gets 3 slots,
        // copied from indices 1 to 3.
        Pnt2d[] tpoints = new Pnt2d[size - 2];

        // 頂点座標はソース プレゼンテーションとターゲット プレゼンテーションを表す頂点を除いて構成する。
        for (int i = 0; i < size - 2; ++i) {
            tpoints[i] = (Pnt2d) points.get(i + 1);
        }
        presentation.setPoints(tpoints);

        ProjectContext.projectModel.getProject().doc.registerPresentation(presentation);

        // ソース プレゼンテーションとターゲット プレゼンテーションは以下のコードを使って設定する。
        if (ownerPresentation.getModel() == ownerModel) {
            // Reached when ownerPresentation's model is ownerModel by identity, so that end
            // becomes the source; the else branch swaps the two ends.
            presentation.setSourcePresentation(ownerPresentation);
            presentation.setTargetPresentation(otherPresentation);
        } else {
            presentation.setSourcePresentation(otherPresentation);
            presentation.setTargetPresentation(ownerPresentation);
        }

        try {
            diagram.addPresentation(presentation, association);
        } catch (IllegalModelTypeException ex) {
            // The failure is only logged and not rethrown, so the caller gets no signal that the
            // add did not happen.
            DebugLog.print(
                "PAssociationView#create: "
                    + "IllegalModelTypeException");
        }
    }
}
