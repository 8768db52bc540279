/*
 * Builds UML model elements in an entity store from what a Javadoc run reports: packages, classes,
 * interfaces, fields, constructors, methods and their parameters. It can then save the result to a
 * model file. Javadoc calls the static optionLength and start; start applies the options, makes
 * sure there is an entity store, runs generation on the calling thread and then saves. Generation
 * walks the specified packages and then the specified classes through
 * genClassDocumentationContents. The createOrGet methods look an element up by name in its
 * namespace before creating it, so repeated runs reuse existing elements. The whole pass sits in
 * one entity-store transaction that is rolled back when a CancelException escapes from the member
 * loops.
 */
package JP.co.obnevio.caddies.doclets;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.model.SaveFailedException;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.ProgressController;
import JP.co.obnevio.caddies.golf.util.TaskProgress;
import JP.co.obnevio.caddies.golf.util.BackgroundTask;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;

import java.awt.Component;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Javadocの情報からJudeのモデルを生成するDoclet
 *
 */
public class JavaToJudeDoclet implements BackgroundTask {
    /**
     * Shared between the worker and the progress UI. cancel() only sets its flag, and each member
     * loop in genClassDocumentationContents calls throwIfCancelled, which turns that flag into a
     * CancelException.
     */
    protected TaskProgress progress     = new TaskProgress();

    /**
     * Decides whether cancel() and canCancel() report cancellation as supported; within this class
     * it is only read, so it stays true.
     */
    protected boolean canceler = true;
    /**
     * Passed to ProgressController as the owner component in start(); this class never assigns it,
     * so it stays null here.
     */
    protected Component parentComponent = null;

    public TaskProgress getProgress() {
        return progress;
    }

    /**
     * Hands this task to a new GenerationThread and returns at once, without waiting for the
     * thread.
     */
    public void go() {
        new GenerationThread(this).start();
    }

    /**
     * Sets the cancelled flag and nothing else; work stops at the next throwIfCancelled check,
     * which is at most one field, constructor, method or interface later.
     */
    public boolean cancel() {
        if (canceler) {
            progress.setCancelled(true);
            return true;
        } else {
            return false;
        }
    }

    public void postOperation() {
        // 何も無し
    }

    public boolean canCancel() {
        return canceler;
    }

    /**
     * This instance start() runs the task under a ProgressController; it is separate from the
     * static start(RootDoc) that Javadoc calls, which never goes through here.
     */
    public void start() {
        new ProgressController(parentComponent, this).execute();
    }

    /**
     * Brackets the nested generation with pushStep(10, 95) and popStep, so the inner method's own
     * 0–100 progress values fall inside the 10–95 step; 100 is set only when the nested call
     * returns normally.
     */
    protected void startGeneration() {
        try {
            // 開始 doclet本体の生成処理
            progress.setProgress(10);
            progress.pushStep(10, 95);
            startGeneration(root);
            progress.popStep();
            // 終了
            progress.setProgress(100);
        } catch (CancelException ex) {
            // Returning here skips popStep and the final setProgress(100), so a cancelled run
            // leaves progress where it stopped.
            System.err.println("JavaToJudeDoclet: CANCELED");
            return;
        }
    }

    public void setRoot(RootDoc root) {
        this.root = root;
    }

    /**
     * Set by setRoot or by startGeneration(RootDoc) itself; the no-argument startGeneration reads
     * it, so it must be set before that call.
     */
    protected RootDoc root = null;
    /**
     * Target model file, or null to skip saving. setOptions gives it a default, and
     * -appendToCurrentDoc clears it again.
     */
    protected String judeFile = null;

    /**
     * Every element is created in this store; start() supplies a new unusable JomtEntityStore when
     * -appendToCurrentDoc did not set the open project's document.
     */
    protected EntityStore entityStore = null;

    /**
     * Every interface among root.classes(), filled at the start of startGeneration(RootDoc).
     * createOrGetNestedClassifier scans it to choose between interface and class, so it must be
     * filled before any classifier lookup.
     */
    ClassDoc[] interfaceDocs;

    public void setEntityStore(EntityStore entityStore) {
        this.entityStore = entityStore;
    }

