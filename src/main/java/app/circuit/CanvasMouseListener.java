/*
 * Maps mouse clicks into canvas model coordinates and reacts by area. Clicks at or above the label
 * origin's y, or where the area is unknown, pass the wire or placed item under the pointer to the
 * properties panel. Clicks below and left of the origin open the curve edit dialog when a file is
 * open. Entering starts a hover thread if hovering is enabled and none is stored, and exiting
 * clears the shared Editor.hoverThread field that the thread polls. The hover thread also uses
 * toModelPoint, classifyPoint and findComponentAt.
 */
package app.circuit;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public final class CanvasMouseListener implements MouseListener {
   private JLabel label;
   NetworkCanvas canvas;

   public CanvasMouseListener(JLabel label, NetworkCanvas canvas) {
      this.label = label;
      this.canvas = canvas;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      int[] point;
      byte area;
      // Area -1 means the origin could not be read; it is handled like area 1, so the click still
      // tries to select what lies under it.
      if((area = this.classifyPoint((point = this.toModelPoint(event.getX(), event.getY()))[0], point[1], null)) == 1 || area == -1) {
         CircuitElement component = findComponentAt(point[0], point[1]);
         // The component found is passed on as is, which is null when nothing is hit.
         if(Editor.mainView.propertiesPanel != null) {
            Editor.mainView.propertiesPanel.showSelection(component);
            return;
         }

         System.err.println("can not open null");
         return;
      }

      if(area == 2 && Editor.getOpenFile() != null) {
         (new CurveEditDialog()).setVisible(true);
      }

   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      if(Editor.hoverEnabled && Editor.hoverThread == null) {
         (Editor.hoverThread = new HoverTooltipThread()).start();
      }

   }

   @Override
   public final void mouseExited(MouseEvent event) {
      // Clearing the field ends a running hover thread, because its loop runs only while it is the
      // stored thread.
      Editor.hoverThread = null;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
   }

   // converts a position on the label into model coordinates of the canvas
   public final int[] toModelPoint(int x, int y) {
      Point viewPosition = Editor.mainView.scrollPane.getViewport().getViewPosition();
      float scaleX = Scaling.getScaleX(), scaleY = Scaling.getScaleY();
      // The margin is half the space by which the label exceeds the scaled canvas. Example: label
      // width 1000, canvas width 400 and scale 2 give a margin of 100, so x 300 at scroll 0 maps
      // to (300 - 100) / 2 = 100, then moves by offsetX minus padX.
      int marginX = Math.round((this.label.getWidth() - this.canvas.getWidth() * scaleX) / 2);
      int marginY = Math.round((this.label.getHeight() - this.canvas.getHeight() * scaleY) / 2);
      return new int[]{Math.round((x + viewPosition.x - marginX) / scaleX) + this.canvas.offsetX - this.canvas.padX, Math.round((y + viewPosition.y - marginY) / scaleY) + this.canvas.offsetY - this.canvas.padY};
   }

   // 1: above the label origin, 2: left of it, 3: elsewhere, -1: unknown
   public final byte classifyPoint(int x, int y, int[] origin) {
      try {
         // Without a given origin, the label origin shifted by the canvas offset is used; if
         // reading it throws, the catch below returns -1.
         if(origin == null) {
            int[] labelOrigin = NetworkCanvas.getLabelOrigin();
            origin = new int[]{labelOrigin[0] + this.canvas.offsetX, labelOrigin[1] + this.canvas.offsetY};
         }

         if(origin == null) {
            return -1;
         } else if(y <= origin[1]) {
            return 1;
         } else if(origin != null && x < origin[0]) {
            return 2;
         }

         return 3;
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Wires are tested before items, so a wire wins where both overlap; the first hit in list order
    * is returned, and null when nothing is hit.
    */
   public static CircuitElement findComponentAt(int x, int y) {
      for(Wire wire : Editor.getCircuit().wires) {
         if(wire.visible) {
            Pin[] pins;
            // Only visible vertical or horizontal wires can be hit; diagonal or zero-length wires
            // never match. Example: a vertical wire at x 50 from y 10 to 40 is hit for x 47 to 53
            // and y 8 to 42.
            if((pins = wire.pins())[0].position.getX() == pins[1].position.getX() && pins[0].position.getY() != pins[1].position.getY()) {
               int minY = LayoutUtil.min(pins[0].position.getY(), pins[1].position.getY());
               int maxY = LayoutUtil.max(pins[0].position.getY(), pins[1].position.getY());
               if(pins[0].position.getX() + 3 >= x && pins[0].position.getX() - 3 <= x && minY - 3 < y && maxY + 3 > y) {
                  return wire;
               }
            } else if(pins[0].position.getY() == pins[1].position.getY() && pins[0].position.getX() != pins[1].position.getX()) {
               int minX = LayoutUtil.min(pins[0].position.getX(), pins[1].position.getX());
               int maxX = LayoutUtil.max(pins[0].position.getX(), pins[1].position.getX());
               if(pins[0].position.getY() + 3 >= y && pins[0].position.getY() - 3 <= y && minX - 3 < x && maxX + 3 > x) {
                  return wire;
               }
            }
         }
      }

      for(PlacedItem item : Editor.getCircuit().items) {
         int left = Integer.MAX_VALUE;
         int right = Integer.MIN_VALUE;
         int top = Integer.MAX_VALUE;
         int bottom = Integer.MIN_VALUE;

         // The item's box is the union of its draw element bounds, read as left, top, right,
         // bottom; with no draw elements the extreme start values stay and the item can never
         // match.
         for(DrawElement element : item.drawElements()) {
            int[] bounds;
            if(left > (bounds = element.getBounds(item))[0]) {
               left = bounds[0];
            }

            if(top > bounds[1]) {
               top = bounds[1];
            }

            if(right < bounds[2]) {
               right = bounds[2];
            }

            if(bottom < bounds[3]) {
               bottom = bounds[3];
            }
         }

         // The test is strict, so a point exactly on a box edge does not select the item.
         if(left < x && x < right && top < y && y < bottom) {
            return item;
         }
      }

      return null;
   }
}
