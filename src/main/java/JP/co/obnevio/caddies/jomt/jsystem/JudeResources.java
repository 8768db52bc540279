/*
 * Builds and holds a set of PropertyBundle groups, each a stack of localized ResourceBundles
 * chosen through one central property file. load or loadFrom reads that file for a Target value
 * and a comma-separated Order list and caches both. loadAllBundles then fills every group: for
 * each Order suffix, or for the Target alone in a few groups, a resolve method looks up the bundle
 * base name under a group-specific key, falling back to a built-in default name, and the found
 * bundle is added. The common shared bundle is added to every group last. All state is static and
 * shared by all callers, and the groups only hold bundles after load or loadFrom has run; the many
 * accessors at the end read fixed keys from judeProps.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.CommonResource;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jutil.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Static-only holder: nothing is instantiated, and every accessor reads the shared fields that
 * load or loadFrom fill.
 */
public class JudeResources {

  /**
   * Central property file supplying Target, Order and the per-group bundle names. It stays null
   * when the file cannot be found, which makes every resolver fall back to its default name (or to
   * the empty name for the JUDE group) and lets load run again on its next call.
   */
  private static ResourceBundle bundle;

  /**
   * No method replaces these group objects, so each load that reaches loadAllBundles adds its
   * bundles to the same instances.
   */
  private static PropertyBundle judeProps = new PropertyBundle();
  private static PropertyBundle managementWindowProps = new PropertyBundle();
  private static PropertyBundle projectViewProps = new PropertyBundle();
  private static PropertyBundle diagramEditorProps = new PropertyBundle();
  private static PropertyBundle ucLimitationProps = new PropertyBundle();
  private static PropertyBundle mindMapProps = new PropertyBundle();
  private static PropertyBundle collaborationProps = new PropertyBundle();
  private static PropertyBundle ucDescriptionProps = new PropertyBundle();
  private static PropertyBundle appMessageProps = new PropertyBundle();
  private static PropertyBundle umlMessageProps = new PropertyBundle();
  private static PropertyBundle erMessageProps = new PropertyBundle();
  private static PropertyBundle erDataTypeProps = new PropertyBundle();
  private static PropertyBundle erDomainProps = new PropertyBundle();
  private static PropertyBundle primitiveTypeProps = new PropertyBundle();
  /**
   * Cached, normalized Target; null until a load reads the property file, and while it is null
   * getTarget reads the file again.
   */
  private static String target = null;
  /**
   * Cached result of getOrder, whose first entry is always the empty suffix; null until a load
   * reads the property file.
   */
  private static String[] order = null;

  /**
   * The early return keys only on bundle. If the property file is missing, the exception is
   * ignored, bundle stays null and the groups are still filled with default bundle names, so a
   * later call runs the whole load again.
   */
  public static void load() {
    if (bundle != null) return;
    Locale locale = Locale.getDefault();
    //PropertyFileからTargetとOrderを読み込む
    try {
      bundle = ResourceBundle.getBundle("JP.co.obnevio.caddies.jomt.resource.PropertyFile",
                                        locale);
      // getTarget is called while target is still null, so it reads the Target key from the bundle
      // just found; only this cached copy is normalized.
      target = StringUtil.normalize(getTarget());
      order = getOrder();
    }
    catch (MissingResourceException err) {}
    // Runs even when the property file was missing, so every group still gets its default bundles
    // and the shared messages.
    loadAllBundles(locale);
  }

