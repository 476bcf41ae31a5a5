/*
 * Callback contract that accepts ConstraintWidget instances, a BasicMeasure.Measurer and a reset
 * call.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public interface WidgetListener {
  void addWidget(ConstraintWidget widget);

  void setMeasurer(androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure.Measurer m);

  void reset();
}
