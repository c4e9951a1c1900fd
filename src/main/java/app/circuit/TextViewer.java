package app.circuit;

import javax.swing.JTextArea;

/**
 * Dialog that shows the text of a text area.
 * <p>
 * Changed text can be taken back into the text area when closing.
 */
public final class TextViewer extends TextDialog
{
  String originalText;
  JTextArea sourceArea;
  
  public TextViewer(JTextArea sourceArea)
  {
    // Edit -1 creates the buttons but starts read-only. Only the edit toggle stays visible.
    super(sourceArea.getText(),null,(byte)-1);

    // Kept so that changes can be detected when the window closes.
    this.originalText = sourceArea.getText();
    this.sourceArea   = sourceArea;
    
    this.setEditable(false);
    this.saveButton.setVisible(false);
    
    this.addWindowListener(new CloseConfirmListener(this));
  }
}
