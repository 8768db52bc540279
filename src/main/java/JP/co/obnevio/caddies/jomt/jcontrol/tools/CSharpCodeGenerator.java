/*
 * Turns UML classifiers from a loaded model store into C# source text by overriding the build
 * hooks of a base model code generator. buildFileContent builds the whole type declaration first
 * and wraps it in a namespace block when the package has a name. It then prepends using directives
 * computed from the imports list, which the declaration builders fill through addImport as they
 * resolve field, parameter and constraint types. buildClassDeclaration picks the C# type form from
 * flags on each element's SimpleUml wrapper, then emits fields and properties, then methods,
 * events and indexers, then nested classifiers by recursion. Properties, accessors and modifiers
 * are derived here from those wrapper flags and tagged values.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.OperationHelper;
import JP.co.obnevio.caddies.jomt.jutil.MessageLogger;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Generates C# source code from UML classifiers.
 */
public class CSharpCodeGenerator extends ModelCodeGenerator {

    /**
     * Name of the implicit parameter that C# gives to set, add and remove accessors; the generated
     * accessor bodies assign or combine it.
     */
    private static final String SETTER_VALUE_NAME = "value";

    /**
     * Wraps an already loaded store, which the base class keeps for lookups such as the root
     * package.
     */
    public CSharpCodeGenerator(JomtEntityStore store) {
        super(store);
    }

    /**
     * Creates a fresh store and loads the model file into it, so any load failure surfaces as one
     * of the declared exceptions before generation starts.
     */
    public CSharpCodeGenerator(String fileName)
            throws CancelException, NonCompatibleException, IOException, ClassNotFoundException {
        store = new JomtEntityStore();
        store.load(fileName);
    }

    /**
     * The first argument is the model file and the second is handed to generate. Any exception,
     * including missing arguments, is only written to the debug log with a fixed message, so a
     * failed run gives no other sign.
     */
    public static void main(String args[]) {
        try {
            CSharpCodeGenerator generator =
                new CSharpCodeGenerator(args[0]);
            generator.generate(args[1]);
        } catch (Exception ex) {
            MessageLogger.debugLog(
                "JudeToCSharp:main -- Exception");
        }
    }

    @Override
    protected String getFileExtension() {
        return ".cs";
    }

    @Override
    protected String buildClassDeclaration(
            UClassifier classifier,
            List packagedClassifies,
            List imports) {

        // Output order is doc comment, custom attributes, modifiers, type keyword, name, type
        // parameters, base list, constraints, then the body.
        StringBuffer buf = new StringBuffer();
        buf.append(buildDocComment(classifier));
        buf.append(buildCustomAttributes(classifier));
        buf.append(buildClassifierModifiers(classifier));
        // The first matching flag wins, in the order interface, enum, delegate, struct; anything
        // else becomes a class. A delegate gets no keyword here; buildDelegateDeclaration supplies
        // "delegate" and the return type.
        if (isInterface(classifier)) {
            buf.append("interface ");
        } else if (isEnum(classifier)) {
            buf.append("enum ");
        } else if (isDelegate2(classifier)) {
            buf.append(buildDelegateDeclaration(classifier));
        } else if (isStruct2(classifier)) {
            buf.append("struct ");
        } else {
            buf.append("class ");
        }
        buf.append(formatName(classifier.getNameString()));
        buf.append(buildTypeParameters(classifier, imports));
        // The realization list is stored as bases and the generalization list as interfaces; a
        // null list means there is nothing to emit for it.
        StringBuffer bases =
            buildRealizationList(classifier, imports);
        StringBuffer interfaces =
            buildGeneralizationList(classifier, imports);
        // Delegates take no base list. For other kinds the result is " :" followed by the
        // generalization list, then a comma and the realization list when both exist.
        if (!isDelegate2(classifier)) {
            if (isInterface(classifier)) {
                if (interfaces != null || bases != null) {
                    buf.append(" :");
                }
                if (interfaces != null) {
                    buf.append(interfaces);
                }
                if (bases != null) {
                    if (interfaces != null) {
                        buf.append(",");
                    }
                    buf.append(bases.toString());
                }
            } else {
                if (interfaces != null) {
                    buf.append(" :");
                    buf.append(interfaces.toString());
                }
                if (bases != null) {
                    if (interfaces == null) {
                        buf.append(" :");
                    } else {
                        buf.append(",");
                    }
                    buf.append(bases.toString());
                }
            }
        }
        // Where clauses follow the base list, as C# syntax requires; the result is empty when no
        // template parameter has a constraint type.
        buf.append(buildTypeConstraints(classifier, imports));
        // An enum body holds only its structural features as members and returns early, so no
        // nested classifiers are emitted inside it.
        if (isEnum(classifier)) {
            buf.append(newline + "{" + newline);
            appendIndented(buf, buildEnumMembers(classifier.getStructuralFeatures()));
            buf.append("}" + newline + " " + newline);
            return buf.toString();
        } else if (isDelegate2(classifier)) {
            buf.append("(");
            appendParameterList(buf, classifier.getBehavioralFeatures());
            buf.append(");" + newline + " " + newline);
            return buf.toString();
        } else {
            // Each part is indented one level by appendIndented. Fields and properties come before
            // methods, and nested types come last.
            buf.append(newline + "{" + newline);
            appendIndented(buf,
                         buildFields(
                                 classifier,
                                 imports));
            appendIndented(buf,
                         buildMethodDeclarations(
                                 classifier, imports));

            // nested classifiers are emitted inside their owner
            Iterator itr = packagedClassifies.iterator();
            // Every classifier in the shared list is checked, and only those whose namespace is
            // this exact classifier object are nested. The recursion passes the same lists, so
            // deeper nesting is handled at each level and any types it resolves are added to the
            // same imports.
            while (itr.hasNext()) {
                UClassifier child = (UClassifier) itr.next();
                if (classifier == child.getNamespace()) {
                    appendIndented(buf, buildClassDeclaration(child, packagedClassifies, imports));
                }
            }

            // Closing braces are followed by a line holding a single space; the same separator
            // recurs throughout the generated text.
            buf.append("}" + newline + " " + newline);

            return buf.toString();
        }
    }

