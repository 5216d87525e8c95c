/*
 * Binds a list of image paths to the square cells of a NinePhotoLayout, reading size, drawables,
 * edit mode and corner radii from that layout on each bind. In edit mode with adding on and the
 * list below the maximum, a trailing extra cell serves as the plus button and has no model. Clicks
 * on a cell and on its flag icon go to two listeners, which the layout registers on itself.
 */
package com.valvanor.applib.view.ninephoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvanor.applib.R;
import com.valvanor.applib.adapter.BHelper;
import com.valvanor.applib.adapter.BaselistAdapter;
import com.valvanor.applib.glides.SimpleLoader;
import com.valvanor.applib.view.imageview.ShapeImageView;

public class NinePhotoAdapter extends BaselistAdapter<String> {

    private NinePhotoLayout layout;
    private ItemChildClickListener onChildListener;
    private ItemClickListener itemListener;

    public NinePhotoAdapter(NinePhotoLayout layout) {
        super(layout.getContext(), R.layout.nine_item_nine_photo);
        this.layout = layout;
    }

    public interface ItemChildClickListener {
        void onChildClick(ViewGroup parent, View childView, int position);
    }

    public void setOnItemChildClickListener(ItemChildClickListener onChildListener) {
        this.onChildListener = onChildListener;
    }

    public interface ItemClickListener {
        void onItemClick(ViewGroup parent, View itemView, int position);
    }

    public void setOnItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // With editing and plus on, 4 images and a maximum of 9 give 5 cells, the last being the
        // plus cell; at 9 images the count stays 9.
        if (layout.isEditable() && layout.isPlusEnable() && super.getCount() < layout.getmMaxItemCount()) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public String getItem(int position) {
        if (isPlusItem(position)) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    /**
     * Matches only the last position, and only under the same conditions that made getCount add
     * the extra cell.
     */
    public boolean isPlusItem(int position) {
        return layout.isEditable() && layout.isPlusEnable() && super.getCount() < layout.getmMaxItemCount() && position == getCount() - 1;
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The removal happens first, so toPosition indexes the shortened list: moving 0 to 2 in
        // [a, b, c] gives [b, c, a].
        getList().add(toPosition, getList().remove(fromPosition));
    }

    /**
     * Does not notify; callers refresh the grid afterwards.
     */
    public void removeItem(int position) {
        getList().remove(position);
    }

    @Override
    public void convert(BHelper helper, String model, int position, int itemCount) {
        int imageSize = layout.getMImageSize();

        RelativeLayout photoRl = helper.getV(R.id.iv_item_nine_photo_photo_root);
        ShapeImageView photoIv = helper.getV(R.id.iv_item_nine_photo_photo);

        if (this.layout.isConrn()) {
            ConrnData data = this.layout.getCornData();
            photoIv.setRoundRadiis(data.mRoundRadiusLeftBottom, data.mRoundRadiusLeftTop, data.mRoundRadiusRightBottom, data.mRoundRadiusRightTop);
        }
        // The root is resized in place to the layout's item width on both sides, so every cell,
        // the plus cell included, is a square of that size.
        ViewGroup.LayoutParams layoutParams = photoRl.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;

        // Real images show the flag with the delete drawable only in edit mode and load with the
        // placeholder at item size; the plus cell hides the flag and shows the plus drawable for
        // an empty path.
        if (!isPlusItem(position)) {
            if (layout.isEditable()) {
                helper.setVisible(R.id.iv_item_nine_photo_flag, View.VISIBLE);
                helper.setImageResource(R.id.iv_item_nine_photo_flag, layout.getmDeleteDrawableResId());
            } else {
                helper.setVisible(R.id.iv_item_nine_photo_flag, View.GONE);
            }
            SimpleLoader.loadImage(photoIv, model, layout.getmPlaceholderDrawableResId(), imageSize, imageSize);
        } else {
            helper.setVisible(R.id.iv_item_nine_photo_flag, View.GONE);
            SimpleLoader.loadImage(photoIv, "", layout.getmPlusDrawableResId());
        }

        // Listeners are read at click time, and the position passed may be that of the plus cell.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(layout, view, position);
                }
            }
        });
        helper.setOnClickListener(R.id.iv_item_nine_photo_flag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildListener != null) {
                    onChildListener.onChildClick(layout, view, position);
                }
            }
        });
    }


}