    /**
     * param options <PRE>
     * 次のようなコンテントを持っている。
     * e.g.
     *
     * [-javadoccommand] [/usr/local/bin/java -classpath ...(以下略)]
     * [-sourcepath] [.]
     * [-d] [examples_doclets]
     * [-docletpath] [C:\Caddies\bin\Eclipse\ExportedJudeJavaDoc.jar]
     * [-javadocexe] [C:\JDK1.3.1_04\bin\javadoc.exe]
     * [-doclet] [JP.co.obnevio.caddies.doclets.JavaToJudeDoclet]
     * [-appendToCurrentDoc] [-nouse]
     * [    p1/C11.java]
     * [    p2/C12.java]
     * </PRE>
     **/
    protected void setOptions(String options[][]) {
        // The default name applies only when no file name was set earlier, so a value set before
        // this call survives.
        if (judeFile == null) {
            judeFile = "JavaDocToJude.jude";
        }
        for (int i = 0; i < options.length; i++) {
            String[] opt = options[i];
            // Only the lower-cased name is compared with the extension, and the extension is
            // appended only when missing; for example "out" becomes "out" plus
            // Project.FILE_EXTENTION.
            if (opt[0].equals("-judefile")) {
                judeFile = opt[1].trim();
                if (!judeFile.toLowerCase().endsWith(Project.FILE_EXTENTION)) {
                    judeFile += Project.FILE_EXTENTION;
                }
            } else if (opt[0].equals("-appendToCurrentDoc")) {
                // Writes into the document of the currently open project and nulls judeFile, so
                // save() writes nothing. Options are applied in order, so a later -judefile sets a
                // file name again while the store stays the project document.
                entityStore = ProjectContext.projectModel.getProject().doc;
                judeFile = null;
            }
        }
    }

    public void save() {
        // Nothing is written in append mode. Save failures are only logged and not rethrown, so
        // start() still reports success.
        if(judeFile != null ) {
        try {
          entityStore.save(judeFile);
        } catch (SaveFailedException ex) {
          DebugLog.log("cannot save " + judeFile);
        } catch (IOException ex) {
          DebugLog.log("cannot save " + judeFile);
        }
        }
    }

    public void dump() {
        DebugLog.log(entityStore.toString());
    }

    /**
     * For Doclet framework interface.
     *
     * @param option the option name.
     * @return int
     **/
    public static int optionLength(String option) {
        // Follows the doclet contract, where the count includes the option name itself:
        // -appendToCurrentDoc is a bare flag (1), -judefile takes one value (2), and 0 marks the
        // option as unknown to this doclet.
        if (option.equals("-appendToCurrentDoc")) {
            return 1;
        } else if (option.equals("-judefile")) {
            return 2;
        }
        return 0;
    }

    /**
     * For Doclet framework interface.
     *
     * @param doc
     */
    public static boolean start(RootDoc doc) {
        // Steps run in a fixed order: options first, because they may choose the store; then a
        // store is supplied if still missing; then root; then generation; then save.
        DebugLog.log("JavaToJude: start...");
        JavaToJudeDoclet javaToJudeDoclet;
        try {
            javaToJudeDoclet = new JavaToJudeDoclet();
            DebugLog.log("Setting command-line options...");
            javaToJudeDoclet.setOptions(doc.options());
            if (javaToJudeDoclet.entityStore == null) {
                EntityStore entityStore = new JomtEntityStore();
                // The fresh store gets setUsable(false) before any element is created in it.
                entityStore.setUsable(false);
                javaToJudeDoclet.setEntityStore(entityStore);
            }
            javaToJudeDoclet.setRoot(doc);

            // Runs on the Javadoc thread, not through go() or a ProgressController, so no cancel
            // request can arrive from a UI here.
            javaToJudeDoclet.startGeneration();
            javaToJudeDoclet.save();
        } catch (Exception ex) {
            DebugLog.log("JavaToJude: generation failed: " + ex);
            return false;
        }
        DebugLog.log("JavaToJude: finished.");
        return true;
    }

