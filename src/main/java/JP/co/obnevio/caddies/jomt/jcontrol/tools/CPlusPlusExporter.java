/*
 * Turns UML classifiers from a JomtEntityStore into C++ header and source files.
 * writeClassifierFiles walks the collected classifiers and, for each selected one, builds a header
 * from generateClassSource. It wraps that header in namespace or enclosing-class blocks and puts
 * include lines and an optional include guard in front. Unless the classifier is an enum, struct
 * or union, it then builds a source file with out-of-line static attribute and operation
 * definitions. An imports list is handed to every dependency collector while declarations are
 * generated and only afterwards becomes #include lines, so the body must be built before the
 * include block is inserted at its front.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.MessageLogger;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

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
 * Extends ModelCodeGenerator, overriding its language-specific methods with C++ output and adding
 * the header and source file pipeline.
 */
public class CPlusPlusExporter  extends ModelCodeGenerator {
/*- ====================================================================
*                      フィールド
*  =====================================================================
*/
	private final int VISIBILITY_PRIVATE = 0;
	/**
	 * The three visibility codes choose which section buildSectionByVisibility and
	 * buildOperationDeclarations emit, and sections are emitted in ascending order, private first;
	 * isVisibleAt maps UML PACKAGE visibility onto the PROTECTED code.
	 */
	private final int VISIBILITY_PROTECTED = 1;
	private final int VISIBILITY_PUBLIC = 2;

/*- ====================================================================
*                      コンストラクタ
*  =====================================================================
*/
/**
 * コンストラクタ
 *
 * @param 	entityStore 	オブジェクトデータソース
 */
	public CPlusPlusExporter(JomtEntityStore entityStore) {
		super(entityStore);
	}

	/**
	 * Loads a model file itself instead of receiving a store; any load failure (cancel,
	 * incompatible format, I/O, missing class) propagates to the caller and no exporter is
	 * created.
	 */
	public CPlusPlusExporter(final String path)
	throws	CancelException,
				NonCompatibleException,
				IOException,
				ClassNotFoundException {
		// The store created here goes into the inherited entityStore field, which model lookups in
		// this class, such as ModelDiagrams.getModel2, read.
		entityStore = new JomtEntityStore ();
		entityStore.load (path);
	}

	/**
	 * 指定されたクラスからC++のヘッダファイルとソースファイルを作成する。
	 *
	 * @param	path 書き込み先ディレクトリ
	 * @param	classes 出力対象のクラスのリスト
	 */
	@Override
	void writeClassifierFiles(String path, List classes) throws IOException {
		// 対象のクラスリストを作成
		List	classifiers = collectClassifiers ();

		// Guarantees a trailing slash because getOutputPath joins the base path and package
		// directories by plain concatenation, e.g. "out" becomes "out/" so package a.b maps under
		// "out/a/b".
		if (!path.endsWith("/")) path += "/";

		// Iteration order comes from collectClassifiers, not from classes, which acts only as a
		// membership filter; a classifier in classes but not collected is never written.
		for (Iterator i = classifiers.iterator(); i.hasNext(); ) {
			UClassifier	classifier = (UClassifier)i.next();
			UNamespace	namespace = classifier.getNamespace ();
			if (!classes.contains (classifier))
				continue;

			// A nested classifier is written only when its enclosing classifier is selected as
			// well; see shouldExport.
			if (!shouldExport(namespace, classifier, classes)) continue;
			// Headerファイルを作成
			List imports = new ArrayList();
			// The header is built first because generateClassSource records every referenced type
			// in imports, and those entries decide the header's #include lines.
			String text = buildHeaderText(classifier, classifiers,
											imports, namespace);
			writeFile (getOutputPath(path, classifier, true), text);
			// Enums, structs and unions get a header only, with no source file.
			if (isEnum2(classifier) || isStruct3(classifier) || isUnion(classifier)) continue;
			// Sourceファイルを作成
			imports.clear();
			// imports is cleared and reused as scratch for the source pass; the source file
			// includes just the classifier's own header plus the configured includes.
			text = buildSourceText(classifier, imports, namespace, classes);
			writeFile (getOutputPath(path, classifier, false), text);
		}
	}

	/**
	 *  ファイルに出力するかどうかを判定。<br>
	 *  <ul>
	 *  <li>包含している場合、選択されたものでない場合には出力しない。</li>
	 *  </ul>
	 *
	 * @param	namespace		classifierの親
	 * @param	classifier		クラス
	 * @param	classes			出力対象のクラスリスト
	 * @return 					true：ファイルに出力する。
	 */
	boolean shouldExport(UNamespace namespace, UClassifier classifier, List classes) {
		// Classifierが包含されていた場合のチェック
		if(namespace instanceof UClassifier){
			// 包含クラスが選択されていない場合には出力しない。
			if ((namespace instanceof UClassifier)
					&& !classes.contains(namespace))
				return false;
		}
		// Only a classifier owned by another classifier can be rejected: one in a package or the
		// model is always exported, while Inner inside Outer is exported only when Outer is in
		// classes as well.
		return true;
	}