  /**
   * Fills the groups in a fixed sequence, most of them once per Order entry. With Order "A,B" the
   * suffixes are "", "A" and "B", so the management window group looks up
   * ManagementWindowProperty, ManagementWindowPropertyA and ManagementWindowPropertyB and adds
   * each resolved bundle in that order. A suffix without its own key resolves to the default name,
   * so the same default bundle can be added more than once.
   */
  private static void loadAllBundles(Locale locale){
    // These locals shadow the fields. When a load has stored them, the getters return the cached
    // values; otherwise they read the bundle again, and a target read here is not normalized.
    String[] order = getOrder();
    String target = getTarget();
    String name = "";
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveJudeProperty(order[i]);
        // An empty name skips the lookup. resolveJudeProperty returns one when there is no
        // property file, and any resolver returns one when its key maps to an empty value.
        if (!name.equals("")) {
          // A bundle that cannot be found for this locale throws MissingResourceException, which
          // is swallowed so the remaining suffixes still load.
          judeProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    // Added after the ordered bundles, so the group always receives at least the shared bundle,
    // even when no named bundle was found.
    judeProps.addBundle(getSharedMessages());
    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveManagementWindowProperty(order[i]);
        if (!name.equals("")) {
          managementWindowProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    managementWindowProps.addBundle(getSharedMessages());

    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveProjectViewProperty(order[i]);
        if (!name.equals("")) {
          projectViewProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    projectViewProps.addBundle(getSharedMessages());
    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveDiagramEditorProperty(order[i]);
        if (!name.equals("")) {
          diagramEditorProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    diagramEditorProps.addBundle(getSharedMessages());

    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveUcDescriptionProperty(order[i]);
        if (!name.equals("")) {
          ucDescriptionProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    ucDescriptionProps.addBundle(getSharedMessages());
    
    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveCollaborationProperty(order[i]);
        if (!name.equals("")) {
          collaborationProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    collaborationProps.addBundle(getSharedMessages());

    
    // The use-case limitation group gets a named bundle only when Target is exactly "Z"; for any
    // other Target, including "", it receives just the shared bundle. getTarget never returns
    // null, so equals is safe to call here.
    if (target.equals("Z")) {
      try {
        // Looked up once with the Target as the suffix rather than per Order entry, so the key
        // read is UCLimitationPropertyZ.
        name = resolveUcLimitationProperty(target);
        if (!name.equals("")) {
          ucLimitationProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    ucLimitationProps.addBundle(getSharedMessages());
    
    
    // The mind map, ER data type and ER domain groups each take a single bundle keyed by Target
    // instead of by the Order suffixes; with an empty Target the key is the bare prefix.
    try {
      name = resolveMindMapProperty(target);
      if (!name.equals("")) {
        mindMapProps.addBundle(ResourceBundle.getBundle(name, locale));
      }
    }
    catch (MissingResourceException err) {}
    mindMapProps.addBundle(getSharedMessages());
    
    
    try {
      // The key prefix here is jude_er_template_SQL-92 rather than a name ending in Property, so
      // the property file must use that exact prefix.
      name = resolveErDataTypeProperty(target);
      if (!name.equals("")) {
        erDataTypeProps.addBundle(ResourceBundle.getBundle(name, locale));
      }
    }
    catch (MissingResourceException err) {}
    erDataTypeProps.addBundle(getSharedMessages());
    
    try {
      name = resolveErDomainProperty(target);
      if (!name.equals("")) {
        erDomainProps.addBundle(ResourceBundle.getBundle(name, locale));
      }
    }
    catch (MissingResourceException err) {}
    erDomainProps.addBundle(getSharedMessages());
    
    
    // Primitive types and the three message groups below return to one lookup per Order suffix, in
    // the same order as the earlier groups.
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolvePrimitiveTypeProperty(order[i]);
        if (!name.equals("")) {
          primitiveTypeProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    primitiveTypeProps.addBundle(getSharedMessages());
    
    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveAppMessageProperty(order[i]);
        if (!name.equals("")) {
          appMessageProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    appMessageProps.addBundle(getSharedMessages());
    
    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveUmlMessageProperty(order[i]);
        if (!name.equals("")) {
          umlMessageProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    umlMessageProps.addBundle(getSharedMessages());
    

    
    for (int i = 0; i < order.length; i++) {
      try {
        name = resolveErMessageProperty(order[i]);
        if (!name.equals("")) {
          erMessageProps.addBundle(ResourceBundle.getBundle(name, locale));
        }
      }
      catch (MissingResourceException err) {}
    }
    erMessageProps.addBundle(getSharedMessages());
  }
  
  
  /**
   * Reloads from a property file named by the caller. Unlike load, it always runs: it clears the
   * cached bundle, target and order first, reports a missing file by printing the stack trace, and
   * still calls loadAllBundles. The groups are not cleared, so the new bundles are added after
   * whatever earlier loads put into them.
   */
  public static void loadFrom(String filename) {
    // Clearing target and order is required: while they are non-null, getTarget and getOrder
    // return the old cached values instead of reading the new file.
    bundle = null;
    target = null;
    order = null;
    Locale locale = Locale.getDefault();
    //PropertyFileからTargetとOrderを読み込む
    try {
      bundle = ResourceBundle.getBundle(filename,
                                        locale);
      target = StringUtil.normalize(getTarget());
      order = getOrder();
    }
    catch (MissingResourceException err) {
      err.printStackTrace();
    }
    loadAllBundles(locale);
  }

  // Common bundle appended after the ordered bundles of every group
  private static ResourceBundle getSharedMessages() {
    // Fetched from the CommonResource singleton on each call, which happens once per group during
    // a load.
    return CommonResource.getInstance().getBundle();
  }

  
  /**
   * Availability is decided by ListUtil alone; none of the bundle state held here affects it.
   */
  public static boolean isAvailable() {
    return ListUtil.isEnabled();
  }

  /**
   * Returns the cached Target when it is set. Otherwise it reads the Target key from the property
   * file and gives "" when there is no file or the lookup throws. It never returns null, which the
   * equals check in loadAllBundles relies on.
   */
  public static String getTarget() {
    String ret = "";
    if (target == null) {
      if (bundle != null) {
        try {
          ret = bundle.getString("Target");
        }
        catch (Exception err) {
          ret = "";
        }
      }
      return ret;
    }
    else {
      return target;
    }
  }

  /**
   * Returns the cached list when it is set; otherwise it splits the Order value on commas behind a
   * leading empty suffix. For example, Order "A,B" gives {"", "A", "B"}, and no file or no key
   * gives {""}. Tokens are not trimmed, so "A, B" yields " B" and the lookup key carries the
   * space. StringTokenizer drops empty pieces between adjacent commas.
   */
  public static String[] getOrder() {
    String str = "";
    if (order == null) {
      if (bundle != null) {
        try {
          str = bundle.getString("Order");
        }
        catch (Exception err) {
          str = "";
        }
      }
      List ret = new ArrayList();
      // The empty first entry makes every per-order group look up its bare key, such as
      // JudeProperty, before any suffixed one.
      ret.add("");
      StringTokenizer tokens = new StringTokenizer(str, ",");
      while (tokens.hasMoreTokens()) {
        String key = tokens.nextToken();
        ret.add(key);
      }
      return (String[]) ret.toArray(new String[ret.size()]);
    }
    else {
      return order;
    }
  }

  /**
   * Differs from the other resolvers. With no property file it returns "", so the JUDE group then
   * loads no named bundle. It uses the default name only when the file exists but lacks the key
   * JudeProperty plus the suffix.
   */
  private static String resolveJudeProperty(String target) {
    String ret = "";
    if (bundle != null) {
      try {
        ret = bundle.getString("JudeProperty" + target);
      }
      catch (Exception err) {
        ret = "JP.co.obnevio.caddies.jomt.resource.JudeProp";
      }
    }
    return ret;
  }

  /**
   * Returns the value of ManagementWindowProperty plus the suffix, or the default base name when
   * there is no property file or the key is absent. The resolvers below follow the same pattern,
   * each with its own key prefix and default.
   */
  private static String resolveManagementWindowProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.ManagementWindowProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("ManagementWindowProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }

  private static String resolveProjectViewProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.ProjectViewProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("ProjectViewProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }

  private static String resolveDiagramEditorProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.DiagramEditorProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("DiagramEditorProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }

  private static String resolveUcLimitationProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.UCLimitationProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("UCLimitationProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveMindMapProperty(String target) {
      String ret = "JP.co.obnevio.caddies.jomt.resource.MindmapProp";
      if (bundle != null) {
        try {
          ret = bundle.getString("MindMapProperty" + target);
        }
        catch (Exception err) {}
      }
      return ret;
    }
  
  private static String resolveErDataTypeProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.ERDataTypeProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("jude_er_template_SQL-92" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveErDomainProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.jude_er_domain";
    if (bundle != null) {
      try {
        ret = bundle.getString("jude_er_domain" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolvePrimitiveTypeProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.PrimitiveTypeProp";
    if (bundle != null) {
      try {
        // The key prefix is PrimitiveTypeProp rather than the ...Property form most resolvers use,
        // so the property file has to match it exactly.
        ret = bundle.getString("PrimitiveTypeProp" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveCollaborationProperty(String target) {
      String ret = "JP.co.obnevio.caddies.jomt.resource.CollaborationProp";
      if (bundle != null) {
        try {
          ret = bundle.getString("CollaborationProperty" + target);
        }
        catch (Exception err) {}
      }
      return ret;
    }
  
  private static String resolveUcDescriptionProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.UCDescriptionProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("UCDescriptionProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveAppMessageProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.AppMessageProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("AppMessageProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveUmlMessageProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.UmlMessageProp";
    if (bundle != null) {
      try {
        ret = bundle.getString("UmlMessageProperty" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }
  
  private static String resolveErMessageProperty(String target) {
    String ret = "JP.co.obnevio.caddies.jomt.resource.ERMessageProp";
    if (bundle != null) {
      try {
        // The key prefix is ERMessageProp, in the short form also used for primitive types, rather
        // than ...Property.
        ret = bundle.getString("ERMessageProp" + target);
      }
      catch (Exception err) {}
    }
    return ret;
  }

  /**
   * Returns the live shared instance. It is empty until a load has run; afterwards the resolved
   * bundles and then the shared bundle have been added to it.
   */
  public static PropertyBundle getJudeProps() {
    return judeProps;
  }

  public static PropertyBundle getManagementWindowProps() {
    return managementWindowProps;
  }

  public static PropertyBundle getProjectViewProps() {
    return projectViewProps;
  }

  public static PropertyBundle getDiagramEditorProps() {
    return diagramEditorProps;
  }

  /**
   * After a load, this group has had only the shared bundle added unless Target was "Z" at the
   * time.
   */
  public static PropertyBundle getUcLimitationProps() {
    return ucLimitationProps;
  }
  
  public static PropertyBundle getCollaborationProps() {
	  return collaborationProps;
  }
  
  public static PropertyBundle getUcDescriptionProps() {
      return ucDescriptionProps;
    }
  
  public static PropertyBundle getMindMapProps(){
	  return mindMapProps;
  }
  
  public static PropertyBundle getAppMessageProps(){
	  return appMessageProps;
  }
  
  public static PropertyBundle getErDataTypeProps(){
	  return erDataTypeProps;
  }
  
  public static PropertyBundle getErDomainProps(){
	  return erDomainProps;
  }
  
  public static PropertyBundle getUmlMessageProps(){
	  return umlMessageProps;
  }
  
  public static PropertyBundle getErMessageProps(){
	  return erMessageProps;
  }
  
  public static PropertyBundle getPrimitiveTypeProps(){
	  return primitiveTypeProps;
  }

  /**
   * Joins the user's home directory with two folder names read from judeProps, using the platform
   * separator. For example, home /home/u with user.config_dir "cfg" and user.config_product_dir
   * "prod" gives /home/u/cfg/prod on Unix. Both names come from the bundles judeProps has been
   * given, so the result depends on a load having run.
   */
  public static String getConfigDirectory() {
    String home = System.getProperty("user.home");
    return home + File.separator
        + judeProps.getString("user.config_dir") + File.separator
        + judeProps.getString("user.config_product_dir");
  }
  
  
  /**
   * Each accessor from here down reads one fixed key from judeProps and returns it unchanged; none
   * caches its result, so all of them depend on a prior load.
   */
  public static String getEntityReportSheetName() {
		return judeProps.getString("entity_report.variable.sheet_name");
  }
  
  public static String getDomainReportSheetName() {
		return judeProps.getString("dimain_report.variable.sheet_name");
  }
  
  /**
   * System-level and row-number variable strings; the per-domain ones that follow share the
   * variable.each_domain key prefix.
   */
  public static String getSystemNameVariable() {
	    return judeProps.getString("variable.system.name");
  }
  
  public static String getSystemDefinitionVariable() {
	    return judeProps.getString("variable.system.definition");
  }
  
  public static String getRowNumberVariable() {
	    return judeProps.getString("variable.row_number");
  }
  
  public static String getDomainLogicalNameVariable() {
	    return judeProps.getString("variable.each_domain.logical_name");
  }
  
  public static String getDomainPhysicalNameVariable() {
	    return judeProps.getString("variable.each_domain.physical_name");
  }
  
  public static String getDomainAlias1Variable() {
	    return judeProps.getString("variable.each_domain.alias1");
  }
  
  public static String getDomainAlias2Variable() {
	    return judeProps.getString("variable.each_domain.alias2");
  }
  
  public static String getDomainTypeVariable() {
	    return judeProps.getString("variable.each_domain.type");
  }
  
  public static String getDomainLengthPrecisionVariable() {
	    return judeProps.getString("variable.each_domain.length_precision");
  }
  
  public static String getDomainNotNullVariable() {
	    return judeProps.getString("variable.each_domain.notnull");
  }
  
  public static String getDomainParentVariable() {
	    return judeProps.getString("variable.each_domain.parent");
  }
  
  public static String getDomainDefinitionVariable() {
	    return judeProps.getString("variable.each_domain.definition");
  }
  
  /**
   * This key is variable.entity.each.value, with dots, unlike the each_ prefixes used by the
   * neighbouring getters.
   */
  public static String getEntityEachValueVariable() {
	    return judeProps.getString("variable.entity.each.value");
  }
  
  /**
   * Per-entity variables use variable.each_entity, and their attribute variables nest further
   * under each_attribute.
   */
  public static String getEachEntityLogicalNameVariable() {
	    return judeProps.getString("variable.each_entity.logical_name");
  }
  
  public static String getEachEntityPhysicalNameVariable() {
	    return judeProps.getString("variable.each_entity.physical_name");
  }
  
  public static String getEachEntityAlias1Variable() {
	    return judeProps.getString("variable.each_entity.alias1");
  }
  
  public static String getEachEntityAlias2Variable() {
	    return judeProps.getString("variable.each_entity.alias2");
  }
  
  public static String getEachEntityKindVariable() {
	    return judeProps.getString("variable.each_entity.kind");
  }
  
  public static String getEachEntityDefinitionVariable() {
	    return judeProps.getString("variable.each_entity.definition");
  }
  
  public static String getEachEntityAttributeLogicalNameVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.logical_name");
  }
  
  public static String getEachEntityAttributePhysicalNameVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.physical_name");
  }
  
  public static String getEachEntityAttributeAlias1Variable() {
	    return judeProps.getString("variable.each_entity.each_attribute.alias1");
  }
  
  public static String getEachEntityAttributeAlias2Variable() {
	    return judeProps.getString("variable.each_entity.each_attribute.alias2");
  }
  
  public static String getEachEntityAttributeDomainVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.domain");
  }
  
  public static String getEachEntityAttributePkVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.pk");
  }
  
  public static String getEachEntityAttributeFkVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.fk");
  }
  
  public static String getEachEntityAttributeNotNullVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.notnull");
  }
  
  public static String getEachEntityAttributeReferenceVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.reference");
  }
  
  public static String getEachEntityAttributeTypeVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.type");
  }
  
  public static String getEachEntityAttributeLengthPrecisionVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.length_precision");
  }
  
  public static String getEachEntityAttributeInitialValueVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.initial_value");
  }
  
  public static String getEachEntityAttributeDefinitionVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.definition");
  }
  
  public static String getEachEntityAttributeTaggedValueVariable() {
	    return judeProps.getString("variable.each_entity.each_attribute.each_taggedValue");
  }
  
  /**
   * Single-entity variables use variable.entity without each_, and the tagged value pair below
   * splits into separate key and value strings.
   */
  public static String getEntityLogicalNameVariable() {
	  return judeProps.getString("variable.entity.logical_name");
  }

  public static String getEntityPhysicalNameVariable() {
	  return judeProps.getString("variable.entity.physical_name");
  }

  public static String getEntityAlias1Variable() {
	  return judeProps.getString("variable.entity.alias1");
  }

  public static String getEntityAlias2Variable() {
	  return judeProps.getString("variable.entity.alias2");
  }

  public static String getEntityKindVariable() {
	  return judeProps.getString("variable.entity.kind");
  }

  public static String getEntityDefinitionVariable() {
	  return judeProps.getString("variable.entity.definition");
  }

  public static String getEntityTaggedValueKeyVariable() {
	  return judeProps.getString("variable.entity.each_tagged_value.key");
  }
  
  public static String getEntityTaggedValueValueVariable() {
	  return judeProps.getString("variable.entity.each_tagged_value.value");
  }

  /**
   * These attribute variables use variable.each_attribute with no entity prefix, so they are
   * separate keys from the each_entity.each_attribute ones above.
   */
  public static String getAttributeLogicalNameVariable() {
	  return judeProps.getString("variable.each_attribute.logical_name");
  }

  public static String getAttributePhysicalNameVariable() {
	  return judeProps.getString("variable.each_attribute.physical_name");
  }

  public static String getAttributeAlias1Variable() {
	  return judeProps.getString("variable.each_attribute.alias1");
  }

  public static String getAttributeAlias2Variable() {
	  return judeProps.getString("variable.each_attribute.alias2");
  }

  public static String getAttributeDomainVariable() {
	  return judeProps.getString("variable.each_attribute.domain");
  }

  public static String getAttributePkVariable() {
	  return judeProps.getString("variable.each_attribute.pk");
  }

  public static String getAttributeFkVariable() {
	  return judeProps.getString("variable.each_attribute.fk");
  }

  public static String getAttributeAkVariable() {
	  return judeProps.getString("variable.each_attribute.ak");
  }

    public static String getAttributeIeVariable() {
        return judeProps.getString("variable.each_attribute.ie");
    }

  public static String getAttributeNotNullVariable() {
	  return judeProps.getString("variable.each_attribute.notnull");
  }

  public static String getAttributeReferenceVariable() {
	  return judeProps.getString("variable.each_attribute.reference");
  }

  public static String getAttributeTypeVariable() {
	  return judeProps.getString("variable.each_attribute.type");
  }
  
  public static String getAttributeLengthPrecisionVariable() {
	  return judeProps.getString("variable.each_attribute.length_precision");
  }
  
  public static String getAttributeInitialValueVariable() {
	  return judeProps.getString("variable.each_attribute.initial_value");
  }
  
  public static String getAttributeDefinitionVariable() {
	  return judeProps.getString("variable.each_attribute.definition");
  }

  public static String getEntityReportTemplateName(){
	  return judeProps.getString("entity_report_template.name");
  }

  public static String getAttributeTaggedValueVariable() {
	  return judeProps.getString("variable.each_attribute.each_taggedValue");
  }
  
  public static String getDateVariable() {
	  return judeProps.getString("variable.date");
  }
  
  /**
   * Yes and no display texts for attribute flags. The Pk and Fk keys are spelled isPk and isFk,
   * while the AK and IE keys use the upper-case forms isAK and isIE, so each getter must keep its
   * exact key.
   */
  public static String getAttributePkYesText() {
	  return judeProps.getString("attribute.isPk.yes");
  }
  
  public static String getAttributePkNoText() {
	  return judeProps.getString("attribute.isPk.no");
  }
  
  public static String getAttributeFkYesText() {
	  return judeProps.getString("attribute.isFk.yes");
  }
  
  public static String getAttributeFkNoText() {
	  return judeProps.getString("attribute.isFk.no");
  }
  
  public static String getAttributeAkYesText() {
	  return judeProps.getString("attribute.isAK.yes");
  }
  
  public static String getAttributeAkNoText() {
	  return judeProps.getString("attribute.isAK.no");
  }

    public static String getAttributeIeYesText() {
        return judeProps.getString("attribute.isIE.yes");
    }

    public static String getAttributeIeNoText() {
        return judeProps.getString("attribute.isIE.no");
    }

    public static String getAttributeNotNullYesText() {
	  return judeProps.getString("attribute.isNotNull.yes");
  }
  
  public static String getAttributeNotNullNoText() {
	  return judeProps.getString("attribute.isNotNull.no");
  }
  
  /**
   * The domain not-null texts have their own domain keys and are separate from the attribute ones
   * above.
   */
  public static String getDomainNotNullYesText() {
	  return judeProps.getString("domain.isNotNull.yes");
  }
  
  public static String getDomainNotNullNoText() {
	  return judeProps.getString("domain.isNotNull.no");
  }
  
  /**
   * Sheet labels come from sheet.name keys, which are distinct from the ...variable.sheet_name
   * keys read by getEntityReportSheetName and getDomainReportSheetName.
   */
  public static String getDomainReportSheetLabel() {
	    return judeProps.getString("sheet.name.domain_report");
  }
  
  public static String getEntityReportSheetLabel() {
	    return judeProps.getString("sheet.name.entity_report");
  }

  /**
   * The attribute list has both a template sheet name from a variable key and a display label from
   * a sheet.name key.
   */
  public static String getAttributeListTemplateSheetName() {
	  return judeProps.getString("attribute_report.variable.sheet_name");
  }

  public static String getAttributeListSheetName() {
	  return judeProps.getString("sheet.name.attribute_report");
  }

  public static String getDefaultReportFileName() {
	  return judeProps.getString("entity_report.default_file_name");
  }

  /**
   * The DFD hierarchy sheet label and its three column header texts come from sheet.name and
   * header.name keys, in the same way as the labels above.
   */
  public static String getDfdHierarchyReportSheetLabel() {
	  return judeProps.getString("sheet.name.dfd_hierarchy_report");
  }
  
  public static String getDfdHierarchyIdHeader(){
	  return judeProps.getString("header.name.dfd_hierarchy_id");
  }
  
  public static String getDfdHierarchyNameHeader(){
	  return judeProps.getString("header.name.dfd_hierarchy_name");
  }
  
  public static String getDfdHierarchyHierarchyHeader(){
	  return judeProps.getString("header.name.dfd_hierarchy_hierarchy");
  }
}