    /**
     * 生成処理本体
     *
     * @param root genDocによって生成されたRootDoc
     */
    protected void startGeneration(RootDoc root) {
      // Interfaces are collected from root.classes(), not only the specified ones, so any
      // interface Javadoc knows about is modelled as an interface when it is referenced.
      this.root = root;
      List list = new ArrayList();
      ClassDoc[] classDocs = root.classes();

      for (int i = 0; i < classDocs.length; i++) {
        if (classDocs[i].isInterface()) {
          list.add(classDocs[i]);
        }
      }
      interfaceDocs = (ClassDoc[]) list.toArray(new ClassDoc[list.size()]);

        try {
            // Everything created below goes into one transaction, so one undo removes the whole
            // import and a cancel can roll it all back.
            entityStore.beginTransaction();// まとめUNDOに登録

            if (judeFile == null) {
                DebugLog.log("JavaToJude: Generating models for Jude...");
            } else {
                DebugLog.log("JavaToJude: Generating " + judeFile + "...");
            }
            // Packages go first, then individually specified classes. A class reached both ways is
            // processed twice, and the second pass finds its existing elements through the name
            // lookups and equivalence checks.
            generatePackageFiles(root.specifiedPackages());
            progress.setProgress(5);
            // Class progress is mapped into the 5–100 step, because package generation reports
            // nothing of its own.
            progress.pushStep(5, 100);
            generateClassFiles(root.specifiedClasses());
            progress.popStep();
            // 終了
            progress.setProgress(100);

            entityStore.commitTransaction();// まとめUNDO確定
        } catch (CancelException ex) {
            // A CancelException from any member loop lands here and undoes every element created
            // since beginTransaction.
            entityStore.rollbackTransaction();// まとめUNDO復帰
        }
    }

    /**
     *  for each Package P [specified package]:
     *     generate Package doc P
     */
    protected void generatePackageFiles(PackageDoc[] packageDocs) throws CancelException {
        for (int i = 0; i < packageDocs.length; i++) {
            genPackageDocumentation(packageDocs[i]);
        }
    }

    /**
     *  for each Class C [specified class]:
     *     generate Class doc C
     */
    protected void generateClassFiles(ClassDoc[] classDocs) throws CancelException {
        debug(" generateClassFiles in ");
        // Progress is i * 100 / length before each class. With 3 classes it reports 0, 33 and 66,
        // then 100 after the loop. With no classes the loop never divides.
        progress.setProgress(0);
        for (int i = 0; i < classDocs.length; i++) {
          // 経過の描画
            progress.setProgress(100 * (i) / classDocs.length);

            genClassDocumentation(classDocs[i]);
        }
      // 進捗終了時の最終調整
      progress.setProgress(100);
    }

    /**
     * Scans every entity in the store and keeps the UModelElements that have no namespace;
     * createOrGetModelElement uses this as the search list when it is given no namespace.
     */
    List getRootOwnedElements() {
      List result = new ArrayList();
        Iterator it = entityStore.entities();
        while(it.hasNext()) {
          Object element = it.next();
          if (element instanceof UModelElement) {
            if (((UModelElement)element).getNamespace() == null) {
              result.add(element);
            }
          }
        }
        return result;
    }

    /**
     * Primitive names win over the requested type. An empty package name maps to the project's
     * root model. Any other name is cut to its last dotted segment, for example "java.lang.String"
     * to "String", and looked up before anything is created.
     */
    protected UModelElement createOrGetModelElement(String name, UNamespace namespace, Class type) {
      DebugLog.log("cgme " + name + " " + namespace + " " + type);
        UPrimitive p = JUPrimitive.getPrimitive(name);
        if (p != null) {
            return p;
        } else if (name.length() == 0 && type == UPackage.class) {
            return ModelDiagrams.getModel2(entityStore);
        } else {
            String name2 = name;
            // パッケージのプレフィクスを削る。
            int lastdot = name.lastIndexOf('.');
            if (lastdot >= 0) {
                name2 = name.substring(lastdot+1);
            }

            UModelElement modelElement = null;
            List list;
            if (namespace != null) {
                // Candidates come from the namespace's owned elements for that name, or from every
                // root element when there is no namespace.
                list = namespace.getOwnedElements(new UName(name2));
            } else {
                list = getRootOwnedElements();
            }
            for (Iterator i = list.iterator(); i.hasNext(); ) {
                modelElement = (UModelElement) i.next();
                // Only the name is compared, not the requested type, so the first element with
                // that name is returned, whatever kind it is.
                if (modelElement.getName().getName().equals(name2)) {
                    return modelElement;
                }
            }
            if (type == UClassifier.class) {
                SimpleClass sc = new SimpleClass(entityStore);
                modelElement = sc.createClass(namespace, name2);
            } else if (type == UInterface.class) {
                SimpleInterface sc = new SimpleInterface(entityStore);
                modelElement = sc.createInterface(namespace, name2);
            } else if (type == UPackage.class) {
                SimplePackage sp = new SimplePackage(entityStore);
                // Without a namespace a root package is created and then named, because
                // createRootPackage takes no name.
                if(namespace == null) {
                  modelElement = sp.createRootPackage();
                  sp.setName(name2);
                } else {
                  modelElement = sp.createPackage((UPackage)namespace, name2);
                }
            } else {
               // typeがわからないときはまずクラスとみなす
               SimpleClass sc = new SimpleClass(entityStore);
               modelElement = sc.createClass(namespace, name2);
            }
            return modelElement;
        }
    }

