/*
 * Handles clicks for a TextDialog's edit and save buttons, which share one instance and are told
 * apart by the event source. Edit toggles whether the text can be changed. Save picks a .alib file
 * under Editor.directory, can put the file's current lines in front of the text, writes the result
 * and reports the saved file to Editor. Hovering over either button highlights it.
 */
package app.circuit;

import ui.Dialogs;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

import javax.swing.JOptionPane;

final class EditSaveListener implements MouseListener
{
  private TextDialog dialog;
  
  EditSaveListener(TextDialog dialog)
  {
    super();
    
    this.dialog = dialog;
  }

  @Override
  public final void mouseClicked(MouseEvent event)
  {
    if ( event.getSource() == this.dialog.editButton )
    {
      this.dialog.setEditable(!this.dialog.textArea.isEditable());
      return;
    }
    else if ( event.getSource() == this.dialog.saveButton )
    {
      String textToWrite = this.dialog.textArea.getText();
      File output;
      // give the user a way out
      if ( (output = FileDialogs.chooseFile(".alib", false, new File(Editor.directory))) == null )
      {
        return;
      }
      // if the file exists, offer to append the text to it
      if (output.exists() && output.isFile() )
      {
        // Any answer but Yes, including closing the prompt, leaves the file untouched.
        if (JOptionPane.showConfirmDialog(null, "This file already exists.\n" +
                                              "But you can add this text to the existing file.\n" +
                                              "Do you want to append it now?",
                                          "File already exists",
                                          JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
          return;
        }
        LinkedList<String> existingLines;
        try
        {
          existingLines = SpiceUtil.readLineList(output);
        }
        catch (FileNotFoundException e)
        {
          Dialogs.showWithFile("an Error occured while adding text. Please add this text manually", "Error while trying to append text", JOptionPane.WARNING_MESSAGE, output);
          return;
        }
        StringBuilder builder = new StringBuilder();
        // Every existing line gets a newline again, so file lines "a" and "b" with new text "c"
        // give "a\nb\nc".
        for (String line : existingLines)
        {
          builder.append(line);
          builder.append("\n");
        }
        textToWrite = builder.toString()+textToWrite;
      }
      FileDialogs.write(textToWrite, output);
      Editor.fileSaved(output);
      return;
    }
    // Reached only for a source other than the two buttons, since only those buttons register this
    // listener.
    throw new IllegalArgumentException("listener should not fire on that event");
  }

  @Override
  public final void mouseEntered(MouseEvent event)
  {
    MouseAdapterBase.highlight((Component) event.getSource());
  }

  @Override
  public final void mouseExited(MouseEvent event)
  {
    MouseAdapterBase.unhighlight((Component) event.getSource());
  }

  @Override
  public final void mousePressed(MouseEvent event)
  {
    // to be ignored
  }

  @Override
  public final void mouseReleased(MouseEvent event)
  {
    // to be ignored
  }
}
