/*
 * Forwards a colour chosen in the colour picker to the doodle tool: the hex string is parsed for
 * the preview circle and passed as is to the doodle view, while preset and progress events are
 * ignored.
 */
package app.video.edit;

import android.graphics.Color;

import app.ui.menu.holder.ColorPickerHolder;

public class DoodleColorListener implements ColorPickerHolder.ColorListener {
   public final WaterMarkEntryFragment fragment;

   public DoodleColorListener(WaterMarkEntryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onColorChanged(String color) {
      fragment.binding.mCircleView.setColor(Color.parseColor(color));
      fragment.binding.mCircleView.invalidate();
      fragment.doodleView.setPaintColor(color);
   }

   @Override
   public void onPresetSelected(int preset) {

   }

   @Override
   public void onProgressChanged(int progress) {

   }

}
