package app.circuit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog that displays and maybe edits text.
 * 
 * @see {@linkplain #textArea containing text}
 */
public class TextDialog extends JDialog
{
  /**
   * the text editing area
   */
  final JTextArea  textArea;
  private JScrollPane scroller;
  /**
   * maybe button toggeling the editability of {@link #textArea}
   */
  final JButton    editButton;
  /**
   * maybe button saving the text from {@link #textArea}
   */
  final JButton    saveButton;
  private static final Dimension defaultSize = new Dimension(640,480);
  
  /**
   * @param text
   *          the text to be displayed
   * @param suffix
   *          not used
   * @param edit
   *          positive if the text should start editable, or 0, to mean
   *          "without buttons"
   */
  public TextDialog(String text, String suffix, byte edit)
  {
    super();
    
    this.setSize(defaultSize);
    this.setPreferredSize(defaultSize);
    setTitle("Text");
    this.setModal(true);
    WindowSetup.setupWindow(this);
    // Undecorated with the FRAME style lets the look and feel draw the title bar. Swing rejects
    // setUndecorated once the dialog is displayable, so this must stay before it is shown.
    this.setUndecorated(true);
    this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
    
    this.getContentPane().setLayout(new BorderLayout());
    
    this.textArea = new JTextArea(text);
    this.scroller = new JScrollPane(this.textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.add(this.scroller, BorderLayout.CENTER);
    // A negative edit value starts the text read-only but still creates the buttons. Only 0 leaves
    // them out.
    setEditable(edit > 0);
    
    
    // With edit 0 both buttons stay null, so ButtonBar and EditSaveListener cannot be used with
    // such a dialog.
    if (edit == 0)
    {
      this.editButton = null;
      this.saveButton = null;
    }
    else
    {
      // One listener serves both buttons and tells them apart by event source.
      EditSaveListener listener = new EditSaveListener(this);
      this.editButton = new JButton("edit");
      this.editButton.addMouseListener(listener);
      this.saveButton = new JButton("save");
      this.saveButton.addMouseListener(listener);

      // The bar is built only after both buttons exist, because it reads them from the dialog.
      this.add(new ButtonBar(this),BorderLayout.NORTH);
    }
  }
  
  public final void setEditable(boolean editable)
  {
    textArea.setEditable(editable);
    // A null background lets the look and feel default show, so read-only text looks different
    // from editable text.
    if (editable)
      textArea.setBackground(Color.white);
    else
      textArea.setBackground(null);
  }

}
