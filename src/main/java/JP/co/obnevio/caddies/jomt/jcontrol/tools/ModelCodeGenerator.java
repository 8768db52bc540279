/*
 * Generates one source file per classifier of a UML model held in an entity store, using settings
 * read from ProjectContext.settings. Every export entry point ends in writeClassifierFiles: it
 * collects every classifier that is neither template-bound nor a template parameter, asks
 * generateFileSource for the text of each requested one, and writes that text under a directory
 * per package. While the extends, implements and field parts are built, one mutable import list is
 * passed down the calls, and addRequiredImport adds to it the outermost class of each type that
 * lies in another package. The hook methods come in pairs whose defaults forward to each other, so
 * a concrete subclass supplies the language-specific text by overriding one side of each pair.
 * generate fills in missing stores and settings before exporting.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.extension.atelier.AtelierClassChecks;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeSettings;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.MessageLogger;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateBinding;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * モデルからコードを生成するツールクラスです。
 * 
 */
abstract public class ModelCodeGenerator {
	/**
	 * The model that listExportTargets and collectClassifiers iterate; the no-argument constructor
	 * leaves it null until generate copies it from store.
	 */
	protected EntityStore entityStore = null;
	/**
	 * Every generated line is ended with this platform separator, while appendCommentLines and
	 * getTaggedValueText split or join their own input on '\n' only.
	 */
	protected static final String lineSeparator =
		System.getProperty("line.separator");
	/** The store of the model, under the name the newer template (CSharpCodeGenerator) uses. */
	protected JomtEntityStore store = null;
	/** The line separator, under the name the newer template uses. */
	protected static final String newline = lineSeparator;

	/**
	 * Leaves both store fields null, so one must be set, for example through generate, before any
	 * export, since the export methods dereference entityStore.
	 */
	public ModelCodeGenerator() {
		super();
	}

	/**
	 * コンストラクタです。
	 * @param jomtEntityStore
	 */
	public ModelCodeGenerator(JomtEntityStore jomtEntityStore) {
		super();
		// Both fields refer to the same object, so code written against either name sees the same
		// model.
		this.entityStore = jomtEntityStore;
		this.store = jomtEntityStore;
	}

