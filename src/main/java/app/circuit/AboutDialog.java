package app.circuit;

import java.awt.Container;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class AboutDialog extends AppFrame {
   private PropertiesPanel modelListPanel;
   private Container leftContainer;
   private ViewOptions infoPanel;
   private Container rightContainer;
   private Circuit modelList;
   private String infoText = "";

   public AboutDialog() {
      byte lang = Settings.get(Settings.guiLang);
      this.modelListPanel = new PropertiesPanel(null);
      this.leftContainer = new Container();
      this.leftContainer.add(this.modelListPanel);
      this.infoPanel = new ViewOptions(null);
      this.rightContainer = new Container();
      this.rightContainer.add(this.infoPanel);
      LayoutUtil.place(new JLabel(buildVersionText(lang)), this.content, this.contentLayout);
      JButton closeButton = new JButton(Messages.get(Messages.BUTTON_CLOSE, lang));
      closeButton.addMouseListener(new CloseListener(this));
      LayoutUtil.place(closeButton, this.buttonPanel, this.buttonLayout);

      try {
         this.modelList = new Circuit(null, null);

         for(ComponentItem component : (LinkedList<ComponentItem>)this.modelList.getComponents()) {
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
      byte[][] names = BuildInfo.PRODUCT_NAMES;
      if(lang < 2) {
         byte[][] suffixes = BuildInfo.PRODUCT_SUFFIXES;
         if(lang >= 2) {
            lang = 0;
         }
      } else {
         lang = 0;
      }

      String text = LayoutUtil.toText(BuildInfo.PRODUCT_NAMES[lang]);
      byte[] version = CommandRunner.version;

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