  /**
   * Primitive types are returned directly. typeName() carries no array brackets, so int[] also
   * resolves to the primitive int, and callers add dimensions separately.
   */
  protected UClassifier createOrGetClassifier(com.sun.javadoc.Type type) {
    UClassifier rv;
    UPrimitive p = JUPrimitive.getPrimitive(type.typeName());

    if (p != null) {
      rv = p;
    } else {
        // For a nested class, name() holds the enclosing class names, for example "A.B" for B
        // inside A, and each segment becomes a classifier nested in the previous one.
        ClassDoc classDoc = type.asClassDoc();
        String classDocName = classDoc.name();
        UPackage namespace = createOrGetPackage(classDoc.containingPackage().name());
        // e.g. "A.B.C.D"
        String name = classDocName;
        // classDocName中のドットで区切られた順にモデルのインナークラスを生成する。
        // e.g. ルートがaで(package a;)、DがCの中にいる(class A { /*ownedElement*/ class B {B class内のownedElement} } )場合、
        //   names = { "A", "B", "C", "D" }
        // eTokenizerによるパーズ結果：
        // [0]String="A"
        // [1]String="B"
        // [2]String="C"
        // [3]String="D"
        // でこの順に生成していく。
        UNamespace u = namespace;
        {
          // Unlike createOrGetNamespace, this also creates the last token, so the classifier
          // itself is returned. accumulation grows as "p.A", "p.A.B", "p.A.B.C" (package-qualified)
          // and is what gets compared with interface names.
          StringTokenizer eTokenizer = new StringTokenizer(name, ".");
          String accumulation = null;
          while (eTokenizer.hasMoreTokens()) {
            String ctoken = eTokenizer.nextToken();
            if(accumulation == null) {
              accumulation = qualify(classDoc, ctoken);
            } else {
              accumulation += "." + ctoken;
            }
            u = createOrGetNestedClassifier(u, accumulation, ctoken);
          }
        }
        rv = (UClassifier) u;
    }
    return rv;
  }

  /**
   * The accumulated qualified name is matched against every entry of interfaceDocs. A type not
   * listed there, for example a library type outside the Javadoc run, is created as a class.
   */
  private UNamespace createOrGetNestedClassifier(UNamespace namespace, String name, String ctoken) {
    UNamespace u = namespace;
    boolean isInterface = false; // デフォルト：クラス
    // 名前比較
    for( int i = 0; i < interfaceDocs.length; i++ ) {
      if (interfaceDocs[i].qualifiedName().equals(name) )
      {
        isInterface = true;
      }
    }

    if (isInterface) {
      u = (UNamespace)createOrGetModelElement(ctoken, u, UInterface.class);
    } else {
      u = (UNamespace)createOrGetModelElement(ctoken, u, UClassifier.class);
    }
    return u;
  }

  void debug(String s) {
  }

  /**
   * Prefixes the first class segment with its package, so accumulated names can be compared with
   * qualifiedName(). In the default package the token is returned alone: "A" instead of ".A".
   */
  private String qualify(ClassDoc cls, String token) {
    String pkgName = cls.containingPackage().name();
    return pkgName.length() == 0 ? token : pkgName + "." + token;
  }

