package JP.co.obnevio.caddies.jomt.jview;

/**
 * One external tool of the customize tools dialog: its id (the prefix of its settings), label,
 * program, arguments and description. The tree shows it by its label.
 */
class ExternalToolEntry {

    /** Id of the tool, the prefix of its setting keys. */
    final String id;

    /** Label shown in the tree and the menu. */
    String label;

    /** Program to run. */
    String program;

    /** Arguments of the program, possibly with variables. */
    String arguments;

    /** Description of the tool. */
    String description;

    /** Dialog the entry belongs to. */
    final CustomizeToolDialog owner;

    ExternalToolEntry(CustomizeToolDialog owner, String id, String label, String program,
            String arguments, String description) {
        this.owner = owner;
        // The id is final because it prefixes the setting keys; the other fields stay editable.
        this.id = id;
        this.label = label;
        this.program = program;
        this.arguments = arguments;
        this.description = description;
    }

    @Override
    public String toString() {
        // The tree and menu show this. JTree shows empty text for a null label.
        return label;
    }
}
