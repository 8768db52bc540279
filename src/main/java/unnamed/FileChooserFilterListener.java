/*
 * Keeps the extension in a file chooser's name field in step with the selected filter. When a
 * fileFilterChanged event brings an ExtensionFileFilter, the typed name is cut at the old filter's
 * extension and given the new one. The result is set through a FileNameTextUpdater queued with
 * invokeLater. The name field is found once, at construction.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;

class FileChooserFilterListener
  implements PropertyChangeListener
{
  JFileChooser fileChooser = null;
  JTextField fileNameField = null;
  final FileChooserDialog owner;
  
  public FileChooserFilterListener(FileChooserDialog owner, JFileChooser fileChooser)
  {
    this.owner = owner;
    this.fileChooser = fileChooser;
    this.fileNameField = ((JTextField)findComponent(fileChooser, JTextField.class));
  }
  
  /**
   * Returns the component itself if it is an instance of findClass, else the first match in a
   * depth-first walk of its children, or null.
   */
  public Component findComponent(Component component, Class findClass)
  {
    if (findClass.isAssignableFrom(component.getClass())) {
      return component;
    }
    if ((component instanceof Container))
    {
      Component[] components = ((Container)component).getComponents();
      for (int i = 0; i < components.length; i++)
      {
        Component result = findComponent(components[i], findClass);
        if (result != null) {
          return result;
        }
      }
    }
    return null;
  }
  
  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getPropertyName().equals("fileFilterChanged"))
    {
      String fileName = "";
      String fileNameWithoutExtension = "";
      FileFilter filter = (FileFilter)event
        .getNewValue();
      // Switching to a filter that is not an ExtensionFileFilter leaves the typed name as it is.
      if ((filter == null) || (!(filter instanceof ExtensionFileFilter))) {
        return;
      }
      ExtensionFileFilter newFilter = (ExtensionFileFilter)event.getNewValue();
      String extension = FileChooserDialog.access$700(
        this.owner, newFilter);
      if (this.fileNameField != null)
      {
        FileFilter oldFilter = (FileFilter)event.getOldValue();
        if ((oldFilter instanceof ExtensionFileFilter))
        {
          ExtensionFileFilter oldMappedFilter = (ExtensionFileFilter)oldFilter;
          String oldExtension = FileChooserDialog.access$700(
            this.owner, oldMappedFilter);
          String text = this.fileNameField.getText();
          // split reads oldExtension as a regular expression, and only the text before its first
          // match is kept. If there is no name field, or the old filter is not an
          // ExtensionFileFilter, or the text is empty, the stem stays empty and nothing is
          // written.
          String[] elements = text.split(oldExtension);
          if (elements.length > 0) {
            fileNameWithoutExtension = elements[0];
          }
        }
      }
      if (!fileNameWithoutExtension.equals(""))
      {
        // If the old extension is .txt, the new one is .csv and the field holds report.txt, the
        // stem is report and the text set is .\report.csv.
        if (!fileNameWithoutExtension.endsWith(extension)) {
          fileName = fileNameWithoutExtension + extension;
        } else {
          fileName = fileNameWithoutExtension;
        }
        String text = ".\\" + fileName;
        Runnable doSetSelectionText = new FileNameTextUpdater(this, text);
        
        SwingUtilities.invokeLater(doSetSelectionText);
      }
    }
  }
}