    @Override
    protected String buildClassifierModifiers(UClassifier classifier) {
        StringBuffer buf = new StringBuffer();
        // A type nested inside an interface is always given public, whatever its own visibility.
        if (isNestedClassifier(classifier)) {
            if (classifier.getNamespace()
                instanceof UClassifier
                && isInterface(
                    (UClassifier) classifier.getNamespace())) {
                buf.append("public ");
            } else {
                buf.append(getVisibilityModifier(classifier));
            }
        } else {
            buf.append(getVisibilityModifier(classifier));
        }
        // The cast assumes every classifier's SimpleUml wrapper is a SimpleClassifier; any other
        // wrapper would raise ClassCastException.
        SimpleClassifier simpleClassifier =
            (SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
        // Modifiers follow visibility in a fixed order: sealed, internal, abstract, static.
        if (simpleClassifier.isSealed()) {
            buf.append("sealed ");
        }
        if (simpleClassifier.isInternal()) {
            buf.append("internal ");
        }
        if (classifier.isAbstract()) {
            buf.append("abstract ");
        }
        if (simpleClassifier.isStatic()) {
            buf.append("static ");
        }
        return buf.toString();
    }

    @Override
    protected String buildAttributeModifiers(UAttribute attribute, boolean isDeclaredInOwnType) {
        // Starts from the shared feature modifiers, which may already contain visibility and
        // static, then adds C#-only field modifiers in a fixed order.
        StringBuffer buf = new StringBuffer(buildFeatureModifiers(attribute, isDeclaredInOwnType));
        // A frozen UML attribute maps to readonly.
        if (attribute.getChangeable().equals(UChangeableKind.FROZEN)) {
            buf.append("readonly ");
        }
        SimpleAttribute simpleAttribute =
            (SimpleAttribute) SimpleUmlUtil.getSimpleUml(attribute);
        if (simpleAttribute.isCSharpConst()) {
            buf.append("const ");
        }
        if (simpleAttribute.isCSharpVolatile()) {
            buf.append("volatile ");
        }
        if (simpleAttribute.isInternal()) {
            buf.append("internal ");
        }
        return buf.toString();
    }

    @Override
    protected StringBuffer buildFieldDeclarations(
            UClassifier classifier,
            List parent_classifies) {

        // Two passes run over the same attribute list. The first gathers every property name, so
        // that backing field names chosen in the second pass never collide with a property.
        StringBuffer buf = new StringBuffer();

        Set properties = new HashSet();
        Iterator cFeatures = collectAllAttributes(classifier).iterator();
        while (cFeatures.hasNext()) {
            Object feature = cFeatures.next();
            if (feature instanceof UAttribute) {
                UAttribute attr = (UAttribute) feature;
                if (isProperty2(attr)) {
                    properties.add(attr.getNameString());
                }
            }
        }

        // The list is rebuilt rather than reused because the first iterator is exhausted; it holds
        // own attributes plus properties taken from implemented interfaces.
        cFeatures = collectAllAttributes(classifier).iterator();
        while (cFeatures.hasNext()) {
            Object feature = cFeatures.next();
            if (feature instanceof UAttribute) {
                UAttribute attr = (UAttribute) feature;
                // Enum constants inside an enum and derived attributes produce no declaration
                // here.
                if (isEnum(
                    classifier) && isEnumConstant(attr) || SimpleModelElement.isDerivedElement(attr)) {
                    continue;
                }
                // Membership in the classifier's own features separates its attributes from
                // interface properties copied in by collectAllAttributes; the copied ones get a
                // doc comment pointing at their declaration.
                boolean declaredInSelfClass = classifier.getStructuralFeatures().contains(attr);
                if (declaredInSelfClass) {
                    buf.append(buildDocComment(attr));
                } else {
                    buf.append(buildMemberDoc(attr));
                }
                buf.append(buildCustomAttributes(attr));
                UClassifier type = attr.getType();
                String typeCSharpName = getTypeName(type);

                // Records the attribute's type so buildUsingDirectives can emit its namespace
                // later.
                addImport(parent_classifies, classifier, resolveImportType(type));

                // The multiplicity suffix is appended to the type name, and the combined name
                // serves both the backing field and the property.
                String typeName = typeCSharpName + getMultiplicitySuffix(attr.getMultiplicity());
                String backendFieldName = buildBackingFieldName(attr, properties);
                // A plain attribute is always written as a field. A property gets a backing field
                // unless its owner is an interface or a non-property attribute with the backing
                // name and the same type already exists, in which case that attribute serves as
                // storage. Example: property Name of type string next to a plain string attribute
                // name has backing name "name", so only the property is added.
                if (!isProperty2(attr) || !(isOwnerInterface(attr) || hasSameTypeNameClash(backendFieldName, attr))) {
                  buf.append(buildAttributeModifiers(attr, declaredInSelfClass));
                  buf.append(typeName);
                  buf.append(" ");
                  buf.append(backendFieldName);
                  UExpression initExpr = attr.getInitialValue();
                  // An initializer is written only when the expression has a non-empty body.
                  if (initExpr != null) {
                      String initExprBody = initExpr.getBody().getBody();
                      if (initExprBody != null && initExprBody.length() > 0) {
                          buf.append(" = " + initExprBody);
                      }
                  }
                  buf.append(";" + newline + " " + newline);
                }
                if (isProperty2(attr)) {
                    // Registering the chosen backing name makes later properties in this pass
                    // choose a different one.
                    properties.add(backendFieldName);
                    // The property takes the same modifiers and type as its backing field,
                    // followed by a block holding only the accessors whose flags are set.
                    buf.append(buildAttributeModifiers(attr, declaredInSelfClass));
                    buf.append(typeName);
                    buf.append(" ");
                    buf.append(attr.getNameString());
                    buf.append(newline + "{" + newline);
                    if (hasPropertyGet(attr)) {
                        appendIndented(buf, buildGetter(attr, declaredInSelfClass, backendFieldName));
                    }
                    if (hasPropertySet(attr)) {
                        appendIndented(buf, buildSetter(attr, declaredInSelfClass, backendFieldName));
                    }
                    buf.append("}" + newline + " " + newline);
                }
            }
        }
        return buf;
    }

    /**
     * Looks for a non-property attribute of the same owner with the given name and the identical
     * type object. Every structural feature of the owner is cast to UAttribute.
     */
    private boolean hasSameTypeNameClash(String name, UAttribute attr) {
        Iterator features = attr.getOwner().getStructuralFeatures().iterator();
        while(features.hasNext()) {
            UAttribute a = (UAttribute)features.next();
            if (a != attr) {
                if (!isProperty2(a) && a.getNameString().equals(name) && a.getType() == attr.getType()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Mirror of hasSameTypeNameClash that matches a differing type instead; buildBackingFieldName
     * uses it to step away from such a name.
     */
    private boolean hasDifferentTypeNameClash(String name, UAttribute attr) {
        Iterator features = attr.getOwner().getStructuralFeatures().iterator();
        while(features.hasNext()) {
            UAttribute a = (UAttribute)features.next();
            if (a != attr) {
                if (!isProperty2(a) && a.getNameString().equals(name) && a.getType() != attr.getType()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Derives the backing field name of a property; underscores are prefixed until the name is free.
     */
    private String buildBackingFieldName(UAttribute attr, Set properties) {
        // A leading ASCII capital is lowercased; any other first character gets an underscore
        // prefix. Example: Count gives count, count gives _count, and if _count is a property or a
        // differently typed attribute the loop yields __count. An empty name would fail in charAt.
        String attrName = attr.getNameString();
        if (isProperty2(attr)) {
            StringBuffer backendName = new StringBuffer();
            char first = attrName.charAt(0);
            if ('A' <= first && first <= 'Z') {
                backendName.append(Character.toLowerCase(first));
                backendName.append(attrName.substring(1));
            } else {
                backendName.append("_");
                backendName.append(attrName);
            }
            while(properties.contains(backendName.toString()) || hasDifferentTypeNameClash(backendName.toString(), attr)) {
                backendName.insert(0, "_");
            }
            return backendName.toString();
        } else {
            return attrName;
        }
    }
    /**
     * Emits a remove accessor that detaches value from the member named after the operation, using
     * -=.
     */
    private String buildRemoveAccessor(UFeature operation) {
        StringBuffer buf = new StringBuffer();
        buf.append("remove");
        buf.append(newline + "{" + newline);
        String body = operation.getNameString() + " -= " + SETTER_VALUE_NAME + ";" + newline;
        appendIndented(buf, body);
        buf.append("}" + newline + " " + newline);
        return buf.toString();
    }
    /**
     * Emits an add accessor that attaches value to the member named after the operation, using +=.
     */
    private String buildAddAccessor(UFeature operation) {
        StringBuffer buf = new StringBuffer();
        buf.append("add");
        buf.append(newline + "{" + newline);
        String body = operation.getNameString() + " += " + SETTER_VALUE_NAME + ";" + newline;
        appendIndented(buf, body);
        buf.append("}" + newline + " " + newline);
        return buf.toString();
    }

    private String buildSetter(UFeature feature, boolean declaredInSelfClass, String backingFieldName) {
        StringBuffer buf = new StringBuffer();
        buf.append("set");
        // A member declared in its own interface gets only the bare accessor keyword and
        // semicolon, because interface accessors have no body.
        if (isOwnerInterface(feature) && declaredInSelfClass) {
            buf.append(";" + newline);
        } else {
            buf.append(newline + "{" + newline);
            // An indexer setter gets an empty body, since there is no backing field to assign.
            if (feature instanceof UOperation && OperationHelper.isIndexer((UOperation)feature)) {
                buf.append(" " + newline);
            } else {
                String body = backingFieldName + " = " + SETTER_VALUE_NAME + ";" + newline;
                appendIndented(buf, body);
            }
            buf.append("}" + newline + " " + newline);
        }
        return buf.toString();
    }
    private String buildGetter(UFeature feature, boolean declaredInSelfClass, String backingFieldName) {
        StringBuffer buf = new StringBuffer();
        buf.append("get");
        // Same interface rule as the setter: a bare "get;" for members declared in their own
        // interface.
        if (isOwnerInterface(feature) && declaredInSelfClass) {
            buf.append(";" + newline);
        } else {
            buf.append(newline + "{" + newline);
            // An indexer getter returns the default value for the operation's first return type,
            // produced by buildDefaultReturn.
            if (feature instanceof UOperation && OperationHelper.isIndexer((UOperation)feature)) {
                UClassifier type = getReturnType((UOperation)feature);
                String typeCSharpName = getTypeName(type);
                buf.append(buildDefaultReturn(typeCSharpName) + newline);
            } else {
                String body = "return " + backingFieldName + ";" + newline;
                appendIndented(buf, body);
            }
            buf.append("}" + newline + " " + newline);
        }
        return buf.toString();
    }
    /**
     * Takes the first return type listed by the SimpleUml wrapper, or null when the operation
     * lists none.
     */
    private UClassifier getReturnType(UOperation operation) {
        SimpleOperation simpleOperation = (SimpleOperation)SimpleUmlUtil.getSimpleUml(operation);
        List result = simpleOperation.getReturnTypes();
        if (result.isEmpty()) {
            return null;
        } else {
            return (UClassifier)result.get(0);
        }
    }

    @Override
    protected String buildOperationModifiers(UOperation ope, boolean declaredInSelfClass) {
        SimpleOperation sOpe = (SimpleOperation)SimpleUmlUtil.getSimpleUml(ope);
        // Interface members declared in their interface get no shared modifiers;
        // buildFeatureModifiers returns an empty string for them.
        StringBuffer buf = new StringBuffer(buildFeatureModifiers(ope, declaredInSelfClass));
        // abstract is added only for an operation declared in this type whose owner is not an
        // interface, since interface members take no abstract keyword.
        if (declaredInSelfClass && ope.isAbstract() && !isOwnerInterface(ope)) {
            buf.append("abstract ");
        }

        // C# flags from the wrapper follow in a fixed order: extern, override, sealed, unsafe,
        // virtual, internal, event.
        if (sOpe.isExtern()) {
            buf.append("extern ");
        }
        if (sOpe.isOverride()) {
            buf.append("override ");
        }
        if (sOpe.isSealed()) {
            buf.append("sealed ");
        }
        if (sOpe.isUnsafe()) {
            buf.append("unsafe ");
        }
        if (sOpe.isCSharpVirtual()) {
            buf.append("virtual ");
        }
        if (sOpe.isInternal()) {
            buf.append("internal ");
        }
        if (sOpe.isEvent()) {
            buf.append("event ");
        }
        return buf.toString();
    }

    @Override
    protected String buildMethodDeclarations(
            UClassifier classifier,
            List packagedClassifies) {
        StringBuffer buf = new StringBuffer();
        // Operations come from collectAllOperations, so members declared elsewhere may appear;
        // declaredInSelfType separates own operations from those and picks the doc comment style.
        Iterator cFeatures = collectAllOperations(classifier).iterator();
        while (cFeatures.hasNext()) {
            Object feature = cFeatures.next();
            if (feature instanceof UOperation) {
                UOperation ope = (UOperation) feature;
                boolean declaredInSelfType =
                    classifier.getBehavioralFeatures().contains(ope);
                if (declaredInSelfType) {
                    buf.append(buildDocComment(ope));
                } else {
                    buf.append(buildOperationMemberDoc(ope));
                }
                buf.append(buildCustomAttributes(ope));
                // The return type comes from the return-kind parameter; it stays null when there
                // is none, and then no type is written before the name.
                String returnType = null;

                StringBuffer paramStr = null;

                Iterator cParams = ope.getParameters().iterator();
                while (cParams.hasNext()) {
                    UParameter param = (UParameter) cParams.next();
                    UClassifier type = param.getType();
                    String typeName = getTypeName(type);

                    addImport(
                        packagedClassifies,
                        classifier,
                        resolveImportType(type));

                    // Only JUParameter instances carry a multiplicity, so other parameter types
                    // get no suffix.
                    if (param instanceof JUParameter) {
                        JUParameter jupara = (JUParameter) param;
                        typeName = typeName + getMultiplicitySuffix(jupara.getMultiplicity());
                    }

                    if (param.getKind().equals(UParameterDirectionKind.RETURN)) {
                        returnType = typeName;
                    } else {
                        // The first real parameter opens the list. For an extension method it gets
                        // "this " in place of any ref or out modifier; later parameters are joined
                        // with a comma and their own modifiers.
                        if (paramStr == null) {
                            paramStr = new StringBuffer();
                            if (isExtensionMethod(ope)) {
                                paramStr.append("this ");
                            } else {
                                paramStr.append(getParameterModifier(param));
                            }
                        } else {
                            paramStr.append(", ");
                            paramStr.append(getParameterModifier(param));
                        }
                        paramStr.append(typeName);
                        paramStr.append(" ");
                        String paramNameStr = param.getNameString();
                        // A parameter whose name starts with this$ makes the method return an
                        // empty string, dropping every declaration already built for this
                        // classifier.
                        if (paramNameStr.startsWith("this$")) {
                            return "";
                        } else {
                            paramStr.append(paramNameStr);
                        }
                    }
                }
                buf.append(buildOperationModifiers(ope, declaredInSelfType));
                if (returnType != null) {
                    buf.append(returnType);
                    buf.append(" ");
                }
                // Indexers are named with the keyword this; the event check in isIndexerOperation
                // keeps events on their own name.
                if (isIndexerOperation(ope)) {
                    buf.append("this");
                } else {
                    buf.append(ope.getNameString());
                }
                // Events are tested before indexers, so an operation flagged as both gets event
                // accessors.
                if (isEventOperation(ope)) {
                    appendEventAccessors(buf, ope, declaredInSelfType);
                } else if (OperationHelper.isIndexer(ope)) {
                    appendIndexer(buf, ope, declaredInSelfType);
                } else {
                    appendMethodBody(
                        classifier,
                        buf,
                        ope,
                        declaredInSelfType,
                        returnType,
                        paramStr);
                }
            }
        }
        return buf.toString();
    }
    private void appendMethodBody(
            UClassifier classifier,
            StringBuffer buf,
            UOperation ope,
            boolean declaredInSelfType,
            String returnType,
            StringBuffer paramStr) {

        // With no parameters, paramStr stays null and an empty pair of parentheses is written.
        if (paramStr == null) {
            buf.append("()");
        } else {
            buf.append("(");
            buf.append(paramStr);
            buf.append(")");
        }
        SimpleOperation sOpe = (SimpleOperation) SimpleUmlUtil.getSimpleUml(ope);
        // Only a semicolon is emitted for abstract operations declared here, for any operation in
        // an interface or declaration-only type, and for native operations; every other method
        // gets a body holding the default return for its return type.
        if (declaredInSelfType && ope.isAbstract()) {
            buf.append(";" + newline);
        } else if (
            isInterface(
                classifier)
                || isDeclarationOnlyType(
                    classifier)) {
            buf.append(";" + newline);
        } else {
            if( sOpe.isNative() ){
                buf.append(";" + newline);
            }else{
              buf.append(newline + "{" + newline);
              buf.append(buildDefaultReturn(returnType));
              buf.append(newline + "}" + newline + " " + newline);
            }
        }
    }
    private void appendIndexer(StringBuffer buf, UOperation ope, boolean declaredInSelfType) {
        // Indexer parameters exclude the return-kind one and are written through TypeExpression,
        // which combines type, type modifier and multiplicity; ref and out modifiers are not added
        // here.
        buf.append("[");
        SimpleOperation sOpe = (SimpleOperation) SimpleUmlUtil.getSimpleUml(ope);
        Iterator cParams = sOpe.getParametersWithoutReturnKind().iterator();
        while (cParams.hasNext()) {
            JUParameter jupara = (JUParameter) cParams.next();
            buf.append(TypeExpression.getExpression(
                    jupara.getType(),
                    jupara.getTypeModifier(),
                    jupara.getMultiplicity()) + " ");
            buf.append(jupara.getNameString());
            if (cParams.hasNext()) {
                buf.append(", ");
            }
        }
        buf.append("]");
        buf.append(newline + "{" + newline);

        // in case of getter
        if (isIndexerGetter(ope)) {
          // The operation name is passed as the backing name, but the indexer branches of
          // buildGetter and buildSetter do not use it.
          appendIndented(buf, buildGetter(ope, declaredInSelfType, ope.getNameString()));
        }

        // in case of setter
        if (isIndexerSetter(ope)) {
          appendIndented(buf, buildSetter(ope, declaredInSelfType, ope.getNameString()));
        }

        buf.append("}" + newline + " " + newline);
    }
    private void appendEventAccessors(StringBuffer buf, UOperation ope, boolean declaredInSelfType) {
        // Events declared in their own interface end with a semicolon; everywhere else they get a
        // block with add and remove accessors chosen by the wrapper flags.
        if (isOwnerInterface(ope) && declaredInSelfType) {
            buf.append(";" + newline + " " + newline);
        } else {
            buf.append(newline + "{" + newline);
            if (hasEventAdd(ope)) {
                appendIndented(buf, buildAddAccessor(ope));
            }
            if (hasEventRemove(ope)) {
                appendIndented(buf, buildRemoveAccessor(ope));
            }
            buf.append("}" + newline + " " + newline);
        }
    }
    /**
     * Each of these predicates casts the element's SimpleUml wrapper and reads a single C# flag
     * from it, so a wrapper of any other class raises ClassCastException.
     */
    private boolean isEventOperation(UOperation operation) {
        return ((SimpleOperation)SimpleUmlUtil.getSimpleUml(operation)).isEvent();
    }
    private boolean hasEventAdd(UOperation operation) {
        return ((SimpleOperation)SimpleUmlUtil.getSimpleUml(operation)).isEventAdd();
    }
    private boolean hasEventRemove(UOperation operation) {
        return ((SimpleOperation)SimpleUmlUtil.getSimpleUml(operation)).isEventRemove();
    }
    private boolean isIndexerGetter(UOperation operation) {
        return ((SimpleOperation)SimpleUmlUtil.getSimpleUml(operation)).isIndexerGet();
    }
    private boolean isIndexerSetter(UOperation operation) {
        return ((SimpleOperation)SimpleUmlUtil.getSimpleUml(operation)).isIndexerSet();
    }
    /**
     * Property flags live on the attribute's wrapper; hasPropertyGet and hasPropertySet decide
     * which accessors a property receives.
     */
    private boolean isProperty2(UAttribute attribute) {
        return ((SimpleAttribute)SimpleUmlUtil.getSimpleUml(attribute)).isProperty();
    }
    private boolean hasPropertyGet(UAttribute attribute) {
        return ((SimpleAttribute)SimpleUmlUtil.getSimpleUml(attribute)).isPropertyGet();
    }
    private boolean hasPropertySet(UAttribute attribute) {
        return ((SimpleAttribute)SimpleUmlUtil.getSimpleUml(attribute)).isPropertySet();
    }

    /**
     * Reads the delegate flag from the classifier's wrapper; it decides both the keyword and the
     * body form in buildClassDeclaration.
     */
    private boolean isDelegate2(UClassifier classifier) {
        return ((SimpleClassifier)SimpleUmlUtil.getSimpleUml(classifier)).isDelegate();
    }

    private String buildDelegateDeclaration(UClassifier classifier) {
        StringBuffer buf = new StringBuffer();
        buf.append("delegate ");

        // A delegate's signature comes from its first operation; with no operations it returns
        // void and takes no parameters.
        List features = classifier.getBehavioralFeatures();
        if (features.isEmpty()) {
            buf.append("void ");
        } else {
            UOperation operation = (UOperation) features.get(0);
            UClassifier type = getReturnType(operation);
            String typeName = getTypeName(type);
            buf.append(typeName + " ");
        }
        return buf.toString();
    }
    private String getParameterModifier(UParameter para) {
        // INOUT maps to ref and OUT to out; every other direction, including IN, adds no modifier.
        UParameterDirectionKind kind = para.getKind();
        if (UParameterDirectionKind.INOUT.equals(kind)){
            return "ref ";
        }else if(UParameterDirectionKind.OUT.equals(kind)){
            return "out ";
        }else{
            return "";
        }
    }

    /**
     * Reads the struct flag, which applies only when the interface, enum and delegate flags are
     * all unset.
     */
    private boolean isStruct2(UClassifier classifier) {
        return ((SimpleClassifier)SimpleUmlUtil.getSimpleUml(classifier)).isStruct();
    }

    private String buildEnumMembers(List members) {
        StringBuffer buf = new StringBuffer();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            // Each structural feature is cast to UAttribute and written as a member name, with " =
            // body" when the initial value has a non-empty body.
            UAttribute attr = (UAttribute) itr.next();

            buf.append(attr.getNameString());

            UExpression initialExpression = attr.getInitialValue();
            if (initialExpression != null
                && !"".equals(
                    initialExpression
                        .getBody()
                        .getBody())) {
                buf.append(" = ");
                buf.append(initialExpression.getBody().getBody());
            }

            // Every member, the last one included, is followed by a comma, which C# accepts in an
            // enum body.
            buf.append(("," + newline + " " + newline));
        }
        return buf.toString();
    }
    /**
     * Appends the parameters of the first operation in the list, as used by a delegate declaration.
     */
    private void appendParameterList(StringBuffer buf, List methodList) {
        if (!methodList.isEmpty()) {
            UOperation ope = (UOperation) methodList.get(0);
            SimpleOperation sOpe = (SimpleOperation) SimpleUmlUtil.getSimpleUml(ope);
            Iterator cParams = sOpe.getParametersWithoutReturnKind().iterator();
            while (cParams.hasNext()) {
                JUParameter jupara = (JUParameter) cParams.next();
                // Unlike indexer parameters, delegate parameters keep their ref or out modifier.
                buf.append(getParameterModifier(jupara));
                buf.append(TypeExpression.getExpression(
                        jupara.getType(),
                        jupara.getTypeModifier(),
                        jupara.getMultiplicity()) + " ");
                buf.append(jupara.getNameString());
                if (cParams.hasNext()) {
                    buf.append(", ");
                }
            }
        }
    }

    @Override
    protected String buildFileContent(
            UClassifier classifier,
            List packagedClassifies,
            List imports,
            UPackage namespace) {

        StringBuffer buf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        // The declaration must be built before the using directives, because building it is what
        // fills the imports list.
        outBuf.append(buildClassDeclaration(classifier, packagedClassifies, imports));
        String namespaceDecl = buildNamespaceDeclaration(namespace);
        // An empty namespace declaration means the package has no name, so the type is written at
        // top level without wrapping.
        if ("".equals(namespaceDecl)) {
            buf.append(outBuf.toString());
        } else {
            buf.append(namespaceDecl);
            buf.append(newline + "{" + newline);
            appendIndented(buf, outBuf.toString());
            buf.append("}" + newline + " " + newline);
        }

        String usingDecls = buildUsingDirectives(imports);
        // The directives are inserted at the front once the body is complete, so they sit above
        // the namespace block.
        buf.insert(0, usingDecls);

        return buf.toString();
    }

    @Override
    String buildUsingDirectives(List imports) {
        StringBuffer usingCommand = new StringBuffer();
        Set putted = new HashSet();

        Iterator itr = imports.iterator();
        while (itr.hasNext()) {
            UClassifier type = (UClassifier) itr.next();
            // Each import's own namespace decides the directive; types in the model's root package
            // need none.
            UNamespace namespace = type.getNamespace();
            // types in the root package need no using directive
            if (namespace != ModelDiagrams.getRootPackage(store)) {

                // The set lets each namespace produce one directive. Example: imports A and B in
                // package x.y and C in the root package give one "using x.y;" line. The cast
                // assumes every such namespace is a UPackage.
                if (!putted.contains(namespace)) {
                    putted.add(namespace);
                    String packageName = getPackageName((UPackage) namespace);
                    usingCommand.append(getUsingKeyword() + packageName + ";" + newline);
                }
            }
        }

        // With no directives, nothing is returned, so no blank line precedes the code; otherwise a
        // blank line follows the last directive.
        if (usingCommand.length() == 0) {
            return "";
        }
        usingCommand.append(newline);
        return usingCommand.toString();
    }

    @Override
    protected String buildNamespaceDeclaration(UPackage namespace) {
        // Returns an empty string when the formatted package name is empty, which buildFileContent
        // treats as no namespace.
        String packageName = formatName(getPackageName(namespace));
        if (packageName.length() == 0) {
            return packageName;
        }
        return "namespace " + packageName;
    }

    @Override
    protected String getUsingKeyword() {
        return "using ";
    }

    /**
     * @return the generic type parameter list, such as {@code <T, U>}
     */
    @Override
    protected String buildTypeParameters(
        UClassifier classifier,
        List packagedClassifies) {

        // Returns an empty string when the classifier has no template signature or the signature
        // has no parameters. Otherwise the parameter names are joined with commas, with no
        // constraints, which buildTypeConstraints adds separately.
        UTemplateSignature sig = classifier.getOwnedTemplateSignature();
        if (sig == null) return "";
        List templateParameters = sig.getOwnedParameters();
        if (templateParameters.isEmpty()) return "";

        StringBuffer buf = new StringBuffer();
        buf.append("<");
        Iterator itr = templateParameters.iterator();
        while(itr.hasNext()) {
            UTemplateParameter param = (UTemplateParameter) itr.next();
            buf.append(param.getOwnedParameteredElement().getNameString());
            if (itr.hasNext()) {
                buf.append(", ");
            }
        }
        buf.append(">");
        return buf.toString();

    }
    /**
     * Builds the {@code where T : Type} clauses of the generic type parameters.
     */
    private String buildTypeConstraints(
        UClassifier classifier,
        List packagedClassifies) {

        // Emits nothing when there is no signature, no parameters, or no parameter with a
        // constraint type.
        UTemplateSignature sig = classifier.getOwnedTemplateSignature();
        if (sig == null) return "";
        List templateParameters = sig.getOwnedParameters();
        if (templateParameters.isEmpty()) return "";

        StringBuffer buf = new StringBuffer();
        if (!hasConstrainedParameter(templateParameters)) return buf.toString();

        Iterator itr = templateParameters.iterator();
        while(itr.hasNext()) {
            UTemplateParameter param = (UTemplateParameter) itr.next();
            // Each parameter with a constraint type adds one where clause on its own line,
            // indented four spaces, and registers that type as an import. Example: in <T, U> with
            // T constrained to IComparable, only "where T : IComparable" is produced.
            UClassifier type = SimpleTemplateParameter.getType(param);
            if (type != null) {
                addImport(
                    packagedClassifies,
                    classifier,
                    type);
                buf.append(newline);
                buf.append("    where ");
                buf.append(param.getOwnedParameteredElement().getNameString());
                buf.append(" : ");
                buf.append(type.getNameString());
            }
        }
        return buf.toString();
    }
    /**
     * Emits the element's custom attributes, one bracketed attribute per line.
     */
    @Override
    protected String buildCustomAttributes(UModelElement elem) {
        StringBuffer buff = new StringBuffer();
        // A null or empty custom attribute value yields an empty string, so the element gets no
        // attribute lines.
        String attr = DfdChecks.getCustomAttribute(elem);
        if (attr == null || attr.equals("")) {
            return buff.toString();
        }
        // The text is split only at commas outside brackets and parentheses. Each trimmed piece is
        // wrapped in brackets unless it already starts or ends with one. Example: Serializable,
        // Obsolete("a, b") gives [Serializable] and [Obsolete("a, b")] on separate lines.
        if (hasTopLevelComma(attr)){
            String[] splitAttr = splitAttributeList(attr);
            for (int i = 0; i < splitAttr.length; i++) {
                String trimedAttr = splitAttr[i].trim();
                if (!trimedAttr.startsWith("[")) {
                    buff.append("[");
                }
                buff.append(trimedAttr);
                if (!trimedAttr.endsWith("]")) {
                    buff.append("]");
                }
                buff.append(newline);
            }
        } else {
            // Without a top-level comma, the whole trimmed text becomes one attribute line, so an
            // already bracketed [Serializable] is kept as it is.
            String trimedAttr = attr.trim();
            if (!trimedAttr.startsWith("[")) {
                buff.append("[");
            }
            buff.append(trimedAttr);
            if (!trimedAttr.endsWith("]")) {
                buff.append("]");
            }
            buff.append(newline);
        }
        return buff.toString();
    }
    /**
     * Splits at commas that are not inside brackets or parentheses.
     */
    private String[] splitAttributeList(String attr) {
        // Nesting is tracked by a single flag rather than a depth count, so any closing bracket or
        // parenthesis returns to top level.
        List result = new ArrayList();
        boolean top = true;
        int start = 0;
        for (int i = 0; i < attr.length(); i++) {
            if (attr.charAt(i) == '[' || attr.charAt(i) == '(') {
                top = false;
            } else if (attr.charAt(i) == ']' || attr.charAt(i) == ')') {
                top = true;
            } else if (attr.charAt(i) == ',' && top) {
                result.add(attr.substring(start, i));
                // Once the rest of the text has no top-level comma, it is taken whole as the last
                // piece and the scan stops; otherwise the next piece starts just after this comma.
                if (hasTopLevelComma(attr.substring(i + 1))) {
                    start = i + 1;
                } else {
                    result.add(attr.substring(i + 1));
                    break;
                }
            }
        }
        return (String[])result.toArray(new String[result.size()]);
    }
    private boolean hasTopLevelComma(String attr) {
        // Uses the same single-flag nesting rule as splitAttributeList, so both agree on which
        // commas divide attributes.
        boolean top = true;
        for (int i = 0; i < attr.length(); i++) {
            if (attr.charAt(i) == '[' || attr.charAt(i) == '(') {
                top = false;
            } else if (attr.charAt(i) == ']' || attr.charAt(i) == ')') {
                top = true;
            } else if (attr.charAt(i) == ',' && top) {
                return true;
            }
        }
        return false;
    }
    /**
     * True as soon as any template parameter has a constraint type; an empty list gives false.
     */
    private boolean hasConstrainedParameter(List parameters) {
        Iterator itr = parameters.iterator();
        while(itr.hasNext()) {
            UTemplateParameter param = (UTemplateParameter) itr.next();
            UClassifier type = SimpleTemplateParameter.getType(param);
            if (type != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void appendSeparator(List features, StringBuffer buf) {
        // Writes a semicolon and separator line only when the feature list is non-empty.
        if (!features.isEmpty()) {
            buf.append(";" + newline + " " + newline);
        }
    }

    @Override
    protected boolean shouldSkipNamespace(UNamespace owner, UNamespace ns) {
        // Returns false for every pair of namespaces.
        return false;
    }

    @Override
    protected String buildFeatureModifiers(UFeature feature, boolean declaredInSelfType) {
        // Members declared in their own interface get no modifiers at all, matching C# interface
        // member syntax.
        if (isOwnerInterface(feature) && declaredInSelfType) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        String visibility;
        // Interface properties copied into an implementing type are forced to public, whatever
        // visibility they had in the interface.
        if (feature instanceof UAttribute && isProperty2((UAttribute)feature) && !declaredInSelfType) {
            visibility = "public ";
        } else {
            visibility = getVisibilityModifier(feature);
        }

        // internal members keep only a protected visibility
        if ("protected ".equals(visibility) || !DfdChecks.hasTaggedValue(feature, "jude.c_sharp.internal", String.valueOf(true))) {
            buf.append(visibility);
        }

        // Classifier-scope members become static, and so do extension methods, which C# requires
        // to be static.
        if (feature.getOwnerScope().equals(UScopeKind.CLASSIFIER)
                || isExtensionMethod(feature)) {
            buf.append("static ");
        }
        return buf.toString();
    }
    private boolean isExtensionMethod(UFeature feature) {
        boolean result;
        if (feature instanceof UOperation) {
            UOperation oper = (UOperation)feature;
            // The extension flag counts only when the operation is neither an indexer nor an
            // event.
            result = OperationHelper.isExtension(oper)
                      && !OperationHelper.isIndexer(oper)
                      && !isEventOperation(oper);
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Indexer flag excluding events; it decides whether the declaration is named this.
     */
    private boolean isIndexerOperation(UOperation oper) {
        return OperationHelper.isIndexer(oper) && !isEventOperation(oper);
    }
    /**
     * Tests the feature's owner rather than the classifier being generated, so a property copied
     * from an interface still counts as an interface member here.
     */
    private boolean isOwnerInterface(UFeature feature) {
        return isInterface(feature.getOwner());
    }

    /**
     * Collects the own attributes plus the properties of implemented interfaces not yet declared.
     */
    private List collectAllAttributes(UClassifier classifier) {
        List attributes = new ArrayList();
        // The classifier's own attributes go first, so a same-named own attribute wins over an
        // interface property.
        attributes.addAll(classifier.getStructuralFeatures());

        // Only non-interface types add properties from their parents, and only from parents that
        // are interfaces; non-property attributes of those interfaces are ignored.
        if (!isInterface(classifier)) {
        List parents = collectParents(classifier);
        Iterator itr = parents.iterator();
        while (itr.hasNext()) {
            Object obj = itr.next();
            if (obj instanceof UClassifier) {
                UClassifier parent = (UClassifier)obj;
                if (isInterface(parent)) {
                    List cFeatures = parent.getStructuralFeatures();
                    for (int i = 0; i < cFeatures.size(); i++) {
                        Object feature = cFeatures.get(i);
                        if (feature instanceof UAttribute && isProperty2((UAttribute)feature)) {
                            UAttribute attribute = (UAttribute) feature;
                            // Matching is by name alone, so among interfaces the first one met in
                            // collectParents order supplies a shared property name.
                            if (!containsAttributeNamed(attributes, attribute)) {
                                attributes.add(attribute);
                            }
                        }
                    }
                }
            }
        }
        }
        return attributes;
    }

    /**
     * True when any UAttribute already in the list shares the target's name; entries that are not
     * UAttribute are skipped.
     */
    private boolean containsAttributeNamed(List attributes, UAttribute attribute) {
        for (int i = 0; i < attributes.size(); i++) {
            Object obj = attributes.get(i);
            if (obj instanceof UAttribute) {
                UAttribute attr = (UAttribute)obj;
                if (hasSameName(attr, attribute)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares names only; type and owner are ignored.
     */
    private boolean hasSameName(UAttribute attr, UAttribute target){
        if (!attr.getNameString().equals(target.getNameString())) return false;
        return true;
    }

    /**
     * Builds a doc comment referring to the declaration of an inherited member.
     */
    private String buildMemberDoc(UAttribute member) {
        StringBuffer buf = new StringBuffer();
        // The see reference points at the owning classifier's full name and the member name.
        UClassifier admin = member.getOwner();

        String seeStatement = "@see " + getFullName(admin) + "#" + member.getNameString();
        String comment = getDocumentation(member);
        // The see line is never empty, so whether a newline is added depends only on the member
        // having its own documentation.
        if (seeStatement.length() > 0 && comment.length() > 0) {
            seeStatement = seeStatement + "\n";
        }
        appendDocLines(buf, seeStatement);
        appendDocLines(buf, comment);

        if (buf.length() == 0) {
            return "";
        } else {
            // Non-empty content is wrapped in a block comment that opens on a fresh line.
            buf.insert(0, newline + "/**" + newline);
            buf.append(" */" + newline);
            return buf.toString();
        }
    }
}
