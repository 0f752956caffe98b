/*
 * Holds two RecyclerView lists, the first argument as recyclerFirst and the second as
 * recyclerSecond.
 */
package ui.binding;

import androidx.recyclerview.widget.RecyclerView;

public final class DualListBinding {
  public final RecyclerView recyclerFirst;

  public final RecyclerView recyclerSecond;

  public DualListBinding(RecyclerView recyclerTwo, RecyclerView recyclerThree) {
    this.recyclerFirst = recyclerTwo;
    this.recyclerSecond = recyclerThree;
  }

}
