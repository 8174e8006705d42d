/*
 * Maps animation time to progress along a cubic Bezier curve that runs from (0,0) to (1,1) with
 * two control points given by the caller. getInterpolation first uses Newton steps to find the
 * curve parameter whose x equals the time, then evaluates y at that parameter. The polynomial
 * coefficients live in shared fields that each sample method recomputes, so the x derivative is
 * valid only after sampleCurveX has run.
 */
package com.dalsaza.lite.ui;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    protected PointF startPoint;
    protected PointF endPoint;
    protected PointF coefficientC = new PointF();
    protected PointF coefficientD = new PointF();
    protected PointF coefficientE = new PointF();

    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * Only x is range-checked, which keeps each time mapped to a single point on the curve; y may
     * leave [0, 1], so the output can overshoot.
     */
    public CubicBezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
        if (start.x < 0 || start.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        } else if (end.x < 0 || end.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startPoint = start;
        this.endPoint = end;
    }

    @Override
    public float getInterpolation(float time) {
        return sampleCurveY(solveCurveX(time));
    }

    private float sampleCurveX(float t) {
        this.coefficientE.x = this.startPoint.x * 3.0f;
        this.coefficientD.x = ((this.endPoint.x - this.startPoint.x) * 3.0f) - this.coefficientE.x;
        this.coefficientC.x = (1.0f - this.coefficientE.x) - this.coefficientD.x;
        // Horner form of C t^3 + D t^2 + E t; e.g. startX 0.42 and endX 0.58 give E 1.26, D -0.78
        // and C 0.52, so t 0.5 yields 0.5, and t 1 always yields C + D + E = 1.
        return ((((this.coefficientC.x * t) + this.coefficientD.x) * t) + this.coefficientE.x) * t;
    }

    protected float sampleCurveY(float t) {
        this.coefficientE.y = this.startPoint.y * 3.0f;
        this.coefficientD.y = ((this.endPoint.y - this.startPoint.y) * 3.0f) - this.coefficientE.y;
        this.coefficientC.y = (1.0f - this.coefficientE.y) - this.coefficientD.y;
        return ((((this.coefficientC.y * t) + this.coefficientD.y) * t) + this.coefficientE.y) * t;
    }

    /**
     * Uses the x coefficients left by the latest sampleCurveX call, which solveCurveX always makes
     * first in each step.
     */
    private float sampleCurveDerivativeX(float t) {
        return (((this.coefficientC.x * 3.0f) * t) + (this.coefficientD.x * 2.0f)) * t + this.coefficientE.x;
    }

    // Newton's method: finds the curve parameter t whose x equals the given time.
    protected float solveCurveX(float time) {
        float t2 = time;
        // Runs at most 13 steps; if none comes within 0.001, the last estimate is returned as is.
        for (int i = 1; i < 14; i++) {
            float x2 = sampleCurveX(t2) - time;
            if (Math.abs(x2) < 0.001d) {
                return t2;
            }
            t2 -= x2 / sampleCurveDerivativeX(t2);
        }
        return t2;
    }
}
