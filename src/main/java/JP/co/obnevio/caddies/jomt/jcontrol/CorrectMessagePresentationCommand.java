/*
 * Adjusts the presentations of the current project's document after loading, in one pass over all
 * its entities. For message presentations, each stereotype label is reset to the origin and
 * resynchronised when the model has stereotypes. It is also attached as a client of the name
 * label. Object-class boxes in notation 1 with an empty base class get their default size. Other
 * object presentations in notation 1 fall back to notation 0 when the UML2 notation cannot be
 * shown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;

import unnamed.DocumentModel;
import unnamed.PresentationUtil;

/**
 * ロード後のオブジェクトプレゼンテーション校正を行うクラス。
 *
 */
public class CorrectMessagePresentationCommand extends CorrectModelCommand {

    /**
     * 校正処理を行う。
     * @exception IllegalModelTypeException
     */
    public void correct() throws IllegalModelTypeException {
        // project is inherited; with none loaded there is nothing to correct.
        if (project == null) {
            return;
        }
        DocumentModel doc = project.doc;
        // SimpleUmlUtil is pointed at this document before any presentation is touched.
        SimpleUmlUtil.setEntityStore(doc);
        Iterator ite = doc.entityIterator();

        while (ite.hasNext()) {
            Object obj = ite.next();
            if (obj instanceof IMessagePresentation) {

                //メッセージ
                IMessagePresentation mPre = (IMessagePresentation)obj;
                UModelElement element = mPre.getModel();
                //ステレオタイプ
                if (mPre.getStereotypePresentations() != null) {
                    for (int i = 0; i < mPre.getStereotypePresentations().size(); i++) {
                        ILabelPresentation sPre = mPre.getStereotypePresentation(i);
                        // Each stereotype label is moved to (0,0) first; syncing and linking to
                        // the name label follow.
                        Pnt2d loc = new Pnt2d(0.0, 0.0);
                        sPre.setLocation(loc);

                        //同期
                        if (element != null && element.getStereotypes() != null) {
                            mPre.updateStereotypePresentation(i);
                        }

                        //NamePresentatin がnullの場合は更新しない
                        if (mPre.getNamePresentation() != null) {
                            mPre.getNamePresentation().addClient(sPre);
                        }

                    }
                }
            }else
            if (obj instanceof IObjectClassPresentation) {
                //クラスの矩形
                IObjectClassPresentation oPre = (IObjectClassPresentation)obj;
                // This type is tested before IObjectPresentation in the else-if chain, so an
                // object matching both gets only the size fix, never the notation fallback.
                if (oPre.getNotationType() == 1) {
                    if (PresentationUtil.isEmptyClass(oPre.getBaseClass())) {
                        oPre.setHeight(oPre.getDefaultHeight());
                        oPre.setWidth(oPre.getDefaultWidth());
                    }
                }
            }else if (obj instanceof IObjectPresentation){
                IObjectPresentation oPre = (IObjectPresentation)obj;
                if(oPre.getNotationType() == 1){
                    if(!PresentationUtil.canShowUml2Notation(oPre.getClassifierRole())){
                        oPre.setNotationType(0);
                    }
                }
            }
        }
    }

}
