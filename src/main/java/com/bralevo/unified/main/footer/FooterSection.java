package com.bralevo.unified.main.footer;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.unified.R;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

/**
 * The list's footer: the app's name and version.
 */
public class FooterSection extends SingleRowSection<SimpleViewHolder> {

    public FooterSection(Context context) {
        super(context);
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.view_footer, parent, false));
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        ((android.widget.TextView) holder.itemView).setText(context.getString(R.string.footer_text,
                context.getString(R.string.app_name),
                com.bralevo.nativeclient.utils.AndroidUtils.getVersionName(context)));
    }
}