  /**
   * Finds or creates the owner of the class rather than the class itself: it walks every segment
   * of name() except the last. Top-level class "A" returns pkg. Class "A.B" in package p creates
   * or reuses classifier A, using accumulation "p.A" for the interface check, and returns A.
   */
  protected UNamespace createOrGetNamespace(ClassDoc cls, UPackage pkg) {
    debug("cns c:" + cls + " p:" + pkg);
    String name = cls.name();
    UNamespace u = pkg;
    String accumulation = null;
    for (StringTokenizer eTokenizer = new StringTokenizer(name, ".");;) {
      String ctoken = eTokenizer.nextToken();
      if (accumulation == null) {
        accumulation = qualify(cls, ctoken);
      } else {
        accumulation += "." + ctoken;
      }

      if (!eTokenizer.hasMoreTokens()) {
        return u;
      }

      u = createOrGetNestedClassifier(u, accumulation, ctoken);
    }
  }

  /**
   * The default package resolves to the root model, because createOrGetModelElement maps an empty
   * package name to getModel2.
   */
  protected UPackage createOrGetPackage(String name) {
    debug("cpkg " + name);
    UPackage pp = ModelDiagrams.getModel2(entityStore);
    if (name.length() == 0) { // default package
      return (UPackage)createOrGetModelElement(name, pp, UPackage.class);
    }

    // Each segment nests under the previous, the first under the project's root model: "a.b.c"
    // gives a, a::b, a::b::c and returns c.
    for (StringTokenizer eTokenizer = new StringTokenizer(name, ".");
         eTokenizer.hasMoreTokens(); ) {
       pp = (UPackage)createOrGetModelElement(eTokenizer.nextToken(),
                                              pp,
                                              UPackage.class);
    }
    return pp;
  }

    /**
     *  Generate the model elements for the interfaces and classes of a package.
     *
     * @param pkg the specified package to generate the model for.
     */
    void genPackageDocumentation(PackageDoc pkg) throws CancelException {
        DebugLog.log("- Generating " + pkg.name() + "...");
        ClassDoc[] interfaces = pkg.interfaces();
        ClassDoc[] allClasses = pkg.allClasses();
        UPackage up = createOrGetPackage(pkg.name());
        // allClasses() also returns the interfaces, so they are skipped in the second loop.
        for (int i = 0; i < interfaces.length; i++) {
            genClassDocumentationContents(interfaces[i], up);
        }
        for (int i = 0; i < allClasses.length; i++) {
            if (!allClasses[i].isInterface()) {
                genClassDocumentationContents(allClasses[i], up);
            }
        }
        DebugLog.log("done.");
    }

    /**
     *  Generate the model elements for one class in its containing package.
     *
     * @param   type the ClasstDoc
     */
    void genClassDocumentation(ClassDoc type) throws CancelException {
        debug("genClassDocumentation in ");
        DebugLog.log("- Generating " + type.name());
        // The package comes from the class's own containing package, so a class given alone on the
        // command line still lands in its package hierarchy.
        genClassDocumentationContents(type, createOrGetPackage(type.containingPackage().name()));
        DebugLog.log("done.");
    }

