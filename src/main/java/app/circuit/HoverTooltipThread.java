/*
 * Polls the mouse over the editor view about every 100 milliseconds while it is the thread stored
 * in Editor.hoverThread, and gives feedback for what lies under the pointer in area 1 of the
 * canvas. A hovered wire recolors its whole node with the side panel's hover color after saving
 * the node's original color. A hovered placed item becomes the target, triggers a result refresh
 * and, when the description mode exceeds 2, sets a tooltip. clearTarget undoes this whenever the
 * target changes or leaves, and once more after the loop. Storing any other value in
 * Editor.hoverThread stops the thread.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Point;

public final class HoverTooltipThread extends Thread {
   private Object target = null;
   private byte targetKind = 0;
   private int[] originalRgb = null;

   /**
    * A target that is not a Node makes the cast fail, and the catch returns null.
    */
   public final Node getNodeTarget() {
      try {
         return (Node)this.target;
      } catch (Exception e) {
         return null;
      }
   }

   public final PlacedItem getItemTarget() {
      try {
         return (PlacedItem)this.target;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Only valid while a node is the target, because originalRgb is null otherwise.
    */
   final Color getOriginalColor() {
      return new Color(this.originalRgb[0], this.originalRgb[1], this.originalRgb[2]);
   }

   @Override
   public final void run() {
      CanvasMouseListener listener = Editor.mainView.getMouseListener();

      try {
         int[] origin = null;

         // The origin is read once before the loop, so offset changes during hovering are not
         // picked up; if this throws, origin may stay null and classifyPoint then computes its
         // own.
         try {
            origin = NetworkCanvas.getLabelOrigin();
            origin = new int[]{origin[0] + listener.canvas.offsetX, origin[1] + listener.canvas.offsetY};
         } catch (Exception e) {
            ;
         }

         while(this == Editor.hoverThread) {
            Point mousePosition = Editor.mainView.scrollPane.getMousePosition();
            int[] mousePoint = null;
            byte descriptionMode = Settings.get(SettingKeys.DESCRIPTION_MODE);

            // the mouse position is null while the pointer is outside the view
            for(int attempt = 0; attempt < 5 && mousePoint == null; ++attempt) {
               // Up to five reads, 100 ms apart, are tried; a null position shows up as a
               // NullPointerException when its fields are read.
               try {
                  mousePoint = new int[]{mousePosition.x, mousePosition.y};
               } catch (NullPointerException e) {
                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException e1) {
                     // An interrupt stops the thread by clearing the shared field, which ends the
                     // outer loop at its next check.
                     Editor.hoverThread = null;
                  }
                  mousePosition = Editor.mainView.scrollPane.getMousePosition();
               }
            }

            if(mousePoint == null) {
               try {
                  Thread.sleep(100L);
               } catch (InterruptedException e) {
                  Editor.hoverThread = null;
               }
            } else if(listener == null) {
               Editor.hoverThread = null;
            } else {
               int[] modelPoint = listener.toModelPoint(mousePoint[0], mousePoint[1]);
               // Only area 1 gets hover feedback; anywhere else the current target is cleared.
               if(listener.classifyPoint(modelPoint[0], modelPoint[1], origin) == 1) {
                  CircuitElement component;
                  if((component = CanvasMouseListener.findComponentAt(modelPoint[0], modelPoint[1])) == null) {
                     this.clearTarget();
                     Editor.mainView.scrollPane.setToolTipText(null);
                  } else {
                     Wire wire = null;

                     // The casts tell a wire from a placed item; a failed cast is caught and
                     // leaves the variable null.
                     try {
                        wire = (Wire)component;
                     } catch (Exception e) {
                        ;
                     }

                     if(wire == null) {
                        PlacedItem item = null;

                        try {
                           item = (PlacedItem)component;
                        } catch (Exception e) {
                           ;
                        }

                        // Nothing is redone while the same item stays under the pointer.
                        if(item != null && item != this.target) {
                           this.clearTarget();
                           this.target = item;
                           this.targetKind = 2;
                           ResultLoader.refresh(ColorScheme.current());
                           if(descriptionMode > 2) {
                              String tooltip = null;
                              if(item.isComponent()) {
                                 tooltip = ((ComponentItem)item).getDescription(true);
                              } else if(item.isSubsheet()) {
                                 tooltip = ((SubcircuitItem)item).getName();
                              } else if(item.isLabel()) {
                                 // A label with a host shows the host element's name instead of
                                 // its own.
                                 tooltip = ((LabelItem)item).host == null ? item.getName() : ((LabelItem)item).host.element.getName();
                              }

                              if(tooltip != null) {
                                 tooltip = SpiceUtil.escape(tooltip);
                              }

                              Editor.mainView.scrollPane.setToolTipText(tooltip);
                           }
                        }
                     } else {
                        Editor.mainView.scrollPane.setToolTipText(null);
                        if(Editor.mainView.scrollPane.getToolTipText() != null) {
                           Editor.mainView.scrollPane.setToolTipText(null);
                        }

                        Node node;
                        // The node, not the wire, is compared, so moving across wires of one node
                        // keeps the color; the original RGB is saved before recoloring so
                        // clearTarget can restore it.
                        if((node = wire.node) != this.target) {
                           this.clearTarget();
                           this.target = node;
                           this.targetKind = 1;
                           this.originalRgb = new int[]{node.color.getRed(), node.color.getGreen(), node.color.getBlue()};
                           Color background;
                           // Without a hover background color the node still becomes the target
                           // but keeps its color.
                           if((background = Editor.mainView.sidePanel.nodeHoverColor.getBackground()) != null) {
                              node.setColor(background);
                           }
                        }
                     }
                  }
               } else {
                  this.clearTarget();
               }
            }

            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
               Editor.hoverThread = null;
            }
         }
      } catch (Exception e) {
         ;
      }

      // Reached when the loop ends or an exception leaves it, so the tooltip and any node color
      // are reset.
      Editor.mainView.scrollPane.setToolTipText(null);
      this.clearTarget();
   }

   // restores the state changed by the current hover target
   private void clearTarget() {
      // Node targets get their saved color back; item targets are dropped before the refresh runs.
      if(this.targetKind == 1) {
         Node node;
         if((node = (Node)this.target) != null) {
            try {
               node.setColor(this.getOriginalColor());
            } catch (Exception e) {
               ;
            }
         }
      } else if(this.targetKind == 2 && this.target != null) {
         this.target = null;
         this.targetKind = 0;
         ResultLoader.refresh(ColorScheme.current());
      }

      // The fields are reset in every case, including a node target or no target.
      this.target = null;
      this.targetKind = 0;
      this.originalRgb = null;
   }
}
