package app.circuit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public abstract class TabbedFrame extends JFrame
{
  private final BorderLayout layout = new BorderLayout();
  private JTabbedPane        tabs;

  private static Dimension   defaultSize = new Dimension(800,600);

  /**
   * Creates a new TabbedFrame with the given Title.
   *
   * @param title the Title the window will have
   */
  protected TabbedFrame(String title, Dimension size)
  {
    super ();

    tabs = new JTabbedPane();
    setTitle(title);

    // A null size falls back to the shared 800x600 default.
    if (size == null)
      size = defaultSize;
    // The size is applied before the WindowSetup call, so it acts on the final size.
    this.setSize(size);
    WindowSetup.setupWindow(this);
    
    getContentPane().setLayout(layout);
    // The tab pane fills the whole content area, and addPage only adds tabs to it.
    getContentPane().add(tabs, BorderLayout.CENTER);
  }

  /**
   * Adds a page to the TabbedFrame.
   *
   * @param title the Tile of the Tab
   * @param tab   the Tab itself
   */
  public final void addPage(String title, Component tab)
  {
    tabs.addTab(title, tab);
  }

}
