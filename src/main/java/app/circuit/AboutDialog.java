/*
 * Builds a window that shows the product name, build version and runtime version in the chosen GUI
 * language, plus a close button. It titles the window with the names of the components of a
 * freshly created circuit, joined with no separator, or with the exception message if creating or
 * listing the circuit throws. The version label comes from buildVersionText, which clamps the
 * language index before it reads the product tables.
 */
package app.circuit;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class AboutDialog extends AppFrame {
   private PropertiesPanel propertiesPanel;
   private Container leftContainer;
   private ViewOptions viewOptions;
   private Container rightContainer;
   private Circuit circuit;
   private String infoText = "";

   public AboutDialog() {
      byte lang = Settings.get(Settings.guiLang);
      this.propertiesPanel = new PropertiesPanel(null);
      this.leftContainer = new Container();
      this.leftContainer.add(this.propertiesPanel);
      this.viewOptions = new ViewOptions(null);
      this.rightContainer = new Container();
      this.rightContainer.add(this.viewOptions);
      LayoutUtil.placeTop(new JLabel(buildVersionText(lang)), this.content, this.contentLayout);
      JButton closeButton = new JButton(Messages.get(Messages.BUTTON_CLOSE, lang));
      closeButton.addMouseListener(new CloseListener(this));
      LayoutUtil.placeTop(closeButton, this.buttonPanel, this.buttonLayout);

      try {
         this.circuit = new Circuit(null, null);

         for(ComponentItem component : this.circuit.getComponents()) {
            String text = this.infoText;
            this.infoText = text + component.name;
         }
      } catch (Exception e) {
         this.infoText = e.getMessage();
      }

      this.setTitle(this.infoText);
      this.setVisible(true);
      this.addWindowListener(new AboutWindowListener());
   }

   private static String buildVersionText(int lang) {
      // Language values of 2 or more fall back to index 0 before the product name and suffix
      // tables are indexed.
      if(lang >= 2) {
         lang = 0;
      }

      String text = LayoutUtil.toText(BuildInfo.PRODUCT_NAMES[lang]);
      byte[] version = CommandRunner.version;

      // Only the first three version bytes are used, each followed by a dot, so bytes 1, 4, 2 give
      // "1.4.2." with a trailing dot; the runtime loop below does the same for every byte.
      for(int i = 0; i < 3; ++i) {
         byte part = version[i];
         text = text + part + ".";
      }

      text = text + "\n" + LayoutUtil.toText(BuildInfo.PRODUCT_SUFFIXES[lang]);
      byte[] runtimeVersion;
      int length = (runtimeVersion = CommandRunner.getRuntimeVersion()).length;

      for(int i = 0; i < length; ++i) {
         byte part = runtimeVersion[i];
         text = text + part + ".";
      }

      return text;
   }
}
