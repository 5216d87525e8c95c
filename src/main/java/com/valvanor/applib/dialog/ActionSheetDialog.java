/*
 * Bottom-anchored dialog with a list of text choices and a cancel row. builder() inflates the
 * sheet and creates the dialog, addSheetItem appends one row per call, and show displays it.
 * builder() has to come first, since the other two use the dialog and item container it creates.
 */
package com.valvanor.applib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvanor.applib.R;

/**
 * Bottom sheet of choices with a cancel row: new ActionSheetDialog(ctx).builder().addSheetItem(...).show().
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemLayout;

    public enum SheetItemColor {
        BLACK(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_action_sheet, null);
        itemLayout = view.findViewById(R.id.lib_action_sheet_items);
        view.findViewById(R.id.lib_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is full width, as tall as its rows, and placed at the bottom of the window.
        dialog = new Dialog(context, R.style.dataselectstyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * which is the item's 0-based position in the order the items were added.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the child count before adding, so the first row gets 0 and the third gets
        // 2.
        final int which = itemLayout.getChildCount();
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.lib_action_sheet_item, itemLayout, false);
        item.setText(text);
        // Text color comes from the enum constant's stored color value.
        item.setTextColor(color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a null listener only
                // dismisses.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
