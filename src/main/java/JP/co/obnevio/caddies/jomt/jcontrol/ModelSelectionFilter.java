/*
 * Copies a model through ModelCopyBase while marking entries excluded so that only chosen elements
 * and diagrams survive. filterByVisibility excludes every presentation and model element whose id
 * is not in allowedIds, or all of them when includeAll is set. extractElements runs the base
 * extraction, then selectDiagrams re-includes entries that sit on kept diagrams: the current
 * project's diagrams whose ids appear in undefinedElements, plus diagrams reached through linked
 * entries, minus interaction and statechart diagrams. copyId and remapId carry ids over from
 * target elements to source elements.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramEntry;
import JP.co.obnevio.caddies.jomt.jview.LinkedEntry;
import JP.co.obnevio.caddies.jomt.jview.ElementEntry;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * モデルのコピーを行いつつ一部のモデル要素を除外するためのフィルタです。
 *
 */
public class ModelSelectionFilter extends ModelCopyBase {
	/**
	 * Ids of presentations and model elements to keep; read by filterByVisibility only when
	 * includeAll is false, so it must be set to a non-null collection before filtering in that
	 * mode.
	 */
	Collection allowedIds;
	/**
	 * When true, filterByVisibility excludes every presentation and model element, leaving any
	 * re-inclusion to selectDiagrams and the link step in extractElements.
	 */
	boolean includeAll;

	/**
	 * 残したい要素のIDのセットを設定します。
	 * @param allowedIds 要素のIDのセット
	 */
	public void setAllowedIds(Collection allowedIds) {
		this.allowedIds = allowedIds;
	}

	/**
	 * 要素を抽出し、選択された図に応じて除外フラグを設定します。
	 */
	@Override
	public List extractElements(EntityRoot srcStore, EntityRoot tgtStore,
			HashMap tgtDocMap, HashMap undefinedElements, HashMap copyDocMap,
			HashMap lifeLineMap, boolean simpleCopyMode) {
		// The base extraction is always run with simpleCopyMode false, whatever the caller passes.
		List entries = super.extractElements(srcStore, tgtStore, tgtDocMap,
				undefinedElements, copyDocMap, lifeLineMap, false);

		//Phase2: 図の選択
		selectDiagrams(entries, srcStore, tgtStore, tgtDocMap, undefinedElements, copyDocMap, lifeLineMap);

		// リンク先を持つエントリをエントリ一覧と関連付ける
		for (Iterator it = entries.iterator(); it.hasNext();) {
			// Every entry is cast to DiagramEntry here, so the base extraction must return only
			// DiagramEntry objects. An entry with a link target is forced back in and linked to
			// the full entry list, overriding any exclusion set before.
			DiagramEntry diagEntry = (DiagramEntry) it.next();
			if (diagEntry.getLinkTarget() != null) {
				diagEntry.setExcluded(false);
				diagEntry.linkEntries(entries);
			}
		}
		return entries;
	}

