/*
 * Creates a final state in a diagram and registers the supplied presentation for it. The caller
 * sets presentation and diagram, and optionally compositeState, anchored and selectAfter, before
 * calling run. run creates the model element and names it from a project counter. It then adds the
 * presentation to the store and the diagram and resizes it, all inside one transaction when the
 * inherited transactional flag is set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartUtil;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ActivityDiagramUtil;
import JP.co.obnevio.caddies.jomt.jutil.PresentationResizer;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleFinalState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * 終了状態を生成するコントロールです。
 */
public class CreateFinalStateCommand extends BaseCommand {

	/**
	 * 生成する終了状態のプレゼンテーションです。
	 */
	protected IFinalStatePresentation presentation;

	/**
	 * 終了状態の作成対象となるコンポジット状態です。
	 */
	protected UCompositeState compositeState = null;

	/**
	 * 図です。
	 */
	protected UDiagram diagram;

	/**
	 * アクション実行後選択状態にするかどうかです。
	 */
	protected boolean selectAfter = false;

	/**
	 * Set by run as soon as the model element is created.
	 */
	private UFinalState finalState;

	/**
	 * 生成された終了状態を取得します。
	 *
	 * @return 生成された終了状態
	 */
	public UFinalState getFinalState() {
		return finalState;
	}

	/**
	 * 終了状態のプレゼンテーションを設定します。
	 *
	 * @param finalState
	 */
	public void setPresentation(final IFinalStatePresentation finalState) {
		this.presentation = finalState;
	}

	/**
	 * 図を設定します。
	 *
	 * @param diagram
	 *            図
	 */
	public void setDiagram(UDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * アクション実行後選択状態にするかどうかを設定します。
	 *
	 * @param selectAfter
	 *            選択状態にする場合、<code>true</code>
	 */
	public void setSelectAfter(boolean selectAfter) {
		this.selectAfter = selectAfter;
	}

	/**
	 * コンポジット状態を設定します。
	 *
	 * @param compositeState
	 */
	public void setCompositeState(UCompositeState compositeState) {
		this.compositeState = compositeState;
	}

	/** アンカーを設定します。デフォルト値 false */
	private boolean anchored = false;

	/**
	 * 作成する終了状態にアンカーのタグ付き値を設定するかどうかを設定します。
	 *
	 * @param anchored
	 */
	public void setAnchored(boolean anchored) {
		this.anchored = anchored;
	}

	@Override
	public void run() {
		// プロジェクトオブジェクトを取得。
        final Project myProject = ProjectContext.projectManager.getProject();
        final EntityStore store = myProject.doc;
		try {

			// データチェック。
			if (this.presentation == null || store == null || diagram == null) {
				// A missing presentation, store or diagram ends the command silently.
				return;
			}

			if (compositeState == null) {
				// When no composite state was given, it is looked up from the presentation's
				// location, which requires diagram to be a UStateChartDiagram.
				compositeState =
						StateChartUtil
								.findCompositeState((UStateChartDiagram) diagram, this.presentation
										.getLocation());
			}

			try {
				if (transactional) {
					store.beginTransaction();
				}
				// グラフコンテナを生成する。
				final SimpleStateChartDiagram simpleChartDiagram =
						new SimpleStateChartDiagram(store, diagram);
				final SimpleFinalState state = new SimpleFinalState(store);
				finalState = state.createFinalState(compositeState);
				// アンカーを設定
				if (this.anchored) {
					// タグ付き値を設定
					final String tagName = "jude.dfd.kind.anchor";
					final String value = "true";
					state.addTaggedValue(tagName, value);
				}

				// Activity diagrams additionally register the node together with its presentation.
				if (diagram instanceof UActivityDiagram) {
					ActivityDiagramUtil.registerNode(store,
							(UActivityDiagram) diagram, finalState, presentation);
				}

				// The name is the label plus the post-incremented finalStateNum; a counter at 2
				// gives the label followed by 2 and leaves the counter at 3.
				final String defaultName =
						JudeResources.getJudeProps().loadFrom("uml.final_state.label")
								+ myProject.finalStateNum++;
				state.setName(defaultName);

                // The presentation is added to the store before it is attached to the diagram and
                // the state.
                store.add(presentation);
				simpleChartDiagram.addPresentation(presentation, finalState);
				finalState.ensureWellFormed();
				// コンテナのリサイズ処理。
				final PresentationResizer resize = new PresentationResizer(presentation);
				// When the resizer asks for a size, auto-resize is turned off so the computed
				// width and height are kept; the container is resized in either case.
				if (resize.isResizeRequired()) {
					presentation.setAutoResize(false);
					final int width = resize.getWidth();
					final int height = resize.getHeight();
					presentation.setWidth(width);
					presentation.setHeight(height);
				}
				presentation.resizeContainer();
				if (transactional) {
					store.commitTransaction();
				}
				// Selection happens only after a successful commit, since every catch below skips
				// it.
				ProjectContext.selectionHandler.select(selectAfter);
			} catch (final UMLSemanticsException e) {
				// Semantic errors show a warning built from the exception's message, then the
				// transaction is aborted.
				MessageBox.showWarning("uml", e.getMessage());
				if (transactional) {
					store.abortTransaction();
				}
			} catch (final BadTransactionException e) {
				MessageBox.showException(e);
				if (transactional) {
					store.abortTransaction();
				}
			}

			catch (final IllegalModelTypeException e) {
				MessageBox.showException(e);
				if (transactional) {
					store.abortTransaction();
				}
			}
		} catch (final Exception e) {
			// Also reports failures thrown while aborting inside the inner catches.
			MessageBox.showException(e);
		} finally {
		}
	}
}
