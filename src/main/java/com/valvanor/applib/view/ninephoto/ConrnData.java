/*
 * Carries four corner radii for a rounded image cell and tells whether any of them is rounded.
 * NinePhotoLayout stores one instance, and NinePhotoAdapter reads its package-private fields
 * directly when binding each cell, but only after isConrn reports a positive radius.
 */
package com.valvanor.applib.view.ninephoto;

import java.io.Serializable;

public class ConrnData implements Serializable {
    float mRoundRadiusLeftTop;
    float mRoundRadiusLeftBottom;
    float mRoundRadiusRightTop;

    public ConrnData() {
    }

    /**
     * Only the top corners are set; both bottom radii keep the float default of 0.
     */
    public ConrnData(float leftTop, float rightTop) {
        this.mRoundRadiusLeftTop = leftTop;
        this.mRoundRadiusRightTop = rightTop;
    }

    public ConrnData(float leftTop, float leftBottom, float rightTop, float rightBottom) {
        this.mRoundRadiusLeftTop = leftTop;
        this.mRoundRadiusLeftBottom = leftBottom;
        this.mRoundRadiusRightTop = rightTop;
        this.mRoundRadiusRightBottom = rightBottom;
    }

    float mRoundRadiusRightBottom;

    public float getmRoundRadiusLeftTop() {
        return mRoundRadiusLeftTop;
    }

    public void setmRoundRadiusLeftTop(float mRoundRadiusLeftTop) {
        this.mRoundRadiusLeftTop = mRoundRadiusLeftTop;
    }

    public float getmRoundRadiusLeftBottom() {
        return mRoundRadiusLeftBottom;
    }

    public void setmRoundRadiusLeftBottom(float mRoundRadiusLeftBottom) {
        this.mRoundRadiusLeftBottom = mRoundRadiusLeftBottom;
    }

    public float getmRoundRadiusRightTop() {
        return mRoundRadiusRightTop;
    }

    public void setmRoundRadiusRightTop(float mRoundRadiusRightTop) {
        this.mRoundRadiusRightTop = mRoundRadiusRightTop;
    }

    public float getmRoundRadiusRightBottom() {
        return mRoundRadiusRightBottom;
    }

    public void setmRoundRadiusRightBottom(float mRoundRadiusRightBottom) {
        this.mRoundRadiusRightBottom = mRoundRadiusRightBottom;
    }

    /**
     * True when at least one radius is strictly positive, so (0, 0, 8, 0) gives true, while all
     * zeros or all negatives give false.
     */
    public boolean isConrn() {
        return this.mRoundRadiusLeftTop > 0 || this.mRoundRadiusLeftBottom > 0 || this.mRoundRadiusRightTop > 0 || this.mRoundRadiusRightBottom > 0;
    }
}