	/**
	 * Builds a new list in entity-iterator order holding the classifiers that get a file of their
	 * own; only classifiers owned directly by a package qualify.
	 */
	public List listExportTargets() {
		List exportTargets = new ArrayList();
		Iterator it = entityStore.getEntityIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!(obj instanceof UClassifier)) {
				continue;
			}
			// A classifier owned by another classifier, or by no namespace, is skipped here.
			if (!(((UClassifier) obj).getNamespace() instanceof UPackage)) {
				continue;
			}
			/*
			 * テンプレート
			 * パラメータブジェクトクラス(java仕様準拠)
			 * テスト支援クラス
			 * アーティファクト
			 * コンポーネント
			 * 配置
			 * ユースケース
			 * アクター
			 * 外部エンティティ
			 * データストア
			 * は対象外
			 */
			if (!(!(((UClassifier) obj)
				.getTemplateBinding()
				.isEmpty())
				|| (AtelierClassChecks.isParameterObjectClass((UClassifier) obj)
					|| AtelierClassChecks.isTestSupportClass((UClassifier) obj))
				|| ((obj instanceof UArtifact)
					|| (obj instanceof UComponent)
					|| (obj instanceof UNode)
					|| (obj instanceof UUseCase))
				|| (("actor").equals(((UClassifier) obj).getStereotypeString()))
				|| (DfdChecks.isExternalEntity((UClassifier) obj))
				|| (DfdChecks.isDataStore((UClassifier) obj)))) {
				// The whole condition is a negated OR, so a classifier is added only when none of
				// the exclusions hold. For example, a package-owned class with the stereotype
				// "actor" or with a template binding is left out.
				exportTargets.add(obj);
			}
		}
		return exportTargets;
	}
	
	/**
	 * Wraps the single classifier in a list for writeClassifierFiles, which writes it only if
	 * collectClassifiers also returns it.
	 */
	public void exportClassifier(String filePath, UClassifier classifier)
		throws IOException {
		List classifierList = new ArrayList();
		classifierList.add(classifier);
		
		writeClassifierFiles(filePath, classifierList);
	}
	
    public void exportClassifiers(String filePath, List classifierList)
    throws IOException {
        // Membership is checked with List.contains inside writeClassifierFiles, so requested
        // classifiers that collectClassifiers does not return produce no file.
        writeClassifierFiles(filePath, classifierList);
    }
	/**
	 * 　クラス全てを出力する
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public void exportAllClassifiers(String filePath) throws IOException {
	    // Writes every classifier listExportTargets selects, under filePath.
	    writeClassifierFiles(filePath, listExportTargets());
	}
	/**
	 * 指定された文字列に含まれるファイル使用不可能文字を"_"に置換します。
	 * 
	 * @param fileName		文字列
	 * 
	 * @return		処理後の文字列
	 */
	public static String sanitizeFileName(String fileName) {
		// Replaces each of the characters \ / : , ; * ? " < > | with "_". Each character becomes
		// exactly one "_", so the length stays the same; "a<b>?c" becomes "a_b__c". A null
		// argument throws NullPointerException.
		String ret = fileName;
		
		int index = -1;
		
		// Backslash, "*", "?" and "|" are regular-expression metacharacters, so they are replaced
		// one occurrence at a time with indexOf and substring rather than with replaceAll; each
		// pass replaces the first one left.
		for (index = ret.indexOf("\\"); index != -1;
			index = ret.indexOf("\\")) {
			ret =
				ret.substring(0, index)
					+ "_"
					+ ret.substring(index + 1, ret.length());
		}
		// These characters have no special meaning in a regular expression, so replaceAll replaces
		// them literally.
		ret =
			ret.replaceAll("/", "_").replaceAll(":", "_").replaceAll(",", "_");
		ret = ret.replaceAll(";", "_");
		for (index = ret.indexOf("*"); index != -1;
			index = ret.indexOf("*")) {
			ret =
				ret.substring(0, index)
					+ "_"
					+ ret.substring(index + 1, ret.length());
		}
		for (index = ret.indexOf("?"); index != -1;
			index = ret.indexOf("?")) {
			ret =
				ret.substring(0, index)
					+ "_"
					+ ret.substring(index + 1, ret.length());
		}
		
		ret =
			ret.replaceAll("\"", "_").replaceAll("<", "_").replaceAll(">", "_");
		for (index = ret.indexOf("|"); index != -1;
			index = ret.indexOf("|")) {
			ret =
				ret.substring(0, index)
					+ "_"
					+ ret.substring(index + 1, ret.length());
		}
		
		return ret;
	}
	
	/**
	 * パス名とクラス名から出力用ファイルのパス名を求めます。
	 */
	String getOutputFilePath(String path, UClassifier classifier) {
		// Turns the dotted package name into directories under path, creates them, and names the
		// file after the classifier with the subclass's extension. With path "out/", package a.b,
		// class Foo and extension ".java" the result is "out/a/b/Foo.java"; for a class in the
		// model root the package name is "" and the file goes directly into path.
		String pkgName =
			getPackageName((UPackage) classifier.getNamespace());
		sanitizeFileName(pkgName);
		String pathName = path + pkgName.replace('.', '/');
		// The boolean result of mkdirs is not checked, so a directory that cannot be created shows
		// up later as an IOException when the file is opened.
		new File(pathName).mkdirs();
		// getJavaTypeName qualifies a nested classifier with its enclosing classes, so a nested
		// type's file name would include them.
		return pathName
			+ "/"
			+ getJavaTypeName(classifier)
			+ getFileExtension();
	}
	
	/**
	 * 分割して指定のファイルに出力します。
	 * 
	 * @param filePath
	 * @param writeClassifiers
	 * 
	 * @throws IOException
	 */
	void writeClassifierFiles(
		String filePath,
		List writeClassifiers) throws IOException {
		// Loops over all valid classifiers, not the requested list, so files are written in
		// entity-store order. The full list also goes to generateFileSource as context for the
		// file.
		List allClassifiers = collectClassifiers();
		// getOutputFilePath appends the package directories directly, so the base path must end
		// with "/".
		if (!filePath.endsWith("/"))
			filePath = filePath + "/";
		for (Iterator iter = allClassifiers.iterator(); iter.hasNext();) {
			UClassifier classifier = (UClassifier) iter.next();
			// Each requested classifier must be owned by a package, because its owner is cast to
			// UPackage below.
			UNamespace owner = classifier.getNamespace();
			if (!writeClassifiers.contains(classifier))
				continue;
				
			// A fresh import list for each file, which generateFileSource fills while building the
			// text.
			ArrayList importClassifiers = new ArrayList();
			StringBuffer sbWriteSrc = new StringBuffer();
			sbWriteSrc.append(
				generateFileSource(
						classifier,
					allClassifiers,
					importClassifiers,
					(UPackage) owner));
			LineNumberReader sr = null;
			BufferedReader br = null;
			BufferedWriter bw = null;
			try {
				// The generated text is read back line by line so that every line is written with
				// the platform separator, whatever separators it held inside.
				sr = new LineNumberReader(new StringReader(sbWriteSrc.toString()));
				br = new BufferedReader(sr);
				String path = getOutputFilePath(filePath, classifier);
				// An absent setting or "<Default>" uses the platform default charset; any other
				// value is passed on as a charset name, and an unknown name throws
				// UnsupportedEncodingException, an IOException that stops the export.
				String encode = ProjectContext.settings.getString("file.export_java_char_set.selected");
				if (encode != null) {
					if (encode.equals("<Default>")) {
						bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)));
					}
					else {
						bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), encode));
					}
				}
				else {
					bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)));					
				}
				// readLine drops line terminators; each line is written with lineSeparator, so the
				// file always ends with a separator.
				String line = br.readLine();
				while (line != null)  {
					bw.write(line + ModelCodeGenerator.lineSeparator);
					line = br.readLine();
				}
			}catch (EOFException eofEx) {
				MessageLogger.debugLog("JudeToJava:convert -- EOFException");

			} finally {
				// Closing the writer flushes its buffer into the file; the readers only wrap an
				// in-memory string.
				if (null != bw) {
					bw.close();
				}
				if (null != br) {
					br.close();
				}
				if (null != sr) {
					sr.close();
				}
			}
			
		}
	}
	/**
	 * 有効なクラスを収集して返します。
	 * 
	 * @return 有効なクラスのリスト
	 */
	protected List collectClassifiers() {
		// Returns every classifier that is neither template-bound nor owned by a template
		// parameter, including nested classifiers and the kinds listExportTargets excludes, so it
		// is a superset of the export targets.
		List retList = new ArrayList();
		
		Iterator it = entityStore.getEntityIterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if ((obj instanceof UClassifier)
				&& (((UClassifier) obj).getTemplateBinding().isEmpty()) && ((UClassifier)obj).getOwningParameter() ==null) {
				retList.add(obj);
			}
		}
		
		return retList;
	}
	/**
	 * cyがcxと別のパッケージにある場合、cyを含む最も外側のクラスをimport対象の一覧に追加します。
	 * 
	 * @param classifierList
	 * @param cx
	 * @param cy
	 */
	void addRequiredImport(
		List classifierList,
		UClassifier cx,
		UClassifier cy) {
		// Nothing is added for a missing type, a self-reference, or a type placed in no namespace.
		if ((cx == null)
			|| (cy == null)
			|| (cx == cy)
			|| (cy.getNamespace() == null))
			return;
		// Enclosing packages are compared rather than direct owners, so a nested class of the same
		// package needs no import; subclasses can widen the test through shouldSkipNamespace.
		UNamespace peCx = findEnclosingPackage(cx);
		UNamespace peCy = findEnclosingPackage(cy);
		if (isSameNamespace(peCx, peCy))
			return;
		// The outermost class is imported because a nested type is reached through it. With cx in
		// p1 and cy as Outer.Inner in p2, Outer is added once; contains keeps it from being added
		// twice.
		UNamespace topCy = findOutermostClass(cy);
		if (topCy != null && !classifierList.contains(topCy))
			classifierList.add(topCy);
	}
	
	/**
	 * Climbs the namespace chain until the next owner is the enclosing package. Without an
	 * enclosing package that package is null, so the climb stops at the namespace whose owner is
	 * null.
	 */
	private UNamespace findOutermostClass(UClassifier classifier) {
		UNamespace peCx = findEnclosingPackage(classifier);
		UNamespace topClass = classifier;
		UNamespace owner = null;
		for (;;) {
			owner = topClass.getNamespace();
			if (owner == peCx)
				break;
			topClass = owner;
		}
		return topClass;
	}
	
	/**
	 * @param clazz
	 * @return
	 */
	private UNamespace findEnclosingPackage(UClassifier clazz) {
		// Returns the nearest package above the classifier itself, or null when no package
		// encloses it.
		UNamespace ns = clazz.getNamespace();
		while (ns != null && !(ns instanceof UPackage)) {
			ns = ns.getNamespace();
		}
		return ns;
	}
	/**
	 * Javaの型名を取り出す
	 * 
	 * @param classifier Javaの型名を求めたい型
	 * 
	 * @return Javaの型名
	 */
	String getJavaTypeName(UClassifier classifier) {
		// Returns "" for null. For a bound classifier only its first binding is used: the
		// template's qualified name followed by the actual arguments between "<" and ">",
		// separated by "," with no space; a binding of List with actual String gives
		// "List<String>", and a missing actual gives "List<?>".
		if (classifier == null) {
			return "";
		}
		if (!classifier.getTemplateBinding().isEmpty()) {
			SimpleTemplateBinding tbimpl =
				(SimpleTemplateBinding) SimpleUmlUtil.getSimpleUml((UTemplateBinding) classifier.getTemplateBinding().get(0));
            List actualList = tbimpl.getActualList();
            StringBuffer sBuf = new StringBuffer(getQualifiedClassName(getTemplateTarget(classifier)));
            if(!actualList.isEmpty()) {
                sBuf.append("<");
                for(Iterator it = actualList.iterator();it.hasNext();) {
                    UClassifier actual = (UClassifier)it.next();
                    // Nested bound actuals are expanded by recursion, for example
                    // Map<String,List<Integer>>.
                    if (actual == null) appendWildcard(sBuf);
                    else sBuf.append(getJavaTypeName(actual));
                    // The suffix hook runs after each argument, wildcards included, and returns ""
                    // by default.
                    sBuf.append(getTemplateArgumentSuffix((UTemplateBinding) tbimpl.getElement(), actual));
                    if (it.hasNext()) {
                        sBuf.append(",");
                    }
                }
                sBuf.append(">");
            }
            return sBuf.toString();
		} else {
			// An unbound classifier is named with its enclosing classes but without its package.
			return getQualifiedClassName(classifier);
		}
	}

	/** 
	 * ワイルドカードを出力する。
	 * @param sBuf
	 */
	protected void appendWildcard(StringBuffer sBuf) {
	    // Subclasses for languages with a different wildcard override this.
	    sBuf.append("?");
	}
	/**
	 * テンプレート引数の後に付ける文字列を返します。
	 * @param bind
	 * @param actual
	 * @return
	 */
    protected String getTemplateArgumentSuffix(UTemplateBinding bind, UClassifier actual) {
        // The default adds nothing after a template argument.
        return "";
    }

    /**
	 * クラスの完全な名前を生成して返します。
	 */
	protected String getQualifiedClassName(UClassifier classifier) {
		// Prefixes the name with each enclosing classifier up to the first namespace that is not a
		// classifier or is a subsystem. Inner in Outer in package p gives "Outer.Inner"; the
		// result is passed through sanitizeFileName, so "<" and ">" become "_".
		StringBuffer typeName = new StringBuffer(classifier.getNameString());
		if (classifier.getOwningParameter() != null)
			return sanitizeFileName(typeName.toString());
		UNamespace parent = classifier.getNamespace();
		while (parent instanceof UClassifier
			&& !(parent instanceof USubsystem)) {
			typeName.insert(0, ".");
			typeName.insert(0, parent.getNameString());
			parent = parent.getNamespace();
		}
		return sanitizeFileName(typeName.toString());
	}
	
	/**
	 * クラス名の頭文字を小文字にして返します。
	 */
	String toLowerCamelName(UClassifier classifier) {
		// Lowercases only the first character: "URLCodec" becomes "uRLCodec", and a null or empty
		// name gives "".
		String className = classifier.getNameString();
		if (className == null || className.equals("")) {
			return "";
		}
		String result =
			Character.toString(Character.toLowerCase(className.charAt(0)));
		return result.concat(className.substring(1));
	}
	
	/**
	 * 指定したクラスがインターフェイスであるか否かを判定します。
	 * 
	 * @param classifier
	 * @return true representing INTERFACE, false representing CLASS
	 */
	boolean isInterface(UClassifier classifier) {
		// Only the "interface" stereotype decides this.
		return SimpleModelElement.containsSpecifiedStereotype(
			classifier,
			"interface");
	}
	
	/**
	 * 指定したクラスがenum型であるか否かを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	boolean isEnum2(UClassifier classifier) {
		// The interface test comes first, so a classifier with the "interface" stereotype is never
		// reported as an enum.
		if (isInterface(classifier))
			return false;
		SimpleClassifier impl =
			(SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
		return impl.isEnum();
	}
	
	/**
	 * 指定したクラスがアノテーションインターフェイスであるか否かを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	boolean isAnnotationInterface2(UClassifier classifier) {
		// Reads the annotation-interface flag from the simple model wrapper of the classifier.
		SimpleClassifier impl =
			(SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
		return impl.isAnnotationInterface();
	}
	
	/**
	 * クラスのソースコードを生成します。
	 * 
	 * @param classifier Javaのクラス(UClass/UInterface)
	 * @param classifierList ソースコード中でimportする必要があるクラスの一覧
	 *            
	 * @return ソースコード
	 */
	protected String generateClassSource(
		UClassifier classifier,
		List classifierList,
		List deferredClassifierList) {
		// Forwards to buildClassDeclaration; a subclass overrides one of the two.
		return buildClassDeclaration(classifier, classifierList, deferredClassifierList);
	}
	
	/**
	 * 指定したクラスが、インターフェイス内の定義かどうかを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	protected boolean isInnerOfInterface(UClassifier classifier) {
		// True only for a nested classifier whose direct owner is a classifier with the
		// "interface" stereotype.
		if (isNestedClassifier(classifier)) {
			if (!(classifier.getNamespace() instanceof UClassifier)
				|| !isInterface((UClassifier) classifier.getNamespace()))
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * 指定したクラスが、staticな要素を含むかどうかを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	protected boolean hasStaticOrInterfaceMember(UClassifier classifier) {
		// Depth-first search over the nested classifiers only: it returns true at the first one
		// that is an interface, has a classifier-scoped operation or a classifier-scoped attribute
		// without initial value, or contains such a classifier. Features of the classifier itself
		// are not examined.
		for (Iterator iter = classifier.getAllOwnedElements().iterator();
			iter.hasNext();
			) {
			Object element = iter.next();
			if (!(element instanceof UClassifier)) {
				continue;
			}
			
			if (isInterface((UClassifier) element)) {
				return true;
			}
			if (hasStaticBehavioralFeature((UClassifier) element)) {
				return true;
			}
			if (hasStaticStructuralFeature((UClassifier) element)) {
				return true;
			}
			if (hasStaticOrInterfaceMember((UClassifier) element)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定したクラスがネストクラスかどうかを判定して返します。
	 * 
	 * @param classifier 判定対象のクラス
	 * 
	 * @return クラスがネストクラスの場合はtrue、そうでない場合はfalse
	 */
	protected boolean isNestedClassifier(UClassifier classifier) {
		// Any owner other than a package counts as nesting, including a null namespace.
		if (!(classifier.getNamespace() instanceof UPackage))
			return true;
		return false;
	}
	
	/**
	 * 指定したクラスがstaticなフィーチャを含むかどうかを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	protected boolean hasStaticBehavioralFeature(UClassifier classifier) {
		// Classifier owner scope means static.
		for (Iterator iter = classifier.getBehavioralFeatures().iterator();
			iter.hasNext();
			) {
			UBehavioralFeature feature = (UBehavioralFeature) iter.next();
			if (feature.getOwnerScope().equals(UScopeKind.CLASSIFIER))
				return true;
		}
		return false;
	}
	
	/**
	 * 指定したクラスが初期値のないstaticな属性を含むかどうかを判定します。
	 * 
	 * @param classifier
	 * @return
	 */
	protected boolean hasStaticStructuralFeature(UClassifier classifier) {
		// Every structural feature is cast to UAttribute. Only static attributes whose initial
		// value text is empty count: a static COUNT with no initial value gives true, a static MAX
		// = 10 does not.
		for (Iterator iter = classifier.getStructuralFeatures().iterator();
			iter.hasNext();
			) {
			UStructuralFeature feature = (UStructuralFeature) iter.next();
			if (feature.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
				if ("".equals(
					((UAttribute) feature)
						.getInitialValue()
						.getBody()
						.toString()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * "extends"句で継承するクラスを求めます。
	 * 
	 * @param currentClassifier 対象クラス
	 * @param classifierList import(require add)する必要のある型のリスト
	 * 
	 * @return "extends"句
	 */
	protected StringBuffer buildExtendsClause(
		UClassifier currentClassifier,
		List classifierList) {
		// Collects the non-interface supertypes as " A, B", or returns null when there are none.
		// An import is recorded for every classifier supertype, interface ones included, since
		// this method and buildInterfaceExtends split the same generalization list.
		StringBuffer generalizationClause = null;
		
		List generalizationList = currentClassifier.getGeneralizations();
		
		for (Iterator iter = generalizationList.iterator(); iter.hasNext();) {
			UGeneralization generalization = (UGeneralization) iter.next();
			UGeneralizableElement superclass = generalization.getSupertype();
			if (!(superclass instanceof UClassifier))
				continue;

			// The import names the template of a bound supertype, while the clause text uses the
			// bound supertype itself so its arguments appear.
			UClassifier sc = getTemplateTarget((UClassifier) superclass);
			addRequiredImport(classifierList, currentClassifier, sc);
			// do not build supertype for interface
			if (!isInterface(sc)) {
				if (generalizationClause == null)
					generalizationClause = new StringBuffer(" ");
				else
					generalizationClause.append(", ");
				generalizationClause.append(
					getJavaTypeName((UClassifier) superclass));
			}
		}
		return generalizationClause;
	}
	
	/**
	 * @param classifier
	 * @return
	 */
	protected UClassifier getTemplateTarget(UClassifier classifier) {
		// A bound classifier resolves to the template of its first binding's signature; an unbound
		// one is returned as is.
		if (classifier.getTemplateBinding().isEmpty())
			return classifier;
		else
			return (UClassifier)
				((UTemplateBinding) classifier
					.getTemplateBinding()
					.get(0))
					.getSignature()
					.getTemplate();
	}
	
	/**
	 * 使用されるインターフェースの識別と関連するクラス名の収集を行います。
	 * 
	 * @return "implements"句
	 */
	protected StringBuffer buildImplementsClause(
		UClassifier clazz,
		List classifierList) {
		// Interface supertypes come first, then interfaces reached through usages, in one buffer;
		// the result is null when there are neither.
		StringBuffer buf = buildInterfaceExtends(clazz, classifierList);
		return appendUsageInterfaces(clazz, classifierList, buf);
	}
	private StringBuffer appendUsageInterfaces(
		UClassifier clazz,
		List classifierList,
		StringBuffer buf) {
		for (Iterator it = getUsedInterfaces(clazz).iterator();
			it.hasNext();
			) {
			UClassifier client = (UClassifier) it.next();

			addRequiredImport(
				classifierList,
				clazz,
					getTemplateTarget(client));
			if (buf == null) {
				buf = new StringBuffer(" ");
			} else {
				buf.append(", ");
			}
			buf.append(getJavaTypeName(client));
		}
		return buf;
	}
	/**
	 * 使用しているインターフェイス(Usageの依存先のインターフェイス)のリストを返します。
	 * 
	 * @param clazz
	 * @return
	 */
	protected List getUsedInterfaces(
		UClassifier clazz) {
		// Keeps the first supplier of each usage dependency when it carries the "interface"
		// stereotype, without duplicates, in dependency order; other dependency kinds are ignored.
		List genList = new ArrayList();
		List dependencies = clazz.getClientDependencys();
		for (Iterator it = dependencies.iterator(); it.hasNext();) {
			UDependency dep = (UDependency) it.next();
			List suppliers = dep.getSupplier();
			// Dependencies without suppliers are skipped, which avoids calling get(0) on an empty
			// list.
			if (suppliers == null || suppliers.size() == 0) {
				continue;
			}
			UModelElement suppElm = (UModelElement) suppliers.get(0);
			if ((dep instanceof UUsage)
				&& suppElm instanceof UClassifier
				&& !genList.contains(suppElm)
				&& isInterface((UClassifier) suppElm)) {
				genList.add(suppElm);
			}
		}
		return genList;
	}
	
	/**
	 * "extends"句でインターフェイスから継承するクラスを求めます。
	 * 
	 * @param currentClassifier 対象クラス
	 * @param classifierList import(require add)する必要のある型のリスト
	 * 
	 * @return "implements"句
	 */
	private StringBuffer buildInterfaceExtends(
		UClassifier currentClassifier,
		List classifierList) {
		// Mirrors buildExtendsClause but keeps only the interface supertypes.
		StringBuffer generalizationClause = null;
		
		List generalizationList = currentClassifier.getGeneralizations();
		
		for (Iterator iter = generalizationList.iterator(); iter.hasNext();) {
			UGeneralization generalization = (UGeneralization) iter.next();
			UGeneralizableElement superclass = generalization.getSupertype();
			if (!(superclass instanceof UClassifier))
				continue;
			UClassifier sc = getTemplateTarget((UClassifier) superclass);
			addRequiredImport(classifierList, currentClassifier, sc);

			if (isInterface(sc)) {
				if (generalizationClause == null) {
					generalizationClause = new StringBuffer(" ");
				} else {
					generalizationClause.append(", ");
				}
				generalizationClause.append(getJavaTypeName((UClassifier) superclass));
			}
		}
		return generalizationClause;
	}
	
	/**
	 * 関連ロールのModifiersを求めます。
	 * 
	 * @param associationEnd
	 * 
	 * @return Modifiers
	 */
	String getAssociationEndModifiers(UAssociationEnd associationEnd) {
		// Each modifier ends with a space so the type name can follow directly: a public,
		// classifier-scoped, frozen end gives "public static final ".
		StringBuffer modifiers = new StringBuffer();
		
		// set visibility modifier
		modifiers.append(getVisibilityModifier(associationEnd));
		
		// set no-instance modifier
		UScopeKind scope = associationEnd.getTargetScope();
		if (scope != null && scope.equals(UScopeKind.CLASSIFIER)) {
			modifiers.append("static ");
		}
		
		// set changeability modifier
		if (associationEnd.getChangeable() != null
			&& associationEnd
				.getChangeable()
				.equals(UChangeableKind.FROZEN)) {
			modifiers.append("final ");
		}
		
		return modifiers.toString();
	}
	
	/**
	 * 可視性のModifiersを求めます。
	 * 
	 * @param e 対象のモデル要素
	 * 
	 * @return モデル要素に対応したModifiers
	 */
	protected String getVisibilityModifier(Object e) {
		// Package visibility, an unknown kind or a null kind all give "".
		String modifier = "";
		
		UVisibilityKind kind = getVisibilityKind(e);
		if (kind != null) {
			if (kind.equals(UVisibilityKind.PUBLIC)) {
				modifier = "public ";
			} else if (kind.equals(UVisibilityKind.PROTECTED)) {
				modifier = "protected ";
			} else if (kind.equals(UVisibilityKind.PRIVATE)) {
				modifier = "private ";
			} else if (kind.equals(UVisibilityKind.PACKAGE)) {
				// package visibility in Java: no modifier
			}
		}
		return modifier;
	}
	
	/**
	 * モデル要素の可視性を得ます。
	 * 
	 * @param e UClassifier、UFeature、または UAssociationEndオブジェクト
	 * 
	 * @return モデル要素の可視性
	 */
	protected UVisibilityKind getVisibilityKind(Object e) {
		// A classifier's visibility comes from its namespace ownership; any other kind of object
		// gives null and thus no modifier.
		UVisibilityKind kind = null;
		if (e instanceof UClassifier) {
			kind = ((UClassifier) e).getNamespaceOwnership().getVisibility();
		} else if (e instanceof UFeature) {
			kind = ((UFeature) e).getVisibility();
		} else if (e instanceof UAssociationEnd) {
			kind = ((UAssociationEnd) e).getVisibility();
		}
		return kind;
	}
	
	/**
	 * Javaクラスのbodyを構築します。
	 * 
	 * @param currentClassifier
	 * @param classifierList
	 * 
	 * @return bodyの文字列
	 */
	String buildClassBody(
		UClassifier currentClassifier,
		List classifierList) {
		// Association fields are appended after the enum constants or the member section, so they
		// always come last in the body.
		StringBuffer body = null;
		
		if (isEnum2(currentClassifier)) {
			body = buildEnumBody(currentClassifier, classifierList);
		} else {
			body = buildNonEnumBody(currentClassifier, classifierList);
		}
		
		appendAssociationFields(currentClassifier, classifierList, body);
		
		return body.toString();
	}
	protected void appendAssociationFields(
		UClassifier currentClassifier,
		List classifierList,
		StringBuffer body) {
		// build fields for each association
		List associationEnds = currentClassifier.getAssociationEnds();
		// For each association end attached to the current classifier, a field is written for the
		// opposite end; only connections 0 and 1 are read, so binary associations are assumed.
		for (Iterator iter = associationEnds.iterator(); iter.hasNext();) {
			UAssociationEnd end = (UAssociationEnd) iter.next();
			UAssociation assoc = end.getAssociation();
			UAssociationEnd end0 = assoc.getConnection(0);
			UAssociationEnd end1 = assoc.getConnection(1);
			UAssociationEnd thisEnd = end0.equals(end) ? end0 : end1;
			UAssociationEnd thatEnd = end0.equals(end) ? end1 : end0;
			UClassifier associatedClassifier = thatEnd.getType();
			// Derived ends, non-navigable ends and, unless the setting allows it, ends of
			// unspecified navigability get no field.
			if (!isExportableAssociationEnd(thatEnd)) {
				continue;
			}
			// build modifiers for associationEnd
			String modifiers = getAssociationEndModifiers(thatEnd);
			// build type name
			String javaTypeName = "";
			// For an association class the field's type is the association class itself rather
			// than the classifier at the far end.
			if (assoc instanceof UAssociationClass) {
				// 関連クラスのロール -> 関連クラスの型
				javaTypeName =
					getJavaTypeName((UClassifier) assoc);
			} else {
				javaTypeName =
					getJavaTypeName(associatedClassifier);
			}
			// A qualifier on the near end always gives a single "[]" whatever the multiplicity;
			// otherwise 0..* gives "[]" and 0..1 gives nothing.
			if (!thisEnd.getQualifiers().isEmpty()) {
				javaTypeName += "[]";
			} else {
				javaTypeName +=
					getMultiplicityArraySuffix(thatEnd.getMultiplicity());
			}
			String instanceName = "";
			// An association class field is named after the class in lower camel case; otherwise
			// the role name is used, falling back to the lower-camel name of the type's template,
			// so an unnamed role to Order becomes "order".
			if (assoc instanceof UAssociationClass) {
				instanceName =
					sanitizeFileName(
						toLowerCamelName((UClassifier) assoc));
			} else {
				instanceName = sanitizeFileName(thatEnd.getNameString());
				if (instanceName == null || instanceName.equals("")) {
					instanceName =
						sanitizeFileName(
							toLowerCamelName(
								getTemplateTarget(associatedClassifier)));
				}
			}
			
			// The import is for the classifier at the far end, resolved to its template.
			addRequiredImport(
				classifierList,
				currentClassifier,
					getTemplateTarget(associatedClassifier));
			
			// build code
			body.append(buildDocComment(thatEnd));
			body.append(
				modifiers
					+ javaTypeName
					+ ' '
					+ instanceName);
			// if available, initial value
			UExpression init = thatEnd.getInitialValue();
			if (init != null) {
				// A non-empty initial value body is copied verbatim after " = ".
				String setting = init.getBody().getBody();
				if (setting != null && setting.length() > 0) {
					body.append(" = " + setting);
				}
			}
			// A line holding one space follows each field; StringTokenizer in appendIndentedLines
			// drops empty lines, but this one survives as visual spacing.
			body.append(";" + lineSeparator + " " + lineSeparator);
		}
	}
	
	/**
	 * 列挙型クラスのbodyを構築します。
	 * 
	 * @param currentClassifier
	 * @param classifierList
	 * 
	 * @return bodyの文字列
	 */
	private StringBuffer buildEnumBody(
		UClassifier currentClassifier,
		List classifierList) {
		// Enum constants come first, then the member section from buildOperations.
		StringBuffer buffer =
			buildEnumConstants(currentClassifier, classifierList);
		
		buffer.append(buildOperations(currentClassifier, classifierList));
		return buffer;
	}
	
	private StringBuffer buildEnumConstants(
		UClassifier currentClassifier,
		List classifierList) {
		// Each constant gets its comment, its annotations, its name and optional arguments; ",", a
		// separator and a one-space line go between constants but not after the last, and
		// appendMembers then ends the list.
		StringBuffer elements = new StringBuffer();
		List enums = getEnumConstantAttributes(currentClassifier);
		for (Iterator iter = enums.iterator(); iter.hasNext();) {
			UAttribute attribute = (UAttribute) iter.next();
			elements.append(buildDocComment(attribute));
			elements.append(getAnnotations(attribute));
			elements.append(attribute.getNameString());
			
			// an initial value starting with "<enum name>(" is exported as constructor arguments
			UExpression init = attribute.getInitialValue();
			if (init != null) {
				String setting = init.getBody().getBody();
				if (setting != null && setting.length() > 0) {
					// An initial value "Color(255, 0, 0)" in enum Color is written as RED(255, 0,
					// 0), by dropping the enum name; any other value such as "255" is wrapped to
					// give RED(255).
					if (setting.startsWith(
						currentClassifier.getNameString() + "(")
						&& setting.endsWith(")"))
						elements.append(
							setting.substring(currentClassifier.getNameString().length()));
					else {
						elements.append("(");
						elements.append(setting);
						elements.append(")");
					}
				}
			}
			if (iter.hasNext()) {
				elements.append("," + lineSeparator + " " + lineSeparator);
			}
		}
		// The hook receives the constant list so the subclass decides how the constants end before
		// further members.
		appendMembers(enums, elements);
		return elements;
	}
	
	/**
	 * 列挙型クラスの定数の一覧を取得して返します。
	 * 
	 * @param clazz 対象となるクラス
	 * 
	 * @return 定数の一覧
	 */
	private List getEnumConstantAttributes(UClassifier clazz) {
		// Keeps attributes flagged as enum constants, in structural-feature order; other features
		// are skipped.
		List enumConstantAttributes = new ArrayList();
		List features = clazz.getStructuralFeatures();
		for (Iterator iter = features.iterator(); iter.hasNext();) {
			Object feature = iter.next();
			if ((feature instanceof UAttribute)
				&& isEnumConstantAttribute((UAttribute) feature)) {
				enumConstantAttributes.add(feature);
			}
		}
		return enumConstantAttributes;
	}
	
	protected boolean isEnumConstantAttribute(UAttribute attribute) {
		// The flag is read from the simple model wrapper of the attribute.
		SimpleAttribute simpleAttribute = 
			(SimpleAttribute) SimpleUmlUtil.getSimpleUml(attribute);
		return simpleAttribute.isEnumConstant();
	}
	private StringBuffer buildNonEnumBody(
		UClassifier currentClassifier,
		List classifierList) {
		// The member section comes first, then the fields an association class gets for its
		// participants.
		StringBuffer buffer =
			buildOperations(currentClassifier, classifierList);
		appendAssociationClassFields(currentClassifier, classifierList, buffer);
		return buffer;
	}
	
	protected void appendAssociationClassFields(
		UClassifier currentClassifier,
		List classifierList,
		StringBuffer body) {
		// when current elemet is an association class,
		// add a field for each connected classifier
		if (currentClassifier instanceof UAssociationClass) {
			// For each end of the association class the opposite end gets a field, so with
			// participants A and B both an A field and a B field are written.
			List connections = ((UAssociationClass)currentClassifier).getConnections();
			for (Iterator iter = connections.iterator(); iter.hasNext();) {
				UAssociationEnd currentEnd = (UAssociationEnd) iter.next();
				UAssociationEnd thisEnd = currentEnd.getAssociation().getConnection(0);
				UAssociationEnd thatEnd = currentEnd.getAssociation().getConnection(1);
				thatEnd = thisEnd.equals(currentEnd) ? thatEnd : thisEnd;
				UClassifier associatedClassifier = thatEnd.getType();
				if (!isExportableAssociationEnd(thatEnd)) {
					continue;
				}
				// build modifiers for associationEnd
				String modifiers = getAssociationEndModifiers(thatEnd);
				// build type code
				String javaTypeName =
					getJavaTypeName(associatedClassifier);
				// build instance name
				String instanceName = "";
				instanceName =
					sanitizeFileName(thatEnd.getNameString());
				if (instanceName == null || instanceName.equals("")) {
					instanceName =
						sanitizeFileName(
							toLowerCamelName(associatedClassifier));
				}
				addRequiredImport(
					classifierList,
					currentClassifier,
					associatedClassifier);
				// build code
				body.append(buildDocComment(thatEnd));
				body.append(
					modifiers + javaTypeName + ' ' + instanceName);
				// if available, initial value
				UExpression init = thatEnd.getInitialValue();
				if (init != null) {
					String setting = init.getBody().getBody();
					if (setting != null && setting.length() > 0) {
						body.append(" = " + setting);
					}
				}
				body.append(";" + lineSeparator + " " + lineSeparator);
			}
		}
	}
	
	/**
	 * Derived or "non navigable" ends give false, "unspecified navigable" follows the export
	 * setting, and every other navigability string gives true.
	 */
	protected boolean isExportableAssociationEnd(UAssociationEnd associationEnd) {
		boolean ret = true;
		if (SimpleModelElement.isDerivedElement(associationEnd)) {
            ret = false;
        } else if (associationEnd.getNavigableType().equals("non navigable")) {
            ret = false;
        } else if (associationEnd.getNavigableType().equals("unspecified navigable")){
            boolean export = ProjectContext.settings.getBoolean("file.export_java_unspecified_association_end");
            if (export) {
                ret = true;
            } else {
                ret = false;
            }
        }
		return ret;
	}
	
	/**
	 * 多重度のブラケットを取り出す
	 * 
	 * @param multiplicity 多重度
	 * @return 多重度のブラケット
	 */
	protected String getArrayBrackets(UMultiplicity multiplicity) {
		// One "[]" per multiplicity range, regardless of bounds; two ranges give "[][]" and null
		// gives "". The operation signatures in comments use this.
		StringBuffer multiplicityBrackets = new StringBuffer("");
		if (multiplicity != null) {
			List multiplicityRanges = multiplicity.getMultiplicityRanges();
			for (int i = 0; i < multiplicityRanges.size(); ++i)
				multiplicityBrackets.append("[]");
		}
		return multiplicityBrackets.toString();
	}
	
	/**
	 * 変換した多重度の配列の表記を取り出す
	 * 
	 * @param multiplicity 多重度
	 * 
	 * @return 変換表記
	 */
	protected String getMultiplicityArraySuffix(UMultiplicity multiplicity) {
		// Null or empty multiplicities give "". A single range whose bounds both lie in 0 and 1,
		// such as 0..1 or 1, gives "", as does an unknown range; any other single range such as
		// 1..* or 0..5 gives "[]". Two or more ranges give one pair of brackets each.
		String suffix = "";
		int rangeCount = 0;
		if (multiplicity != null) {
			if (multiplicity.getMultiplicityRanges() != null)
				rangeCount = multiplicity.getMultiplicityRanges().size();
			else {
				return suffix;
			}
			if (rangeCount == 0) {
				return suffix;
			} else if (rangeCount == 1) {
				UMultiplicityRange rng = multiplicity.getMultiplicityRange(0);
				int lower = rng.getLower();
				int upper = rng.getUpper();
				if ((lower == 0 || lower == 1) && (upper == 0 || upper == 1))
					return suffix;
				else if (rng.isUnknown()) {
					return suffix;
				}
				return "[]";
			} else if (rangeCount == 2) {
				return "[][]";
			} else if (rangeCount == 3) {
				return "[][][]";
			} else {
				StringBuffer sbf = new StringBuffer("[][][]");
				// Adds one pair for each range past the third: five ranges give "[][][]" plus two
				// more.
				for (int j = 3; j < rangeCount; j++)
					sbf.append("[]");
				return sbf.toString();
			}
		}
		return suffix;
	}
	
	/**
	 * 与えられたクラスが保有している全てのオペレーションのリストを返す。
	 * インターフェイスでないクラスの場合、使用しているインターフェイスの
	 * オペレーションのうち、同じシグネチャのものがないものも含まれる。
	 *
	 * @param clazz 対象クラス
	 * @return オペレーションリスト
	 */
	protected List getAllOperations(UClassifier clazz) {
		// Starts with every behavioral feature of the class; for a non-interface it then adds each
		// operation of its used interfaces whose signature is not already present, so an operation
		// declared by two interfaces is added only once.
		List list = new ArrayList();
		list.addAll(clazz.getBehavioralFeatures());

		// Interfaces reached through generalizations are not merged here, only those reached
		// through usages.
		if (!isInterface(clazz)) {
			Iterator it = getUsedInterfaces(clazz).iterator();

			while (it.hasNext()) {
				Object element = it.next();
				if ((element instanceof UClassifier)
					&& isInterface((UClassifier) element)) {
					List features = ((UClassifier) element).getBehavioralFeatures();
					for (int i = 0; i < features.size(); i++) {
						Object feature = features.get(i);
						if (feature instanceof UOperation) {
							UOperation newOpr = (UOperation) feature;
							if (!containsOperation(list, newOpr)) {
								list.add(newOpr);
							}
						}
					}
				}
			}
		}
		return list;
	}
	/**
	 * @param list
	 * @param newOpr
	 * @return
	 */
	private boolean containsOperation(List list, UOperation newOpr) {
		// A linear scan comparing signatures with every operation collected so far.
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof UOperation) {
				if (isSameSignature((UOperation) obj, newOpr)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * @param opr
	 * @param another
	 * @return
	 */
	private boolean isSameSignature(UOperation opr, UOperation another) {
		// Names must match and parameter counts, return parameters included, must be equal; then
		// each non-return parameter must match the one at the same position in both name and Java
		// type name. op(int a) and op(int b) therefore differ, and return types are never
		// compared.
		if (!opr.getNameString().equals(another.getNameString())) {
			return false;
		}
		List param1 = opr.getParameters();
		List param2 = another.getParameters();
		if (param1.size() != param2.size()) {
			return false;
		}
		for (int i = 0; i < param1.size(); i++) {
			UParameter p1 = (UParameter) param1.get(i);
			if (p1.getKind().equals(UParameterDirectionKind.RETURN))
				continue;
			String name1 = p1.getNameString();
			String typeName1 = getJavaTypeName(p1.getType());
			// compare with the parameter at the same position
			UParameter p2 = (UParameter) param2.get(i);
			// A return parameter in the second operation where the first has a normal parameter
			// makes the signatures differ.
			if (p2.getKind().equals(UParameterDirectionKind.RETURN))
				return false;
			String name2 = p2.getNameString();
			String typeName2 = getJavaTypeName(p2.getType());
			if (!name1.equals(name2)) {
				return false;
			}
			if (!typeName1.equals(typeName2)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * オペレーションが「戻り値なし」の場合は空の処理文を返し、
	 * 戻り値が「あり」の場合は
	 * 型名に応じたデフォルト値を返す文を返す。
	 *
	 * @param returnJavaTypeName 戻り値の型名
	 * @return 戻り値を返すための処理文
	 */
	protected String getDefaultReturnStatement(String returnJavaTypeName) {
		// A null or "void" type gives a line holding one space, which keeps the method body
		// non-empty for appendIndentedLines; "int" gives "\treturn 0;", "boolean" gives "\treturn
		// false;", and anything else, arrays such as "int[]" included, gives "\treturn null;".
		String body = "";
		if (returnJavaTypeName == null || returnJavaTypeName.equals("void")) {
			body += " " + lineSeparator; // dummy statement
		} else {
			body += "\treturn ";

			if ("double".equals(returnJavaTypeName)
				|| "char".equals(returnJavaTypeName)
				|| "byte".equals(returnJavaTypeName)
				|| "short".equals(returnJavaTypeName)
				|| "long".equals(returnJavaTypeName)
				|| "int".equals(returnJavaTypeName)
				|| "float".equals(returnJavaTypeName)) {

				body += "0";
			} else if ("boolean".equals(returnJavaTypeName)) {
				body += "false";
			} else {
				body += "null";
			}

			body += ";" + lineSeparator;
		}
		return body;
	}
	
	/**
	 * 文字列を1タブインデントして出力に書き込みます。
	 * 
	 * @param output 出力先
	 * @param indentedString インデントする文字列
	 */
	void appendIndentedLines(StringBuffer output, String indentedString) {
		// StringTokenizer treats each character of the separator as a delimiter and skips empty
		// tokens, so "\r\n" counts as one break and blank lines disappear: "a\n\nb" on a "\n"
		// platform becomes "\ta\n\tb\n".
		StringTokenizer st =
			new StringTokenizer(indentedString, lineSeparator);
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			output.append("\t");
			output.append(line);
			output.append(lineSeparator);
		}
	}
	
	/**
	 * import文（インポートが必要なクラスの一覧）を構築して返します。
	 * 
	 * @param importedClassifiers インポートされるクラスの一覧
	 * @return import文のリスト
	 */
	String buildImportStatements(List importedClassifiers) {
		// Classifiers owned directly by the model root are skipped; every other entry must be
		// owned by a package, since its owner is cast to UPackage, and becomes keyword, package,
		// ".", name and ";".
		StringBuffer imports = new StringBuffer();
		for (Iterator iter = importedClassifiers.iterator(); iter.hasNext();) {
			UClassifier classifier = (UClassifier) iter.next();

			if (classifier.getNamespace()
				== ModelDiagrams.getModel2(entityStore)) {
				continue;
			}
			String packageName =
				getPackageName((UPackage) classifier.getNamespace());
			String className = classifier.getName().toString();
			className = sanitizeFileName(className);
			imports.append(
				getImportKeyword() + packageName + "." + className + ";" + lineSeparator);
		}
		// No import gives "", otherwise the block ends with an extra blank line.
		if (imports.length() == 0) {
			return "";
		}
		imports.append(lineSeparator);
		return imports.toString();
	}
	
	/**
	 * import文で使用するパッケージ名を構築します。
	 * 
	 * @param pkg
	 * @return パッケージ名
	 */
	String getPackageName(UPackage pkg) {
		// Returns "" for null or the model root. Otherwise it prepends each outer package's
		// sanitized name until the model root: package acme in com in the model gives "com.acme".
		// Every ancestor is cast to UPackage.
		String pkgName = "";
		if (pkg == null || pkg == ModelDiagrams.getModel2(entityStore)) {
			return pkgName;
		}
		StringBuffer packageName =
		new StringBuffer(
			sanitizeFileName(pkg.getNameString()));
		for (UPackage p = (UPackage) pkg.getNamespace();
			p != null && p != ModelDiagrams.getModel2(entityStore);
			p = (UPackage) p.getNamespace()) {
			packageName.insert(0, '.');
			packageName.insert(0, sanitizeFileName(p.getNameString()));
		}
		pkgName = packageName.toString();
		return pkgName;
	}
	/**
	 * Javadoc形式のコメントを挿入します。
	 * 概要と属性値テーブルの２つ部分で構成されます。
	 * 
	 * @param handle 構築対称のモデル要素
	 * 
	 * @return 　Javadoc形式のコメント
	 */
	String buildDocComment(UModelElement handle) {
		// Two settings decide whether the definition and the tagged values are written; the
		// definition body must not be null. When neither yields text the result is "", so no empty
		// comment block is written.
		StringBuffer buf = new StringBuffer();
		boolean needDefinition =
			ProjectContext.settings.getBoolean(
				"ui.export_src.comment_defnition");
		boolean needTagValue =
			ProjectContext.settings.getBoolean("ui.export_src.comment_tag");
		String definition =
		handle
			.getDefinition()
			.getBody();
		String tagValue = getTaggedValueText(handle);
		if (needDefinition) {
			appendCommentLines(buf, definition);
		}
		if (needDefinition
			&& needTagValue
			&& definition.length() > 0
			&& tagValue.length() > 0) {
			// The blank comment line is only written when both parts have text.
			buf.append(" *\n");
		}
		if (needTagValue) {
			appendCommentLines(buf, tagValue);
		}
		if (buf.length() == 0) {
			return "";
		}
		wrapAsJavadoc(buf);
		return buf.toString();
	}
	/**
	 * Subclasses override this to use another comment form.
	 */
	protected void wrapAsJavadoc(StringBuffer buf) {
		buf.insert(0, lineSeparator + "/**" + lineSeparator);
		buf.append(" */" + lineSeparator);
	}
	
	/**
	 * オペレーションの Javadoc 形式のコメントを挿入します。
	 * 「@see 」句と属性値テーブルの２つ部分で構成されます。
	 * 「@see 」句にオペレーションの所属クラス名を表記し、
	 * 属性値テーブルで属性値情報を表記します。
	 * 
	 * @param e 構築対称のオペレーション
	 * 
	 * @return Javadoc形式のコメント
	 */
	protected String buildOperationJavadoc(UOperation e) {
		// The comment points back to the declaring classifier: an operation add with one parameter
		// of type Item in package p, class Cart gives "@see p.Cart#add(p.Item)", plus one "[]" per
		// multiplicity range of the parameter.
		StringBuffer buf = new StringBuffer();
		UClassifier owner = e.getOwner();
		String className = getQualifiedName(owner);
		String opSignature = getOperationSignature(e);
		String see = "@see " + className + "#" + opSignature;
		String tagValue = getTaggedValueText(e);
		// A newline separates the reference from the tagged values only when some exist.
		if (see.length() > 0 && tagValue.length() > 0)
			see += "\n";
		appendCommentLines(buf, see);
		appendCommentLines(buf, tagValue);
		if (buf.length() == 0) {
			return "";
		}
		buf.insert(0, lineSeparator + "/**" + lineSeparator);
		buf.append(" */" + lineSeparator);
		return buf.toString();
	}
	
	/**
	 * Joins the enclosing package name and the simple name, without enclosing classes or
	 * sanitizing: Inner in Outer in p gives "p.Inner"; null gives "".
	 */
	protected String getQualifiedName(UClassifier cls) {
		StringBuffer name = new StringBuffer("");
		if (cls != null) {
			// With no enclosing package the package part is "" and no dot is added.
			String pkg = getPackageName((UPackage) findEnclosingPackage(cls));
			name.append(pkg);
			if (!pkg.equals(""))
				name.append(".");
			name.append(cls.getNameString());
		}
		return name.toString();
	}
	
	private String getOperationSignature(UOperation e) {
		// Every parameter is cast to JUParameter, so operations must come from the Java model;
		// return parameters are skipped and paramDone marks when a comma is needed.
		StringBuffer sign = new StringBuffer("");
		if (e != null) {
			sign.append(e.getNameString());
			sign.append("(");
			for (int i = 0, paramDone =
				0; i < e.getParameters().size(); i++) {
				JUParameter p = (JUParameter) e.getParameters().get(i);
				if (p.getKind().equals(UParameterDirectionKind.RETURN))
					continue;
				if (paramDone != 0) {
					sign.append(", ");
				}
				sign.append(getQualifiedName(p.getType()));
				sign.append(getArrayBrackets(p.getMultiplicity()));
				paramDone = 1;
			}
			sign.append(")");
		}
		return sign.toString();
	}
	
	/**
	 * 入力Javadocをjavadocのコメント形式(' * ')に変換し指定出力に追記します。
	 * 
	 * @param buf 出力先
	 * @param javaDoc 入力Javadoc
	 */
	void appendCommentLines(StringBuffer buf, String javaDoc) {
		// Splits only on '\n', so any '\r' stays in the text; each piece becomes " * piece" plus
		// lineSeparator. "a\nb" gives two lines, and a trailing '\n' gives a last line holding
		// just " * ".
		if (javaDoc.length() == 0)
			return;
		int lineStart = 0;
		int nextLFPosition = 0;
		do {
			nextLFPosition = javaDoc.indexOf('\n', lineStart);
			String line = null;
			if (nextLFPosition < 0)
				line = javaDoc.substring(lineStart);
			else
				line = javaDoc.substring(lineStart, nextLFPosition);
			buf.append(" * ");
			buf.append(line);
			buf.append(lineSeparator);
			// After the last piece nextLFPosition is -1, which ends the loop.
			lineStart = nextLFPosition + 1;
		} while (nextLFPosition >= 0);
	}
	
	/**
	 * 指定したモデル要素のタグ付き値をJavadoc出力のための所定のフォーマットに整形し、
	 * 1要素をそれぞれ改行コードで区切って1つの文字列として返します。
	 * 
	 * @param modelElement 対象のモデル要素
	 * @return フォーマットされたタグ付き値の文字列
	 */
	String getTaggedValueText(UModelElement modelElement) {
		// Writes each visible tagged value as its tag name, a space and its value, one per '\n'; a
		// tag "key" with value "v" gives "key v", and no tags give "".
		StringBuffer tags = new StringBuffer();
		List valueList = getVisibleTaggedValues(modelElement);
		for (Iterator iter = valueList.iterator(); iter.hasNext();) {
			UTaggedValue tagValue = (UTaggedValue) iter.next();
			tags.append(
				tagValue.getTag().getName()
					+ " "
					+ tagValue.getValue().getBody()
					+ "\n");
		}
		if (tags.length() == 0) {
			return "";
		}
		String commentString = tags.toString();
		// The trailing '\n' is dropped so appendCommentLines does not add an empty comment line.
		commentString =
			commentString.substring(0, commentString.length() - 1);
		return commentString;
	}
	/**
	 * モデル要素が保持するタグ付き値をフィルタリングし、
	 * タグ付き値タブに表示するべきタグ付き値のリストを作って返します。
	 * 
	 * @param modelElement タグ付き値を保持するモデル要素
	 * @return タグ付き値対象のリスト
	 */
	private List getVisibleTaggedValues(UModelElement modelElement) {
		// Only tagged values that may be shown on the tagged-value tab are kept, in their stored
		// order.
		List retList = new ArrayList();
		List taggedValues = modelElement.getTaggedValue();

		for (Iterator it = taggedValues.iterator(); it.hasNext();) {
			UTaggedValue taggedValue = (UTaggedValue) it.next();
			if (!SimpleTaggedValue.isNotAllowShowOnTaggedValueTab(taggedValue)) {
				retList.add(taggedValue);
			}
		}
		return retList;
	}
	/**
	 * 出力ファイルの拡張子を返します。
	 * 
	 * @return
	 */
	protected String getFileExtension() {
		// This and getDefaultFileExtension call each other, so a subclass that overrides neither
		// never returns and ends in StackOverflowError; the extension must include its dot.
		return getDefaultFileExtension();
	}
	/**
	 * import文の先頭に付けるキーワードを返します。
	 * 
	 * @return
	 */
	protected String getImportKeyword() {
		// The keyword must end with a space, because buildImportStatements appends the package
		// name directly.
		return getUsingKeyword();
	}

	protected String getPackageDeclaration(UPackage currentPackage) {
		return buildNamespaceDeclaration(currentPackage);
	}

	protected String getClassDeclaration(UClassifier currentClassifier) {
		return buildClassifierModifiers(currentClassifier);
	}

	protected String getSuperclassClause(UClassifier currentClassifier, List classifierList) {
		StringBuffer list = buildGeneralizationList(currentClassifier, classifierList);
		// A classifier without generalizations gives "" instead of null; this list holds class and
		// interface supertypes alike.
		return list == null ? "" : list.toString();
	}

	protected void appendMembers(List currentClassifier, StringBuffer sbMember) {
		// Receives the enum constant list that buildEnumConstants has just written.
		appendSeparator(currentClassifier, sbMember);
	}

	protected String getAnnotations(UModelElement currentClassifier) {
		return buildCustomAttributes(currentClassifier);
	}

	protected String getInterfaceList(UClassifier currentClassifier, List classifierList) {
		// Only interfaces reached through usages are listed, since the buffer starts as null
		// rather than with the interface supertypes.
		StringBuffer list = buildRealizationList(currentClassifier, classifierList);
		return list == null ? "" : list.toString();
	}
	
	protected boolean isSameNamespace(UNamespace ns1, UNamespace ns2) {
		// The default hook returns false, so only identical packages count as the same unless a
		// subclass overrides shouldSkipNamespace; the first argument is the importing classifier's
		// package.
		return ns1 == ns2 || shouldSkipNamespace(ns1, ns2);
	}
    
	protected String getFeatureDeclaration(UFeature feature, boolean isPrivatePackage) {
		return buildFeatureModifiers(feature, isPrivatePackage);
	}
    /**
     * @param attr
     * @return
     */
    protected String getAttributeDeclaration(UAttribute attr, boolean isPrivatePackage) {
        return buildAttributeModifiers(attr, isPrivatePackage);
    }
    /**
     * @param oper
     * @return
     */
    protected String getOperationDeclaration(UOperation oper, boolean isPrivatePackage) {
        return buildOperationModifiers(oper, isPrivatePackage);
    }

    protected StringBuffer buildOperations(UClassifier currentClassifier, List classifierList) {
        // The string is wrapped in a new buffer so callers such as buildEnumBody can append to it.
        return new StringBuffer(buildMethodDeclarations(currentClassifier, classifierList));
    }

    protected String generateFileSource(UClassifier currentClassifier, List classifiers, List importClassifiers, UPackage pkg) {
        return buildFileContent(currentClassifier, classifiers, importClassifiers, pkg);
    }

    // ------------------------------------------------------------------------------------------
    // The newer template of this generator, which CSharpCodeGenerator is written against. Each
    // hook of the older template above (getImportKeyword, getPackageDeclaration,
    // generateFileSource, generateClassSource, buildOperations, appendMembers, getAnnotations,
    // getClassDeclaration, get*Declaration, getFileExtension) defaults to its counterpart here,
    // and each counterpart defaults back to it: a generator overrides one of each pair, as
    // CPlusPlusExporter (older names) and CSharpCodeGenerator (newer names) do.
    // ------------------------------------------------------------------------------------------

    /** The file extension, with its dot: the older name of getFileExtension. */
    protected String getDefaultFileExtension() {
        return getFileExtension();
    }

    /** The keyword of an import or using directive, with its trailing space. */
    protected String getUsingKeyword() {
        return getImportKeyword();
    }

    /** The namespace or package declaration of the package, "" for none. */
    protected String buildNamespaceDeclaration(UPackage namespace) {
        return getPackageDeclaration(namespace);
    }

    /** The whole source file of a classifier: directives, namespace and declaration. */
    protected String buildFileContent(UClassifier classifier, List packagedClassifies, List imports, UPackage namespace) {
        return generateFileSource(classifier, packagedClassifies, imports, namespace);
    }

    /** The declaration of a classifier with its members and nested classifiers. */
    protected String buildClassDeclaration(UClassifier classifier, List packagedClassifies, List imports) {
        return generateClassSource(classifier, packagedClassifies, imports);
    }

    /** The modifiers written before the classifier keyword. */
    protected String buildClassifierModifiers(UClassifier classifier) {
        return getClassDeclaration(classifier);
    }

    /** The modifiers of a feature. */
    protected String buildFeatureModifiers(UFeature feature, boolean declaredInSelfType) {
        return getFeatureDeclaration(feature, declaredInSelfType);
    }

    /** The modifiers of an attribute. */
    protected String buildAttributeModifiers(UAttribute attribute, boolean declaredInSelfType) {
        return getAttributeDeclaration(attribute, declaredInSelfType);
    }

    /** The modifiers of an operation. */
    protected String buildOperationModifiers(UOperation operation, boolean declaredInSelfType) {
        return getOperationDeclaration(operation, declaredInSelfType);
    }

    /** The operation declarations of a classifier. */
    protected String buildMethodDeclarations(UClassifier classifier, List packagedClassifies) {
        return buildOperations(classifier, packagedClassifies).toString();
    }

    /** The annotations or custom attributes of an element. */
    protected String buildCustomAttributes(UModelElement element) {
        return getAnnotations(element);
    }

    /** Ends a list of enum constants followed by further members. */
    protected void appendSeparator(List features, StringBuffer buf) {
        appendMembers(features, buf);
    }

    /**
     * The field declarations of a classifier; by default the member section of the older
     * template, buildOperations (CPlusPlusExporter: its fields by visibility).
     */
    protected StringBuffer buildFieldDeclarations(UClassifier classifier, List parentClassifies) {
        // Without an override, fields and operations form one section produced by buildOperations.
        return buildOperations(classifier, parentClassifies);
    }

    /** The directives importing the classifiers. */
    String buildUsingDirectives(List imports) {
        return buildImportStatements(imports);
    }

    /** Whether a type of namespace ns needs no import in namespace owner besides its own. */
    protected boolean shouldSkipNamespace(UNamespace owner, UNamespace ns) {
        // Returning true for a pair of namespaces makes addRequiredImport skip types between them.
        return false;
    }

    /** The type parameter list of a template classifier, such as "<T, U>"; "" for none. */
    protected String buildTypeParameters(UClassifier classifier, List packagedClassifies) {
        // Lists the owned template parameter names in order, separated by ", ": parameters T and U
        // give "<T, U>"; no signature or no parameters give "".
        UTemplateSignature sig = classifier.getOwnedTemplateSignature();
        if (sig == null || sig.getOwnedParameters().isEmpty()) {
            return "";
        }
        StringBuffer buf = new StringBuffer("<");
        for (Iterator it = sig.getOwnedParameters().iterator(); it.hasNext();) {
            buf.append(((UTemplateParameter) it.next()).getOwnedParameteredElement().getNameString());
            if (it.hasNext()) {
                buf.append(", ");
            }
        }
        return buf.append(">").toString();
    }

    /**
     * Generates the source files of every exportable classifier of the model into a directory.
     * Run from the command line (main) there is no start class, so the settings the output reads
     * (encoding, comment and include options; settings and ApplicationSettings are one object
     * under two names) are loaded here when missing.
     *
     * @param outputDirectory the directory the package directories go into
     */
    public void generate(String outputDirectory) throws IOException {
        // Copies whichever store was given into the other field, so both constructors lead to the
        // same export; if neither is set the export fails at the first use of entityStore.
        if (entityStore == null) {
            entityStore = store;
        }
        // Only a JomtEntityStore can fill the newer field.
        if (store == null && entityStore instanceof JomtEntityStore) {
            store = (JomtEntityStore) entityStore;
        }
        // Defaults are loaded here because the export reads the encoding, comment and association
        // settings from them.
        if (ProjectContext.settings == null) {
            ProjectContext.settings = new JudeSettings();
        }
        if (ProjectContext.ApplicationSettings == null) {
            ProjectContext.ApplicationSettings = ProjectContext.settings;
        }
        exportAllClassifiers(outputDirectory);
    }

    /** Whether the classifier is an enum (never an interface). */
    protected boolean isEnum(UClassifier classifier) {
        return isEnum2(classifier);
    }

    /** Whether the attribute is an enum constant. */
    protected boolean isEnumConstant(UAttribute attribute) {
        return isEnumConstantAttribute(attribute);
    }

    /** Whether the classifier holds declarations only, so its operations get no body. */
    protected boolean isDeclarationOnlyType(UClassifier classifier) {
        // Annotation interfaces count as declaration-only types.
        return isAnnotationInterface2(classifier);
    }

    /** A name made fit for a declaration: characters no file or type name takes become "_". */
    protected String formatName(String name) {
        // A null name is treated as "".
        return sanitizeFileName(name == null ? "" : name);
    }

    /** The type name of a classifier, with its enclosing classes and template arguments; "void" for none. */
    protected String getTypeName(UClassifier type) {
        // A missing type is written as "void", so an operation without a return type is declared
        // void.
        return type == null ? "void" : getJavaTypeName(type);
    }

    /** The classifier to import for a type: the template of a bound type, null for none. */
    protected UClassifier resolveImportType(UClassifier type) {
        // A bound type resolves to its template, since that is what an import must name.
        return type == null ? null : getTemplateTarget(type);
    }

    /** Adds the outermost class of type to imports when it lies in another package than owner. */
    protected void addImport(List imports, UClassifier owner, UClassifier type) {
        addRequiredImport(imports, owner, type);
    }

    /** The array suffix of a multiplicity, such as "[]". */
    protected String getMultiplicitySuffix(UMultiplicity multiplicity) {
        return getMultiplicityArraySuffix(multiplicity);
    }

    /** Indents each line of text by one tab and appends it. */
    protected void appendIndented(StringBuffer buf, String text) {
        appendIndentedLines(buf, text);
    }

    /** Appends text as comment lines (" * line"). */
    protected void appendDocLines(StringBuffer buf, String text) {
        appendCommentLines(buf, text);
    }

    /** The field declarations of a classifier. */
    protected String buildFields(UClassifier classifier, List imports) {
        // Turns the field section from buildFieldDeclarations into a string.
        return buildFieldDeclarations(classifier, imports).toString();
    }

    /** The field declarations of a classifier (the older name of buildFields). */
    protected String getFieldList(UClassifier classifier, List imports) {
        return buildFields(classifier, imports);
    }

    /**
     * The generalizations of a classifier, base classes and base interfaces, as " A, B"; null
     * for none.
     */
    protected StringBuffer buildGeneralizationList(UClassifier classifier, List imports) {
        // Unlike buildExtendsClause, every classifier supertype is listed, classes and interfaces
        // alike, in generalization order with their template arguments, and an import is recorded
        // for each one's template.
        StringBuffer buf = null;
        for (Iterator it = classifier.getGeneralizations().iterator(); it.hasNext();) {
            UGeneralizableElement parent = ((UGeneralization) it.next()).getSupertype();
            if (!(parent instanceof UClassifier)) {
                continue;
            }
            addRequiredImport(imports, classifier, getTemplateTarget((UClassifier) parent));
            // The first entry gets a leading space and later ones ", ", giving for example " Base,
            // Shape".
            buf = buf == null ? new StringBuffer(" ") : buf.append(", ");
            buf.append(getTypeName((UClassifier) parent));
        }
        return buf;
    }

    /** The interfaces a classifier realizes through usages, as " I, J"; null for none. */
    protected StringBuffer buildRealizationList(UClassifier classifier, List imports) {
        return appendUsageInterfaces(classifier, imports, null);
    }

    /** The direct parents of a classifier: its generalizations' supertypes, then its used interfaces. */
    protected List collectParents(UClassifier classifier) {
        // Non-null supertypes of any kind first, then used interfaces, without duplicates, so an
        // interface that is both a supertype and a used interface appears once.
        List parents = new ArrayList();
        for (Iterator it = classifier.getGeneralizations().iterator(); it.hasNext();) {
            Object parent = ((UGeneralization) it.next()).getSupertype();
            if (parent != null && !parents.contains(parent)) {
                parents.add(parent);
            }
        }
        for (Iterator it = getUsedInterfaces(classifier).iterator(); it.hasNext();) {
            Object parent = it.next();
            if (!parents.contains(parent)) {
                parents.add(parent);
            }
        }
        return parents;
    }

    /** The operations of a classifier, with those of used interfaces it does not declare. */
    protected List collectAllOperations(UClassifier classifier) {
        return getAllOperations(classifier);
    }

    /** The qualified name of a classifier, "pkg.Name". */
    protected String getFullName(UClassifier classifier) {
        // The simple name is used, so enclosing classes do not appear: Inner in Outer in p gives
        // "p.Inner".
        return getQualifiedName(classifier);
    }

    /** The documentation text of an element: its visible tagged values, one a line. */
    protected String getDocumentation(UModelElement element) {
        return getTaggedValueText(element);
    }

    /** The comment of an operation declared by an interface: "@see Interface#signature". */
    protected String buildOperationMemberDoc(UOperation operation) {
        return buildOperationJavadoc(operation);
    }

    /** The comment of an inherited operation (the older name of buildOperationMemberDoc). */
    protected String getInheritedOperationHeader(UOperation operation) {
        return buildOperationMemberDoc(operation);
    }

    /**
     * The body that returns the default value of a type: 0 for numbers, false for booleans,
     * null for the rest, nothing for void; C# names count as their Java kin.
     */
    protected String buildDefaultReturn(String typeName) {
        // "bool" is mapped to "boolean" and so returns false; "decimal", "sbyte", "uint", "ulong"
        // and "ushort" are mapped to "int" and so return 0. Other names such as "string" fall
        // through unchanged and return null.
        String name = typeName;
        if ("bool".equals(name)) {
            name = "boolean";
        } else if ("decimal".equals(name) || "sbyte".equals(name) || "uint".equals(name)
                || "ulong".equals(name) || "ushort".equals(name)) {
            name = "int";
        }
        return getDefaultReturnStatement(name);
    }
}
