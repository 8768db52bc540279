/*
 * Base for commands that add an attribute or operation to a classifier, optionally inside a
 * transaction, and retry when the model rejects the change. run resolves the target once through
 * resolveClassifier and checks it with isValidClassifier. It then calls createFeature, which
 * delegates to the subclass's newFeature and stores the result in feature. Subclasses can build
 * features with the createDefault and createNamed helpers, which name the element and place it
 * next to element when setContext supplied one. These helpers also set defaults: private
 * visibility for attributes, and a void return for operations. Setters for name, classifier,
 * stereotype, silence and transaction use only take effect when called before run.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.EditorManager;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Once classifier is resolved, it is kept for later runs of the same instance, and feature is
 * overwritten by each creation attempt.
 */
public abstract class CreateFeatureCommand extends BaseCommand {

	/** トランザクションを使用する場合、trueが設定されます。デフォルト値は、true */
	protected boolean useTransaction = true;

	/** メッセージの出力を抑制したい場合、trueが設定されます。 */
	protected boolean silent = false;

	/** フィーチャの作成時に、フィーチャ名を指定したい場合に使用します。 */
	protected String fixedName;

	/** featureを兄弟として作成する場合の基準となる要素です。 */
	UModelElement element;

	/** featureを兄弟として作成する場合 true */
	boolean asBrother = false;

	/**
	 * The helpers cast element to UFeature, then to UAttribute or UOperation, so it must match the
	 * kind being created; null means the feature is added directly to the classifier.
	 */
	public void setContext(final UModelElement element, final boolean asBrother) {
		this.element = element;
		this.asBrother = asBrother;
	}

	/** 作成されたフィーチャが設定されます。 */
	UFeature feature;

	/** 対象となるClassifierです。 指定がない場合、選択クラスまたはDiagramからコンテクストとなるClassifierが取得されます。 */
	protected UClassifier classifier = null;

	/** フィーチャに指定されるステレオタイプです。 */
	protected String stereotype;

