/*
 * Immutable holder for five CircleView instances and a TouchProgressView inside a
 * ConstraintLayout; the circles are kept in the order given, first to fifth.
 */
package ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.spirit.lib.widget.TouchProgressView;
import com.obtalio.record.widget.CircleView;

public final class CircleLayoutBinding {
  public final CircleView circleFifth;

  public final CircleView circleFirst;

  public final CircleView circleFourth;

  public final CircleView circleSecond;

  public final CircleView circleThird;

  public final TouchProgressView progressView;

  public CircleLayoutBinding(ConstraintLayout layout, CircleView circle,
      CircleView circleTwo, CircleView circleThree, CircleView circleFour,
      CircleView circleFive, TouchProgressView progress) {
    // Only the circles and the progress view become fields; no field holds the layout.
    this.circleFirst = circle;
    this.circleSecond = circleTwo;
    this.circleThird = circleThree;
    this.circleFourth = circleFour;
    this.circleFifth = circleFive;
    this.progressView = progress;
  }

}
