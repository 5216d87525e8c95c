/*
 * A grid view that shows and edits up to a maximum number of images, with sizing and drawables
 * taken from defaults, then XML attributes, then setters. It creates its own NinePhotoAdapter,
 * registers itself as that adapter's click listener, and turns raw cell clicks into add, delete or
 * open callbacks carrying the position, model and current list. The adapter reads edit mode, plus
 * flag, maximum, item width, drawables and corner data back from this view whenever it binds a
 * cell, so this view holds the display state while the adapter holds the list.
 */
package com.valvanor.applib.view.ninephoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.valvanor.applib.R;
import com.valvanor.applib.until.ToolUntil;

import java.util.ArrayList;

public class NinePhotoLayout extends GridView implements NinePhotoAdapter.ItemChildClickListener, NinePhotoAdapter.ItemClickListener {
    private int dividerColor = Color.WHITE;
    private NinePhotoAdapter mPhotoAdapter;
    private boolean mSortable;
    private int mItemWidth;
    private boolean mEditable;
    private int mMaxItemCount;
    private int mItemSpanCount;
    private int mPlusDrawableResId;
    private boolean mPlusEnable;
    private int mItemWhiteSpacing;
    private int mOtherWhiteSpacing;
    private int mDeleteDrawableResId;
    private int mPlaceholderDrawableResId;
    private ItemTouchHelper mItemTouchHelper;
    private NineAddItemListener addItemListener;
    private NineRemoveItemListener removeItemListener;
    private NineClickItemListener clickItemListener;
    private NineExchangeItemListener exchangeItemListener;

    private ConrnData conrnData;


    public interface NineAddItemListener {

        void onAddItem(int position, ArrayList<String> models);
    }

    public interface NineRemoveItemListener {
        void onDeleteItem(int position, String model, ArrayList<String> models);
    }

    public interface NineClickItemListener {
        void onClickItem(int position, String model, ArrayList<String> models);
    }

    public interface NineExchangeItemListener {
        void onExchangedItem(int fromPosition, int toPosition, ArrayList<String> models);
    }

    public NinePhotoLayout(Context context) {
        this(context, null);
    }