	/**
	 * 残す対象のID以外の要素に除外フラグを設定します。
	 */
	@Override
	protected List filterByVisibility(EntityRoot srcStore, EntityRoot tgtStore,
			HashMap tgtDocMap, HashMap undefinedElements, HashMap copyDocMap,
			List mergeTargetIds) {
		List entries = super.filterByVisibility(srcStore, tgtStore, tgtDocMap,
				undefinedElements, copyDocMap, mergeTargetIds);
		if (includeAll) {
			for (Iterator it = entries.iterator(); it.hasNext();) {
			    ElementEntry entry = (ElementEntry) it.next();
			    if (entry.getElement() instanceof IUPresentation) {
			    	entry.setExcluded(true);
			    } else if (entry.getElement() instanceof UModelElement) {
			    	entry.setExcluded(true);
			    }
			}
		} else {
			// Presentations are matched by their presentation id and model elements by their
			// element id; entries of any other kind keep whatever flag the base class gave them.
			// An entry whose id is in allowedIds is not un-excluded here, so an exclusion set by
			// the base class stands.
			for (Iterator it = entries.iterator(); it.hasNext();) {
			    ElementEntry entry = (ElementEntry) it.next();
			    if (entry.getElement() instanceof IUPresentation) {
			    	if (!allowedIds.contains(((IUPresentation) entry.getElement()).getId())) {
			    		entry.setExcluded(true);
			    	}
			    } else if (entry.getElement() instanceof UModelElement) {
			    	if (!allowedIds.contains(((UModelElement) entry.getElement()).getId())) {
			    		entry.setExcluded(true);
			    	}
			    }
			}
		}
		return entries;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean matchesEntry(Object identifier, List idList) {
		// No identifier ever matches any id list in this filter.
		return false;
	}

	/**
	 * <p>元モデルの要素に、配置対象モデルの既存要素のIDを設定します。</p>
	 *
	 * @param srcId 元モデルの要素
	 * @param tgtId 配置対象モデルの既存要素（このIDを引き継ぐ）
	 */
	@Override
	protected void copyId(boolean splitEnabled, Object srcId, Object tgtId) {
		// Ids move only between two UElements or two IUPresentations; a mixed pair is left
		// unchanged, and splitEnabled plays no part.
		if (srcId instanceof UElement && tgtId instanceof UElement) {
			((UElement) srcId).setId(((UElement) tgtId).getId());
		} else if (srcId instanceof IUPresentation && tgtId instanceof IUPresentation) {
			((IUPresentation) srcId).setId(((IUPresentation) tgtId).getId());
		}
	}

	/**
	 * 要素IDの再解決を行います。
	 */
	@Override
	protected void remapId(HashMap tmpElements, HashMap idRemap, HashMap detourMap,
			UElement tgtElm, UElement targetElm) {
		// Example: tgtElm id A, targetElm id B and tmpElements {B=x} end as {A=x} with targetElm
		// renamed to A; the value is read before the old key is removed. If B is not a key, only
		// the rename happens.
		String tgtId = tgtElm.getId();
		String targetId = targetElm.getId();

		if (tmpElements.containsKey(targetId)) {
			tmpElements.put(tgtId, tmpElements.get(targetId));
			tmpElements.remove(targetId);
		}

		targetElm.setId(tgtId);
	}


	/**
	 * 表示する図の選択を行います。
	 * @param mergeEntries 選択対象となるモデル要素のリスト
	 * @param srcStore コピー元ドキュメント
	 * @param tgtStore コピー先ドキュメント
	 * @param tgtDocMap コピー先ドキュメントにおける各ドキュメント別の要素類リスト
	 * @param undefinedElements コピー前と後での要素類リスト
	 * @param copyDocMap コピー前のドキュメント別・要素別のリスト
	 * @param lifeLineMap ライフライン要素のリスト
	 */
	public void selectDiagrams(List mergeEntries, EntityRoot srcStore, EntityRoot tgtStore,
			HashMap tgtDocMap, HashMap undefinedElements, HashMap copyDocMap, HashMap lifeLineMap) {

		// 既存の全図リストを取得
		List diagList = ModelDiagrams.getDiagramList(ProjectContext.projectModel.getCurrentProject().doc);
		// Diagrams are read from the current project's document, not from srcStore, and only those
		// whose id is a key of undefinedElements become candidates.
		List filteredDiagList = new ArrayList();

		for (Iterator it = diagList.iterator(); it.hasNext();) {
			UDiagram diagram = (UDiagram) it.next();
			if (undefinedElements.containsKey(diagram.getId())) {
				filteredDiagList.add(diagram);
			}
		}

		//Phase1: 図の選択
		collectDiagramsFromEntries(filteredDiagList, srcStore, tgtStore, tgtDocMap,
				undefinedElements, copyDocMap, lifeLineMap);

		// 動的ダイアグラムの削除
		removeDynamicDiagrams(filteredDiagList);

		// 残す図に含まれる要素は除外対象から外す
		for (Iterator it = mergeEntries.iterator(); it.hasNext();) {
			// This runs after the dynamic diagrams are dropped, so elements on interaction or
			// statechart diagrams are not re-included even when such a diagram was reached through
			// a link. Entries are only un-excluded here; none is newly excluded.
			Object modelElm = it.next();
			if (modelElm instanceof ElementEntry) {
				Object entryRef = ((ElementEntry) modelElm).getElement();
				if (entryRef instanceof IUPresentation) {
					// A presentation is kept when its own diagram is in the filtered list.
					if (filteredDiagList.contains(((IUPresentation) entryRef).getDiagram())) {
						((ElementEntry) modelElm).setExcluded(false);
					}
				} else if (entryRef instanceof UModelElement){
					// These instance-like elements are kept according to the diagram of their
					// first presentation, if any, which must be an IUPresentation. Other model
					// elements are never re-included here.
					if (entryRef instanceof UObject || entryRef instanceof ULink || entryRef instanceof UComment
							|| entryRef instanceof UNodeInstance || entryRef instanceof UComponentInstance) {
						if (!((UModelElement) entryRef).getPresentations().isEmpty()
								&& filteredDiagList.contains(((IUPresentation)((UModelElement) entryRef).getPresentations().get(0)).getDiagram())) {
							((ElementEntry) modelElm).setExcluded(false);
						}
					}
				}
			}
		}

	}

	/**
	 * 動的ダイアグラムをフィルタリストから除去します。
	 * @param filteredDiagList 要素のフィルタリング対象となるダイアグラムのリスト
	 */
	private void removeDynamicDiagrams(List filteredDiagList) {
		// Matches are gathered first and removed with one removeAll after the loop, since removing
		// from the list during iteration would make the iterator fail.
		List delList = new ArrayList();
		for (Iterator it = filteredDiagList.iterator(); it.hasNext();) {
			UDiagram diagram = (UDiagram) it.next();
			if (diagram instanceof UInteractionDiagram || diagram instanceof UStateChartDiagram) {
				delList.add(diagram);
			}
		}
		filteredDiagList.removeAll(delList);
	}

	/**
	 * エントリ参照における図を選択します。
	 * @param diagEntries 選択対象となるダイアグラムのリスト
	 * @param srcStore コピー元ドキュメント
	 * @param tgtStore コピー先ドキュメント
	 * @param tgtDocMap コピー先ドキュメントにおける各ドキュメント別の要素類リスト
	 * @param undefinedElements コピー前と後での要素類リスト
	 * @param copyDocMap コピー前のドキュメント別・要素別のリスト
	 * @param lifeLineMap ライフライン要素のリスト
	 */
	private void collectDiagramsFromEntries(List diagEntries, EntityRoot srcStore, EntityRoot tgtStore,
			HashMap tgtDocMap, HashMap undefinedElements, HashMap copyDocMap, HashMap lifeLineMap) {

		// copyDocMap is not passed on; the linked entries are built from the two stores,
		// tgtDocMap, undefinedElements and lifeLineMap.
		List entries = collectLinkedEntries(srcStore, tgtStore, tgtDocMap, undefinedElements,
				lifeLineMap);

		for (Iterator it = entries.iterator(); it.hasNext();) {
			// Each linked entry must be a LinkedEntry; only those referring to a UDiagram add to
			// the caller's list, which is changed in place and gets no duplicates.
			LinkedEntry modelElm = (LinkedEntry) it.next();
			Object entryRef = modelElm.getElement();
			if (entryRef instanceof UDiagram) {
				if (!diagEntries.contains(entryRef)) {
					diagEntries.add(entryRef);
				}
			}
		}
	}

}