    /**
     * Both branches follow the same order: classifier, visibility, description, then fields,
     * methods and, for classes only, constructors, then interface links and the superclass.
     * Members need the classifier to exist first.
     */
    void genClassDocumentationContents(ClassDoc type, UPackage up) throws CancelException {
        boolean isInterface = type.isInterface();
        String name = type.name();

        DebugLog.log("--- Checking " + name + "...");

        if (isInterface) {
            // The interface is looked up inside the namespace from createOrGetNamespace, so a
            // nested interface is placed under its enclosing classifier.
            UClassifier intDoc = (UClassifier)createOrGetModelElement(name, createOrGetNamespace(type, up), UInterface.class);
            SimpleInterface cls = new SimpleInterface(entityStore, intDoc);
            setVisibility(type, cls);
            setDescription(type, cls, intDoc);

            // ここまでで一応、インターフェースの基本構造を生成。
            DebugLog.log("----- checking fields");
            FieldDoc[] fields = type.fields();
            for (int i = 0; i < fields.length; i++) {
                progress.throwIfCancelled();
                genFieldDocumentation(fields[i], intDoc);
            }

            DebugLog.log("----- checking methods");
            MethodDoc[] methods = type.methods();
            for (int i = 0; i < methods.length; i++) {
                progress.throwIfCancelled();
                genMethodDocumentation(methods[i], intDoc);
            }

            // Every super-interface is resolved in its own package and namespace and linked to
            // this interface by a generalization.
            ClassDoc ifaces[] = type.interfaces();
            for (int i = 0; i < ifaces.length; i++) {
                progress.throwIfCancelled();
                UPackage cip = createOrGetPackage(ifaces[i].containingPackage().name());
                UNamespace cin = createOrGetNamespace(ifaces[i], cip);
                UClassifier cac = (UClassifier) createOrGetModelElement(ifaces[i].name(), cin, UInterface.class);
                SimpleGeneralization g = new SimpleGeneralization(entityStore);
                g.createGeneralization(cac, intDoc);
            }

            // Superclassの処理
            ClassDoc sc = type.superclass();
            if (sc != null) {

                UPackage ip = createOrGetPackage(sc.containingPackage().name());
                UNamespace in = createOrGetNamespace(sc, ip);
                UClassifier ac = (UClassifier)createOrGetModelElement(sc.name(), in, UClassifier.class);
                SimpleGeneralization g = new SimpleGeneralization(entityStore);
                g.createGeneralization(ac, intDoc);
            }
        } else {
            // Abstract and final flags come straight from the ClassDoc; the classifier is reused
            // if one with this name already exists in that namespace.
            UClassifier cls1 = (UClassifier)createOrGetModelElement(name, createOrGetNamespace(type, up), UClassifier.class);
            SimpleClassifier cls = new SimpleClassifier(entityStore, cls1);
            cls.setAbstract(type.isAbstract());
            cls.setFinal(type.isFinal());
            setVisibility(type, cls);
            setDescription(type, cls, cls1);

            // ここまでで一応、クラスの基本構造を生成。

            DebugLog.log("----- checking fields");
            FieldDoc[] fields = type.fields();
            for (int i = 0; i < fields.length; i++) {
                progress.throwIfCancelled();
                genFieldDocumentation(fields[i], cls1);
            }

            DebugLog.log("----- checking constructors");
            ConstructorDoc[] cons = type.constructors();
            for (int i = 0; i < cons.length; i++) {
                progress.throwIfCancelled();
                genConstructorDocumentation(cons[i], cls1);
            }

            DebugLog.log("----- checking methods");
            MethodDoc[] methods = type.methods();
            for (int i = 0; i < methods.length; i++) {
                progress.throwIfCancelled();
                genMethodDocumentation(methods[i], cls1);
            }

            // Each implemented interface is linked by a realization from SimpleUsage, not by a
            // generalization as in the interface branch.
            ClassDoc ifaces[] = type.interfaces();
            for (int i = 0; i < ifaces.length; i++) {
                progress.throwIfCancelled();
                UPackage cip = createOrGetPackage(ifaces[i].containingPackage().name());
                UNamespace cin = createOrGetNamespace(ifaces[i], cip);
                UClassifier cac = (UClassifier) createOrGetModelElement(ifaces[i].name(), cin, UInterface.class);
                SimpleUsage g = new SimpleUsage(entityStore);
                g.createRealization(cac, cls1);
            }

            // Superclassの処理
            ClassDoc sc = type.superclass();
            // Javadoc reports java.lang.Object as the superclass of a class without an extends
            // clause, so in that case this creates packages java and lang and an Object
            // classifier.
            if (sc != null) {
                UPackage ip = createOrGetPackage(sc.containingPackage().name());
                UNamespace in = createOrGetNamespace(sc, ip);
                UClassifier ac = (UClassifier)createOrGetModelElement(sc.name(), in, UClassifier.class);
                SimpleGeneralization g = new SimpleGeneralization(entityStore);
                g.createGeneralization(ac, cls1);
            }
        }
    }

