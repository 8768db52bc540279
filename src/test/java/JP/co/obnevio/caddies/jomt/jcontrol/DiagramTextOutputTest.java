package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import java.util.Arrays;
import java.util.HashSet;
import javax.swing.JTextArea;
import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.TextView;

/**
 * A diagram as text (OutputDgmInTextCommand): the selected presentations of the diagram in front
 * written to the text view, elements one name a line, relations as "source -> target".
 */
public class DiagramTextOutputTest {

    /** The fixture's ER diagram with a second entity and a relationship, open in an editor. */
    @BeforeClass
    public static void openDiagram() throws Exception {
        // Built once per JVM, so this diagram may already hold what earlier tests added to it.
        ExportFixture.build();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // The fixture's one entity, made when the fixture was built; it becomes the source
                // of the relationship.
                IUPresentation first = (IUPresentation) ExportFixture.erDiagram.getPresentations().get(0);
                CreateEREntityCommand ent = new CreateEREntityCommand();
                ent.setDiagram(ExportFixture.erDiagram);
                EREntityPresentation second = new EREntityPresentation();
                ent.setPresentation(second);
                ent.execute();
                CreateERRelationshipCommand rel = new CreateERRelationshipCommand();
                // The relationship needs both its model ends and its presentation ends, so the
                // line is drawn between the two boxes.
                rel.setSource(first.getModel());
                rel.setTarget(second.getModel());
                AssociationPresentation line = new AssociationPresentation();
                line.setSourcePresentation(first);
                line.setTargetPresentation(second);
                rel.setDiagram(ExportFixture.erDiagram);
                rel.setPresentation(line);
                rel.execute();
                // The editor must be open: select-all and the text output act on the diagram in
                // front.
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram(ExportFixture.erDiagram);
                open.execute();
            }
        });
    }

    @Test
    public void selectedDiagramBecomesNamesAndRelations() throws Exception {
        // A one-slot array carries the view out of the event-thread code.
        final TextView[] view = new TextView[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                new SelectAllCommand().execute();
                new OutputDgmInTextCommand().execute();
                view[0] = AppContext.frame.getTextView();
            }
        });
        // the two text areas of the view, as the user reads them
        java.util.List<JTextArea> areas = DialogDriver.all(view[0], JTextArea.class);
        // The first area's lines are compared as a set, since the order of names is not fixed. The
        // second area holds exactly one relation line with a trailing separator.
        String nl = System.getProperty("line.separator");
        assertEquals(new HashSet(Arrays.asList("Entity0", "Entity1")),
            new HashSet(Arrays.asList(areas.get(0).getText().split(nl))));
        assertEquals("Entity0 -> Entity1" + nl, areas.get(1).getText());
    }
}
