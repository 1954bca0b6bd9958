/*
 * Animation that, on each frame, sets a ProgressBar to a value that MathUtils.interpolate computes
 * from the start value, the end value and the interpolated time.
 */
package com.oblevex.justinmobile.obscured;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import util.MathUtils;

public class ProgressAnimation extends Animation {

	private ProgressBar progressBar;
	private float startValue;
	private float endValue;
	
	public ProgressAnimation(ProgressBar progressBar, float from,
			float to) {
		super();
		this.progressBar = progressBar;
		this.startValue = from;
		this.endValue = to;
	}

	@Override
	public void applyTransformation(float interpolatedTime,
			Transformation t) {

		super.applyTransformation(interpolatedTime, t);
		
		final float value = MathUtils.interpolate(this.endValue, this.startValue,
				interpolatedTime, this.startValue);
		
		// The cast truncates toward zero, so 42.9 becomes progress 42.
		this.progressBar.setProgress((int) value);
	}

}