	/**
	 * Copies text to path line by line, ending every line, the last one included, with
	 * lineSeparator, so the file's line endings follow that separator whatever the text used.
	 */
	private void writeFile(String path, String text) throws IOException {
		LineNumberReader	lineReader = null;
		BufferedReader	in = null;
		BufferedWriter 	out = null;
		try {
			lineReader = new LineNumberReader (new StringReader (text));
			in = new BufferedReader (lineReader);

			// A missing setting or the value "<Default>" uses the platform default encoding; an
			// unknown charset name makes OutputStreamWriter throw UnsupportedEncodingException.
			String charSet = ProjectContext.ApplicationSettings.getProperty("file.export_java_char_set.selected");
			if (charSet != null) {
				if(charSet.equals("<Default>")) {
					out = new BufferedWriter (new OutputStreamWriter (new FileOutputStream (path)));
				}else {
					out = new BufferedWriter (new OutputStreamWriter (new FileOutputStream (path), charSet));
				}
			}else {
				out = new BufferedWriter (new OutputStreamWriter (new FileOutputStream (path)));
			}

			// readLine strips "\n", "\r" or "\r\n" terminators, which is why each line is written
			// back with lineSeparator.
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				out.write (line + lineSeparator);
			}
		}catch (EOFException ex) {
			MessageLogger.debugLog ("JudeToCPlus:convert -- EOFException");
		}finally {
			// The writer is closed first so its buffered output is flushed to the file before the
			// in-memory readers are released.
			if (out != null)
				out.close ();
			if (in != null)
				in.close ();
			if (lineReader != null)
				lineReader.close();
		}
	}


	/**
	 * ヘッダファイルのソースを作成する。
	 */
	private String buildHeaderText(UClassifier classifier, List classifiers,
										List imports, UNamespace owner) {
		// Builds the full header: the declaration goes into buffer and is wrapped into result,
		// then blocks are inserted at the front in reverse order of appearance, giving include
		// guard, configured includes, model includes, the wrapped class, then #endif.
		StringBuffer	result = new StringBuffer();

		StringBuffer	buffer = new StringBuffer();
		// Generating the declaration fills imports with referenced types; all later include work
		// depends on this call running first.
		buffer.append (generateClassSource (classifier, classifiers, imports));

		// 包含
		wrapInNamespaces (owner, result, buffer, true);
		// Drops the classifier itself so the header does not include itself.
		imports.remove (classifier);

		// Model includes are inserted before the configured includes are, so the configured <...>
		// includes end up above the quoted model includes.
		result.insert (0, buildImportStatements(imports));
		// 必要なインクルードを作成
		result.insert(0, buildIncludeDirectives(true));

		// インクルードガード
		if (ProjectContext.ApplicationSettings.getBooleanProperty("ui.export_cplus.header_file")) {
			// Guard lines are inserted at position 0 last so they precede every include; #endif
			// then closes the text with no trailing line separator.
			insertIncludeGuard(result, classifier);
			appendEndif(result);
		}
		return result.toString();
	}
	/**
	 * ソースファイルのソースを作成する。
	 */
	private String buildSourceText(UClassifier classifier, List imports, UNamespace owner,
										List classifiers) {
		// buffer2 holds the definitions and buffer the finished file; the definitions are wrapped
		// in package namespaces, preceded by the classifier's own include and finally by the
		// configured includes.
		StringBuffer	buffer = new StringBuffer();
		StringBuffer	buffer2 = new StringBuffer();
		buffer2.append(buildClassBody(classifier, imports, classifiers, owner));

		// first is false so enclosing classes are not opened as class blocks but turned into
		// "Outer::" style qualifiers on the definitions.
		wrapInNamespaces(owner, buffer, buffer2, false);
		// Added after wrapping so the own-header include lands ahead of any namespace line,
		// followed by a blank line.
		appendClassComment(classifier, buffer, true);

		// インクルードを先頭に追加
		buffer.insert(0, buildIncludeDirectives(false));
		return buffer.toString();
	}
	/**
	 * 自クラスのヘッダファイルのインクルード文を先頭に追加
	 * @param classifier
	 * @param buffer
	 * @param withHeader trueの場合、空行を追加する
	 */
	private void appendClassComment(UClassifier classifier, StringBuffer buffer,
										boolean withHeader) {
		// Builds a line such as #include "Foo.h", with the extension taken from settings, and
		// inserts it at the very start of buffer.
		StringBuffer	result = new StringBuffer();

		result.append (getImportKeyword ());

		result.append("\"");
		result.append(sanitizeFileName (classifier.getName().toString()));
		result.append(getFileExtension(true));
		result.append("\"");

		result.append(lineSeparator);

		// withHeader adds one blank line after the include.
		if (withHeader) {
			result.append(lineSeparator);
		}

		buffer.insert(0, result.toString());
	}

	/**
	 * クラスの定義を作成する。
	 *
	 * @param	classifier クラス
	 * @param 	classifiers クラスのリスト
	 * @return 作成したソース
	 */
	private String buildClassBody(UClassifier classifier, List imports, List classifiers, UNamespace owner) {
		// The definitions appear in a fixed order: static attribute definitions, non-inline
		// operation bodies, then the definitions of selected nested classifiers.
		StringBuffer	buffer = new StringBuffer();
		// 属性の領域を出力
		appendClassScopeAttributes(classifier, buffer);

		// 操作の定義領域を作成
		appendOperations (classifier, imports, owner, buffer);

		// Nested classifiers reuse the same owner, so their operation definitions are qualified
		// from the nested class up to owner, e.g. Outer::Inner when owner is the package.
		appendNestedClasses(classifier, imports, classifiers, owner, buffer);

		return buffer.toString();
	}
	private void appendNestedClasses(UClassifier classifier, List imports,
			List classifiers, UNamespace owner, StringBuffer buffer){
		// Owned classifiers that are not in classifiers are skipped.
		for (Iterator e = classifier.getAllOwnedElements().iterator(); e.hasNext(); ) {
			Object	feature = e.next ();
			if (!(feature instanceof UClassifier) || !classifiers.contains(feature)) continue;

			// The spacer (a line break plus a line holding one space) is inserted only between
			// pieces, never before the first.
			if (buffer.length() != 0) {
				buffer.append (lineSeparator);
				buffer.append(" " + lineSeparator);
			}
			buffer.append(buildClassBody((UClassifier)feature, imports, classifiers, owner));
		}
	}

	/**
	 * Emits a definition for each operation of the classifier except inline ones, whose bodies are
	 * already written inside the header declaration.
	 */
	private void appendOperations (UClassifier classifier, List imports, UNamespace owner, StringBuffer buffer) {
		List	features = classifier.getBehavioralFeatures ();
		for (Iterator e = features.iterator (); e.hasNext ();) {
			UOperation	behavoir = (UOperation)e.next ();
			if (((SimpleOperation)SimpleUmlUtil.getSimpleUml(behavoir)).isCPlusInline ())	continue;

			StringBuffer	section = buildOperationDefinition (classifier, behavoir, imports, owner);
			buffer.append (section);
			if (e.hasNext ()) {
				buffer.append (lineSeparator);
				buffer.append(" " + lineSeparator);
			}
		}
	}

	/**
	 * Writes out-of-class definitions for classifier-scope attributes, e.g. a static const int MAX
	 * with initial value 10 in class Foo gives "const int Foo::MAX = 10;" while the header
	 * declares it without the value.
	 */
	private void appendClassScopeAttributes(UClassifier classifier, StringBuffer buffer) {
		List	cScopeAttributes = getClassScopeAttributes (classifier);
		for (Iterator e = cScopeAttributes.iterator();  e.hasNext();) {
			UAttribute	attribute = (UAttribute)e.next();
			// Derived attributes produce neither a declaration nor a definition.
			if (SimpleModelElement.isDerivedElement(attribute)) continue;
			String 	type = getTypeReference(attribute.getType(), classifier);

			buffer.append (getAttributeQualifiers (attribute));
			buffer.append(type);
			buffer.append(attribute.getTypeModifier());
			buffer.append(" ");
			// Only the simple class name is used as the member qualifier here.
			buffer.append(classifier.getNameString());
			buffer.append("::");
			buffer.append(attribute.getNameString());
			buffer.append(getArrayBrackets(attribute.getMultiplicity()));
			// The initializer is written only when its body text is non-empty.
			UExpression	init = attribute.getInitialValue();
			if (init != null) {
				String strInit = init.getBody().getBody();
				if (strInit != null && strInit.length() > 0) {
					buffer.append(" = " + strInit);
				}
			}
			buffer.append(";" + lineSeparator);
		}
	}

	/**
	 * Collects classifier-scope attributes in declaration order; every structural feature is cast
	 * to UAttribute.
	 */
	private List getClassScopeAttributes(UClassifier classifier){
		List	results = new ArrayList();
		for (Iterator e = classifier.getStructuralFeatures().iterator(); e.hasNext(); ) {
			UAttribute	attribute = (UAttribute)e.next();
			if (attribute.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
				results.add(attribute);
			}
		}
		return results;
	}

	/**
	 * Returns the C++ spelling of type as seen from classifier: a name equal to one of
	 * classifier's template parameters is returned bare, and a type from another namespace gets
	 * its enclosing names joined with "::".
	 */
	String getTypeReference(UClassifier type, UClassifier classifier) {
		StringBuffer	buffer = new StringBuffer (getJavaTypeName (type));
		//テンプレートパラメータが型名と一緒の場合の対応
		UTemplateSignature	signature = classifier.getOwnedTemplateSignature();
		if (signature != null) {
			List	tParams = signature.getOwnedParameters();
			if (!tParams.isEmpty()) {
				for (Iterator e0 = tParams.iterator(); e0.hasNext(); ) {
					UTemplateParameter	param = (UTemplateParameter)e0.next();
					UParameterableElement elem = param.getOwnedParameteredElement();
					if (elem == null) continue;
					String	paramName = elem.getNameString();
					// Compares the whole type name with each parameter name, so a type named T
					// inside template <class T> is not namespace-qualified.
					if (buffer.toString().equals(paramName)) {
						return buffer.toString();
					}
				}
			}
		}

		// Qualification is skipped only when both share the same namespace object.
		if (type.getNamespace() != classifier.getNamespace()) {
			// Each step prefixes the name of elem's enclosing namespace and stops once that
			// namespace has no parent, so the outermost one is omitted: for T in package b inside
			// package a inside a parentless root, the result is a::b::T.
			for (UModelElement elem = type;
				elem.getNamespace() != null &&  elem.getNamespace().getNamespace() != null;
					elem = elem.getNamespace()) {
				buffer.insert(0, "::");
				buffer.insert(0, elem.getNamespace().getNameString());
			}
		}
		return buffer.toString();
	}
	/**
	 * 操作の定義を作成する。
	 *
	 * @param 	cla 操作の所有者
	 * @param 	ope 操作
	 * @return	操作の定義
	 */
	private StringBuffer buildOperationDefinition (
			UClassifier cla, UOperation ope, List classNames, UNamespace owner) {
		// Builds one out-of-line definition: signature keywords, return type, qualified name,
		// parameter list, optional const and a body holding only a default return.
		StringBuffer	returnType = new StringBuffer();
		// args stays null until the first non-return parameter, which is how an empty list becomes
		// "()".
		StringBuffer	args = null;
		String	cr = "";
		// 操作のパラメータを取得
		List	param = ope.getParameters();

		for (Iterator e = param.iterator (); e.hasNext (); ) {
			UParameter	parameter = (UParameter)e.next ();
			UClassifier	type = parameter.getType();
			String	strType = getTypeReference(type, cla);
			// Each parameter type, the return type included, is recorded in classNames for
			// includes.
			collectTemplateDependencies (cla, type, classNames);
			// 引数の種類が RETURN の場合
			if (parameter.getKind().equals (UParameterDirectionKind.RETURN)) {
				// ParameterTypeがターゲットのTemplateParameterである場合、typenameとclass名を表示する。
				if (cla.getAllOwnedElements().contains(type) && type.getOwningParameter() != null) {
					// When the return type is one of the class's own template parameters, the
					// definition starts with the template clause and is qualified by the template
					// type name, e.g. "template <class T>" then "T Box<T>" before "::get()".
					returnType.append(getSuperclassClause(cla, classNames));
					returnType.append(" ");
					returnType.append(strType);
					returnType.append (ope.getTypeModifier());
					returnType.append(" ");
					returnType.append(getTemplateTypeName(cla));
				}
				else {
					returnType.append (strType);
					returnType.append (ope.getTypeModifier());
					returnType.append (" ");
					StringBuffer	buffer = new StringBuffer();
					// Walks from cla up to, but excluding, owner, joining names with "::": for
					// Inner nested in Outer with owner the package, the qualifier is Outer::Inner.
					for (UNamespace thisNS = cla; ; ) {
						buffer.insert (0, thisNS.getNameString());
						thisNS = thisNS.getNamespace();
						if (thisNS == owner) break;
						buffer.insert (0, "::");
					}
					returnType.append (buffer.toString());
				}
				// The body's return statement is chosen from the return type text.
				cr = getDefaultReturnStatement (strType);
			} else {
				// 引数の種類が RETURN以外の場合
				// 引数が存在しなければ新規作成、存在すれば", "を先頭につける。
				if (args == null) {
					args = new StringBuffer();
				} else {
					args.append (", ");
				}
				args.append (strType);
				args.append (parameter.getTypeModifier());
				args.append (" ");
				args.append (parameter.getNameString());
				// Only a JUParameter carries a multiplicity, which becomes array brackets after
				// the name.
				if (parameter instanceof JUParameter) {
					JUParameter	suppParam = (JUParameter) parameter;
					args.append(getArrayBrackets(suppParam.getMultiplicity()));
				}
			}
		}
		// Signature keywords such as friend, explicit, inline or virtual are written in front of
		// the definition as well as the declaration.
		StringBuffer	result = new StringBuffer ();
		// 操作のSimpleUml拡張情報を取得
		result.append(getOperationSignature (ope));
		// With no RETURN parameter no return type is written and the class name alone qualifies
		// the operation, e.g. "Foo::Foo()" for an operation named Foo.
		if (returnType == null || returnType.length() == 0) {
			result.append(cla.getNameString());
		} else {
			result.append(returnType);
		}
		result.append("::");
		result.append(ope.getNameString());

		if (args == null) {
			result.append ("()");
		} else {
			result.append ("(");
			result.append (args);
			result.append (")");
		}

		// const修飾
		if (((SimpleOperation)SimpleUmlUtil.getSimpleUml(ope)).isCPlusConst())
			result.append(" const");

		// The body is "{", an optional tab-indented return line, and "}" with no trailing line
		// separator; callers add the spacing.
		result.append (lineSeparator);
		result.append ("{");
		result.append (lineSeparator);
		result.append (cr);
		result.append ("}");

		return result;
	}


