package com.bralevo.unified.dialogs.spain;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.utils.StyleHelper;

/**
 * A spinner adapter styled by the config: the selected item in one style, the drop-down items in
 * another. With the hint enabled, the first item is only a hint and is left out of the drop-down.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {
    private final Style dropDownStyle;
    private final Style selectionStyle;
    private boolean hintEnabled = true;

    public HintAdapter(Context context, @LayoutRes int resource, T[] objects, Style dropDownStyle, Style selectionStyle) {
        super(context, resource, objects);
        this.dropDownStyle = dropDownStyle;
        this.selectionStyle = selectionStyle;
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    @Override
    public int getCount() {
        return hintEnabled ? super.getCount() - 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            StyleHelper.applyButtonStyle(view, selectionStyle);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof TextView) {
            StyleHelper.applyLabelStyle((TextView) view, dropDownStyle);
        }
        return view;
    }
}