    public NinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int getmMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * The three steps must stay in this order: defaults first so each XML attribute can fall back
     * to them, then XML values, then setup that relies on the final span count and spacing.
     */
    public NinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultAttrs();
        initCustomAttrs(context, attrs);
        afterInitDefaultAndCustomAttrs();
    }

    private void initDefaultAttrs() {
        mPlusEnable = true;
        mSortable = true;
        mEditable = true;
        mDeleteDrawableResId = R.mipmap.bga_pp_ic_delete;
        mMaxItemCount = 9;
        mItemSpanCount = 3;
        mItemWidth = 0;
        mPlusDrawableResId = R.mipmap.bga_pp_ic_plus;
        mItemWhiteSpacing = (int) ToolUntil.dpToPx(getContext(), 4.0f);
        mPlaceholderDrawableResId = R.mipmap.bga_pp_ic_holder_light;
        mOtherWhiteSpacing = (int) ToolUntil.dpToPx(getContext(), 100.0f);
        dividerColor = Color.WHITE;
    }


    /**
     * Only attributes actually set in XML appear in the indexed loop, so unset ones keep their
     * defaults; the TypedArray is recycled once read.
     */
    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NinePhotoLayout);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            initCustomAttr(ta.getIndex(i), ta);
        }
        ta.recycle();
    }

    private void initCustomAttr(int attr, TypedArray ta) {
        if (attr == R.styleable.NinePhotoLayout_plusEnable) {
            mPlusEnable = ta.getBoolean(attr, mPlusEnable);
        } else if (attr == R.styleable.NinePhotoLayout_sortable) {
            mSortable = ta.getBoolean(attr, mSortable);
        } else if (attr == R.styleable.NinePhotoLayout_deleteDrawable) {
            mDeleteDrawableResId = ta.getResourceId(attr, mDeleteDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_maxItemCount) {
            mMaxItemCount = ta.getInteger(attr, mMaxItemCount);
        } else if (attr == R.styleable.NinePhotoLayout_itemSpanCount) {
            mItemSpanCount = ta.getInteger(attr, mItemSpanCount);
        } else if (attr == R.styleable.NinePhotoLayout_plusDrawable) {
            mPlusDrawableResId = ta.getResourceId(attr, mPlusDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_itemWhiteSpacing) {
            // Pixel size rounds and keeps a nonzero dimension at least one pixel, whereas the
            // offset used for otherWhiteSpacing below just truncates.
            mItemWhiteSpacing = ta.getDimensionPixelSize(attr, mItemWhiteSpacing);
        } else if (attr == R.styleable.NinePhotoLayout_otherWhiteSpacing) {
            mOtherWhiteSpacing = ta.getDimensionPixelOffset(attr, mOtherWhiteSpacing);
        } else if (attr == R.styleable.NinePhotoLayout_placeholderDrawable) {
            mPlaceholderDrawableResId = ta.getResourceId(attr, mPlaceholderDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_editable) {
            mEditable = ta.getBoolean(attr, mEditable);
        } else if (attr == R.styleable.NinePhotoLayout_itemWidth) {
            mItemWidth = ta.getDimensionPixelSize(attr, mItemWidth);
        }
    }

    private void afterInitDefaultAndCustomAttrs() {
        // With no XML width, the cell width is the screen width less otherWhiteSpacing, split over
        // the columns: a 1080 px screen with 300 px of other spacing and 3 columns gives 260 px.
        // The item spacing between columns is not subtracted here.
        if (mItemWidth == 0) {
            mItemWidth = (ToolUntil.getScreenWidth() - mOtherWhiteSpacing) / mItemSpanCount;
        }

        this.setOverScrollMode(OVER_SCROLL_NEVER);

        setNumColumns(mItemSpanCount);
        mPhotoAdapter = new NinePhotoAdapter(this);
        // Both hooks point back at this view, which translates them into the public Nine listener
        // callbacks.
        mPhotoAdapter.setOnItemChildClickListener(this);
        mPhotoAdapter.setOnItemClickListener(this);
        setHorizontalSpacing(mItemWhiteSpacing);
        setVerticalSpacing(mItemWhiteSpacing);
        setAdapter(mPhotoAdapter);
    }

    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }

    public boolean isSortable() {
        return mSortable;
    }

    public NinePhotoAdapter getShowAdapter() {
        return mPhotoAdapter;
    }

    /**
     * Refreshes the grid because edit mode decides both the flag icon and whether a plus cell
     * exists.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        mPhotoAdapter.notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }


    /**
     * Same refresh, since the plus flag changes the cell count.
     */
    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        mPhotoAdapter.notifyDataSetChanged();
    }

    public boolean isPlusEnable() {
        return mPlusEnable;
    }

    public void setAddItemListener(NineAddItemListener addItemListener) {
        this.addItemListener = addItemListener;
    }

    public void setRemoveItemListener(NineRemoveItemListener removeItemListener) {
        this.removeItemListener = removeItemListener;
    }

    public void setClickItemListener(NineClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public void setExchangeItemListener(NineExchangeItemListener exchangeItemListener) {
        this.exchangeItemListener = exchangeItemListener;

    }

    public NineExchangeItemListener getExchangeItemListener() {
        return this.exchangeItemListener;
    }

    public int getMImageSize() {
        return mItemWidth;
    }


    /**
     * Only stores the id; cells already on screen keep the old icon until the adapter rebinds
     * them.
     */
    public void setDeleteDrawableResId(int deleteDrawableResId) {
        mDeleteDrawableResId = deleteDrawableResId;
    }

    /**
     * 设置最多显示的图片数量，默认为9张
     */
    public void setMaxItemCount(int maxItemCount) {
        // Only stores the limit; whether a plus cell appears changes at the next adapter refresh.
        mMaxItemCount = maxItemCount;
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * Changes the column count but leaves mItemWidth as computed at construction, so cells keep
     * their size.
     */
    public void setItemSpanCount(int itemSpanCount) {
        mItemSpanCount = itemSpanCount;
        setNumColumns(itemSpanCount);
    }

    public void setPlusDrawableResId(int plusDrawableResId) {
        mPlusDrawableResId = plusDrawableResId;

    }

    public void setData(ArrayList<String> models) {
        mPhotoAdapter.setList(models);
        mPhotoAdapter.notifyDataSetChanged();
    }

    public int getmDeleteDrawableResId() {
        return mDeleteDrawableResId;
    }

    public int getmPlusDrawableResId() {
        return mPlusDrawableResId;
    }

    public int getmPlaceholderDrawableResId() {
        return mPlaceholderDrawableResId;
    }

    public ArrayList<String> getData() {
        return (ArrayList<String>) mPhotoAdapter.getList();
    }


    /**
     * Removes through the adapter, which does not refresh by itself, then redraws.
     */
    public void removeItem(int position) {
        mPhotoAdapter.removeItem(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Counts only images, unlike the adapter's getCount, which may include the plus cell.
     */
    public int getItemCount() {
        return mPhotoAdapter.getList().size();
    }


    @Override
    public void onChildClick(ViewGroup parent, View childView, int position) {
        if (removeItemListener != null) {
            removeItemListener.onDeleteItem(position, mPhotoAdapter.getItem(position), getData());
        }
    }


    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position) {
        // A plus-cell click reports the position where a new image would go, which equals the
        // current image count.
        if (mPhotoAdapter.isPlusItem(position)) {
            if (addItemListener != null) {
                addItemListener.onAddItem(position, getData());
            }
        } else {
            // Clicks are ignored while the item view is scaled wider than its normal size.
            if (clickItemListener != null && ViewCompat.getScaleX(itemView) <= 1) {
                clickItemListener.onClickItem(position, mPhotoAdapter.getItem(position), getData());
            }
        }
    }


    /**
     * No corner data means no rounding.
     */
    public boolean isConrn() {
        if (this.conrnData == null) {
            return false;
        }
        return this.conrnData.isConrn();
    }

    /**
     * Without stored data a fresh all-zero instance is returned and not kept, so changing it has
     * no effect on this view.
     */
    public ConrnData getCornData() {
        if (this.conrnData == null) {
            return new ConrnData();
        }
        return this.conrnData;
    }

    public void setCornData(ConrnData cornData) {
        this.conrnData = cornData;
    }


}