/*- ==============================================================================
*			制御
*  ==============================================================================
*/
	/**
	 * クラス宣言を作成する。
	 *
	 * @param	classifier クラス
	 * @param	classifiers 出力対象のクラスのリスト
	 * @param	imports インクルードが必要なクラスのリスト
	 * @return	作成したソース
	 */
	@Override
	protected String generateClassSource (UClassifier classifier, List classifiers, List imports) {
		// Builds the declaration of one classifier: doc comment, template clause, then either a
		// typedef enum block or a class, struct or union with base list, member sections,
		// operation sections and selected nested classifiers, closed by "};".
		StringBuffer result = new StringBuffer ();

		// クラス宣言
		result.append (buildDocComment(classifier));
		result.append (getSuperclassClause(classifier, imports));

		// Because of the check order, a classifier that is an enum is not written as union or
		// struct even if flagged so.
		if (isEnum2(classifier)) {
			result.append ("typedef enum ");
		}
		else if (isUnion(classifier)) {
			result.append ("union ");
		}
		else if (isStruct3(classifier)) {
			result.append ("struct ");
		}
		else {
			result.append ("class ");
		}
		// クラス名
		if (isEnum2 (classifier)) {
			// 列挙型の場合
			result.append (lineSeparator);
			// Enums return early, so they carry no base list, members or nested classifiers:
			// constants RED and GREEN in Color give "typedef enum", "{", the indented constants,
			// and "} Color;".
			result.append ("{" + lineSeparator);
			appendIndentedLines (result, buildEnumBody (classifier));
			result.append ("} ");
			result.append (sanitizeFileName (classifier.getNameString()));
			result.append (";" + lineSeparator);
			return result.toString ();
		} else {
			result.append (sanitizeFileName(classifier.getNameString()));
		}

		// The base list looks like "public Base, public IFace"; the " : " separator is added only
		// when it is non-empty.
		StringBuffer	interfaces = buildInterfaceExtends (classifier, imports);

		if (interfaces.length() != 0) {
			result.append (" : ");
		}
		result.append (interfaces);
		result.append (lineSeparator);
		result.append ("{" + lineSeparator);

		// Members are built before the operation sections, and both add to imports.
		String	members = getFieldList (classifier, imports);

		String s = getInterfaceList(classifier, imports);

		result.append (members);
		// A one-space spacer line separates members from operations only when both sections have
		// text.
		if (members.length() != 0 && s.length() != 0) {
			result.append (" " + lineSeparator);
		}
		result.append (s);

		// ネストしているクラスがある場合、キレイにindentedして
		// result.append()しなければならない。
		List	features = classifier.getAllOwnedElements();
		for (Iterator e = features.iterator(); e.hasNext(); ) {
			Object	feature = e.next();
			if (!(feature instanceof UClassifier))		continue;
			if (!classifiers.contains (feature))	continue;

			// Each selected nested classifier's declaration is generated recursively, passed
			// through appendIndentedLines and followed by a line with one space.
			appendIndentedLines (result, generateClassSource (
							(UClassifier)feature, classifiers, imports));
			result.append(" ");
			result.append(lineSeparator);
		}

		result.append("};" + lineSeparator);
		return result.toString ();
	}

	/**
	 * Produces the attribute and association sections in private, protected, public order; the
	 * spacer before protected needs private and protected present, and the one before public needs
	 * all three, so with private empty, protected and public are joined with no spacer.
	 */
	@Override
	protected StringBuffer buildOperations (UClassifier cla, List classNames) {
		StringBuffer	result = new StringBuffer ();
		StringBuffer	section0 = buildSectionByVisibility (cla, VISIBILITY_PRIVATE, classNames);
		result.append (section0);
		StringBuffer	section1 = buildSectionByVisibility (cla, VISIBILITY_PROTECTED, classNames);
		if (section0.length() != 0 && section1.length() != 0) {
			result.append(" " + lineSeparator);
		}
		result.append(section1);
		StringBuffer	section2 = buildSectionByVisibility (cla, VISIBILITY_PUBLIC, classNames);
		if (section0.length() != 0 && section1.length() != 0 && section2.length() != 0) {
			result.append(" " + lineSeparator);
		}
		result.append (section2);
		return result;
	}

	/**
	 * ビジビリティごとの操作宣言を文字列で返します。
	 *
	 * @return	このクラスの操作宣言
	 */
	@Override
	protected String getInterfaceList (UClassifier cla, List classNames) {
		// Same layout rules as buildOperations, applied to the operation declaration sections.
		StringBuffer	result = new StringBuffer ();
		StringBuffer	section0 = buildOperationDeclarations (cla, VISIBILITY_PRIVATE, classNames);
		result.append (section0);
		StringBuffer	section1 = buildOperationDeclarations (cla, VISIBILITY_PROTECTED, classNames);
		if (section0.length() != 0 && section1.length() != 0) {
			result.append(" " + lineSeparator);
		}
		result.append(section1);
		StringBuffer	section2 = buildOperationDeclarations (cla, VISIBILITY_PUBLIC, classNames);

		if (section0.length() != 0 && section1.length() != 0 && section2.length() != 0) {
			result.append(" " + lineSeparator);
		}
		result.append(section2);
		return result.toString ();
	}

	/**
	 * Wraps in into out using the path of owner: as many leading entries as the package-only path
	 * has become namespace blocks, and the rest become class blocks in a header or "X::"
	 * qualifiers in a source.
	 */
	private void wrapInNamespaces(UNamespace owner, StringBuffer out, StringBuffer in,
										boolean first) {
		// strSpace includes every enclosing namespace and strPackage only packages; for owner
		// class Outer in package a.b, with names sanitizeFileName leaves as they are, these are
		// "a.b.Outer" and "a.b".
		String	strSpace = getNamespacePath(owner, true);
		String	strPackage = getNamespacePath(owner, false);
		// 包含なしの場合
		if ("".equals(strSpace)) {
			out.append(in.toString());
		}
		else {
			// Export対象のNamespace
			String	ns[] = strSpace.split("\\.");
			// 所属のPackage
			String	ns2[] = strPackage.split("\\.");
			// 包括節も対応
			StringBuffer	nsForClasses = new StringBuffer();
			for (int i = 0; i < ns.length; i++) {
				if (i < ns2.length) {
					out.append("namespace ");
					out.append(ns[i]);
					out.append(lineSeparator);
					out.append ("{");
					out.append (lineSeparator);
				}
				else if (first) {
					// In a header an enclosing class is reopened around the nested one, e.g.
					// "class Outer" and "{".
					out.append("class ");
					out.append(ns[i]);
					out.append(lineSeparator);
					out.append ("{");
					out.append (lineSeparator);
				}
				else {
					// In a source an enclosing class becomes a prefix such as "Outer::".
					nsForClasses.append(ns[i]);
					nsForClasses.append("::");
				}
			}

			if (!first) {
				// SourceソースにClassifierに包含のクラス名を追加する
				insertNamespaceQualifier(in, nsForClasses);
			}
			out.append(in);

			// Blocks close in reverse order; class blocks close with "};  // namespace Outer" only
			// in headers, each namespace closes with "}  // namespace x", and a line break follows
			// only the outermost.
			for (int i = ns.length-1; i >= 0; i--) {
				if (i > ns2.length-1) {
					if (first) {
						out.append("};");
						out.append("  // namespace " + ns[i]);
						out.append(lineSeparator);
					}
					continue;
				}
				out.append(lineSeparator);
				out.append("}");
				out.append("  // namespace " + ns[i]);
				if (i == 0) {
					out.append(lineSeparator);
				}
			}
		}
	}

	/**
	 * For every "::" found, walks back to the preceding space or the start of the text and inserts
	 * ns there, so "int Inner::f()" with ns "Outer::" becomes "int Outer::Inner::f()".
	 */
	private void insertNamespaceQualifier(StringBuffer source, StringBuffer ns) {
		// "::"を含むクラス名の頭に、namespaceを追加する。
		for(int i=0; ; ){
			// op = origin position
			int op = source.toString().indexOf("::", i);
			// indexOf gives -1 when no "::" remains; a "::" at index 0 also ends the scan.
			if(op <= 0) break;
			String srcStr = source.toString();
			int pos = op;
			boolean	isNameEnd = false;
			while (true) {
				if (pos == -1) break;
				// The walk back stops only at a space; pos reaches -1 when the token starts the
				// text, and insertion then happens at index 0.
				isNameEnd = " ".equals(String.valueOf(srcStr.charAt(pos)));
				if (isNameEnd) break;
				pos--;
			}
			source.insert (pos==-1?0:pos+1, ns);
			// 挿入した分だけずれた"::"の直後から検索を続ける
			i = op + ns.length();
			// In "int Inner::f()" the "::" is at 9; inserting "Outer::" (7 chars) moves it to
			// 16–17, so the next search starts at 9 + 7 + 2 = 18.
			i = i + 2;
		}
	}
	/**
	 * インデントの子要素を追加する。
	 *
	 * @param 	buffer インデントの子要素を追加するバッファ
	 * @param	indentLevel 	インデントのレーベル
	 */
	private void appendIndent (StringBuffer buffer, int indentLevel) {
		// Appends indentLevel tab characters; zero or a negative level appends nothing.
		for (int i = 0; i < indentLevel; i++)
			buffer.append ("\t");
	}

	/**
	 * 必要なインクルードパスを作成します。
	 */
	private String buildIncludeDirectives (boolean isHeader){
		// Turns the comma-separated include setting into #include <name> lines, trimming each
		// name, e.g. "vector, string" gives #include <vector> and #include <string>.
		String s = ProjectContext.ApplicationSettings.getProperty("ui.export_cplus.include_list");
		StringBuffer	result = new StringBuffer ();

		if (s != null && !"".equals(s.trim())) {
			// A header gets a blank line before the list.
			if (isHeader) {
				result.append (lineSeparator);
			}
			String[]	includes = s.split (",");
			for (int i = 0; i < includes.length; i++) {
				result.append(getImportKeyword());
				result.append("<");
				result.append(includes [i].trim());
				result.append(">");
				result.append(lineSeparator);
			}
		}
		// A header always ends this block with a blank line; a source does so only when the
		// setting produced lines, so an empty setting yields "" for sources.
		if (isHeader || result.length() != 0) {
			result.append (lineSeparator);
		}
		return result.toString();
	}

	/**
	 * メソッド宣言に対しメソッド記録終了のマークを添加します。
	 *
	 * @param buffer 	メソッド宣言（すべてのperamsをも含む）
	 */
	@Override
	protected void appendMembers (List features, StringBuffer buffer) {
		// Ignores features and ends a declaration with ";" followed by a line holding a single
		// space.
		buffer.append (";" + lineSeparator + " " + lineSeparator);
	}


	/**
	 * 指定したビジビリティの属性を作成する。
	 *
	 * @param 	cla クラス
	 * @param	visibility ビジビリティ
	 * @param 	classNames クラスのリスト
	 * @return	作成したソース
	 */
	private StringBuffer buildSectionByVisibility (UClassifier cla, int visibility, List classNames) {
		// Returns an empty buffer when the visibility has neither attributes nor association ends,
		// so no access label is written; otherwise the label is followed by attributes and then
		// association members.
		StringBuffer result = new StringBuffer ();

		// 対象のビジビリティのAttributeを取得
		List	attributes = getFeatures (visibility, cla, true);
		List	associations = getAssociatedEnds (visibility, cla);

		if (attributes.isEmpty() && associations.isEmpty())	return result;

		// AccessSpecifier ":"
		appendAccessLabel (result, visibility);
		appendAttributeDeclarations(cla, classNames, result, attributes);
		appendAssociationDeclarations(cla, classNames, result, associations);
		return result;
	}
	/**
	 * For each non-derived attribute writes its doc comment, a tab, then modifiers, type, type
	 * modifier, name and array brackets.
	 */
	private void appendAttributeDeclarations(UClassifier cla, List classNames,
			StringBuffer result, List attributes){
		for (Iterator e = attributes.iterator(); e.hasNext();) {
			UAttribute	attribute = (UAttribute)e.next ();
			if (SimpleModelElement.isDerivedElement(attribute)) continue;
			appendIndentedLines (result, buildDocComment((UModelElement)attribute));
			appendIndentedLines (result, getAnnotations((UModelElement)attribute));
			// Indentation
			result.append ("\t");
			UClassifier	type = attribute.getType ();
			String	strType = getTypeReference(type, cla);
			collectTemplateDependencies (cla, type, classNames);
			// Adds "static " for classifier scope, then mutable, volatile and const qualifiers.
			result.append (getAttributeDeclaration(attribute, false));
			result.append (strType);
			result.append (attribute.getTypeModifier());
			result.append (" ");
			result.append (attribute.getNameString ());
			result.append(getArrayBrackets(attribute.getMultiplicity()));

			UExpression	init = attribute.getInitialValue();
			// Static attributes get no initializer in the header; appendClassScopeAttributes
			// writes it with the out-of-class definition in the source.
			if (init != null && !attribute.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
				String	strInit = init.getBody().getBody();
				if (strInit != null && strInit.length() > 0) {
					result.append (" = " + strInit);
				}
			}
			result.append (";" + lineSeparator);
		}
	}
	/**
	 * Each entry is a pair from getOrderedEnds: index 0 is this classifier's end and index 1 the
	 * far end, whose type, name and modifiers become the member.
	 */
	private void appendAssociationDeclarations (UClassifier cla,
									List classNames,
									StringBuffer result,
									List associations) {
		for (Iterator e = associations.iterator(); e.hasNext();) {
			UAssociationEnd[]	ends = (UAssociationEnd[])e.next();
			String	name = getTypeReference(ends[1].getType(), cla);
			String	multiplicity;
			// A qualifier on the near end makes the member an unbounded "[]" array; otherwise the
			// far end's multiplicity decides the suffix.
			if (!ends[0].getQualifiers().isEmpty()) {
				multiplicity = "[]";
			}
			else
				multiplicity = getMultiplicityArraySuffix(ends[1].getMultiplicity());

			String	role = sanitizeFileName(ends[1].getNameString ());
			// An unnamed far end gets a member name derived from its type name through
			// toLowerCamelName.
			if (role == null || role.equals("")) {
				// RoleNameが未定義の場合は型名から名前を作成する
				role = sanitizeFileName(toLowerCamelName(getTemplateTarget(ends[1].getType ())));
			}
			// The far end's type is recorded so its header is included.
			addRequiredImport (classNames, cla, getTemplateTarget (ends[1].getType ()));
			appendIndentedLines (result, buildDocComment((UModelElement)ends[1]));
			result.append ("\t");
			// Adds "static " when the far end's target scope is classifier.
			result.append (getAssociationEndModifiers (ends[1]));
			result.append(name);
			result.append (ends[1].getTypeModifier());
			result.append (" ");
			result.append (role);
			result.append (multiplicity);
			UExpression	init = ends[1].getInitialValue();
			if (init != null) {
				String strInit = init.getBody().getBody();
				if (strInit != null && strInit.length() > 0) {
					result.append(" = " + strInit);
				}
			}
			result.append(";" + lineSeparator);
		}
	}

	/**
	 * Gathers [near end, far end] pairs whose far end is exportable and has the requested
	 * visibility; an association class first contributes pairs for its own connections, then the
	 * associations the classifier takes part in are added.
	 */
	private List getAssociatedEnds(int visibility, UClassifier cla) {
		List	result = new ArrayList();
		if (cla instanceof UAssociationClass) {
			UAssociationClass	aClass = (UAssociationClass)cla;
			List	asClaConnections = aClass.getConnections();
			for (Iterator f = asClaConnections.iterator(); f.hasNext(); ) {
				UAssociationEnd		conEnd = (UAssociationEnd)f.next();
				UAssociationEnd[]	ends = getOrderedEnds(conEnd);
				UAssociationEnd		end = ends[1];
				if (!isExportableAssociationEnd(end)) continue;
				// The visibility tested is that of the far end, the one that becomes the member.
				if (isVisibleAt (visibility, end)) {
					result.add(ends);
				}
			}
		}
		List	associationEnds = cla.getAssociationEnds();
		for (Iterator f = associationEnds.iterator(); f.hasNext(); ) {
			UAssociationEnd		conEnd = (UAssociationEnd)f.next();
			UAssociationEnd[]	ends = getOrderedEnds(conEnd);
			UAssociationEnd		end = ends[1];
			if (!isExportableAssociationEnd(end)) continue;
			if (isVisibleAt (visibility, end)) {
				result.add(ends);
			}
		}
		return result;
	}

	/**
	 * Orders the two connections of end's association so end comes first; with connections X and
	 * Y, end Y gives [Y, X]. Only connections 0 and 1 are read, and an end equal to neither also
	 * gives [Y, X].
	 */
	private UAssociationEnd[] getOrderedEnds (UAssociationEnd end) {
		UAssociationEnd[]	result = new UAssociationEnd[2];
		UAssociation association = end.getAssociation();
		UAssociationEnd end0 = association.getConnection(0);
		UAssociationEnd end1 = association.getConnection(1);
		UAssociationEnd start = end0.equals(end)? end0 : end1;
		UAssociationEnd termina = end0.equals(end)? end1 : end0;
		result[0] = start;
		result[1] = termina;
		return result;
	}
	@Override
	String getAssociationEndModifiers(UAssociationEnd end) {
		StringBuffer	buffer = new StringBuffer();

		UScopeKind	scope = end.getTargetScope();
		if (scope != null) {
			if (scope.equals(UScopeKind.CLASSIFIER)) {
				buffer.append("static ");
			}
		}
		return buffer.toString();
	}

	/**
	 * 指定したビジビリティの属性または操作のリストを取得する。
	 *
	 * @param    visibility ビジビリティ
	 * @param    cla クラス
	 * @return cla に含まれる visibility に指定したビジビリティの属性または操作のリスト
	 */
	private List getFeatures (int visibility, UClassifier cla, boolean forAttributes) {
		// Selects attributes from the structural features or operations from getAllOperations,
		// keeping only the requested visibility; for enums the enum constant attributes are
		// dropped from the attribute list.
		List	results = new ArrayList();
		// The initial list is replaced in both branches.
		List	features = new ArrayList();
		if (forAttributes) {
			features = cla.getStructuralFeatures();
		}
		else {
			features = getAllOperations (cla);
		}
		for (Iterator e = features.iterator(); e.hasNext(); ) {
			Object	feature = e.next();
			// Skips any feature whose kind does not match the request, e.g. non-attributes when
			// forAttributes is true.
			if ((forAttributes && (!(feature instanceof UAttribute)))
					|| (!forAttributes && (!(feature instanceof UOperation)))) {
				continue;
			}

			UFeature	f = (UFeature)feature;
			if (forAttributes && isEnum2 (cla) && isEnumConstantAttribute((UAttribute)f)) {
				continue;
			}

			if (!isVisibleAt (visibility, f)) {
				continue;
			}
			results.add(f);
		}
		return results;
	}

	/**
	 * この属性または操作が指定したビジビリティを持つか返す。
	 *
	 * @param    visibility ビジビリティ
	 * @param    feature 属性または操作
	 * @return feature が visibility に指定したビジビリティを持つなら true
	 */
	private boolean isVisibleAt (int visibility, UFeature feature) {
		// PRIVATE matches only private, PROTECTED matches protected and package, PUBLIC matches
		// only public; any other visibility kind matches no code, so such a feature is not
		// emitted.
		if (visibility == VISIBILITY_PRIVATE && feature.getVisibility().equals (
							UVisibilityKind.PRIVATE))	return true;
		if (visibility == VISIBILITY_PROTECTED &&
				(feature.getVisibility().equals (UVisibilityKind.PROTECTED)
					|| feature.getVisibility().equals (UVisibilityKind.PACKAGE)))
			return true;
		if (visibility == VISIBILITY_PUBLIC && feature.getVisibility().equals (
							UVisibilityKind.PUBLIC))	return true;
		return false;
	}

	/**
	 * ビジビリティ文字列を追加します。
	 */
	private void appendAccessLabel (StringBuffer buffer, int visibility) {
		// An unknown code writes only the line separator, with no label.
		if (visibility == VISIBILITY_PRIVATE) {
			buffer.append ("private:");
		} else if (visibility == VISIBILITY_PROTECTED) {
			buffer.append ("protected:");
		} else if (visibility == VISIBILITY_PUBLIC) {
			buffer.append ("public:");
		}
		buffer.append (lineSeparator);
	}

	@Override
	protected String getAnnotations(UModelElement  element) {
		// Always empty for C++ output.
		return "";
	}
	@Override
	protected String getImportKeyword() {
		// The trailing space separates the directive from the quoted or angle-bracketed name.
		return "#include ";
	}

	/**
	 * 指定したビジビリティの操作の宣言を文字列で作成する。<br>
	 * インライン指定の操作は本体も出力する。
	 *
	 * @param    cla クラス
	 * @param    visibility ビジビリティ
	 * @param 	classNames インクルードが必要なクラスのリスト
	 * @return ビジビリティに対する操作宣言文字列
	 *
	 */
	private StringBuffer buildOperationDeclarations (
			UClassifier cla, int visibility,  List classNames) {
		// Writes one access label and the declarations of all operations with that visibility, or
		// an empty buffer when there are none.
		StringBuffer result = new StringBuffer ();
		List	operations = getFeatures (visibility, cla, false);

		if (operations.isEmpty())	return result;
		// AccessSpecifier ":"
		appendAccessLabel (result, visibility);

		// ビジビリティが同じの操作を出力
		for (Iterator e = operations.iterator (); e.hasNext ();) {
			UOperation	operation = (UOperation)e.next();
			// Operations from getAllOperations that are not among cla's own behavioral features
			// are treated as inherited and get getInheritedOperationHeader text instead of a doc
			// comment.
			boolean		inModel = cla.getBehavioralFeatures().contains (operation);
			if (inModel) {
				appendIndentedLines (result, buildDocComment((UModelElement)operation));
			} else {
				appendIndentedLines (result, getInheritedOperationHeader (operation));
			}
			appendIndentedLines (result, getAnnotations((UModelElement)operation));

			// Indentation
			result.append ("	");
			String		returnType = null;
			String		cr = "";
			StringBuffer	args = null;

			// 操作のパラメータを取得
			List	param = operation.getParameters();
			for (Iterator e1 = param.iterator (); e1.hasNext ();) {
				UParameter	parameter = (UParameter)e1.next();
				UClassifier	type = parameter.getType ();
				String	strType = getTypeReference(type, cla);
				collectTemplateDependencies (cla, type, classNames);
				// 引数の種類が RETURN の場合
				if (parameter.getKind().equals (UParameterDirectionKind.RETURN)) {
					// If several RETURN parameters exist, the last one decides the return type and
					// the default return.
					returnType = strType;
					cr = getDefaultReturnStatement (strType);
				} else {
					// 引数の種類が RETURN以外の場合
					// 引数が存在しなければ新規作成、存在すれば", "を先頭につける。
					if (args == null) {
						args = new StringBuffer();
					} else {
						args.append (", ");
					}
					args.append (strType);
					args.append (parameter.getTypeModifier());
					args.append (" ");
					args.append (parameter.getNameString ());
					if (parameter instanceof JUParameter) {
						JUParameter	suppParam = (JUParameter)parameter;
						args.append(getArrayBrackets(suppParam.getMultiplicity()));
					}
				}
			}
			result.append (getOperationDeclaration (operation, inModel));
			// With no RETURN parameter the declaration has no return type, as in "Foo()".
			if (returnType != null) {
				result.append (returnType);
				result.append (operation.getTypeModifier());
				result.append (" ");
			}
			result.append(operation.getNameString());

			if (args == null) {
				result.append ("()");
			} else {
				result.append ("(");
				result.append (args);
				result.append (")");
			}

			SimpleOperation	simpleOperation = (SimpleOperation)SimpleUmlUtil.getSimpleUml(operation);

			// const修飾
			if (simpleOperation.isCPlusConst())
				result.append(" const");

			// An inline operation carries its body in the declaration, a "{", default return and
			// "};" block added through appendIndentedLines; other operations end with ";".
			if (simpleOperation.isCPlusInline()) {
				StringBuffer	sbInline = new StringBuffer();
				sbInline.append(" " + lineSeparator);
				sbInline.append ("{");
				sbInline.append (lineSeparator);
				sbInline.append (cr);
				sbInline.append ("}");
				sbInline.append (";" + lineSeparator);
				appendIndentedLines (result, sbInline.toString());
			} else {
				result.append (";" + lineSeparator);
			}
		}
		return result;
	}

	@Override
	protected String getFeatureDeclaration (UFeature in_feature,
						boolean in_inModel) {
		// Returns "static " for classifier-scope features and "" otherwise; in_inModel does not
		// affect the result.
		StringBuffer result = new StringBuffer ();
		UScopeKind	scope = in_feature.getOwnerScope();
		if (scope.equals(UScopeKind.CLASSIFIER)) {
			result.append("static ");
		}

		return result.toString();
	}


	@Override
	protected String getAttributeDeclaration(UAttribute attribute, boolean in_inModel) {
		// Combines scope and qualifiers, e.g. a static const attribute yields "static const ".
		StringBuffer	buffer = new StringBuffer(getFeatureDeclaration((UFeature)attribute, in_inModel));
		buffer.append(getAttributeQualifiers (attribute));
		return buffer.toString();
	}

	private String getAttributeQualifiers(UAttribute attribute) {
		// Qualifiers are written in the fixed order mutable, volatile, const, each followed by a
		// space.
		StringBuffer	buffer = new StringBuffer();
		SimpleAttribute	simpleAttribute = (SimpleAttribute)SimpleUmlUtil.getSimpleUml(attribute);
		// mutable属性
		if (simpleAttribute.isCPlusMutable())
			buffer.append("mutable ");
		if (simpleAttribute.isCPlusVolatile())
			buffer.append("volatile ");
		// const修飾
		if (simpleAttribute.isCPlusConst())
			buffer.append("const ");

		return buffer.toString();
	}
	@Override
	protected String getOperationDeclaration(UOperation in_operation,
										boolean in_inModel) {
		// The operation declaration prefix is static followed by the signature keywords.
		StringBuffer	buffer = new StringBuffer(getFeatureDeclaration((UFeature)in_operation, in_inModel));
		buffer.append(getOperationSignature (in_operation));

		return buffer.toString();
	}
	private String getOperationSignature(UOperation in_operation) {
		// Keywords appear in the order friend, explicit, inline, virtual; an abstract operation
		// also gets "virtual ".
		SimpleOperation	simpleOperation = (SimpleOperation)SimpleUmlUtil.getSimpleUml(in_operation);
		StringBuffer	buffer = new StringBuffer();

		// friend関数
		if (simpleOperation.isCPlusFriend())
			buffer.append("friend ");
		// explicit
		if (simpleOperation.isCPlusExplicit())
			buffer.append("explicit ");
		// 関数宣言のインライン添字
		if (simpleOperation.isCPlusInline())
			buffer.append("inline ");
		// virtual関数，純粋仮想関数
		if (simpleOperation.isCPlusVirtual() || simpleOperation.getAbstract())
			buffer.append("virtual ");

		return buffer.toString();
	}

	/**
	 * namespace名をピリオド区切りで返す。
	 *
	 * @param 	namespace namespace
	 * @param 	isHeader trueの場合、パッケージ以外の名前空間も含める
	 */
	protected String getNamespacePath(UNamespace namespace, boolean isHeader) {
		// The path from buildNamespacePath, passed once more through sanitizeFileName.
		return sanitizeFileName(buildNamespacePath(namespace, isHeader));
	}
	/**
	 * 拡張子名
	 */
	private String getFileExtension(boolean isHeader) {
		// Reads the configured extension and adds a leading dot when missing, so "h" becomes ".h"
		// while ".hpp" stays as is.
		if (isHeader) {
			String i = ProjectContext.ApplicationSettings.getProperty("ui.export_cplus.include_file_extension");
			if (!i.startsWith(".")) {
				i = "." + i;
			}
			return i;
		}
		else {
			String i = ProjectContext.ApplicationSettings.getProperty("ui.export_cplus.source_file_extension");
			if (!i.startsWith(".")) {
				i = "." + i;
			}
			return i;
		}
	}

	/**
	 * C++のテンプレート引数のリストを文字列で返します。
	 */
	@Override
	protected String getSuperclassClause (UClassifier classifier, List imports) {
		// Builds the template clause for a classifier with template parameters, e.g. parameters T
		// and U with default int give "template <class T, class U=int>" and a line break; a
		// non-template classifier yields "".
		UTemplateSignature	signature = classifier.getOwnedTemplateSignature();
		if (signature == null) {
			return "";
		}
		List	tParams = signature.getOwnedParameters();
		if (tParams.isEmpty()) {
			return "";
		}

		StringBuffer	buffer = new StringBuffer();
		buffer.append("template <");

		for (Iterator e = tParams.iterator(); e.hasNext(); ) {
			UTemplateParameter	param = (UTemplateParameter)e.next();
			buffer.append("class ");
			buffer.append(param.getOwnedParameteredElement().getNameString());
			if (param.getDefault() != null) {
				buffer.append("=");
				// A classifier default is written by type name and recorded for includes; any
				// other default uses its name string.
				if (param.getDefault () instanceof UClassifier) {
					buffer.append(getJavaTypeName((UClassifier)param.getDefault()));
					collectTemplateDependencies (classifier, (UClassifier)param.getDefault(), imports);
				}
				else {
					buffer.append(param.getDefault().getNameString());
				}
			}
			if (e.hasNext()) {
				buffer.append(", ");
			}
		}

		buffer.append(">");
		buffer.append(lineSeparator);
		return buffer.toString();
	}

	/**
	 * テンプレートクラスの型名（クラス名<パラメータ, ...>）を返します。<br>
	 *
	 * @param classifier 		    クラス
	 * @return					テンプレートクラスの型名
	 */
	protected String getTemplateTypeName (UClassifier classifier) {
		// Gives the templated type name, e.g. "Box<T, U>", or "" for non-templates;
		// buildOperationDefinition uses it to qualify definitions whose return type is a template
		// parameter.
		UTemplateSignature	signature = classifier.getOwnedTemplateSignature();
		if (signature == null) {
			return "";
		}
		List	tParams = signature.getOwnedParameters();
		if (tParams.isEmpty()) {
			return "";
		}

		StringBuffer	buffer = new StringBuffer();
		buffer.append(classifier.getNameString());
		buffer.append("<");

		for (Iterator e = tParams.iterator(); e.hasNext(); ) {
			UTemplateParameter	param = (UTemplateParameter)e.next();
			buffer.append(param.getOwnedParameteredElement().getNameString());
			if (e.hasNext()) {
				buffer.append(", ");
			}
		}
		buffer.append(">");
		return buffer.toString();
	}

	/**
	 * C++では常に false を返します。
	 */
	@Override
	protected boolean isSameNamespace (UNamespace fistNS, UNamespace secondNS) {
		// Always false here.
		return false;
	}

	/**
	 * 指定したバッファの前後にコメントの開始と終了を記述する。
	 *
	 * @param 	buffer バッファ
	 */
	@Override
	protected void wrapAsJavadoc (StringBuffer buffer) {
		buffer.insert(0, lineSeparator + "/**" + lineSeparator);
		buffer.append(" */" + lineSeparator);
	}

	/**
	 * #ifndef is inserted after #define at position 0 so it ends up first; a null classifier adds
	 * no guard.
	 */
	private void insertIncludeGuard (StringBuffer buf, UClassifier classifier) {
		if (classifier == null)	return;

		String	guardName = getIncludeGuardName (classifier);

		buf.insert (0, "#define " + guardName + "_H" + lineSeparator);
		buf.insert (0, "#ifndef " + guardName + "_H" + lineSeparator);
	}

	/**
	 * インクルードガードのマクロ名を作成する。
	 */
	private String getIncludeGuardName (UClassifier classifier) {
		// Builds the guard name from the package names upper-cased and joined by "_", then the
		// class name with "_" before each upper-case letter after the first: class MyClass in
		// package a.b gives A_B_MY_CLASS, so the macro is A_B_MY_CLASS_H.
		StringBuffer	result = new StringBuffer();
		String	packageName = getNamespacePath(classifier.getNamespace(), false);
		String[]	parts = packageName.split("\\.");

		for (int i=0; i < parts.length; i++) {
			result.append(parts[i].trim().toUpperCase());
			if (i < parts.length - 1)
				result.append("_");
		}

		char[]	chars = classifier.getNameString().toCharArray();

		for (int i = 0; i < chars.length; i++) {
			// Runs of capitals are split letter by letter, e.g. XMLParser gives X_M_L_PARSER; a
			// leading "_" is added only when a package prefix exists.
			if ((result.length() != 0 && (i == 0)) || (i != 0 && Character.isUpperCase(chars[i])))
				result.append("_");
			result.append(Character.toUpperCase(chars[i]));
		}

		return result.toString();
	}

	/**
	 * インクルードガードの終了(#endif)を文字列に追加します。
	 */
	private void appendEndif (StringBuffer buf) {
		// No line separator follows #endif.
		buf.append("#endif");
	}
	private boolean isStruct3(UClassifier classifier) {
		return ((SimpleClassifier)SimpleUmlUtil.getSimpleUml(classifier)).isStruct();
	}
	/**
	 * A classifier counts as a union when it carries the "union" stereotype.
	 */
	private boolean isUnion(UClassifier classifier) {
		return ((SimpleClassifier)SimpleUmlUtil.getSimpleUml(classifier)).getStereotype("union") != null;
	}
	/**
	 * 継承する親クラスとインターフェースのリストを返します。
	 *
	 * @return	継承リスト
	 */
	private StringBuffer buildInterfaceExtends (UClassifier classifier, List imports) {
		StringBuffer	result = new StringBuffer();
		List	gens = classifier.getGeneralizations();
		for (Iterator e = gens.iterator(); e.hasNext(); ) {
			UGeneralizableElement parent = ((UGeneralization)e.next()).getSupertype();
			if (!(parent instanceof UClassifier))	continue;

			UClassifier	cla = (UClassifier)parent;
			addRequiredImport (imports, classifier, cla);
			// A comma follows a base when more generalizations or any used interface follow.
			appendBaseClause(result, cla, e.hasNext() || !getUsedInterfaces(classifier).isEmpty());
		}
		List	usedInterfaces = getUsedInterfaces (classifier);
		for (Iterator e = usedInterfaces.iterator(); e.hasNext(); ) {
			UClassifier	cla = (UClassifier)e.next();
			addRequiredImport (imports, classifier, cla);
			appendBaseClause(result, cla, e.hasNext());
		}
		return result;
	}
	private void appendBaseClause(StringBuffer buffer, UClassifier cla,
			boolean hasContinuation) {
		buffer.append("public ");
		buffer.append(getJavaTypeName(cla));
		if (hasContinuation) {
			buffer.append(", ");
		}
	}

	/**
	 * 列挙型の要素の内容を文字列で返します。
	 */
	private String buildEnumBody (UClassifier cla) {
		// Writes the constants separated by "," and a line break, with no comma after the last; an
		// initializer whose body is not "" adds " = value", e.g. "RED," then "GREEN = 2".
		StringBuffer result = new StringBuffer ();
		for (Iterator e = cla.getStructuralFeatures().iterator(); e.hasNext(); ) {
			UAttribute	attribute = (UAttribute)e.next();
			result.append (buildDocComment((UModelElement)attribute));
			result.append (attribute.getNameString());
			UExpression	init = attribute.getInitialValue();
			if (init != null && (! "".equals(init.getBody().getBody()))){
				result.append (" = ");
				result.append (init.getBody().getBody());
			}
			if (e.hasNext ()) {
				result.append ("," + lineSeparator);
			}
		}
		return result.toString ();
	}

	/**
	 * 指定した要素の visibility を表す文字列を返す。
	 *
	 * @param 	elem 要素
	 */
	@Override
	protected String getVisibilityModifier (Object elem) {
		// Maps visibility to a C++ label, with package becoming "protected:"; a null or other kind
		// yields ":" alone.
		String	visibility = "";
		UVisibilityKind	kind = getVisibilityKind(elem);
		if (kind != null) {
			if (kind.equals(UVisibilityKind.PUBLIC))
				visibility = "public";
			else if (kind.equals(UVisibilityKind.PROTECTED))
				visibility = "protected";
			else if (kind.equals(UVisibilityKind.PRIVATE))
				visibility = "private";
			else if (kind.equals(UVisibilityKind.PACKAGE))
				visibility = "protected";
		}
		return visibility + ":" + lineSeparator;
	}

	/**
	 * クラス名を返します。
	 *
	 * @return 	classname
	 */
	@Override
	protected String getQualifiedClassName (UClassifier cla){
		// The simple name only, without namespaces.
		return cla.getNameString();
	}

	/**
	 * 指定した戻り値が void 以外の場合に、default return文字列を返します。
	 * 文字列の形式は、次のとおり。
	 * 	return [default戻り値] ;<br>
	 *
	 * @param 	returnTypeName メソッドの戻り値型
	 * @return	default return文字列
	 */
	@Override
	protected String getDefaultReturnStatement (String returnTypeName) {
		// "void" or a null type gives no return statement; "bool" gives a tab-indented "return
		// false;", and every other type "return 0;", primitive or not.
		String	rt = "";
		if (returnTypeName !=null && !returnTypeName.equals ("void")) {
			rt += "	return ";
			if ("bool".equals(returnTypeName)) {
				rt += "false";
			} else if (JUPrimitive.getPrimitive(returnTypeName)!=null) {
			   	rt += "0";
			} else {
			   	rt += "0";
			}
			rt += ";" + lineSeparator;
		}
		return rt;
	}


	// NO-OP
	@Override
	protected String getClassDeclaration (UClassifier cla){
		return null;				// NO-OP
	}

	@Override
	protected String generateFileSource (
			UClassifier cla, List classifiers, List imports, UPackage pack) {
		return null;				// NO-OP
	}

	@Override
	protected String getDefaultFileExtension (){
		return null;				// NO-OP
	}

	@Override
	protected String getPackageDeclaration (UPackage packname){
		return null;				// NO-OP
	}


	/**
	 * ファイルパスを返す。
	 */
	private String getOutputPath(String basePath, UClassifier classifier, boolean isHeader) {
		// Files go to a directory per package under basePath, e.g. base "out/", package a.b and
		// class Foo give "out/a/b/Foo.h" when toFileNameSafe leaves the name unchanged and the
		// header extension is ".h".
		String	packName = buildNamespacePath(classifier.getNamespace(), false);
		sanitizeFileName(packName);
		// Only packages form directories, so a nested class's files sit in its package directory;
		// mkdirs creates any missing parent directories.
		String	dirName = basePath + packName.replace('.', '/');
		(new File (dirName)).mkdirs();
		return dirName + "/" +
						JomtUtil.toFileNameSafe(getJavaTypeName(classifier))
						+ getFileExtension(isHeader);
	}

	/**
	 * C++では何も出力しない。
	 *
	 * @param 	cla クラス
	 */
	@Override
	protected void appendAssociationClassFields (UClassifier cla, List classNames, StringBuffer buf) {
	}

	/**
	 * C++では何も出力しない。
	 *
	 * @param 	cla クラス
	 */
	@Override
	protected void appendAssociationFields (UClassifier cla, List classNames, StringBuffer buf) {
	}

	/**
	 * 指定した型を実引数に持つパラメータ置換を返します。
	 */
	private UTemplateParameterSubstition findSubstitution (UTemplateBinding binding, UClassifier type) {
		// Returns the first substitution whose first actual argument is the very object type
		// (reference equality); null substitutions and those without actuals are skipped, and null
		// means none matched.
		List	substs = binding.getParameterSubstition();
		for (int i = 0; i < substs.size(); i++) {
			UTemplateParameterSubstition	subst = (UTemplateParameterSubstition)substs.get(i);
			if (subst == null || subst.getActual().isEmpty())	continue;

			if (subst.getActual().get(0) == type)	return subst;
		}

		return null;
	}
	@Override
	protected String getTemplateArgumentSuffix (UTemplateBinding binding, UClassifier type) {
		// The matched substitution's type modifier, or "" when type is not an actual argument of
		// binding.
		UTemplateParameterSubstition	subst = findSubstitution(binding, type);
		if (subst != null) {
			return subst.getTypeModifier();
		}
		else return "";
	}
	
	/**
	 * 指定されたクラスのリストに基づきインクルード文を生成する。
	 *
	 * @param 	imports インポートリスト
	 */
	@Override
	String buildImportStatements (List imports) {
		// Turns imports into quoted #include lines for classifiers owned by the model or its
		// packages, e.g. Foo in package a.b gives #include "a/b/Foo.h" and a model-level Foo gives
		// #include "Foo.h"; excluded classifiers are skipped.
		StringBuffer	buffer = new StringBuffer();

		UModel			model = ModelDiagrams.getModel2(entityStore);
		List	classes = new ArrayList();
		// Filtering through the package walk drops duplicates and any classifier owned by
		// something other than the model or a package, such as a nested class.
		classes = collectClassifiersInNamespace (imports, model, classes);

		for (Iterator e = classes.iterator (); e.hasNext ();) {
			UClassifier	cla = (UClassifier)e.next();
			if(ClassifierUtil.isExcludedFromInclude (cla))	continue;

			if(cla.getNamespace() != model) {
				String	namespace = buildNamespacePath(cla.getNamespace(), false);
				buffer.append(getImportKeyword());
				buffer.append("\"");
				buffer.append(namespace.replaceAll("\\.","/"));
				buffer.append("/");
				buffer.append(sanitizeFileName (cla.getName().toString()));
				buffer.append(getFileExtension(true));
				buffer.append("\"");
				buffer.append(lineSeparator);
			}
			// modelが所持するクラスは包含なしにする
			else {
				buffer.append(getImportKeyword());
				buffer.append("\"");
				buffer.append(sanitizeFileName (cla.getName().toString()));
				buffer.append(getFileExtension(true));
				buffer.append("\"");
				buffer.append(lineSeparator);

			}
		}
		// No includes gives "", otherwise the block ends with a blank line.
		if (buffer.length() == 0)		return "";
		buffer.append (lineSeparator);
		return buffer.toString();
	}
	/**
	 * Appends to output, without duplicates, the classifiers of the list owned directly by owner,
	 * in list order, then recurses into each package owner holds.
	 */
	private List collectClassifiersInNamespace(List classifiers,
					UNamespace owner, List output) {
		for (Iterator e = classifiers.iterator(); e.hasNext();) {
			UClassifier	classifier = (UClassifier)e.next();

			if (classifier.getNamespace () != owner)	continue;
			if (!output.contains(classifier)) {
				output.add(classifier);
			}
		}
		List	componentList = owner.getAllOwnedElements();
		for (Iterator e = componentList.iterator(); e.hasNext(); ) {
			Object  obj = e.next();
			if (! (obj instanceof UPackage))        continue;
			collectClassifiersInNamespace (classifiers, (UPackage)obj, output);
		}
		return output;
	}

	/**
	 * Records the include dependencies of type for cla: a plain type adds itself, and a bound
	 * template type adds its template and the first actual argument of each substitution.
	 */
	private void collectTemplateDependencies (UClassifier cla, UClassifier type,
						List classNames) {
		List	templateBindings = type.getTemplateBinding();
		if (templateBindings.isEmpty()) {
			addRequiredImport (classNames, cla, type);
		}
		else {
			// テンプレートバインディングは一つのはず
			UTemplateBinding	binding = (UTemplateBinding)templateBindings.get(0);
			addRequiredImport (classNames, cla, (UClassifier)binding.getSignature().getTemplate());

			List	substs = binding.getParameterSubstition();
			for (Iterator e = substs.iterator(); e.hasNext(); ) {
				UTemplateParameterSubstition	subst = (UTemplateParameterSubstition)e.next();
				addRequiredImport (classNames, cla, (UClassifier)subst.getActual().get(0));
			}
		}
	}

	/**
	 * 多重度を配列の添字形式で返します。
	 *
	 * @param 	param 多重度
	 */
	@Override
	protected String getArrayBrackets(UMultiplicity param) {
		// One "[range]" pair per multiplicity range, using UMultiplicityRange.toRangeString; a
		// null multiplicity gives "".
		StringBuffer	result = new StringBuffer("");
		if (param != null) {
			List	lisMultiplicity = param.getMultiplicityRanges();
			for (int i = 0; i < lisMultiplicity.size(); i++) {
				result.append("[");
				result.append(UMultiplicityRange.toRangeString((UMultiplicityRange)lisMultiplicity.get(i)));
				result.append("]");
			}
		}
		return result.toString();
	}

	/**
	 * Builds a dot-separated path from the outermost namespace below the model down to ns;
	 * includeSelf keeps classifier namespaces too, otherwise only packages count. For Outer in
	 * package p, true gives "p.Outer" and false gives "p".
	 */
	String buildNamespacePath (UNamespace ns, boolean includeSelf) {
		String	result = "";
		// null or the model itself yields "".
		if ((ns == null) || (ns == ModelDiagrams.getModel2(entityStore)))
			return result;
		StringBuffer packName = new StringBuffer();

		if (includeSelf || ns instanceof UPackage)
			packName.append(sanitizeFileName(ns.getNameString()));
		for (;; ) {
			ns = ns.getNamespace();
			// Stops at the model or a parentless namespace, so the model's own name never appears.
			if (ns == null || ns == ModelDiagrams.getModel2(entityStore)) break;
			if (includeSelf || ns instanceof UPackage) {
				packName.insert (0, '.');
				packName.insert (0, sanitizeFileName(ns.getNameString()));
			}
		}
		return packName.toString();
	}


	/**
	 * 指定した文字列を改行文字で分解して、指定したインデント数のタブを前につけて追加する。
	 *
	 * @param 	result 追加先の文字列バッファ
	 * @param 	text 追加対象文字列
	 * @param 	indents インデント数
	 */
	void appendLines (StringBuffer result, String text, int indents) {
		// StringTokenizer treats each character of lineSeparator as a delimiter and skips empty
		// tokens, so blank lines disappear while lines holding a single space, like this class's
		// spacers, survive.
		StringTokenizer	tknLines = new StringTokenizer (text, lineSeparator);
		while (tknLines.hasMoreTokens ()) {
			String	line = tknLines.nextToken ();
			int	idxIndent;
			// Tab
			for (idxIndent = 0; idxIndent < indents; idxIndent++) {
				// Every kept line gets indents tabs and a line separator; zero indents copies the
				// lines with only that line-ending normalization.
				result.append ("\t");
			}
			result.append (line);
			result.append (lineSeparator);
		}
	}
	/**
	 * C++ has no wildcard includes, so nothing is appended.
	 */
	@Override
	protected void appendWildcard(StringBuffer buffer) {
		// NO-OP
	}
}
