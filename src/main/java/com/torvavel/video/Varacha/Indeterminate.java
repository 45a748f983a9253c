/*
 * Contract for endless progress views whose animation speed is scaled by a factor.
 */
package com.torvavel.video.Varacha;

public interface Indeterminate {

  void setAnimationSpeed(float scale);
}
