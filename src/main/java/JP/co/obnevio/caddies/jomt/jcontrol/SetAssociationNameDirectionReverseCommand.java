/*
 * Flips the name direction flag of each selected association between 0 and 1, all inside one
 * transaction on the current project's document. Targets may be assigned to the public field
 * beforehand; otherwise they come from the current diagram's selection, and the filled array stays
 * in the field for later executions of the same instance.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;
import unnamed.DiagramModel;
import unnamed.ErrorReporter;
import unnamed.ModelDocument;

/**
 * アソシエーションの名前の向きを逆にするコマンドクラス
 *
 */
public class SetAssociationNameDirectionReverseCommand extends Command {
	
	public IUPresentation[] targetPresentations = null;
	
	/**
	 * コンストラクタ。
	 */
	public SetAssociationNameDirectionReverseCommand() {
	    super();
	}
	
	/**
	 * 名前の向きを変更します。
	 */
	@Override
	public void execute() {

	    ModelDocument model = AppContext.projectManager.getCurrentProject().doc;	
	    
		try {
	        
			DiagramModel buffer = null;
	        if (targetPresentations == null) {
	            buffer = AppContext.frame.getCurrentDiagramModel();
	            if (buffer != null) {
		            targetPresentations = buffer.getSelectedPresentations();
	            }
	        }

	        if (targetPresentations == null || targetPresentations.length == 0) { 
	            return;
	        }

		 	try {
		 		
		 		model.beginTransaction();

			 	for (int i = 0; i < targetPresentations.length; i++ ) {
			 	    if (isAssociation(targetPresentations[i])) {
                        IAssociationPresentation ap = 
                            (IAssociationPresentation)targetPresentations[i];
                        // Only 0 becomes 1; any other value, for example 1 or 2, becomes 0.
                        if (ap.getNameDirectionReverse() == 0) { 
                        	ap.setNameDirectionReverse(1);
                        } else { 
                        	ap.setNameDirectionReverse(0);
                        }
			 	    }
			 	}
			 	
			 	model.commitTransaction();
			 	 
			 	
		 	} catch (BadTransactionException ex) {		 	    
		 		// Only a failed transaction is aborted; other exceptions reach the outer catch,
		 		// where they are only reported.
		 		ErrorReporter.report(ex);
		 		model.abortTransaction();
			} finally {
			}
	            
 		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}
	
	/**
	 * 対象プレゼンテーションがアソシエーションかを返します。
	 * @return アソシエーションであればtrue。
	 */
	public boolean isAssociation(IUPresentation p) {

	    // Null gives false, since instanceof is false for null, so such entries are skipped.
	    if (p instanceof IAssociationPresentation) {
	        return true;
	    } else {
	        return false;
	    }
	    
	}
}
