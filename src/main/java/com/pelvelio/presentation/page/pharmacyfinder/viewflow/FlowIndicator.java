/*
 * Lets an indicator follow a ViewFlow's scrolling and view switches, bound through setViewFlow.
 */
package com.pelvelio.presentation.page.pharmacyfinder.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

  public void onScrolled(int h, int v, int oldh, int oldv);

  public void setViewFlow(ViewFlow view);

}
