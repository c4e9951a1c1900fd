/*
 * On a click, writes the stored string to license_file.html in the base directory and then opens
 * that file by its absolute path; the other mouse events do nothing.
 */
package app.circuit;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

final class LicenseLinkListener implements MouseListener {
     private final String url;
     
     LicenseLinkListener(String link){
         this.url = link;
     }
     
     @Override
     public final void mouseClicked(MouseEvent e){
                File targetFile = new File(FileDialogs.baseDir().getAbsolutePath() + FileDialogs.separator + "license_file.html");
                FileDialogs.write(this.url, targetFile, 'n');
                // Opening comes after the write so the viewer gets the content just written.
                FileDialogs.open(targetFile.getAbsolutePath());
            }
     
     @Override
     public final void mousePressed(MouseEvent e){};
     @Override
     public final void mouseReleased(MouseEvent e){};
     @Override
     public final void mouseEntered(MouseEvent e){};
     @Override
     public final void mouseExited(MouseEvent e){};
 
}
