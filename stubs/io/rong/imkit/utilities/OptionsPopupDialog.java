/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.utilities.OptionsPopupDialog, a list of
 * options (e.g. delete / recall) shown on a long press.
 */
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;

public class OptionsPopupDialog {

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final AlertDialog.Builder builder;
    private final String[] items;
    private OnOptionsItemClickedListener listener;

    private OptionsPopupDialog(Context context, String[] items) {
        this.builder = new AlertDialog.Builder(context);
        this.items = items;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] items) {
        return new OptionsPopupDialog(context, items);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        builder.setItems(items, (dialog, which) -> {
            if (listener != null) listener.onOptionsItemClicked(which);
        }).show();
    }
}
