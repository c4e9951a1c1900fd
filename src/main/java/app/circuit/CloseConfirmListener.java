/*
 * Decides how a TextViewer behaves when the user closes its window. If the text is unchanged, the
 * window closes at once. Otherwise a Yes/No/Cancel prompt in the configured GUI language lets the
 * user copy the edited text back to the source area, discard it, or keep the window open. It
 * steers this by setting the default close operation inside windowClosing, which the dialog
 * applies after its listeners return.
 */
package app.circuit;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

final class CloseConfirmListener implements WindowListener
{
  private TextViewer dialog;

  CloseConfirmListener(TextViewer dialog)
  {
    super();
    
    this.dialog = dialog;
  }
  
  @Override
  public final void windowDeactivated(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowDeiconified(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowIconified(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowOpened(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowActivated(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowClosed(WindowEvent event)
  {
    // to be ignored
  }
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    if (this.dialog.textArea.getText().contentEquals(this.dialog.originalText))
    {
      // no need to ask
      this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      return;
    }
    byte lang = Settings.get(Settings.guiLang);
    int result = JOptionPane.showOptionDialog(
        null, 
        Texts.get(Texts.keepChangesMessage,lang), 
        Texts.get(Texts.keepChangesTitle,lang), 
        JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE, 
        null, 
        null, 
        null);
    // Closing the prompt itself returns CLOSED_OPTION, which no branch handles, so the close
    // operation set on an earlier attempt stays in force.
    if ( result == JOptionPane.CANCEL_OPTION )
    {
      this.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      return;
    }
    if ( result == JOptionPane.YES_OPTION )
    {
      // The edits are copied into the source area before the dispose operation is set, so the
      // source keeps them.
      this.dialog.sourceArea.setText(this.dialog.textArea.getText());
      this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      return;
    }
    if ( result == JOptionPane.NO_OPTION )
    {
      this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      return;
    }
  }
}
