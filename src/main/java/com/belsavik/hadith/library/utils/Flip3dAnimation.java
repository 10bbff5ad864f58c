/*
 * Animates a turn about the Y axis. For each frame, applyTransformation interpolates the angle
 * from fromDegrees to toDegrees and writes a camera rotation into the frame's matrix, shifted so
 * the turn happens about (centerX, centerY). The Camera is made in initialize, so the view system
 * must initialize the animation before any frame is applied.
 */
package com.belsavik.hadith.library.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its Y axis from one angle to another, through the given centre.
 */
public class Flip3dAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A fresh Camera on each initialize, so a reused animation starts from an untouched
		// camera.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from building up on the camera.
		camera.save();
		// For example, from 0 to 90 degrees at interpolated time 0.5 gives a 45-degree turn.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The turn is made about the origin, so the centre is moved there and back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