    /**
     *  Generate the attribute for a field unless an equivalent one already exists.
     *
     * @param fd the FieldDoc we want to generate the attribute for.
     */
    void genFieldDocumentation(FieldDoc fd, UClassifier uc) {
        // Skipped by name alone; the field's type is not compared.
        if (SimpleUmlUtil.hasEquivalentAttribute(uc, fd.name())) {
            // 存在しているので処理しない
            return;
        }
        UClassifier ucls = (UClassifier)createOrGetClassifier(fd.type());
        SimpleAttribute attr = new SimpleAttribute(entityStore);
        UAttribute ua = attr.createAttribute(uc, ucls, fd.name());
        // dimension() holds "[]" once per array level, so halving its length gives the count:
        // "[][]" gives 2.
        int arrcount = fd.type().dimension().length() / 2;
        for (int i = 0; i < arrcount; i++) {
            attr.addArray(-100); // "[]"ごとに次元を1つ追加
        }

        // A final field becomes FROZEN; any other field gets NONE.
        if (fd.isFinal()) {
          attr.setChangeable(UChangeableKind.FROZEN);
        } else {
          attr.setChangeable(UChangeableKind.NONE);
        }

        setDescription(fd, attr, ua);

        setVisibility(fd, attr);
        setOwnerScope(fd, attr);
    }

    /**
     *  Generate the Constructor documentation.
     *
     *     Construct the Constructor's signature
     * @param cd the method we want to generate code documentation for.
     */
    void genConstructorDocumentation(ConstructorDoc cd, UClassifier uc) {
        // Parameter type names and dimension strings are collected so that overloads with
        // different parameter lists count as distinct operations in the equivalence check.
        Parameter[] args = cd.parameters();
        String[] maxTypes = new String[args.length];
        String[] maxDims = new String[args.length];
        for( int i = 0; i < args.length; i++ ) {
          maxTypes[i] = args[i].type().typeName();
          maxDims[i] = args[i].type().dimension();
        }
        if (SimpleUmlUtil.hasEquivalentOperation(uc, cd.name(), maxTypes, maxDims)) {
          // 存在しているので処理しない
          return;
        }
        String name = cd.name();
        // Only the part after the last dot is kept as the operation name, the same cut that
        // createOrGetModelElement applies.
        int lastdot = name.lastIndexOf('.');
        if (lastdot >= 0) {
            name = name.substring(lastdot+1);
        }
        SimpleOperation ito = new SimpleOperation(entityStore);
        UOperation uo = ito.createOperation(uc, name);
        setDescription(cd, ito, uo);
        setVisibility(cd, ito);
        setOwnerScope(cd, ito);
        // Each parameter takes its definition from the @param tag with the same name, if there is
        // one.
        for (Parameter p : cd.parameters()) {
          genParametersDocumentation(p, uo, uc, cd.paramTags());
        }
    }

    /**
     *  Generate the operation for a method unless an equivalent one already exists.
     *
     * @param md the method we want to generate the operation for.
     */
    void genMethodDocumentation(MethodDoc md, UClassifier uc) {
        Parameter[] args = md.parameters();
        String[] maxTypes = new String[args.length];
        String[] maxDims = new String[args.length];
        for( int i = 0; i < args.length; i++ ) {
          maxTypes[i] = args[i].type().typeName();
          maxDims[i] = args[i].type().dimension();
        }
        if (SimpleUmlUtil.hasEquivalentOperation(uc, md.name(), maxTypes, maxDims)) {
          // 存在しているので処理しない
          return;
        }

        generateMethodDoc(md, uc);
    }

    /**
     * Called only after genMethodDocumentation finds no equivalent operation, so it always creates
     * a new operation.
     */
    void generateMethodDoc(MethodDoc md, UClassifier uc) {
      SimpleOperation so = new SimpleOperation(entityStore);
      UOperation uo = so.createOperation(uc, md.name());
      setDescription(md, so, uo);
      setVisibility(md, so);
      setOwnerScope(md, so);

      // A synchronized method gets CONCURRENT; any other method gets SEQUENTIAL.
      if (md.isSynchronized()) {
        so.setConcurrency(UCallConcurrencyKind.CONCURRENT);
      } else {
        so.setConcurrency(UCallConcurrencyKind.SEQUENTIAL);
      }

      so.setAbstract(md.isAbstract());

      UClassifier ret = createOrGetClassifier(md.returnType());

      JSimpleParameter pReturn = new JSimpleParameter(entityStore);
      // The return value is modelled as a RETURN-direction parameter named after the method, typed
      // by the resolved return classifier and given the return type's array depth.
      pReturn.createParameter(uo, ret, md.name(), UParameterDirectionKind.RETURN);
      pReturn.addArrays(md.returnType().dimension().length() / 2);
      Tag[] tag = md.tags("return");
      // Only the first @return tag is used, and only when its text is not empty.
      if (tag != null && 0 < tag.length && !"".equals(tag[0].text())) {
        pReturn.setDefinition(tag[0].text());
      }

      Parameter[] args = md.parameters();
      for (int i = 0; i < args.length; i++) {
        genParametersDocumentation(args[i], uo, uc, md.paramTags());
      }
    }

