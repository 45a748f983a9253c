/*
 * Contract for progress views whose value is shown against a settable maximum.
 */
package com.torvavel.video.Varacha;

public interface Determinate {

  public void setProgress(int progress);

  public void setMax(int max);
}