	/**
	 * 要素作成時の名前を指定します。
	 * @param name
	 */
	public void setFixedName(String name) {
		// A fixed name replaces the generated one in both default helpers, and the project
		// counters are then left unchanged.
		this.fixedName = name;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public void run() {

        EntityStore store = ProjectContext.projectManager.getProject().doc;

        // 作成に失敗した場合は、最大100回まで繰り返す。
        for (int i = 100; i > 0; i--) {
            // Allows up to 100 attempts. A UMLSemanticsException or ERException aborts the
            // transaction and moves on to the next attempt. Every other outcome returns after one
            // pass, so afterCreate is not reached when all 100 attempts fail.
            try {
                // The classifier is resolved only once, so retries reuse the same classifier.
                if (classifier == null) {
                    classifier = resolveClassifier();
                }

                // An invalid or missing target ends the command silently, before any transaction
                // begins.
                if (!isValidClassifier(this.classifier)) {
                    return;
                }

                // Any text edit in progress in the current editor is stopped before the
                // transaction begins.
                executeCommand(new ModelUpdateCommand());
                if (ProjectContext.application != null) {
                    EditorManager.getInstance().getCurrentEditor().getTextEditor().stopEditing();
                }
                try {
                    if (this.useTransaction) {
                        store.beginTransaction();
                    }

                    createFeature(store);

                    // Notifications are silenced only around the commit, and the finally block
                    // resets them to false even if the commit throws.
                    if (ProjectContext.notifier != null) {
                        ProjectContext.notifier.setSilent(silent);
                    }

                    try {
                        if (this.useTransaction) {
                            store.commitTransaction();
                        }
                    } finally {
                        if (ProjectContext.notifier != null) {
                            ProjectContext.notifier.setSilent(false);
                        }
                    }

                    // onElementCreated is called only when an application is running, and only
                    // after a successful commit.
                    if (ProjectContext.application != null) {
                        onElementCreated(this.feature);
                    }

                } catch (UMLSemanticsException e) {
                    if (this.useTransaction) {
                        store.abortTransaction();
                    }
                    continue;
                } catch (ERException e) {
                    if (this.useTransaction) {
                        store.abortTransaction();
                    }
                    continue;
                } catch (BadTransactionException e) {
                    // A bad transaction is reported and aborted but not retried; execution then
                    // falls through to afterCreate.
                    MessageBox.showException(e);
                    if (this.useTransaction) {
                        store.abortTransaction();
                    }
                }
                afterCreate();
                return;
            } catch (Exception ex) {
                // Any other failure is reported here and ends the command without afterCreate,
                // including exceptions thrown by abortTransaction or by the hooks.
                MessageBox.showException(ex);
                return;
            } finally {
            }
        }

    }

	/**
	 *
	 * @param store EntityStore
	 */
	public void createFeature(EntityStore store) {
		// newFeature may return null. The classifier is still checked with ensureWellFormed, while
		// the feature check and the user tagged values only apply to a non-null result.
		this.feature = newFeature(store, this.classifier);

		this.classifier.ensureWellFormed();

		if (this.feature != null) {
			this.feature.ensureWellFormed();
			JomtUtil.applyUserTaggedValues(this.feature);
		}
	}

	/**
	 * モデルの要素を作成します。
	 *
	 * @param store
	 * @param classifier
	 * @return
	 */
	protected abstract UFeature newFeature(EntityStore store, UClassifier classifier);

	/**
	 * 有効な対象Classifierかどうかを判定します。
	 * @param classifier
	 * @return
	 */
	protected boolean isValidClassifier(UClassifier classifier) {
		// ユースケースには子要素を追加しない。
		if (classifier == null || classifier instanceof UUseCase) {
			// Use cases never receive new features.
			return false;
		}

		return true;
	}

	/**
	 * フィーチャを作成した後の処理
	 */
	protected void afterCreate() {

	}

	/**
	 * 作成したフィーチャを調整するメソッドです。必要に応じて継承先でオーバーライドしてください。
	 *
	 * @param store
	 * @param classifier
	 * @param feature
	 * @return
	 */
	protected UFeature adjustFeature(EntityStore store, UClassifier classifier, UFeature feature) {
		return feature;
	}

	/**
	 * 新しい属性を作成します。属性名は、uml.attribute.labelリソースを元に自動生成されます。
	 *
	 * @param store
	 * @param classifier
	 * @return
	 */
	protected UFeature createDefaultAttribute(EntityStore store, UClassifier classifier) {
		if (fixedName != null) {
			return createAttribute(store, classifier, (UFeature) this.element, this.fixedName);
		}

		String attributePrefix = JudeResources.getJudeProps().loadFrom("uml.attribute.label");
		// The counter is post-incremented: with attributeNum at 3, the name is the label followed
		// by 3 and the counter becomes 4, so each call uses up one number.
		int index = ProjectContext.projectManager.getProject().attributeNum++;

		return createAttribute(store, classifier, (UFeature) this.element, attributePrefix + index);
	}

	protected UFeature createNamedAttribute(EntityStore store, UClassifier classifier, String name) {
		return createAttribute(store, classifier, (UFeature) this.element, name);
	}

	private UFeature createAttribute(EntityStore store, UClassifier classifier, UFeature feature, String name) {
		// 属性を生成
		SimpleAttribute simAttribute = new SimpleAttribute(store);
		UAttribute attribute = null;

		// 初期型を取得
		UClassifier type = null;
		type = JomtUtil.getDefaultAttributeType();

		// Without a reference feature, the attribute is created on the classifier; otherwise it is
		// created next to that feature, with asBrother passed through.
		if (feature == null) {
			attribute = simAttribute.createAttribute(classifier, type, name);
		} else {
			attribute =
					simAttribute.createBrotherAttribute((UAttribute) feature, type, name, this.asBrother);
		}

		// Visibility is set through the SimpleAttribute that created the attribute, so every
		// attribute from this helper starts private.
		simAttribute.setVisibility(UVisibilityKind.PRIVATE);
		return attribute;
	}

	/**
	 * 新しい操作を作成します。操作名は、uml.operation.labelリソースを元に自動生成されます。
	 *
	 * @param store
	 * @param classifier
	 * @return
	 */
	protected UFeature createDefaultOperation(EntityStore store, UClassifier classifier) {
		if (fixedName != null) {
			return createOperation(store, classifier, (UFeature) this.element, this.fixedName);
		}

		String operationPrefix = JudeResources.getJudeProps().loadFrom("uml.operation.label");
		// Works like attributeNum: each call without a fixed name uses up one methodNum value.
		int index = ProjectContext.projectManager.getProject().methodNum++;

		return createOperation(store, classifier, (UFeature) this.element, operationPrefix + index);
	}

	protected UFeature createNamedOperation(EntityStore store, UClassifier classifier, String name) {
		return createOperation(store, classifier, (UFeature) this.element, name);
	}

	private UFeature createOperation(EntityStore store, UClassifier classifier, UFeature feature, String name) {
		// 操作を生成。
		SimpleOperation simOperation = new SimpleOperation(store);
		UOperation operation = null;
		// Without a reference feature, the operation is created on the classifier; otherwise it is
		// created next to that operation, with asBrother passed through.
		if (feature == null) {
			operation = simOperation.createOperation(classifier);
		} else {
			operation =
					simOperation.createBrotherOperation((UOperation) feature, this.asBrother);
		}

		// 操作に名前を指定
		simOperation.setName(name);

		// interfaceの場合は、抽象操作にする。
		if (SimpleModelElement.containsSpecifiedStereotype(classifier, "interface")) {
			// Operations added to a classifier with the interface stereotype are made abstract.
			simOperation.setAbstract(true);
		}

		// 操作にreturnパラメータを設定
		JSimpleParameter sPara = new JSimpleParameter(store);
		// Every operation from this helper gets a void return parameter.
		sPara.createParameter(operation, JUPrimitive.VOID);
		sPara.setDirection(UParameterDirectionKind.RETURN);
		return operation;
	}

	/**
	 * 対象となるClassifierを取得します。
	 * @return
	 */
	protected abstract UClassifier resolveClassifier();

	/**
	 * 選択状態のクラスを取得します。
	 * @return
	 */
	protected UClassifier findSelectedClassifier() {
		// Returns null when nothing is selected or when the first selection is not a
		// PresentationHolder.
		Object[] selections = ProjectContext.application.getDiagramView().getSelections();
		if (selections == null || selections.length == 0
				|| !(selections[0] instanceof PresentationHolder)) {
			return null;
		}

		List featureList = new ArrayList();
		UClassifier owner = null;
		for (int i = 0; i < selections.length; i++) {
			UElement element = ((PresentationHolder) selections[i]).getElement();
			// A selected feature sets owner to the model of its owning presentation. A selected
			// classifier must match any owner already set, and any other kind of element gives
			// null. For example, class A plus one of A's attributes yields A, while two different
			// classes yield null.
			if (element instanceof UFeature) {
				featureList.add(element);
				// 複数選択の場合の操作・属性追加
				owner = (UClassifier) ((PresentationHolder) selections[i]).getOwnerPresentation().getModel();
			} else if (!(element instanceof UClassifier)) {
				return null;
			} else if (owner == null) {
				owner = (UClassifier) element;
			} else if (owner != (UClassifier) element) {
				return null;
			}
		}
		if (owner != null) {
			// Every selected feature must belong to the resolved owner, otherwise the result is
			// null.
			for (Iterator i = featureList.iterator(); i.hasNext();) {
				UFeature feature = (UFeature) i.next();
				UClassifier classifier = feature.getOwner();
				if (classifier != owner) {
					return null;
				}
			}
		}

		return owner;
	}

	/**
	 * 現在のClassifierを解決します。
	 * @return
	 */
	protected UClassifier getCurrentClassifier() {
		UModelElement element = CurrentModel.getInstance().getElement();
		// Returns null when the current element is null or is not a classifier.
		if (element == null || !(element instanceof UClassifier)) {
			return null;
		}
		return (UClassifier) element;
	}

	/**
	 * 選択状態の要素からClassifierを解決します。
	 * @return
	 */
	protected UClassifier getDiagramClassifier() {
		// 選択中の要素を取得
		UModelElement element =
				ProjectContext.application.getEditorPane().getCurrentEditor().getDiagramPanel().getModel();
		// Returns null when the diagram's model is not a classifier, leaving the selection
		// untouched.
		if (element instanceof UClassifier == false) {
			return null;
		}

		DiagramView2 view = ProjectContext.application.getDiagramView();
		if (view != null) {
			// Clearing the diagram selection is a side effect of finding a classifier.
			view.clearSelection();
		}
		return (UClassifier) element;
	}

	public UFeature getFeature() {
		return feature;
	}

	/**
	 * 処理がサイレントモードであるかどうか判定します。
	 * @return
	 */
	public boolean isSilent() {
		return silent;
	}

	public void setClassifier(UClassifier classifier) {
		this.classifier = classifier;
	}

	/**
	 * モデル要素を作成した後に実行するメソッドです。必要に応じてオーバーライドしてください。
	 *
	 */
	protected void onElementCreated(UElement element) {

	}

	/** フィーチャを作成する場合に適用するステレオタイプを設定します。 */
	public void setStereotype(String stereotype) {
		this.stereotype = stereotype;
	}

	/**
	 * サイレントモード、つまりメッセージの出力を抑止するかどうかを設定します。
	 * @param val
	 */
	protected void setSilent(boolean val) {
		this.silent = val;
	}

	/**
	 * フィーチャが正しく構成されているか確認します。
	 *
	 */
	protected void verifyFeature() {
		// Requires feature to be non-null, which means a feature must already have been created.
		this.feature.ensureWellFormed();
	}

	/**
	 * トランザクションを使用する場合trueを設定します。
	 * @param bool
	 */
	public void setUseTransaction(boolean bool) {
		// With false, run neither begins, commits nor aborts a transaction, leaving transaction
		// handling to the caller.
		this.useTransaction = bool;
	}
}