    void genParametersDocumentation(Parameter param, UOperation uo, UClassifier declaringCls, ParamTag[] ptags) {
        String name = param.name();
        UClassifier prc = createOrGetClassifier(param.type());
        JSimpleParameter pDoc = new JSimpleParameter(entityStore);
        pDoc.createParameter(uo, prc, name, UParameterDirectionKind.IN);
        pDoc.addArrays(param.type().dimension().length() / 2);
        for (int i = 0; i < ptags.length; i++) {
            if (ptags[i].parameterName().equals(name)) {
                pDoc.setDefinition(ptags[i].parameterComment());
            }
        }
    }

    protected void setDescription(Doc doc, SimpleUml simpleUml, UModelElement elem) {
      // The main comment text becomes the element's definition.
      String desc = doc.commentText();
      if (desc != null) {
        simpleUml.setDefinition(desc);
      }

      // Every block tag of the element is copied onto it, @param and @return included. @stereotype
      // becomes a stereotype named by the tag's text; any other tag becomes a tagged value keyed
      // by its name with the leading "@".
      for (final Tag t : doc.tags()) {
        String name = t.name();
        if (name.equals("@stereotype")) {
          JSimpleStereotype st = new JSimpleStereotype(entityStore);
          st.createStereotype(elem);
          st.setName(t.text());
        } else {
          SimpleTaggedValue tv = new SimpleTaggedValue(entityStore);
          tv.createTaggedValue(elem);
          tv.setName(name);
          tv.setValue(t.text());
        }
      }
    }

  /**
   * Utility method for setting the visibility attribute in ModelElement.
   *
   * @param doc an {@link ProgramElementDoc} object.
   * @param elem The object to set attribute on.
   **/
  protected void setVisibility(ProgramElementDoc doc, SimpleUml elem) {
      UVisibilityKind vk;
      // Checked from narrowest to widest; when none of the four applies, the element is left
      // unchanged.
      if (doc.isPrivate()) {
          vk = UVisibilityKind.PRIVATE;
      } else if (doc.isPackagePrivate()) {
          vk = UVisibilityKind.PACKAGE;
      } else if (doc.isProtected()) {
          vk = UVisibilityKind.PROTECTED;
      } else if (doc.isPublic()) {
          vk = UVisibilityKind.PUBLIC;
      } else {
          return;
      }
      try {
          // Reflection lets any SimpleUml subclass with a public setVisibility(UVisibilityKind)
          // take the value. A class without one only produces a log entry, and generation
          // continues.
          Method method = elem.getClass().getMethod("setVisibility", new Class[] { UVisibilityKind.class } );
          method.invoke(elem, new Object[] { vk } );
      } catch (Exception ex) {
          DebugLog.log("setVisibility reflection error. class = " + elem.getClass().toString());
      }
  }

  /**
   * Utility method for setting the ownerScope attribute.
   *
   * @param doc an {@link ProgramElementDoc} object.
   * @param elem The object to set attribute on.
   **/
  protected void setOwnerScope(ProgramElementDoc doc, SimpleUml elem) {
      UScopeKind sk;
      // A static member gets CLASSIFIER scope and any other member INSTANCE. The value is set
      // through the same reflection pattern as setVisibility, with failures only logged.
      if (doc.isStatic()) {
          sk = UScopeKind.CLASSIFIER;
      } else {
          sk = UScopeKind.INSTANCE;
      }

      try {
          Method method = elem.getClass().getMethod("setOwnerScope", new Class[] { UScopeKind.class } );
          method.invoke(elem, new Object[] { sk } );
      } catch (Exception ex) {
          DebugLog.log("setOwnerScope reflection error. class = " + elem.getClass().toString());
      }
  }

    /**
     * Always false: there is no cancel state to wait for once cancel() has set the flag.
     */
    public boolean isFinishedCancel() {
        return false;
    }

    /**
     * Always false, so the progress display is not asked to close by itself after success.
     */
    public boolean isAutoCloseProgressAfterFinishSucessfully() {
        return false;
    }
}
