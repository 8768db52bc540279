package unnamed;

/**
 * A template loaded by ViewFactory.loadTemplate; this version's classes call nothing on it.
 */
public interface TemplateData {
}
